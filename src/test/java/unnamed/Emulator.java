package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.MessengerServer;

// the program as it runs: the server stand-in on a free loopback port, the MIDlet in a headless MicroEmulator
final class Emulator
{
    static MessengerServer server;
    static File received;

    static synchronized void start() throws Exception
    {
        // Started once for all test classes; later calls reuse the running server and MIDlet.
        if(server != null)
        {
            return;
        }
        received = Files.createTempDirectory("received").toFile();
        // Port 0 takes a free port. The JAD copy below points Option-251 at it.
        startServer(0);
        final File jad = File.createTempFile("messenger", ".jad");
        try(FileWriter out = new FileWriter(jad))
        {
            // Only the exact text "Option-251: 5190" is replaced; written any other way, the app
            // dials 5190.
            out.write(new String(Files.readAllBytes(new File("src/main/resources/messenger.jad").toPath()), "UTF-8")
                .replace("Option-251: 5190", "Option-251: " + server.getPort()));
        }
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "--impl",
            "org.microemu.cldc.file.FileSystem", "unnamed.Messenger"});
        // Start counts as done once logged in and the main list shows the nick as its title.
        waitFor(() -> AppState.loggedIn && "Alice".equals(Flusher.main.getTitle()));
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception
    {
        // Polls every 50 ms for up to 15 s. A condition that throws ends the wait with its
        // exception.
        for(long end = System.currentTimeMillis() + 15000; !condition.holds(); Thread.sleep(50))
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
        }
    }

    static Messenger midlet()
    {
        return (Messenger)MIDletBridge.getCurrentMIDlet();
    }

    // picks an entry of the main list once traffic and screens have settled, and waits until its screen is shown
    static void open(int entry) throws Exception
    {
        quiet();
        settle();
        midlet().menu.setSelectedIndex(entry, true);
        // SELECT_COMMAND is what an IMPLICIT list delivers when an entry is picked.
        midlet().commandAction(List.SELECT_COMMAND, midlet().menu);
        settle();
    }

    // waits until no packet has come for a while: the replies to earlier requests (the login's too) are all in
    static void quiet() throws Exception
    {
        // Starting at -1 forces at least one 200 ms wait. Two equal reads 200 ms apart count as
        // quiet.
        for(int received = -1; received != Statistics.sessionReceived; Thread.sleep(200))
        {
            received = Statistics.sessionReceived;
        }
    }

    // waits until the display has handled the events posted so far (shown and hidden screens)
    static void settle() throws Exception
    {
        final CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opening means those are
        // handled.
        javax.microedition.lcdui.Display.getDisplay(midlet()).callSerially(handled::countDown);
        if(!handled.await(15, TimeUnit.SECONDS))
        {
            throw new AssertionError("timed out");
        }
    }

    // the text of the shown Form, a line each
    static String shownText()
    {
        final StringBuffer text = new StringBuffer();
        // The shown screen must be a Form, or the cast throws.
        for(int i = 0; i < ((Form)Display2.current).lines.size(); i++)
        {
            final java.util.Vector line = (java.util.Vector)((Form)Display2.current).lines.elementAt(i);
            for(int j = 0; j < line.size(); j++)
            {
                text.append(((TextMetrics)line.elementAt(j)).text);
            }
            text.append('\n');
        }
        return text.toString();
    }

    static void startServer(int port) throws IOException
    {
        // Also restarts the server on a known port after a stop.
        server = new MessengerServer(port, new File("stubs/users.txt"), received);
    }
}
