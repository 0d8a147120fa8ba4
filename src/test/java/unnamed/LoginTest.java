/*
 * Exercises the running messenger against the test server: a successful login, a rejected
 * password, recovery after a dropped connection and after a failed write, and the byte layout and
 * parsing of RecordEntry packets. All tests share the one emulated app that Emulator.start brings
 * up, so each test that breaks the connection waits for the main list to carry the nick again
 * before it ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Emulator.start returns at once when the server already runs, so every test class can
        // call it.
        Emulator.start();
    }

    @Test
    public void startLogsInAndTitlesTheMainListWithTheNick() throws Exception
    {
        assertTrue(AppState.loggedIn);
        assertEquals("Alice", Flusher.main.getTitle());
        assertTrue(ResourceStrings.isEnabled(160));
        assertFalse(ResourceStrings.isEnabled(183));
    }

    @Test
    public void wrongPasswordEndsWithoutReconnect() throws Exception
    {
        // A second ConnectionManager, apart from AppState.sender, tries the wrong password.
        final ConnectionManager account = new ConnectionManager("100001", "wrong");
        account.connect();
        Emulator.waitFor(() -> !ConnectionManager.isConnected(account));
        // Stage 1 and no timer: the attempt stopped at its first stage and scheduled no retry.
        assertEquals(1, account.stage);
        assertNull(ConnectionManager.getTimer(account));
    }

    @Test
    public void droppedConnectionBlinksThenLogsInAgain() throws Exception
    {
        // The port is kept so the restarted server listens where the app's PORT option points.
        final int port = Emulator.server.getPort();
        Emulator.server.stop();
        Emulator.waitFor(() -> ConnectionManager.getCounter(AppState.sender) > 0 && !AppState.loggedIn);
        // The main list's title is emptied while the app is offline.
        Emulator.waitFor(() -> "".equals(Flusher.main.getTitle()));
        Emulator.startServer(port);
        Emulator.waitFor(() -> AppState.loggedIn && "Alice".equals(Flusher.main.getTitle()));
    }

    @Test
    public void failedWriteBlinksThenLogsInAgain() throws Exception
    {
        final Field output = ConnectionManager.class.getDeclaredField("output");
        output.setAccessible(true);
        // Reflection swaps the private output stream for one whose every write throws.
        output.set(AppState.sender, new OutputStream()
        {
            public void write(int b) throws IOException
            {
                throw new IOException("network down");
            }
        });
        AppState.sender.send(new RecordEntry());
        Emulator.waitFor(() -> !AppState.loggedIn);
        Emulator.waitFor(() -> AppState.loggedIn && "Alice".equals(Flusher.main.getTitle()));
    }

    @Test
    public void recordEntryBytesAndParse() throws Exception
    {
        final byte[] login = new RecordEntry("100001", "secret").toBytes();
        assertEquals(42, login[0]);
        assertEquals(1, login[1]);
        // The length field counts the bytes after the 6-byte header, as in OutgoingRequest.
        assertEquals(login.length - 6, BinaryIo.readShort(login, 4));
        assertEquals(1L, BinaryIo.readInt(login, 6));
        assertEquals("100001", BinaryIo.decodeString(BinaryIo.readBlock(login, 10)));
        assertEquals("secret", BinaryIo.decodeString(BinaryIo.pack(BinaryIo.readBlock(login, 20))));

        final byte[] hello = new RecordEntry().toBytes();
        // After parsing, each constructor yields a different kind: no arguments 1, a byte array 2,
        // UIN and password 3.
        assertEquals(1, ((RecordEntry)RecordEntry.parse(hello, 0, hello.length)).getKind());
        final byte[] cookie = new RecordEntry(new byte[] {7, 8, 9}).toBytes();
        final RecordEntry parsed = (RecordEntry)RecordEntry.parse(cookie, 0, cookie.length);
        assertEquals(2, parsed.getKind());
        assertArrayEquals(new byte[] {7, 8, 9}, BinaryIo.readBlock(parsed.toBytes(), 10));

        final RecordEntry keyValue = (RecordEntry)RecordEntry.parse(login, 0, login.length);
        assertEquals(3, keyValue.getKind());
        assertArrayEquals(BinaryIo.readBlock(login, 20), BinaryIo.readBlock(keyValue.toBytes(), 20));

        // Changing byte 9 of the hello makes parse throw FormatException with detail 0.
        hello[9] = 2;
        try
        {
            RecordEntry.parse(hello, 0, hello.length);
            fail();
        }
        catch(FormatException e)
        {
            assertEquals(0, e.detail);
        }
    }
}
