/*
 * Abstract base for entries that carry an id, a title, a numeric kind and a ready flag, and belong
 * to a ConnectionManager owner; when no name was given, the name is looked up through that owner.
 */
package unnamed;

import multime.MultiME;

public abstract class BaseEntry
{

    public long uniqueId;
    private String name;
    public String title;
    int kind;
    protected boolean ready;
    protected ConnectionManager owner;

    static
    {
        MultiME.classLoaded("hv");
    }

    protected BaseEntry(long l, String s, String s1, int i)
    {
        uniqueId = l;
        name = s;
        title = s1;
        kind = i;
    }

    public final String getName()
    {
        // A subclass that passes a null name must set owner before this is called, since the
        // fallback calls findName(0) on it.
        if (name != null)
        {
            return name;
        } else
        {
            return owner.findName(0);
        }
    }

    public final ConnectionManager getOwner()
    {
        return owner;
    }

    public final boolean isReady()
    {
        return ready;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("hv");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
