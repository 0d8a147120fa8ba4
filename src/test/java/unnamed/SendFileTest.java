/*
 * Sends files end to end through the emulator and compares the bytes that arrive in
 * Emulator.received with the original. A file is written into the emulator's root1 folder and sent
 * to UIN 100002 through the file form. Statistics.sessionSent is read before and after the send,
 * to check the exact packet overhead or that a missing file sends nothing. A second test builds a
 * ChunkedStreamEntry directly over a stream that returns short reads, to show that the parts still
 * arrive whole.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class SendFileTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    /**
     * Puts the target UIN in the form's first field and the file URL in the second, then presses
     * OK; the send goes on in the background, so callers must wait for its result.
     */
    private static void send(String path) throws Exception
    {
        Emulator.open(1);
        final javax.microedition.lcdui.Form form = Emulator.midlet().fileForm;
        ((TextField)form.get(0)).setString("100002");
        ((TextField)form.get(1)).setString(path);
        Emulator.midlet().commandAction(Emulator.midlet().okCommand, form);
    }

    @Test
    public void fileArrivesByteForByte() throws Exception
    {
        final byte[] content = new byte[5000];
        // A fixed seed gives the same content on every run, so a failure can be repeated.
        new Random(7).nextBytes(content);
        final File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/root1");
        root.mkdirs();
        Files.write(new File(root, "send-test.bin").toPath(), content);
        final int sent = Statistics.sessionSent;
        send("file:///root1/send-test.bin");
        // The target 100002/send-test.bin is stored with its slash turned into a hyphen.
        final File received = new File(Emulator.received, "100002-send-test.bin");
        Emulator.waitFor(() -> received.length() == 5000);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        // three parts of 2048, 2048 and 904 bytes, each behind its 14-byte header, extra and part byte
        final int extra = "100002/send-test.bin".length();
        // The extra here is 20 bytes, so each part costs 14 + 20 + 1 = 35 bytes and sessionSent
        // must grow by exactly 5000 + 105 = 5105; counting from the value read before the send
        // keeps earlier traffic out.
        Emulator.waitFor(() -> Statistics.sessionSent - sent == 5000 + 3 * (14 + extra + 1));
    }

    @Test
    public void streamThatReadsShortStillSendsWholeParts() throws Exception
    {
        final byte[] content = new byte[3000];
        new Random(8).nextBytes(content);
        // hands out at most 100 bytes a read, as a network stream may
        final InputStream in = new ByteArrayInputStream(content)
        {
            public synchronized int read(byte[] b, int off, int len)
            {
                return super.read(b, off, Math.min(len, 100));
            }
        };
        // Nothing else is called after the constructor, so building the entry is what starts the
        // send; with at most 100 bytes per read, each part has to be filled from several reads.
        new ChunkedStreamEntry("100002", AppState.sender, "short.bin", "", in, content.length);
        final File received = new File(Emulator.received, "100002-short.bin");
        Emulator.waitFor(() -> received.length() == 3000);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
    }

    @Test
    public void missingFileSendsNothing() throws Exception
    {
        final int sent = Statistics.sessionSent;
        send("file:///root1/no-such-file.bin");
        // With nothing sent there is no result to wait for, so a fixed 300 ms pause gives any
        // stray send time to show before the counts are compared.
        Thread.sleep(300);
        assertEquals(sent, Statistics.sessionSent);
        assertFalse(new File(Emulator.received, "100002-no-such-file.bin").exists());
    }
}
