/*
 * Keeps the options as strings in one Hashtable keyed by Integer, filled with defaults when the
 * class initializes. load replaces a value only when the app descriptor has a property for a key
 * that already has a default, so keys without a default are never loaded from it. get, getNumber
 * and isEnabled read strings, numbers and flags back from the same table.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import multime.MultiME;

// the options: defaults, overridden by the app properties "Option-<number>"
public final class ResourceStrings
{
    public static final int HOST = 250;
    public static final int PORT = 251;
    public static final int PASSWORD = 252;
    public static final int STATUS = 253;
    public static final int UIN = 254;

    public static int highlightColor = 0x3366cc;
    private static Hashtable options;

    static
    {
        MultiME.classLoaded("jw");
        setDefaults();
    }

    private static void setDefaults()
    {
        options = new Hashtable();
        setOption(89, "3");
        setOption(93, "3");
        setOption(103, "0");
        setOption(112, "0");
        setOption(HOST, "localhost");
        setOption(PORT, "5190");
        setOption(PASSWORD, "");
        setOption(STATUS, "0");
        setOption(UIN, "0");
    }

    public static void load(MIDlet midlet)
    {
        for(Enumeration keys = options.keys(); keys.hasMoreElements();)
        {
            final Object key = keys.nextElement();
            // The property name uses the decimal key, so PORT reads "Option-251", and the value is
            // trimmed before it is stored.
            final String value = midlet.getAppProperty("Option-" + key);
            if(value != null)
            {
                options.put(key, value.trim());
            }
        }
    }

    public static String get(int key)
    {
        final String value = (String)options.get(new Integer(key));
        // An unknown key gives an empty string rather than null.
        return value == null ? "" : value;
    }

    public static int getNumber(int key)
    {
        try
        {
            return Integer.parseInt(get(key));
        }
        catch(NumberFormatException e)
        {
            // Unset or non-numeric values read as 0.
            return 0;
        }
    }

    public static boolean isEnabled(int key)
    {
        // Only exactly "1" counts as on; "true" or " 1" do not.
        return "1".equals(get(key));
    }

    public static void setOption(int key, boolean enabled)
    {
        setOption(key, enabled ? "1" : "0");
    }

    public static void setOption(int key, String value)
    {
        options.put(new Integer(key), value);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jw");
        highlightColor = 0x3366cc;
        // Starts from the defaults again, dropping anything load or setOption stored.
        setDefaults();
    }

    public static void staticSuperCleaningRoutine()
    {
        options = null;
    }
}
