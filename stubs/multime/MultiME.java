/*
 * Stand-in for the MultiME runtime (not available here): it records the ids of the loaded classes
 * and has no commands of its own to take over.
 */
package multime;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class MultiME
{
    static final Vector loaded = new Vector();

    public static void classLoaded(String id)
    {
        if(!loaded.contains(id))
        {
            loaded.addElement(id);
        }
    }

    public static boolean previewCommandAction(Object listener, Command command, Displayable displayable)
    {
        return false;
    }
}
