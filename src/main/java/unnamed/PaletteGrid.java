/*
 * Shows a scrollable grid of selectable cells in one of three modes: 0 draws frames from
 * Catalog.frameSet, 1 draws icons from IconCatalog with an extra leading cell, and 2 draws the
 * 216-colour palette. The constructor sizes cells and columns from the screen width and the mode.
 * All layout and selection live in static fields that are reached through the most recent
 * instance. Key presses and taps move selectedColumn, while the base Display keeps the selected
 * row. After each move, refreshLabel puts the chosen item's name, or its hex colour, in the
 * caption.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class PaletteGrid extends Display implements FocusListener {

    private static int columns;
    private static int rows;
    private static int itemSize;
    private static int cellSize;
    private static int cellExtra;
    private static int selectedColumn;
    private static int totalCount;
    private static int mode;
    private static PaletteGrid instance;

    /** The 216 colours of the web-safe palette. */
    public static int[] palette = new int[216];
    static {
        MultiME.classLoaded("ei");
        int idx = 0;
        final int min = 0;
        final int max = 256;
        final int delta = 255 / 5; // x == 51
        // Each channel steps through 0, 51, 102, 153, 204 and 255, which is six values, so 6 * 6 *
        // 6 = 216 entries; e.g. r=51, g=0, b=255 packs to 0x3300FF.
        for (int r = min; r < max; r += delta) {
            for (int g = min; g < max; g += delta) {
                for (int b = min; b < max; b += delta) {
                    palette[idx] = (r << 16) + (g << 8) + b;
                    ++idx;
                }
            }
        }
    }

    public PaletteGrid(int mode, int selected) {
        super(null);
        // Static helpers such as refreshLabel and getSelectedIndex read through this reference, so
        // they always serve the newest grid.
        PaletteGrid.instance = this;
        setFocusListener(this);

        PaletteGrid.mode = mode;

        final int canvasWidth = getScreenWidth() - scrollbarWidth;

        initGrid();
        switch (PaletteGrid.mode) {
        case 0:
            // Frames get one pixel of padding on each side.
            cellSize = (itemSize = Catalog.frameSet.getCellSize()) + 2;
            break;

        case 1:
            itemSize = IconCatalog.getIconSet().getCellSize();
            // Icons get 6 pixels of padding on canvases wider than 176, and 4 otherwise.
            cellSize = itemSize + (canvasWidth > 176 ? 6 : 4);
            break;

        case 2:
            // Colour cells are square with no padding: 8 fit across below width 150, and 12
            // otherwise; e.g. width 228 gives 19-pixel cells.
            cellSize = itemSize = canvasWidth / (canvasWidth < 150 ? 8 : 12);
            break;
        }

        columns = canvasWidth / cellSize;
        // Rounds up so that a partly filled last row still counts; e.g. 216 colours in 12 columns
        // give 18 rows.
        rows = (getItemCount() + columns - 1) / columns;   
        setSelectedRow(selected / columns);

        selectedColumn = selected % columns;
    	refresh();
        // Spreads leftover width over the columns by integer division; e.g. width 170 with
        // 16-pixel icons gives 20-pixel cells, 8 columns use 160 pixels, and 10 / 8 adds 1, which
        // makes 21 with cellExtra 5.
        cellSize += (canvasWidth - (cellSize * columns)) / columns;
        cellExtra = cellSize - itemSize;
        refreshLabel();
    }

    /**
     * Maps a horizontal pixel position to a column clamped to 0..columns-1, repaints only when the
     * column changed, and always returns false.
     */
    protected final boolean selectAt(final int x) {
        int old = selectedColumn;
        selectedColumn = x / cellSize;
        if (selectedColumn < 0)
            selectedColumn = 0;
        if (selectedColumn >= columns)
            selectedColumn = columns - 1;

        if (old != selectedColumn) {
            refreshLabel();
        	refresh();
        }
        return false;
    }

    protected final void paintCells(Graphics g, int row, int x, int top, int right, int bottom, int extra) {
        // Flat index of the first cell in this row.
        int offset = (row * columns);
        // totalCount limits which cells get content drawn; a cell past it but below getItemCount
        // still gets the focus frame.
        switch (mode) {
        case 0:
            totalCount = Catalog.frameSet.getCount();
            break;

        case 1:
            totalCount = IconCatalog.getIconSet().getCount();
            break;

        case 2:
            totalCount = palette.length;
            break;
        }
        final boolean drawFocus = (row == getSelectedRow());
        final int itemCount = getItemCount();
        int posX = x;

        for (int i = 0; i < columns && offset < itemCount; ++i, ++offset) {
            final int nextX = posX + cellSize;

            if (drawFocus && (i == selectedColumn)) {
                // The gradient fill is skipped when option 0x81 is set; the darker outline is
                // drawn either way.
                if (!ResourceStrings.isEnabled(0x81)) {
                    fillGradient(g, posX + 1, top + 1, cellSize - 2, bottom - top - 2,
                            ResourceStrings.highlightColor, 16, -32, 0);
                }
                g.setColor(shadeColor(ResourceStrings.highlightColor, -48));
                g.drawRect(posX, top, cellSize - 1, bottom - top - 1);
            }
            if (offset < totalCount) {
                switch (mode) {
                case 2:
			g.setColor(palette[offset]);
			g.fillRect(posX + 2, top + 2, cellSize -
                                4, cellSize - 4);
                    break;

                case 1:
                    // Offsets the icon by the larger half of the spare space; e.g. cellExtra 5
                    // gives 2 + 1 = 3.
                    final int hpad = cellExtra / 2 + cellExtra % 2;
                    // Cell 0 shows icon 36, and each later cell shows the icon one below its
                    // index, as refreshLabel does.
                    final int icon = offset == 0 ? 36 : offset - 1;
                    IconCatalog.getIcon(icon).paint(g, posX + hpad, top +
                            hpad);
                    break;

                case 0:
                    final Frame2 f = Catalog.frameSet.getFrame(offset);
                    final int centerOfX = posX + cellSize / 2;
                    final int centerOfY = (top + bottom) / 2;
                    // Centres the frame in the cell using the frame's own width and height.
                    f.paint(g, centerOfX - (f.width / 2),
                       centerOfY - (f.height / 2));
                    break;
                }
            }
            posX = nextX;
        }
    }

    private static void refreshLabel() {
        // Same flat index as getSelectedIndex: the row times columns, plus the column.
        final int index = (instance.getSelectedRow() * columns) + selectedColumn;
        switch (mode) {
        case 1:
            // Indices past the last icon leave the caption unchanged.
            if (index >= IconCatalog.getIconCount() + 1)
                return;

            final int icon = index == 0 ? 36 : index - 1;
            instance.setCaption(IconCatalog.getIconName(icon));

            break;

        case 0:
            if (index >= Catalog.names.length)
                return;

            // Besides setting the caption, mode 0 publishes the chosen value to
            // Catalog.selectedValue.
            Catalog.selectedValue = Catalog.values[index];

            instance.setCaption(Catalog.names[index]);
            break;

        case 2:
            // Zero-pads the hex form to six digits; e.g. 0x33 becomes "0000033", whose last six
            // characters are "000033".
            final String rgb =
                    ("00000" + Integer.toHexString(palette[index]).toUpperCase());
            instance.setCaption(rgb.substring(rgb.length() - 6));
            break;
        }
    }

	public final int getRowHeight(int i) {
	 return cellSize;
	}
	

    protected final int getRowCount() {
        return rows;
    }

    private static int getItemCount() {
        switch (mode) {
        case 1:
            // One more than the icon count, because cell 0 is the extra slot shown as icon 36.
            return IconCatalog.getIconCount() + 1;

        case 0:
            return Catalog.entries.length;

        case 2:
            return palette.length;

        // Reached only when mode is outside 0..2.
        default:
            return -1;
        }
    }

    public static int getSelectedIndex() {
        return (instance.getSelectedRow() * columns) + selectedColumn;
    }

    public static int indexOfColor(int color) {
        for (int i = 0; i < palette.length; i++) {
            if (color == palette[i]) {
                return i;
            }
        }
        // A colour that is not in the palette maps to index 0, which is black.
        return 0;
    }

    protected final void onStateChanged(int state, Slot item) {
    }

    public final void onKey(Display canvas, int keyCode, int action) {
        int oldColumn = selectedColumn;
        int row = getSelectedRow();
        int rowCount = rows;

        // Only LEFT and RIGHT change the column here; other keys go straight to the clamp and
        // refresh checks.
        switch (Display.toAction(keyCode)) {
        case LEFT:
            // At column 0, LEFT moves to the last column of the previous row, or from the first
            // row wraps to the last item; e.g. 216 colours in 12 columns give column 215 % 12 = 11
            // on row 17.
            if (selectedColumn == 0) {
                if (row != 0) {
                    selectedColumn = columns - 1;
                    --row;
                } else {
                    selectedColumn = (getItemCount() - 1) % columns;
                    row = rowCount - 1;
                }
            } else
                --selectedColumn;
            break;

        case RIGHT:
            if (selectedColumn < columns - 1)
                ++selectedColumn;
            else {
                if (row <= rowCount) {
                    selectedColumn = 0;
                    ++row;
                }
            }
            // Stepping past the last item wraps the selection to the first cell.
            if (selectedColumn + (row * columns) > getItemCount() - 1) {
                selectedColumn = 0;
                row = 0;
            }
            break;

        default:
            break;
        }
        setSelectedRow(row);

        final int targetIndex = selectedColumn + (getSelectedRow() * columns);
        final int itemCount = getItemCount();
        // On a partial final row, a column beyond the last item is pulled back to that item; e.g.
        // 10 items in 4 columns clamp to column 9 % 4 = 1.
        if (targetIndex >= itemCount) {
            selectedColumn = (itemCount - 1) % columns;
        }
        // The UP and DOWN test uses the action argument, not the key code, and those actions
        // always repaint and relabel.
        if (oldColumn != selectedColumn || action == UP || action == DOWN) {
            refresh();
            refreshLabel();
        }
    }

    public final void onShow(Display d) {
        // Shows the caption for the current selection each time the grid appears.
        refreshLabel();
    }

    public final void onHide(Display d) {
    }

  public static void staticClinitSuperClone() {
		MultiME.classLoaded("ei");
		
		// Rebuilds the palette with the same loops as the static initializer.
		palette = new int[216];
	  {
	    int iz = 0;
	    final int min = 0;
	    final int max = 256;
	    final int delta = 255 / 5; // x == 51
	    for (int r = min; r < max; r += delta) {
	      for (int g = min; g < max; g += delta) {
	        for (int b = min; b < max; b += delta) {
	          palette[iz] = (r << 16) + (g << 8) + b;
	          ++iz;
	        }
	      }
	    }
	  }
	}

		public static void staticSuperCleaningRoutine() {
	 // Resets all shared layout state and drops the instance, so refreshLabel and getSelectedIndex
	 // need a new grid before they run again.
	 columns = 0;
	 rows = 0;
	 itemSize = 0;
	 cellSize = 0;
	 cellExtra = 0;
	 selectedColumn = 0;
	 totalCount = 0;
	 mode = 0;
	 instance = null;
	}
}
