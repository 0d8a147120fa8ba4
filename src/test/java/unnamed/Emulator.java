package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.microemu.app.Headless;

import server.MessengerServer;

// the program as it runs: the server stand-in on a free loopback port, the MIDlet in a headless MicroEmulator
final class Emulator
{
    static MessengerServer server;
    static File received;

    static synchronized void start() throws Exception
    {
        if(server != null)
        {
            return;
        }
        received = Files.createTempDirectory("received").toFile();
        server = new MessengerServer(0, new File("stubs/users.txt"), received);
        final File jad = File.createTempFile("messenger", ".jad");
        try(FileWriter out = new FileWriter(jad))
        {
            out.write(new String(Files.readAllBytes(new File("src/main/resources/messenger.jad").toPath()), "UTF-8")
                .replace("Option-251: 5190", "Option-251: " + server.getPort()));
        }
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "--impl",
            "org.microemu.cldc.file.FileSystem", "unnamed.Messenger"});
        waitFor(() -> AppState.loggedIn && "Alice".equals(Flusher.main.getTitle()));
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception
    {
        for(long end = System.currentTimeMillis() + 15000; !condition.holds(); Thread.sleep(50))
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
        }
    }

    static void restartServer() throws IOException
    {
        final int port = server.getPort();
        server.stop();
        server = new MessengerServer(port, new File("stubs/users.txt"), received);
    }
}
