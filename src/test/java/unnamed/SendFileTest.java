package unnamed;

import static org.junit.Assert.*;

import java.io.File;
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
        new Random(7).nextBytes(content);
        final File root = new File(System.getProperty("user.home"), ".microemulator/filesystem/root1");
        root.mkdirs();
        Files.write(new File(root, "send-test.bin").toPath(), content);
        final int sent = Statistics.sessionSent;
        send("file:///root1/send-test.bin");
        final File received = new File(Emulator.received, "100002-send-test.bin");
        Emulator.waitFor(() -> received.length() == 5000);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        // three parts of 2048, 2048 and 904 bytes, each behind its 14-byte header, extra and part byte
        final int extra = "100002/send-test.bin".length();
        Emulator.waitFor(() -> Statistics.sessionSent - sent == 5000 + 3 * (14 + extra + 1));
    }

    @Test
    public void missingFileSendsNothing() throws Exception
    {
        final int sent = Statistics.sessionSent;
        send("file:///root1/no-such-file.bin");
        Thread.sleep(300);
        assertEquals(sent, Statistics.sessionSent);
        assertFalse(new File(Emulator.received, "100002-no-such-file.bin").exists());
    }
}
