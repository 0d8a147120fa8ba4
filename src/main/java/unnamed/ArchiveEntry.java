/*
 * Final entry that adds a mutable title to BaseEntry. One constructor builds a named kind-0 entry
 * with a ready flag; the other builds an unnamed entry owned by a ConnectionManager with a
 * caller-given kind.
 */
package unnamed;

import multime.MultiME;

public final class ArchiveEntry extends BaseEntry {
    static {
        MultiME.classLoaded("c");
    }

    public String title;


    public ArchiveEntry(String path, String name, long uniqueId, String title,
                        boolean ready) {
        super(uniqueId, name, path, 0);
        this.title = title;
        this.ready = ready;
    }

    public ArchiveEntry(String path, ConnectionManager owner, int kind, long uniqueId, String title) {
        super(uniqueId, null, path, kind);
        this.owner = owner;
        this.title = title;
    }

    /**
     * Makes the same MultiME.classLoaded call as the static initializer.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
