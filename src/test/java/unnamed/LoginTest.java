package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void startLogsInAndTitlesTheMainListWithTheNick() throws Exception
    {
        assertTrue(AppState.loggedIn);
        assertEquals("Alice", AppState.sender.findName(0));
        assertEquals("Alice", Flusher.main.getTitle());
        assertTrue(ResourceStrings.isEnabled(160));
        assertFalse(ResourceStrings.isEnabled(183));
    }
}
