package unnamed;

import multime.MultiME;

public final class ArchiveEntry extends BaseEntry {
    static {
        MultiME.classLoaded("c");
    }

    public String title;


    public ArchiveEntry(String archiveFilePath, String name, long length, String title,
                        boolean bitType) {
        super(length, name, archiveFilePath, 0);
        this.title = title;
        this.ready = bitType;
    }

    public ArchiveEntry(String path, ConnectionManager archive, int index, long length, String title) {
        super(length, null, path, index);
        this.owner = archive;
        this.title = title;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
