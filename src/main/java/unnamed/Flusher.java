package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Screen;

import multime.MultiME;

// the accounts by UIN, and the repaint of what is shown
public final class Flusher
{
    private static Hashtable accounts = new Hashtable();
    // the main screen, titled with the account's name
    static Screen main;

    static
    {
        MultiME.classLoaded("kb");
    }

    public static void register(String uin, ConnectionManager account)
    {
        // A second account with the same UIN replaces the first.
        accounts.put(uin, account);
    }

    public static ConnectionManager get(String uin)
    {
        return (ConnectionManager)accounts.get(uin);
    }

    public static void flush()
    {
        final ConnectionManager account = AppState.sender;
        // Needs both a main screen and a current account; without them only the repaint below
        // runs.
        if(main != null && account != null)
        {
            // Blank while the phase is set, otherwise the account's display name.
            main.setTitle(ConnectionManager.getPhase(account) ? "" : account.findName(0));
            if(Display2.current == main)
            {
                // a new title is drawn when the screen is set again
                Display2.display.setCurrent(main);
            }
        }
        // Only Canvas screens are repainted here.
        if(Display2.current instanceof Canvas)
        {
            ((Canvas)Display2.current).repaint();
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kb");
        accounts = new Hashtable();
    }

    public static void staticSuperCleaningRoutine()
    {
        accounts = null;
        main = null;
    }
}
