/*
 * Starts the app once, wiring options, traffic totals, display, animation timer and connection
 * together, then serves a six-entry main list. Picking an entry builds a screen whose Select or OK
 * comes back to commandAction, which tells the screens apart by the Displayable and acts on what
 * was entered. open and commandAction share gridMode and keptSmiley to know which grid is showing
 * and what Back must restore. Exit saves the traffic totals before the MIDlet ends.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import jimm.FeatureFlags;
import multime.MultiME;

// the start: settings, traffic totals, the connection and the main list
public final class Messenger extends MIDlet implements CommandListener
{
    List menu;
    Command exitCommand;
    Command okCommand;
    Command backCommand;
    TextBox uinBox;
    javax.microedition.lcdui.Form fileForm;
    PaletteGrid grid;
    /**
     * Set by open to the entry minus 2: 0 picks a Catalog value, 1 the STATUS option, 2 the
     * highlight colour.
     */
    private int gridMode;
    /**
     * Catalog.selectedValue as it was when the grid opened, put back if mode 0 is left with Back.
     */
    private String keptSmiley;

    static
    {
        MultiME.classLoaded("kp");
    }

    protected final void startApp()
    {
        // MIDP calls startApp again on resume after pauseApp; this return keeps a second list and
        // connection from being made.
        if(menu != null)
        {
            return;
        }
        ResourceStrings.load(this);
        try
        {
            // A failed load is printed and the totals keep their initial values.
            Statistics.load();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        Display2.display = javax.microedition.lcdui.Display.getDisplay(this);
        new ScreenController(Display2.display);
        final String uin = ResourceStrings.get(ResourceStrings.UIN);
        AppState.sender = new ConnectionManager(uin, ResourceStrings.get(ResourceStrings.PASSWORD));
        Flusher.register(uin, AppState.sender);
        exitCommand = new Command(Strings.get("ex"), Command.EXIT, 1);
        okCommand = new Command(Strings.get("ok"), Command.OK, 1);
        backCommand = new Command(Strings.get("4"), FeatureFlags.cancelAsBack() ? Command.CANCEL : Command.BACK, 1);
        // The list is titled with the UIN and gets entries m0 to m5, matching the cases of open.
        menu = new List(uin, List.IMPLICIT);
        for(int i = 0; i < 6; i++)
        {
            menu.append(Strings.get("m" + i), null);
        }
        menu.addCommand(exitCommand);
        menu.setCommandListener(this);
        Flusher.main = menu;
        Display2.show(menu, true);
        Flusher.flush();
        AppState.sender.connect();
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
        Statistics.refresh();
        try
        {
            Statistics.save();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == exitCommand)
        {
            // notifyDestroyed does not call destroyApp, so the totals are saved here first.
            destroyApp(true);
            notifyDestroyed();
        } else if(displayable == menu)
        {
            // Exit was handled above, so every other command on the main list, the implicit List's
            // select included, opens the highlighted entry.
            open(menu.getSelectedIndex());
        } else if(command == backCommand)
        {
            if(displayable == grid && gridMode == 0)
            {
                Catalog.selectedValue = keptSmiley;
            }
            Display2.back();
        } else if(displayable == uinBox)
        {
            // The box is closed before start is tried; a false result from start shows the "nc"
            // alert.
            Display2.back();
            if(!AppState.sender.start(new SessionInfo(uinBox.getString(), ResourceStrings.get(ResourceStrings.UIN))))
            {
                Display2.alert("nc");
            }
        } else if(displayable == fileForm)
        {
            Display2.back();
            // Fields are read by position in the order open case 1 appended them: recipient, path,
            // description.
            sendFile(((TextField)fileForm.get(0)).getString(), ((TextField)fileForm.get(1)).getString(),
                ((TextField)fileForm.get(2)).getString());
        } else if(displayable == grid)
        {
            // Select keeps the choice
            if(gridMode == 1)
            {
                // Mode 0 has no step here; modes 1 and 2 commit only on Select, so Back leaves
                // their option unchanged.
                ResourceStrings.setOption(ResourceStrings.STATUS, Integer.toString(PaletteGrid.getSelectedIndex()));
            } else if(gridMode == 2)
            {
                ResourceStrings.highlightColor = PaletteGrid.palette[PaletteGrid.getSelectedIndex()];
            }
            Display2.back();
        }
    }

    private void open(int entry)
    {
        switch(entry)
        {
        case 0:
            uinBox = new TextBox(Strings.get("m0"), "", 16, TextField.NUMERIC);
            show(uinBox, okCommand);
            break;
        case 1:
            fileForm = new javax.microedition.lcdui.Form(Strings.get("m1"));
            fileForm.append(new TextField(Strings.get("to"), "", 16, TextField.NUMERIC));
            fileForm.append(new TextField(Strings.get("fp"), "file:///root1/", 256, TextField.ANY));
            fileForm.append(new TextField(Strings.get("ds"), "", 256, TextField.ANY));
            show(fileForm, okCommand);
            break;
        case 2:
        case 3:
        case 4:
            gridMode = entry - 2;
            keptSmiley = Catalog.selectedValue;
            int selected = 0;
            // The gridMode test in the condition skips the search for other modes; the last equal
            // value wins and no match leaves 0.
            for(int i = 0; gridMode == 0 && i < Catalog.values.length; i++)
            {
                if(Catalog.values[i].equals(keptSmiley))
                {
                    selected = i;
                }
            }
            // The start cell is the found Catalog index, the stored STATUS number, or the palette
            // index of the current colour.
            grid = new PaletteGrid(gridMode, gridMode == 0 ? selected : gridMode == 1
                ? ResourceStrings.getNumber(ResourceStrings.STATUS) : PaletteGrid.indexOfColor(ResourceStrings.highlightColor));
            show(grid, new Command(Strings.get("se"), Command.OK, 1));
            break;
        case 5:
            new StatisticsForm().showStats(true);
            break;
        }
    }

    private void show(Displayable screen, Command ok)
    {
        screen.addCommand(ok);
        screen.addCommand(backCommand);
        screen.setCommandListener(this);
        Display2.show(screen, false);
    }

    private void sendFile(String recipient, String path, String description)
    {
        try
        {
            final FileResource file = new FileResource(path);
            // A negative length closes the file and shows the "nf" alert; any exception on the way
            // gives the same alert.
            if(file.getLength() < 0)
            {
                file.close();
                Display2.alert("nf");
                return;
            }
            final InputStream in = file.openInputStream();
            // The stream is not closed here; it passes, with the length cast to int, to
            // ChunkedStreamEntry, and no reference to the entry is kept.
            new ChunkedStreamEntry(recipient, AppState.sender, file.getName(), description, in, (int)file.getLength());
        }
        catch(Exception e)
        {
            Display2.alert("nf");
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kp");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
