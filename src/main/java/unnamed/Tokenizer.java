/*
 * Splits text into words at any run of spaces, tabs, line breaks or other control characters, so
 * runs never yield empty words.
 */
package unnamed;

import java.util.Vector;

import multime.MultiME;

public final class Tokenizer
{
    static
    {
        MultiME.classLoaded("ke");
    }

    // the words of s; with distinct, a word that repeats is kept once
    public static String[] split(String s, boolean distinct)
    {
        final Vector words = new Vector();
        int start = -1;
        // Running i up to s.length() treats the end as one more separator so the last word is
        // kept: "a b  a" gives a, b, a, or a, b with distinct.
        for(int i = 0; i <= s.length(); i++)
        {
            if(i == s.length() || s.charAt(i) <= ' ')
            {
                if(start >= 0 && !(distinct && words.contains(s.substring(start, i))))
                {
                    words.addElement(s.substring(start, i));
                }
                start = -1;
            } else if(start < 0)
            {
                start = i;
            }
        }
        final String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ke");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
