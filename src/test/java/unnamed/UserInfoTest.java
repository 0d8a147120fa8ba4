/*
 * Looks up users by UIN through the emulator's UIN box and checks the info form that comes back.
 * For a known UIN each shown line is compared. A record store named ver followed by the UIN must
 * then appear, holding the version record. For an unknown UIN the form shows only the UIN and no
 * store is made. Each test leaves the info form at the end so the next test starts from the main
 * screen.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserInfoTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    private static void ask(String uin) throws Exception
    {
        Emulator.open(0);
        Emulator.midlet().uinBox.setString(uin);
        Emulator.midlet().commandAction(Emulator.midlet().okCommand, Emulator.midlet().uinBox);
        // The answer to the lookup arrives later, so the helper waits until a Form is shown.
        Emulator.waitFor(() -> Display2.current instanceof Form);
    }

    private static boolean saved(String name) throws Exception
    {
        final String[] names = RecordStore.listRecordStores();
        // RecordStore.listRecordStores returns null when the MIDlet has no stores, which is why
        // null is checked before the list is searched.
        return names != null && java.util.Arrays.asList(names).contains(name);
    }

    @Test
    public void knownUserIsShownAndItsVersionSaved() throws Exception
    {
        ask("100001");
        final String text = Emulator.shownText();
        assertTrue(text, text.contains("Nick: Alice\nName: Alice Archer\nE-mail: alice@example.org\n"));
        assertTrue(text, text.contains("Work city: Chicago\n"));
        assertTrue(text, text.contains("Position: Engineer\nAbout: Likes puzzles\n"));
        assertTrue(text, text.contains("Home page: example.org/alice\nVersion: 1.2.3\n"));
        assertTrue(text, text.contains("Interest: Art\nInterest: Music\nInterest note: \nchess\n"));
        // The store can appear after the form, so its existence is waited for rather than checked
        // once.
        Emulator.waitFor(() -> saved("ver100001"));
        final RecordStore store = RecordStore.openRecordStore("ver100001", false);
        assertArrayEquals(new byte[] {1, 2}, store.getRecord(1));
        store.closeRecordStore();
        ((Form)Display2.current).listener.commandAction(null, Display2.current);
        assertSame(Flusher.main, Display2.current);
    }

    @Test
    public void unknownUserSavesNothing() throws Exception
    {
        ask("999");
        // An unknown UIN gives just the UIN line followed by an empty line.
        assertEquals("UIN: 999\n\n", Emulator.shownText());
        assertFalse(saved("ver999"));
        Display2.back();
    }
}
