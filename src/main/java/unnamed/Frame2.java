/*
 * Draws one rectangle of an image at a screen point, with no rotation or mirroring and the point
 * taken as the region's top-left corner. paint reaches the image through getImage, so a subclass
 * that overrides it swaps the picture while the region stays fixed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import multime.MultiME;

// a region of an image
public class Frame2
{
    private Image image;
    private int left;
    private int top;
    public int width;
    public int height;

    static
    {
        MultiME.classLoaded("kj");
    }

    public Frame2(Image image, int left, int top, int width, int height)
    {
        this.image = image;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    protected Image getImage()
    {
        return image;
    }

    public void paint(Graphics graphics, int x, int y)
    {
        graphics.drawRegion(getImage(), left, top, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kj");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
