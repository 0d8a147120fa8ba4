/*
 * Runs one account's connection on its own thread: it opens a socket to the host and port from
 * ResourceStrings, expects a record of kind 1, sends the UIN and password, expects kind 2, then
 * starts a SessionInfo handler and reads packets forever, routing those whose second byte is 2 to
 * the registered ProtocolHandlers. A failure right after the login was sent shows an alert and
 * stops; any other failure or a failed write goes to lost, which schedules a CycleTask every 500
 * ms while the account is meant to be up. connection and output are shared with send and close on
 * other threads and change only under the instance lock; the static accessors let code outside the
 * instance read and change the private state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import multime.MultiME;

// the account's connection: login, the handlers' replies, file parts, and the reconnect
public final class ConnectionManager implements Runnable
{
    // OutgoingRequest type of a file part; extra: "recipient/file name"
    static final int FILE_PART = 2002;

    private String uin;
    private String password;
    private String name;
    private StreamConnection connection;
    private OutputStream output;
    // 0 connecting, 1 login sent, 2 logged in
    int stage = 0;
    private boolean connected = false;
    private boolean phase = false;
    private int counter = 0;
    private Timer timer;
    private Vector handlers = new Vector();

    static
    {
        MultiME.classLoaded("kg");
    }

    public ConnectionManager(String uin, String password)
    {
        this.uin = uin;
        this.password = password;
    }

    public final void connect()
    {
        connected = true;
        new Thread(this).start();
    }

    public final void run()
    {
        // Kept in a local so the catch below can tell whether a newer run has replaced the
        // connection since.
        final StreamConnection own;
        // Each run, including a reconnect, goes through the login again.
        stage = 0;
        try
        {
            own = (StreamConnection)Connector.open("socket://" + ResourceStrings.get(ResourceStrings.HOST) + ":"
                + ResourceStrings.get(ResourceStrings.PORT));
        }
        catch(IOException e)
        {
            lost();
            return;
        }
        try
        {
            final DataInputStream input = own.openDataInputStream();
            // Published under the lock so send and close on other threads see the stream and the
            // connection together.
            synchronized(this)
            {
                connection = own;
                output = own.openOutputStream();
            }
            byte[] packet = readPacket(input);
            // Any other first record, or one that fails to parse, ends in the catch below.
            if(((RecordEntry)RecordEntry.parse(packet, 0, packet.length)).getKind() != 1)
            {
                throw new FormatException(132, 4);
            }
            stage = 1;
            send(new RecordEntry(uin, password));
            packet = readPacket(input);
            if(((RecordEntry)RecordEntry.parse(packet, 0, packet.length)).getKind() != 2)
            {
                throw new FormatException(132, 4);
            }
            stage = 2;
            Statistics.sessionCount++;
            SessionInfo.loginPending = true;
            // start runs with stage 2 here, so the handler is accepted only if it allows
            // afterLogin.
            start(new SessionInfo(uin, uin));
            while(true)
            {
                packet = readPacket(input);
                // Packets with any other second byte are read and dropped.
                if(packet[1] == 2)
                {
                    route(new ServerMessage(packet));
                }
            }
        }
        catch(Exception e)
        {
            synchronized(this)
            {
                // A write failure or reconnect has already closed or replaced this socket, so this
                // thread ends without a second lost.
                if(connection != own)
                {
                    return;
                }
                close();
            }
            // Stage 1 is a failure after the credentials went out and before kind 2 came back:
            // connected is cleared so no reconnect is scheduled.
            if(stage == 1)
            {
                connected = false;
                Display2.alert("lf");
            } else
            {
                lost();
            }
        }
    }

    private byte[] readPacket(DataInputStream input) throws IOException
    {
        final byte[] header = new byte[6];
        input.readFully(header);
        // Header bytes 4 and 5 give the body length, so 00 0A makes a 16-byte packet.
        final byte[] packet = new byte[6 + BinaryIo.readShort(header, 4)];
        System.arraycopy(header, 0, packet, 0, 6);
        input.readFully(packet, 6, packet.length - 6);
        Statistics.sessionReceived += packet.length;
        return packet;
    }

    // the connection is gone while it is meant to be up: blink, then reconnect
    private synchronized void lost()
    {
        AppState.loggedIn = false;
        // After a login failure connected is false, so no timer starts.
        if(connected)
        {
            // The CycleTask counts its pulses from zero on each loss.
            counter = 0;
            timer = new Timer();
            timer.schedule(new CycleTask(this), 500, 500);
        }
    }

    private synchronized void close()
    {
        try
        {
            if(connection != null)
            {
                output.close();
                connection.close();
            }
        }
        catch(IOException e)
        {
        }
        // Cleared even when closing throws, so send drops blocks from then on.
        connection = null;
        output = null;
    }

    public final synchronized void send(DataBlock block)
    {
        // Before the stream is open or after close, blocks are dropped silently.
        if(output == null)
        {
            return;
        }
        final byte[] bytes = block.toBytes();
        try
        {
            output.write(bytes);
            output.flush();
            Statistics.sessionSent += bytes.length;
        }
        catch(IOException e)
        {
            // The reader thread then finds the connection gone and returns, leaving this lost as
            // the only reconnect.
            close();
            lost();
        }
    }

    // gives the handler its turn: it sends its request and gets the replies until it is ready or expired
    public final boolean start(ProtocolHandler handler)
    {
        // Before login only handlers with beforeLogin are accepted, after it only those with
        // afterLogin.
        if(!(stage == 2 ? handler.afterLogin : handler.beforeLogin))
        {
            return false;
        }
        // its replies wait until the request is sent and its time kept
        synchronized(handlers)
        {
            handlers.addElement(handler);
            handler.sendInitialRequest();
        }
        return true;
    }

    private void route(ServerMessage message)
    {
        synchronized(handlers)
        {
            // Going backwards lets removeElementAt drop a handler without skipping the next one;
            // every handler sees every message.
            for(int i = handlers.size() - 1; i >= 0; i--)
            {
                final ProtocolHandler handler = (ProtocolHandler)handlers.elementAt(i);
                handler.handleMessage(message);
                if(handler.isReady() || handler.isRequestExpired())
                {
                    handlers.removeElementAt(i);
                }
            }
        }
        // The user name is taken once, on the first message after AppState has one while logged
        // in.
        if(AppState.loggedIn && name == null && AppState.userName != null)
        {
            setName(AppState.userName);
        }
    }

    // sends a ChunkedStreamEntry's parts to its recipient through the server
    public final void register(BaseEntry entry)
    {
        final ChunkedStreamEntry file = (ChunkedStreamEntry)entry;
        new Thread()
        {
            public void run()
            {
                final byte[] extra = BinaryIo.encodeString(file.title + "/" + file.sourceUrl);
                // Parts are 2048 bytes, indices 0 through totalLength / 2048: 5000 bytes gives
                // parts 0, 1 and 2, and 4096 also gives three indices.
                for(int i = 0; i <= file.totalLength / 2048; i++)
                {
                    send(new OutgoingRequest(uin, FILE_PART, extra, file.readChunk(i)));
                }
                // Set only after every part has been handed to send.
                file.ready = true;
            }
        }.start();
    }

    // 0: the display name, the UIN until setName; else the UIN
    public final String findName(int kind)
    {
        return kind == 0 && name != null ? name : uin;
    }

    public final void setName(String name)
    {
        this.name = name;
        // Flusher.flush puts the new name in the main screen's title.
        Flusher.flush();
    }

    static boolean isConnected(ConnectionManager owner)
    {
        return owner.connected;
    }

    static void reconnect(ConnectionManager owner)
    {
        // The old socket is closed first, so its reader thread returns without calling lost again.
        owner.close();
        new Thread(owner).start();
    }

    static void setPhase(ConnectionManager owner, boolean phase)
    {
        owner.phase = phase;
    }

    static boolean getPhase(ConnectionManager owner)
    {
        return owner.phase;
    }

    static void pulse(ConnectionManager owner)
    {
        owner.counter++;
    }

    static int getCounter(ConnectionManager owner)
    {
        return owner.counter;
    }

    static Timer getTimer(ConnectionManager owner)
    {
        return owner.timer;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kg");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
