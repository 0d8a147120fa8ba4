/*
 * Builds the smiley catalogue whenever the class is loaded or cloned: the text resource is cut
 * into tokens, five per smiley, and the image strip's cells are regrouped into one frame per
 * smiley in frameSet.frames, a FrameSequence of consecutive cells with a shared duration when a
 * smiley has more than one frame.
 */
package unnamed;

import multime.MultiME;

// the smileys: /smileys.txt has a line "code name first-cell frames duration" for each, /smileys.png the cells
public final class Catalog
{
    // a frame for each smiley, a FrameSequence for the animated ones
    public static ImageSet frameSet;
    public static String[] names;
    public static String[] values;
    // the first cell of each smiley in the strip
    public static int[] entries;
    public static String selectedValue;

    static
    {
        MultiME.classLoaded("kl");
        load();
    }

    private static void load()
    {
        final String[] lines = Tokenizer.split(Strings.read("/smileys.txt"), false);
        frameSet = new ImageSet("/smileys.png");
        // The strip's cells are kept here because frameSet.frames is replaced by the per-smiley
        // array just below.
        final Frame2[] cells = frameSet.frames;
        // Tokens beyond the last full group of five are ignored.
        final int count = lines.length / 5;
        names = new String[count];
        values = new String[count];
        entries = new int[count];
        frameSet.frames = new Frame2[count];
        for(int i = 0; i < count; i++)
        {
            values[i] = lines[i * 5];
            names[i] = lines[i * 5 + 1];
            entries[i] = Integer.parseInt(lines[i * 5 + 2]);
            final int frames = Integer.parseInt(lines[i * 5 + 3]);
            if(frames > 1)
            {
                final FrameSequence sequence = new FrameSequence(cells[entries[i]], frames);
                for(int f = 0; f < frames; f++)
                {
                    // An animated smiley's frames are the cells that follow its first cell in the
                    // strip.
                    sequence.frames[f] = cells[entries[i] + f];
                    // Each frame of one smiley gets the same duration, the fifth token.
                    sequence.durations[f] = Integer.parseInt(lines[i * 5 + 4]);
                }
                frameSet.frames[i] = sequence;
            } else
            {
                frameSet.frames[i] = cells[entries[i]];
            }
        }
        // The first smiley's code is the initial selection.
        selectedValue = values[0];
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kl");
        load();
    }

    public static void staticSuperCleaningRoutine()
    {
        frameSet = null;
        names = values = null;
        entries = null;
        selectedValue = null;
    }
}
