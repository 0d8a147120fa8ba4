/*
 * Persists small byte records in RMS, each store holding a single record that is added once and
 * overwritten afterwards.
 */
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
        try
        {
            // Each version part is cut to its low 8 bits, so 300 is stored as 44; a failure is
            // printed and otherwise ignored.
            put("ver" + uin, new byte[] {(byte)major, (byte)minor});
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // a RecordStore of one record
    static void put(String name, byte[] record) throws Exception
    {
        final RecordStore store = RecordStore.openRecordStore(name, true);
        if(store.getNumRecords() == 0)
        {
            store.addRecord(record, 0, record.length);
        } else
        {
            // A store that already has a record is taken to hold it under ID 1, the ID RMS gives
            // the first record added to a store.
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jz");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
