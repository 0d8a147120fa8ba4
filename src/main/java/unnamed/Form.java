/*
 * Holds text as lines, each a Vector of TextMetrics items, for a Display to paint one line per
 * row: addText splits on newlines and stores each item's font style in the top byte of its colour,
 * row heights take the tallest item, and paintCells draws the items left to right until the right
 * edge. The whole form uses the font size of the most recent addText call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;

// a Display of text lines, each a row of TextMetrics items
public final class Form extends Display
{
    // a Vector of TextMetrics for each line
    Vector lines = new Vector();
    private int fontSize = Font.SIZE_SMALL;

    static
    {
        MultiME.classLoaded("ki");
    }

    public Form(String caption)
    {
        super(caption);
        // There is always a current line, so addText can append to lastElement.
        lines.addElement(new Vector());
    }

    // empty, back at the first line
    public final void prepare()
    {
        clear();
        setSelectedRow(0);
    }

    public final void clear()
    {
        lines.removeAllElements();
        lines.addElement(new Vector());
    }

    // the font size
    public final int getStyle()
    {
        return fontSize;
    }

    // text at a font size and style, in a colour (-1: black); '\n' starts a new line
    public final Form addText(String text, int size, int fontStyle, int color)
    {
        // The size applies to the whole form, not just this text.
        fontSize = size;
        // "ab\ncd" gives item "ab", a new line, then item "cd"; a trailing newline leaves an empty
        // current line, and empty text adds nothing.
        for(int start = 0; start <= text.length();)
        {
            int end = text.indexOf('\n', start);
            if(end < 0)
            {
                end = text.length();
            }
            if(end > start)
            {
                final TextMetrics item = new TextMetrics();
                item.text = text.substring(start, end);
                // Style goes in bits 24 and up, the colour in the low 24 bits; -1 becomes black.
                item.color = (fontStyle << 24) | (color == -1 ? 0 : color & 0xffffff);
                ((Vector)lines.lastElement()).addElement(item);
            }
            if(end < text.length())
            {
                lines.addElement(new Vector());
            }
            start = end + 1;
        }
        return this;
    }

    protected final int getRowCount()
    {
        return lines.size();
    }

    public final int getRowHeight(int row)
    {
        // Even an empty line is as high as the plain font at the form's size.
        int height = Font.getFont(0, 0, fontSize).getHeight();
        final Vector line = (Vector)lines.elementAt(row);
        for(int i = 0; i < line.size(); i++)
        {
            height = Math.max(height, ((TextMetrics)line.elementAt(i)).getHeight(fontSize));
        }
        return height;
    }

    protected final void paintCells(Graphics g, int row, int x, int top, int right, int bottom, int selected)
    {
        final Vector line = (Vector)lines.elementAt(row);
        for(int i = 0; i < line.size() && x < right; i++)
        {
            final TextMetrics item = (TextMetrics)line.elementAt(i);
            // The style is read back from the top byte of the item's colour.
            g.setFont(Font.getFont(0, item.color >>> 24, fontSize));
            g.setColor(item.color & 0xffffff);
            // Items are anchored to the row's bottom, so mixed heights line up at the bottom.
            g.drawString(item.text, x + 2, bottom, Graphics.BOTTOM | Graphics.LEFT);
            x += item.getWidth(fontSize);
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ki");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
