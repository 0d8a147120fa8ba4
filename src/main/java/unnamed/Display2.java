package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import multime.MultiME;

// the screen stack
public final class Display2
{
    /**
     * Must be set before show, back or alert is called.
     */
    static javax.microedition.lcdui.Display display;
    static Displayable current;
    private static Stack history = new Stack();

    static
    {
        MultiME.classLoaded("kc");
    }

    // replace: the shown screen is not kept to come back to
    public static void show(Displayable screen, boolean replace)
    {
        if(!replace && current != null)
        {
            // The old screen is pushed only when there is one and it is not being replaced.
            history.push(current);
        }
        current = screen;
        display.setCurrent(screen);
    }

    public static void back()
    {
        // With an empty history nothing changes, and the shown screen stays.
        if(!history.empty())
        {
            current = (Displayable)history.pop();
            display.setCurrent(current);
        }
    }

    // an error Alert with the text of a Strings key, over the shown screen
    public static void alert(String key)
    {
        // The key's text is both title and message. After the alert the display returns to
        // current.
        display.setCurrent(new Alert(Strings.get(key), Strings.get(key), null, AlertType.ERROR), current);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kc");
        history = new Stack();
    }

    public static void staticSuperCleaningRoutine()
    {
        display = null;
        current = null;
        history = null;
    }
}
