/*
 * Serves UI texts by key, parsing the resource lazily on the first get and caching the pairs in a
 * Hashtable from then on; read also supplies other resources, such as the icon names.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import multime.MultiME;

// the UI texts: "key=text" lines of /strings.txt
public final class Strings
{
    private static Hashtable texts;

    static
    {
        MultiME.classLoaded("jx");
    }

    // the whole text of a resource file, empty when it is missing
    public static String read(String resource)
    {
        final StringBuffer text = new StringBuffer();
        try
        {
            final InputStream in = Strings.class.getResourceAsStream(resource);
            for(int c = in.read(); c != -1; c = in.read())
            {
                // Each byte becomes one char of value 0 to 255, with no charset decoding.
                text.append((char)c);
            }
            // getResourceAsStream returns null for a missing resource, and the exception that
            // follows lands in the catch.
            in.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return text.toString();
    }

    public static synchronized String get(String key)
    {
        if(texts == null)
        {
            texts = new Hashtable();
            final String all = read("/strings.txt");
            for(int start = 0, end; start < all.length(); start = end + 1)
            {
                end = all.indexOf('\n', start);
                if(end < 0)
                {
                    end = all.length();
                }
                // Trimming drops a trailing carriage return, but spaces around '=' stay: "ok = OK"
                // maps the key "ok " to " OK".
                final String line = all.substring(start, end).trim();
                // A line needs at least one character before its first '=': "=x" is skipped,
                // "a=b=c" maps a to b=c, and a repeated key keeps its later text.
                if(line.indexOf('=') > 0)
                {
                    texts.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        }
        final String text = (String)texts.get(key);
        return text == null ? key : text;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jx");
    }

    public static void staticSuperCleaningRoutine()
    {
        texts = null;
    }
}
