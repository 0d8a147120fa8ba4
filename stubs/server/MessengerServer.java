/*
 * Stand-in for the messenger server (plain Java SE, own code): FLAP hello, login checked against a users
 * file, the user-info replies built from that file, and file parts written to a folder.
 * Start: java server.MessengerServer <port> <users file> <folder for received files>
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class MessengerServer implements Runnable {
    private static final byte[] PACK_KEY = {0x5A, 0x13, (byte) 0xC7, 0x2E, (byte) 0x91, 0x6B, (byte) 0xF0, 0x44};
    private final ServerSocket server;
    private final File users;
    private final File folder;
    private final Vector<Socket> clients = new Vector<Socket>();
    private int sequence;

    public MessengerServer(int port, File users, File folder) throws IOException {
        this.server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        this.users = users;
        this.folder = folder;
        new Thread(this).start();
    }

    public static void main(String[] args) throws IOException {
        new MessengerServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("messenger server stand-in on port " + args[0]);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    // closes the port and every connection
    public void stop() throws IOException {
        server.close();
        for (Socket client : new Vector<Socket>(clients)) {
            client.close();
        }
    }

    public void run() {
        try {
            while (true) {
                final Socket client = server.accept();
                clients.add(client);
                new Thread(() -> serve(client)).start();
            }
        } catch (IOException closed) {
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            final OutputStream out = socket.getOutputStream();
            send(out, 1, new byte[] {0, 0, 0, 1});
            final Map<Integer, byte[]> login = blocks(read(in), 10);
            final String uin = new String(login.get(1), "ISO-8859-1");
            final String[] user = user(uin);
            if (user == null || !user[1].equals(new String(pack(login.get(2)), "ISO-8859-1"))) {
                return;
            }
            final ByteArrayOutputStream cookie = new ByteArrayOutputStream();
            cookie.write(new byte[] {0, 0, 0, 1, 0, 6, 0, 8});
            cookie.write(Long.toHexString(System.nanoTime()).substring(0, 8).getBytes("ISO-8859-1"));
            send(out, 1, cookie.toByteArray());
            final Set<String> files = new HashSet<String>();
            while (true) {
                final byte[] packet = read(in);
                final int type = word(packet, 10);
                final int extra = word(packet, 12);
                final String target = new String(packet, 14, extra, "ISO-8859-1");
                if (type == 2000 && (packet[14 + extra] & 0xff | packet[15 + extra] << 8) == 1202) {
                    final long asked = (packet[16 + extra] & 0xffL) | (packet[17 + extra] & 0xffL) << 8
                            | (packet[18 + extra] & 0xffL) << 16 | (packet[19 + extra] & 0xffL) << 24;
                    info(out, uin, user(Long.toString(asked)));
                } else if (type == 2002) {
                    final File file = new File(folder, target.replace('/', '-'));
                    try (FileOutputStream written = new FileOutputStream(file, !files.add(target))) {
                        written.write(packet, 15 + extra, packet.length - 15 - extra);
                    }
                }
            }
        } catch (IOException gone) {
        } finally {
            clients.remove(client);
        }
    }

    // the six user-info replies: 200, 210, 220, 230, 240, then 250 (status 10, or 20 for an unknown UIN)
    private void info(OutputStream out, String uin, String[] user) throws IOException {
        if (user != null) {
            reply(out, uin, 200, strings(user, 2, 12), word(user[13]), new byte[] {
                    (byte) Integer.parseInt(user[14]), (byte) Integer.parseInt(user[15]), (byte) Integer.parseInt(user[16])});
            reply(out, uin, 210, strings(user, 17, 22), word(user[23]), strings(user, 24, 26));
            reply(out, uin, 220, word(user[27]), new byte[] {(byte) Integer.parseInt(user[28])}, strings(user, 29, 29),
                    word(user[30]), new byte[] {(byte) Integer.parseInt(user[31]), (byte) Integer.parseInt(user[32])});
            reply(out, uin, 230, strings(user, 33, 33));
            final ByteArrayOutputStream interests = new ByteArrayOutputStream();
            final String[] list = user[34].isEmpty() ? new String[0] : user[34].split(";");
            interests.write(list.length);
            for (String interest : list) {
                final String[] codeText = interest.split(":", 2);
                interests.write(word(codeText[0]));
                interests.write(strings(codeText, 1, 1));
            }
            reply(out, uin, 240, interests.toByteArray());
        }
        final ByteArrayOutputStream last = new ByteArrayOutputStream();
        last.write(new byte[] {(byte) 250, 0, (byte) (user != null ? 10 : 20)});
        message(out, uin, last.toByteArray());
    }

    private void reply(OutputStream out, String uin, int subtype, byte[]... parts) throws IOException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(word(Integer.toString(subtype)));
        body.write(10);
        for (byte[] part : parts) {
            body.write(part);
        }
        message(out, uin, body.toByteArray());
    }

    // channel 2: UIN, type 2010, no extra, body
    private void message(OutputStream out, String uin, byte[] body) throws IOException {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        final long number = Long.parseLong(uin);
        data.write(new byte[] {(byte) (number >> 24), (byte) (number >> 16), (byte) (number >> 8), (byte) number,
                (byte) (2010 >> 8), (byte) 2010, 0, 0});
        data.write(body);
        send(out, 2, data.toByteArray());
    }

    private static byte[] word(String number) {
        final int n = Integer.parseInt(number);
        return new byte[] {(byte) n, (byte) (n >> 8)};
    }

    // each a little-endian length, then its bytes
    private static byte[] strings(String[] fields, int from, int to) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i <= to; i++) {
            final byte[] bytes = fields[i].getBytes("ISO-8859-1");
            out.write(bytes.length);
            out.write(bytes.length >> 8);
            out.write(bytes);
        }
        return out.toByteArray();
    }

    // the user's fields from the users file, null for an unknown UIN
    private String[] user(String uin) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(users))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                final String[] fields = line.split("\\|", -1);
                if (!line.startsWith("#") && fields[0].equals(uin)) {
                    return fields;
                }
            }
        }
        return null;
    }

    private synchronized void send(OutputStream out, int channel, byte[] data) throws IOException {
        sequence = (sequence + 1) & 0x7fff;
        final byte[] header = {42, (byte) channel, (byte) (sequence >> 8), (byte) sequence,
                (byte) (data.length >> 8), (byte) data.length};
        out.write(header);
        out.write(data);
        out.flush();
    }

    private static byte[] read(DataInputStream in) throws IOException {
        final byte[] packet = new byte[6];
        in.readFully(packet);
        final byte[] whole = new byte[6 + word(packet, 4)];
        System.arraycopy(packet, 0, whole, 0, 6);
        in.readFully(whole, 6, whole.length - 6);
        return whole;
    }

    private static int word(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) << 8 | bytes[offset + 1] & 0xff;
    }

    // type-length-value blocks from offset on
    private static Map<Integer, byte[]> blocks(byte[] packet, int offset) {
        final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
        while (offset + 4 <= packet.length) {
            final byte[] value = new byte[word(packet, offset + 2)];
            System.arraycopy(packet, offset + 4, value, 0, value.length);
            blocks.put(word(packet, offset), value);
            offset += 4 + value.length;
        }
        return blocks;
    }

    private static byte[] pack(byte[] bytes) {
        final byte[] packed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            packed[i] = (byte) (bytes[i] ^ PACK_KEY[i % PACK_KEY.length]);
        }
        return packed;
    }
}
