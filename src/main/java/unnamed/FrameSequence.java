/*
 * Animated frame that holds frames with per-frame durations and forwards image lookups and
 * painting to the frame at the current index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public final class FrameSequence extends Frame2
{
    Frame2[] frames;
    int[] durations;

    int current;
    boolean dirty;
    long lastTime;

    static
    {
        MultiME.classLoaded("jo");
    }

    public FrameSequence(Frame2 f, int c)
    {
        // The base frame takes the given frame's image and size. Both arrays of length c start
        // empty, so frames must be filled before getImage or paint is called.
        super(f.getImage(), 0, 0, f.width, f.height);
        current = 0;
        dirty = false;
        lastTime = 0;
        frames = new Frame2[c];
        durations = new int[c];
    }

    protected final Image getImage()
    {
        return frames[current].getImage();
    }

    public final void paint(Graphics graphics, int x, int y)
    {
        frames[current].paint(graphics, x, y);
        // Records that the current frame has been drawn.
        dirty = true;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jo");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
