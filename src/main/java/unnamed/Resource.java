/*
 * Abstract named resource whose subclasses supply read and write streams, a length and close;
 * split only forwards to Tokenizer.split.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import multime.MultiME;

public abstract class Resource {
    static {
        MultiME.classLoaded("aw");
    }


    /**
     * Package-private, so only classes in this package can subclass Resource.
     */
    Resource() {
    }


    public static String[] split(String s, boolean distinct) {
        return Tokenizer.split(s, distinct);
    }


    public abstract void setName(String name);

    public abstract OutputStream openOutputStream();

    public abstract InputStream openInputStream();

    public abstract void close();

    public abstract long getLength();

    public abstract String getName();

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("aw");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
