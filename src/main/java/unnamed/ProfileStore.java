package unnamed;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

// the version a user's info reported, one RecordStore "ver<uin>" a user
public final class ProfileStore
{
    static
    {
        MultiME.classLoaded("jz");
    }

    public static void save(String uin, int major, int minor)
    {
        final byte[] version = {(byte)major, (byte)minor};
        try
        {
            final RecordStore store = RecordStore.openRecordStore("ver" + uin, true);
            if(store.getNumRecords() == 0)
            {
                store.addRecord(version, 0, 2);
            } else
            {
                store.setRecord(1, version, 0, 2);
            }
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
