/*
 * Measures an item in pixels, using its frame's size when a frame is set. Text height and width
 * come from the system font, with the style taken from the top byte of color. Both results are
 * cached together in one int.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import multime.MultiME;

public final class TextMetrics
{
    public String text;
    public Frame2 frame;
    // the top byte holds the font style
    int color = 0;

    // low 16 bits cache the height, high 16 bits the width
    private int cachedMetrics = 0;

    static
    {
        MultiME.classLoaded("jn");
    }

    public final int getHeight(int size)
    {
        if(frame != null)
        {
            return frame.height;
        }
        if(text == null)
        {
            return 0;
        }
        if((cachedMetrics & 0xffff) == 0)
        {
            // A measured height of 0 looks uncached, so it is measured again on every call.
            cachedMetrics = cachedMetrics & 0xffff0000 | Font.getFont(0, color >>> 24, size).getHeight();
        }
        return cachedMetrics & 0xffff;
    }

    public final int getWidth(int size)
    {
        if(frame != null)
        {
            return frame.width + 1;
        }
        if(text == null)
        {
            return 0;
        }
        if((cachedMetrics & 0xffff0000) == 0)
        {
            final Font font = Font.getFont(0, color >>> 24, size);
            // Width goes in the high 16 bits, so height 14 and width 60 give 0x003C000E. The cache
            // is never cleared, so later changes to text, color or size are not seen.
            cachedMetrics = cachedMetrics & 0xffff | font.stringWidth(text) << 16;
        }
        return cachedMetrics >> 16;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jn");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
