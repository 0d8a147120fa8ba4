/*
 * Paints a scrolling list of rows under a gradient caption with a scrollbar on the right, keeping
 * the selected row in view; subclasses give the row count, each row's height and the row painting.
 * Keys move the selection and go on to the FocusListener, pointer presses select the row under
 * them, and in full-screen mode the soft keys run the menu commands straight through the stored
 * CommandListener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import multime.MultiME;

// a canvas of rows under a caption, with a scrollbar; the subclass paints the rows.
// Up and down move the selected row, then every key goes on to the FocusListener.
public abstract class Display extends Canvas
{
    /**
     * Pixels kept free at the right edge for the scrollbar; rows are painted to its left.
     */
    static final int scrollbarWidth = 4;

    String caption;
    private int selectedRow = 0;
    private int topRow = 0;
    private FocusListener focusListener;
    CommandListener listener;
    /**
     * Indexed by the CommandSlots constants, so a slot holds at most one command.
     */
    Command[] menu = new Command[2];
    /**
     * Only bit 8, full screen, is read.
     */
    private int mode = 0;

    static
    {
        MultiME.classLoaded("kh");
    }

    protected Display(String caption)
    {
        this.caption = caption;
    }

    protected abstract int getRowCount();

    public abstract int getRowHeight(int row);

    protected abstract void paintCells(Graphics g, int row, int x, int top, int right, int bottom, int selected);

    // a pointer press at x in the selected row; true when it was used
    protected boolean selectAt(int x)
    {
        return false;
    }

    public final void setFocusListener(FocusListener focusListener)
    {
        this.focusListener = focusListener;
    }

    public final void setListener(CommandListener listener)
    {
        this.listener = listener;
        // Also kept in the field because keyPressed calls it itself for the soft keys in
        // full-screen mode.
        setCommandListener(listener);
    }

    public final void addMenuCommand(Command command, int slot)
    {
        menu[slot] = command;
        addCommand(command);
    }

    // 8: full screen, the menu commands on the soft keys
    public final void setMode(int mode)
    {
        this.mode = mode;
        setFullScreenMode((mode & 8) != 0);
    }

    // back at the first row, for a grid whose rows are laid out anew
    protected final void initGrid()
    {
        selectedRow = 0;
        topRow = 0;
    }

    public final void setCaption(String caption)
    {
        this.caption = caption;
        repaint();
    }

    public final int getSelectedRow()
    {
        return selectedRow;
    }

    public final void setSelectedRow(int row)
    {
        // The row is clamped to the rows that exist; with no rows it becomes 0.
        selectedRow = Math.max(0, Math.min(row, getRowCount() - 1));
    }

    public final int getScreenWidth()
    {
        return getWidth();
    }

    public final void refresh()
    {
        repaint();
    }

    private int captionHeight()
    {
        return Font.getDefaultFont().getHeight() + 2;
    }

    private int rowsHeight(int from, int to)
    {
        int sum = 0;
        // Both ends are included.
        for(int row = from; row <= to; row++)
        {
            sum += getRowHeight(row);
        }
        return sum;
    }

    protected void paint(Graphics g)
    {
        final int width = getWidth();
        final int height = getHeight();
        final int top = captionHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // The caption band runs from 32 lighter at the top to 32 darker at the bottom.
        fillGradient(g, 0, 0, width, top, ResourceStrings.highlightColor, 32, -32, 0);
        g.setColor(0xffffff);
        g.setFont(Font.getDefaultFont());
        if(caption != null)
        {
            g.drawString(caption, 2, 1, Graphics.TOP | Graphics.LEFT);
        }
        // scroll so the selected row is shown
        topRow = Math.min(topRow, selectedRow);
        // topRow advances one row at a time while the rows from it through the selected one
        // overflow: area 100, rows 30 high, selected 5 gives heights 180, 150, 120, then 90,
        // stopping at topRow 3.
        while(topRow < selectedRow && rowsHeight(topRow, selectedRow) > height - top)
        {
            topRow++;
        }
        int y = top;
        // Painting stops once y passes the bottom, so the last row shown can be cut off.
        for(int row = topRow; row < getRowCount() && y < height; row++)
        {
            final int h = getRowHeight(row);
            g.setColor(0);
            paintCells(g, row, 0, y, width - scrollbarWidth, y + h, row == selectedRow ? 1 : 0);
            y += h;
        }
        if(getRowCount() > 1)
        {
            final int track = height - top;
            g.setColor(shadeColor(ResourceStrings.highlightColor, 96));
            g.fillRect(width - scrollbarWidth, top, scrollbarWidth, track);
            g.setColor(ResourceStrings.highlightColor);
            // The thumb's offset and length are proportional: a 200-pixel track, 10 rows and row 3
            // selected give an offset of 60 and a length of 20, never under 2.
            g.fillRect(width - scrollbarWidth, top + track * selectedRow / getRowCount(), scrollbarWidth,
                Math.max(2, track / getRowCount()));
        }
    }

    protected void keyPressed(int keyCode)
    {
        // Key codes -6 and -7 are taken as the left and right soft keys.
        final int slot = keyCode == -6 ? CommandSlots.primary : keyCode == -7 ? CommandSlots.secondary : -1;
        final int action = toAction(keyCode);
        // Outside full-screen mode, or with no command or listener on that slot, the key is
        // handled like any other.
        if(slot >= 0 && (mode & 8) != 0 && menu[slot] != null && listener != null)
        {
            listener.commandAction(menu[slot], this);
            return;
        }
        if(action == UP || action == DOWN)
        {
            setSelectedRow(selectedRow + (action == UP ? -1 : 1));
        }
        if(focusListener != null)
        {
            // Every key goes on to the listener, arrows too after the selection has moved.
            focusListener.onKey(this, keyCode, action);
        }
        repaint();
    }

    protected void keyRepeated(int keyCode)
    {
        // Held keys act as repeated presses, so holding down keeps scrolling.
        keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y)
    {
        // Row bottoms are summed from topRow below the caption; a press on the caption selects
        // topRow, and one below the last row changes nothing.
        for(int row = topRow, bottom = captionHeight(); row < getRowCount(); row++)
        {
            bottom += getRowHeight(row);
            if(y < bottom)
            {
                setSelectedRow(row);
                selectAt(x);
                break;
            }
        }
        repaint();
    }

    protected void showNotify()
    {
        if(focusListener != null)
        {
            focusListener.onShow(this);
        }
    }

    protected void hideNotify()
    {
        if(focusListener != null)
        {
            focusListener.onHide(this);
        }
    }

    // lines from shadeColor(color, from) to shadeColor(color, to); vertical: 0 top to bottom, else left to right
    public static void fillGradient(Graphics g, int x, int y, int width, int height, int color, int from, int to,
                                    int vertical)
    {
        // Worked example: height 10 from 32 to -32 gives line i the shade 32 - 64 * i / 9, 32 on
        // the first and -32 on the last; Math.max avoids dividing by zero for a single line.
        final int steps = vertical == 0 ? height : width;
        for(int i = 0; i < steps; i++)
        {
            g.setColor(shadeColor(color, from + (to - from) * i / Math.max(1, steps - 1)));
            if(vertical == 0)
            {
                g.drawLine(x, y + i, x + width - 1, y + i);
            } else
            {
                g.drawLine(x + i, y, x + i, y + height - 1);
            }
        }
    }

    // each of red, green and blue moved by delta, within 0 to 255
    public static int shadeColor(int color, int delta)
    {
        int result = 0;
        for(int shift = 0; shift <= 16; shift += 8)
        {
            // Each channel is clamped on its own: 0x20F0FF with +32 gives 0x40FFFF; bits above
            // blue, green and red are dropped.
            result |= Math.max(0, Math.min(255, ((color >> shift) & 0xff) + delta)) << shift;
        }
        return result;
    }

    // the game action of a key: the arrow and fire keys, and 2, 4, 5, 6, 8 on the keypad
    public static int toAction(int keyCode)
    {
        // Codes -1 to -5 are taken as the arrow and fire keys; any other key gives 0.
        switch(keyCode)
        {
        case -1:
        case KEY_NUM2:
            return UP;
        case -2:
        case KEY_NUM8:
            return DOWN;
        case -3:
        case KEY_NUM4:
            return LEFT;
        case -4:
        case KEY_NUM6:
            return RIGHT;
        case -5:
        case KEY_NUM5:
            return FIRE;
        }
        return 0;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kh");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
