/*
 * Checks the traffic statistics form after login. The session counts must already be non-zero, and
 * the form must show sent, received and their total, plus the line saying since when the totals
 * run. The primary command must reset the stored totals so that Statistics.load brings back zeros.
 * The secondary command must return to the main screen.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StatisticsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void loginTrafficShowsAndResetStaysAfterReload() throws Exception
    {
        assertTrue(Statistics.sessionSent > 0 && Statistics.sessionReceived > 0);
        Emulator.open(5);
        final Form form = (Form)Display2.current;
        String text = Emulator.shownText();
        assertTrue(text, text.contains("Sent: " + Statistics.sessionSent + "\nReceived: " + Statistics.sessionReceived
            + "\nTotal: " + (Statistics.sessionSent + Statistics.sessionReceived) + "\n"));
        assertTrue(text, text.contains("Since " + Statistics.getLine(4) + "\n"));
        assertTrue(Statistics.sentCount >= Statistics.sessionSent && Statistics.sessionCount >= 1);

        form.listener.commandAction(form.menu[CommandSlots.primary], form);
        // Setting all three counters to 5 before load proves that the zeros come from storage, not
        // from fields the reset left cleared.
        Statistics.sentCount = Statistics.receivedCount = Statistics.sessionCount = 5;
        Statistics.load();
        assertEquals(0, Statistics.sentCount + Statistics.receivedCount + Statistics.sessionCount);
        text = Emulator.shownText();
        assertTrue(text, text.contains("Sent: 0\nReceived: 0\nSessions: 0\n"));

        form.listener.commandAction(form.menu[CommandSlots.secondary], form);
        assertSame(Flusher.main, Display2.current);
    }
}
