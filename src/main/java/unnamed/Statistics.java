/*
 * Counts traffic in two layers, the session counters and the stored totals that refresh folds them
 * into. The totals persist as one 20-byte record of three ints and a long in the "traffic" store,
 * written by save and read back by load. getLine formats either layer as display text by line
 * number. refresh must run before save, or the latest session bytes are left out of the saved
 * totals.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

import multime.MultiME;

// traffic: this session's bytes, and the totals since resetDate, kept in a RecordStore
public final class Statistics
{
    public static int sentCount = 0;
    public static int receivedCount = 0;
    public static int sessionCount = 0;
    public static Date resetDate = new Date();
    // counted by ConnectionManager; refresh() adds what is new to the totals
    static int sessionSent = 0;
    static int sessionReceived = 0;
    private static int addedSent = 0;
    private static int addedReceived = 0;

    static
    {
        MultiME.classLoaded("jy");
    }

    public static synchronized void refresh()
    {
        // Adds only what came since the last call: sessionSent 500 with 200 already added puts 300
        // on sentCount, and an immediate second call adds 0.
        sentCount += sessionSent - addedSent;
        receivedCount += sessionReceived - addedReceived;
        addedSent = sessionSent;
        addedReceived = sessionReceived;
    }

    public static String getLine(int line)
    {
        switch(line)
        {
        case 4:
            final Calendar c = Calendar.getInstance();
            c.setTime(resetDate);
            // Calendar months start at 0, hence the +1; minutes are padded to two digits (7
            // becomes 07) but day, month and hour are not.
            return c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR) + " "
                + c.get(Calendar.HOUR_OF_DAY) + ":" + (c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE);
        case 11:
        case 21:
            return Strings.get("sent") + ": " + (line == 11 ? sessionSent : sentCount);
        case 12:
        case 22:
            return Strings.get("received") + ": " + (line == 12 ? sessionReceived : receivedCount);
        case 13:
            return Strings.get("total") + ": " + (sessionSent + sessionReceived);
        case 23:
            return Strings.get("sessions") + ": " + sessionCount;
        }
        return "";
    }

    public static void save() throws Exception
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(sentCount);
        out.writeInt(receivedCount);
        out.writeInt(sessionCount);
        // The order of these writes must match the reads in load.
        out.writeLong(resetDate.getTime());
        ProfileStore.put("traffic", bytes.toByteArray());
    }

    public static void load() throws Exception
    {
        final RecordStore store = RecordStore.openRecordStore("traffic", true);
        if(store.getNumRecords() > 0)
        {
            final DataInputStream in = BinaryIo.toStream(store.getRecord(1));
            sentCount = in.readInt();
            receivedCount = in.readInt();
            sessionCount = in.readInt();
            resetDate.setTime(in.readLong());
        }
        store.closeRecordStore();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jy");
        resetDate = new Date();
    }

    public static void staticSuperCleaningRoutine()
    {
        sentCount = receivedCount = sessionCount = 0;
        sessionSent = sessionReceived = addedSent = addedReceived = 0;
        resetDate = null;
    }
}
