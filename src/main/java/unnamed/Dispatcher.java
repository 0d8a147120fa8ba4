/*
 * Turns events published by the protocol handlers into screens: event 6 builds a Form of labelled
 * user-info fields with a back command and shows it over the current screen, other events are
 * ignored, and the same class as command listener goes back to the previous screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import jimm.FeatureFlags;
import multime.MultiME;

// shows what the protocol handlers publish
public final class Dispatcher implements CommandListener
{
    static
    {
        MultiME.classLoaded("ka");
    }

    public static void dispatch(int event, Object data)
    {
        switch(event)
        {
        case 6: // user info: a line for each field that is not empty
            final String[] fields = (String[])data;
            final Form form = new Form(Strings.get("ui"));
            // The new Form starts empty and at its first line.
            form.prepare();
            for(int i = 0; i < fields.length; i++)
            {
                // The label for field i comes from the Strings key "f" followed by i.
                if(fields[i] != null && fields[i].length() > 0)
                {
                    // 40 to 43 hold the keys of interest names
                    form.addText(Strings.get("f" + i) + ": ", form.getStyle(), 1, -1)
                        .addText((i >= 40 && i < 44 ? Strings.get(fields[i]) : fields[i]) + '\n', form.getStyle(), 0, -1);
                }
            }
            // The command type depends on FeatureFlags; the command sits on the secondary soft key
            // slot.
            form.addMenuCommand(new Command(Strings.get("4"), FeatureFlags.cancelAsBack() ? Command.CANCEL : Command.BACK, 1), CommandSlots.secondary);
            form.setListener(new Dispatcher());
            Display2.show(form, false);
            break;
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // The only command added is back, so any command returns to the previous screen.
        Display2.back();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ka");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
