/*
 * Cuts an image strip into equal square cells, all sharing the one loaded Image, and serves them
 * by index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import multime.MultiME;

// square cells cut from a PNG strip as high as a cell
public final class ImageSet
{
    Frame2[] frames;
    private int cellSize;

    static
    {
        MultiME.classLoaded("kk");
    }

    public ImageSet(String resource)
    {
        Image strip;
        try
        {
            strip = Image.createImage(resource);
        }
        catch(Exception e)
        {
            // missing art: one blank cell
            strip = Image.createImage(16, 16);
        }
        // The cell edge is the strip's height and the count is the width divided by it, rounded
        // down: a 600×16 strip gives 37 cells and its last 8 pixels are unused.
        cellSize = strip.getHeight();
        frames = new Frame2[strip.getWidth() / cellSize];
        for(int i = 0; i < frames.length; i++)
        {
            frames[i] = new Frame2(strip, i * cellSize, 0, cellSize, cellSize);
        }
    }

    public final int getCellSize()
    {
        return cellSize;
    }

    public final int getCount()
    {
        return frames.length;
    }

    public final Frame2 getFrame(int index)
    {
        // An index outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException.
        return frames[index];
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kk");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
