/*
 * Rankable item carrying an id, a label and hit/miss tallies. Its text form appends the tallies to
 * the label, and equality rests on the id alone. Priority and bias come from resource numbers, and
 * the position queries answer -1.
 */
package unnamed;

import multime.MultiME;

public final class NamedCounter implements Rankable
{
    public int uid;
    String label;
    private int hits;
    private int misses;

    private Lock monitor;

    static
    {
        MultiME.classLoaded("jm");
    }

    /**
     * The label is copied into a new String, and both tallies start at zero.
     */
    public NamedCounter(int uid, String label)
    {
        this.monitor = new Lock();
        this.uid = uid;
        this.label = new String(label);
        misses = 0;
        hits = 0;
    }

    /**
     * Only the monitor is created; uid stays 0, the label stays null and the tallies stay 0.
     */
    public NamedCounter()
    {
        this.monitor = new Lock();
    }

    public NamedCounter(String label)
    {
        this.monitor = new Lock();
        // Takes a fresh id from BinaryIo.newId instead of one supplied by the caller.
        uid = BinaryIo.newId();
        this.label = new String(label);
        misses = 0;
        hits = 0;
    }

    public final void setCounts(int hits, int misses)
    {
        this.hits = hits;
        this.misses = misses;
    }

    /**
     * Adds to the running tallies, whereas setCounts replaces them.
     */
    public final void addCounts(int hits, int misses)
    {
        this.hits += hits;
        this.misses += misses;
    }

    public final int getKind()
    {
        return 22;
    }

    public final synchronized Lock getMonitor()
    {
        return monitor;
    }

    public final String describe()
    {
        // Returns the bare label when there are no hits or resource flag 130 is on. Otherwise
        // label "Foo" with 3 hits and 1 miss gives "Foo (3/1)".
        if(hits == 0 || ResourceStrings.isEnabled(130))
        {
            return label;
        }
        return label + " (" + Integer.toString(hits) + "/" + Integer.toString(misses) + ")";
    }

    public final int getPriority()
    {
        return ResourceStrings.getNumber(103);
    }

    public final int getIndex()       {return -1;}

    public final int getDepth()       {return -1;}

    public final int getOffset()      {return -1;}

    public final int getLeft()        {return -1;}

    public final int getTop()         {return -1;}

    public final int getRight()       {return -1;}

    public final String copyLabel()   {return new String(label);}

    /**
     * Two counters are equal when their uids match, whatever their labels or tallies; any object
     * that is not a NamedCounter, null included, is unequal.
     */
    public final boolean equals(Object object)
    {
        if(!(object instanceof NamedCounter))
        {
            return false;
        }
        final NamedCounter counter = (NamedCounter)object;
        if(uid == counter.uid)
        {
            return true;
        }
        return false;
    }

    public final int getBias()        {return ResourceStrings.getNumber(112);}

    public final String getLabel()    {return label;}

    /**
     * Scores 0 for every type.
     */
    public final int getScoreFor(int type)
    {
        return 0;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jm");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
