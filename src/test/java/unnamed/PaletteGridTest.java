/*
 * Drives the emulator's palette grid through key presses, a tap and commands, and checks the
 * caption it shows. Each test opens the grid by an entry number and first confirms the starting
 * caption. The colour test checks that the chosen value ends up in ResourceStrings.highlightColor
 * and that the main screen returns. The smiley test checks that the back command restores the
 * earlier Catalog value. The last test checks that a frame sequence moves on only after its first
 * duration. One emulator, started once for the class, serves all tests.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaletteGridTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    /**
     * Opens the screen behind the given entry and fails at once unless the grid starts on the
     * expected caption, so the later asserts begin from a known cell.
     */
    private static PaletteGrid open(int entry, String caption) throws Exception
    {
        Emulator.open(entry);
        assertEquals(caption, Emulator.midlet().grid.caption);
        return Emulator.midlet().grid;
    }

    @Test
    public void coloursMoveAndSelectChangesHighlight() throws Exception
    {
        final PaletteGrid grid = open(4, "3366CC");
        // As the asserts trace it, -4 turns 3366CC into 3366FF, -2 then makes the green byte CC,
        // and -3 brings blue back to CC, leaving 33CCCC.
        grid.keyPressed(-4);
        assertEquals("3366FF", grid.caption);
        grid.keyPressed(-2);
        assertEquals("33CCFF", grid.caption);
        grid.keyPressed(-3);
        assertEquals("33CCCC", grid.caption);
        // The null command is expected to act as a choice: the caption's hex value 33CCCC must be
        // stored as 0x33cccc, and the main screen must be current again.
        Emulator.midlet().commandAction(null, grid);
        assertEquals(0x33cccc, ResourceStrings.highlightColor);
        assertSame(Flusher.main, Display2.current);
    }

    @Test
    public void iconsStartAtNoneAndWrapAround() throws Exception
    {
        final PaletteGrid grid = open(3, "none");
        grid.keyPressed(-4);
        assertEquals("online", grid.caption);
        // From online, two -3 presses are expected to land on pc.
        grid.keyPressed(-3);
        grid.keyPressed(-3);
        assertEquals("pc", grid.caption);
        // a tap on the empty cell after "pc", the last icon, on the last row of ten
        grid.selectAt(7 * grid.getRowHeight(0) + 1);
        assertEquals("pc", grid.caption);
        Emulator.midlet().commandAction(Emulator.midlet().backCommand, grid);
    }

    @Test
    public void smileyBackKeepsTheChoice() throws Exception
    {
        final PaletteGrid grid = open(2, "smile");
        grid.keyPressed(-4);
        assertEquals("sad", grid.caption);
        // Moving alone already writes Catalog.selectedValue, before any command, which is why back
        // has to put the earlier :) back.
        assertEquals(":(", Catalog.selectedValue);
        Emulator.midlet().commandAction(Emulator.midlet().backCommand, grid);
        assertEquals(":)", Catalog.selectedValue);
    }

    @Test
    public void paintedSequenceMovesOnAfterItsDuration() throws Exception
    {
        final FrameSequence wink = (FrameSequence)Catalog.frameSet.getFrame(2);
        final long start = System.currentTimeMillis();
        // Setting lastTime to the measured start makes the first duration count from a known
        // moment, so the elapsed time checked below can't come out shorter than the real wait.
        wink.lastTime = start;
        wink.paint(Image.createImage(16, 16).getGraphics(), 0, 0);
        Emulator.waitFor(() -> wink.current == 1);
        // The frame may only change once durations[0] milliseconds have passed since start.
        assertTrue(System.currentTimeMillis() - start >= wink.durations[0]);
    }
}
