/*
 * Requests and gathers one user's details: sendInitialRequest sends a 1202 query for the id in
 * fields[0], and handleMessage parses type 2010 server messages into the 48-slot fields array by
 * subtype. Each recognised subtype raises messageCount, and the session becomes ready after five
 * of them or after a 250 reply whose status byte is not 10. On the first ready pass, the fields
 * are dispatched once, the cached name is updated when the id matches the expected key, and the
 * version is saved unless a failure was seen. A static table pairs 51 short names with numeric
 * codes used by slot entries.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Date;

import multime.MultiME;

public final class SessionInfo extends ProtocolHandler
{

    /**
     * Guards the dispatch; the login path of subtype 200 also sets it, so a session that completes
     * login never dispatches.
     */
    private boolean handled;
    private boolean active;
    private Date requestTime;
    /**
     * Counts recognised replies, duplicates included; five make the session ready.
     */
    private int messageCount;
    private String expectedKey;
    /**
     * Copied from fields[0] when a 200 reply arrives; the 240 branch compares it with the UIN.
     */
    private String currentKey;
    /**
     * While true, the next 200 reply for the own UIN reads extra option flags, marks the app
     * logged in and clears this flag.
     */
    public static boolean loginPending = false;
    private int majorVersion;
    private int minorVersion;
    private boolean hasFailure;
    /**
     * Up to four codes from the last 240 reply about the own UIN; every 240 reply clears them
     * first.
     */
    public static int slotIds[] = {
        0, 0, 0, 0
    };
    private String fields[];
    /**
     * Parallel tables in which codeNames[i] pairs with codeNumbers[i] for i from 0 to 50.
     */
    private static int codeNumbers[] = new int[51];
    private static String codeNames[] = new String[51];

    static 
    {
        MultiME.classLoaded("hs");
        codeNumbers = new int[51];
        codeNames = new String[51];
        // Entry 0 is what indexForCode falls back to for an unmatched code.
        registerCode("---", 0, 0);
        registerCode("i", 1, 137);
        registerCode("j", 2, 134);
        registerCode("k", 3, 135);
        registerCode("l", 4, 136);
        registerCode("m", 5, 109);
        registerCode("n", 6, 144);
        registerCode("o", 7, 101);
        registerCode("p", 8, 128);
        registerCode("q", 9, 147);
        registerCode("r", 10, 125);
        registerCode("s", 11, 146);
        registerCode("t", 12, 121);
        registerCode("u", 13, 131);
        registerCode("v", 14, 120);
        registerCode("w", 15, 115);
        registerCode("x", 16, 124);
        registerCode("y", 17, 116);
        registerCode("z", 18, 132);
        registerCode("A", 19, 114);
        registerCode("B", 20, 107);
        registerCode("C", 21, 149);
        registerCode("D", 22, 110);
        registerCode("E", 23, 100);
        registerCode("F", 24, 145);
        registerCode("G", 25, 112);
        registerCode("H", 26, 103);
        registerCode("I", 27, 104);
        registerCode("J", 28, 129);
        registerCode("K", 29, 142);
        registerCode("L", 30, 105);
        registerCode("M", 31, 108);
        registerCode("N", 32, 141);
        registerCode("O", 33, 143);
        registerCode("P", 34, 126);
        registerCode("Q", 35, 113);
        registerCode("R", 36, 118);
        registerCode("S", 37, 123);
        registerCode("T", 38, 133);
        registerCode("U", 39, 130);
        registerCode("V", 40, 119);
        registerCode("W", 41, 127);
        registerCode("X", 42, 139);
        registerCode("Y", 43, 117);
        registerCode("Z", 44, 111);
        registerCode("_0", 45, 150);
        registerCode("00", 46, 102);
        registerCode("10", 47, 148);
        registerCode("20", 48, 138);
        registerCode("30", 49, 106);
        registerCode("40", 50, 122);
    }

    private static void registerCode(String s, int i, int j)
    {
        codeNames[i] = s;
        codeNumbers[i] = j;
    }

    /**
     * Linear scan for the first slot whose number matches; it returns null when none does.
     */
    private static String nameForCode(int i)
    {
        for (int j = 0; j < 51; j++)
        {
            if (codeNumbers[j] == i)
            {
                return codeNames[j];
            }
        }

        return null;
    }

    /**
     * Uses the same scan but returns the slot; an unknown code yields 0, the same as code 0, so
     * callers cannot tell the two apart.
     */
    public static int indexForCode(int i)
    {
        for (int j = 0; j < 51; j++)
        {
            if (codeNumbers[j] == i)
            {
                return j;
            }
        }

        return 0;
    }

    public static int numberAt(int i)
    {
        // The index must be 0 to 50, or the array access throws.
        return codeNumbers[i];
    }

    public static String nameAt(int i)
    {
        return codeNames[i];
    }

    /**
     * s is the id to query, kept in fields[0]; s1 is the key that fields[0] must equal before the
     * cached name is updated.
     */
    public SessionInfo(String s, String s1)
    {
        super(false, true);
        active = true;
        fields = new String[48];
        hasFailure = false;
        expectedKey = s1;
        handled = false;
        messageCount = 0;
        fields[0] = s;
    }

    /**
     * Must run before isRequestExpired, which reads the time stored here. The payload is six
     * bytes: 1202 as a short, then the id as an int at offset 2; a non-numeric id makes parseLong
     * throw NumberFormatException.
     */
    protected final void sendInitialRequest()
    {
        byte abyte0[] = new byte[6];
        BinaryIo.writeShort(abyte0, 0, 1202, false);
        BinaryIo.writeInt(abyte0, 2, Long.parseLong(fields[0]), false);
        OutgoingRequest outgoingrequest = new OutgoingRequest(ResourceStrings.get(ResourceStrings.UIN), 2000, new byte[0], abyte0);
        AppState.sender.send(outgoingrequest);
        requestTime = new Date();
    }

    /**
     * Returns true only for a recognised subtype; a message that is not a type 2010 ServerMessage
     * returns false without changing any state.
     */
    protected final synchronized boolean handleMessage(DataBlock datablock)
    {
        boolean flag = false;
        if (datablock instanceof ServerMessage)
        {
            ServerMessage servermessage = (ServerMessage)datablock;
            if (servermessage.type != 2010)
            {
                return false;
            }
            DataInputStream datainputstream = BinaryIo.toStream(servermessage.getBody());
            try
            {
                // Each body starts with a little-endian subtype and a status byte, and only
                // subtype 250 uses the status.
                int i = BinaryIo.readLittleEndianShort(datainputstream);
                byte byte0 = datainputstream.readByte();
                switch (i)
                {
                case 200:
                    fields[1] = BinaryIo.readString(datainputstream);
                    fields[38] = BinaryIo.readString(datainputstream);
                    fields[39] = BinaryIo.readString(datainputstream);
                    // Parts 38 and 39 are joined with a space into fields[2] when either is
                    // non-empty, so "Ann" and "" give "Ann ".
                    if (fields[38].length() != 0 || fields[39].length() != 0)
                    {
                        fields[2] = (new StringBuffer()).append(fields[38]).append(" ").append(fields[39]).toString();
                    }
                    fields[3] = BinaryIo.readString(datainputstream);
                    fields[4] = BinaryIo.readString(datainputstream);
                    fields[5] = BinaryIo.readString(datainputstream);
                    fields[6] = BinaryIo.readString(datainputstream);
                    fields[7] = BinaryIo.readString(datainputstream);
                    fields[8] = BinaryIo.readString(datainputstream);
                    fields[9] = BinaryIo.readString(datainputstream);
                    currentKey = fields[0];
                    // Only for the own UIN during login: skips a string and a short, then reads
                    // three flag bytes; option 160 is set on when flag 2 is non-zero, and option
                    // 183 when flag 1 is zero.
                    if (loginPending && currentKey.equals(ResourceStrings.get(ResourceStrings.UIN)))
                    {
                        BinaryIo.readString(datainputstream);
                        BinaryIo.readLittleEndianShort(datainputstream);
                        byte abyte0[] = new byte[3];
                        datainputstream.readFully(abyte0);
                        ResourceStrings.setOption(160, BinaryIo.flagAt(abyte0, 2) != 0);
                        ResourceStrings.setOption(183, BinaryIo.flagAt(abyte0, 1) == 0);
                        AppState.loggedIn = true;
                        handled = true;
                        if (fields[1].length() > 0)
                        {
                            AppState.userName = fields[1];
                        }
                        loginPending = false;
                    }
                    messageCount++;
                    flag = true;
                    break;

                case 210:
                    // Subtype 210 fills slots 14 to 18, skips one string and one short, then fills
                    // 19 to 21.
                    for (int l = 14; l <= 18; l++)
                    {
                        fields[l] = BinaryIo.readString(datainputstream);
                    }

                    BinaryIo.readString(datainputstream);
                    BinaryIo.readLittleEndianShort(datainputstream);
                    fields[19] = BinaryIo.readString(datainputstream);
                    fields[20] = BinaryIo.readString(datainputstream);
                    fields[21] = BinaryIo.readString(datainputstream);
                    messageCount++;
                    flag = true;
                    break;

                case 220:
                    int i1 = BinaryIo.readLittleEndianShort(datainputstream);
                    // A zero value leaves fields[10] empty rather than "0".
                    fields[10] = i1 != 0 ? Integer.toString(i1) : new String();
                    fields[11] = BinaryIo.byteToString(datainputstream.readByte());
                    fields[12] = BinaryIo.readString(datainputstream);
                    int j1 = BinaryIo.readLittleEndianShort(datainputstream);
                    byte byte1 = datainputstream.readByte();
                    byte byte2 = datainputstream.readByte();
                    minorVersion = byte1;
                    majorVersion = byte2;
                    // The version reads major.minor.build, with the second byte as major: bytes 4
                    // then 3 with build 7 give "3.4.7"; a zero build leaves it empty.
                    fields[13] = j1 != 0 ? (new StringBuffer()).append(byte2).append(".").append(byte1).append(".").append(j1).toString() : new String();
                    messageCount++;
                    flag = true;
                    break;

                case 230:
                    fields[22] = BinaryIo.readString(datainputstream);
                    messageCount++;
                    flag = true;
                    break;

                case 240:
                    for (int k1 = 0; k1 < 4; k1++)
                    {
                        slotIds[k1] = 0;
                    }

                    byte byte3 = datainputstream.readByte();
                    // A count above four is capped by slotIds.length; entry n goes to fields[40+n]
                    // as its code's name, or null for an unknown code, and to fields[44+n] as a
                    // newline plus its text.
                    for (int l1 = 0; l1 < byte3 && l1 < slotIds.length; l1++)
                    {
                        int j2 = l1 + 40;
                        int k2 = l1 + 44;
                        int i2 = BinaryIo.readLittleEndianShort(datainputstream);
                        // slotIds keep codes only when currentKey is the own UIN; other users'
                        // entries fill only the fields.
                        if (currentKey.equals(ResourceStrings.get(ResourceStrings.UIN)))
                        {
                            slotIds[l1] = i2;
                        }
                        fields[j2] = nameForCode(i2);
                        fields[k2] = (new StringBuffer()).append("\n").append(BinaryIo.readString(datainputstream)).toString();
                    }

                    messageCount++;
                    flag = true;
                    break;

                case 250:
                    // Any status other than 10 sets the failure flag, which makes isReady true at
                    // once and skips the profile save.
                    if (byte0 != 10)
                    {
                        hasFailure = true;
                    }
                    messageCount++;
                    flag = true;
                    break;

                default:
                    break;
                }
            }
            catch (Exception exception)
            {
                // A read that fails midway leaves that reply uncounted and flag false, but the
                // readiness check below still runs.
                exception.printStackTrace();
            }
            // Runs at most once, since handled is set to true inside.
            if (isReady() && !handled && active)
            {
                Dispatcher.dispatch(6, fields);
                // The cached entry takes the new name only when the queried id equals the expected
                // key.
                if (fields[0].equals(expectedKey))
                {
                    Flusher.get(fields[0]).setName(fields[1]);
                }
                handled = true;
                if (!hasFailure)
                {
                    ProfileStore.save(currentKey, majorVersion, minorVersion);
                }
            }
        }
        return flag;
    }

    public final synchronized boolean isReady()
    {
        return messageCount >= 5 || hasFailure;
    }

    public final synchronized boolean isRequestExpired()
    {
        // True once more than 10,000 ms have passed since sendInitialRequest stored requestTime.
        return requestTime.getTime() + 10000L < System.currentTimeMillis();
    }

    /**
     * Rebuilds the same static state that the static initializer creates.
     */
    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("hs");
        loginPending = false;
        slotIds = new int[] {
            0, 0, 0, 0
        };
        codeNumbers = new int[51];
        codeNames = new String[51];
        registerCode("---", 0, 0);
        registerCode("i", 1, 137);
        registerCode("j", 2, 134);
        registerCode("k", 3, 135);
        registerCode("l", 4, 136);
        registerCode("m", 5, 109);
        registerCode("n", 6, 144);
        registerCode("o", 7, 101);
        registerCode("p", 8, 128);
        registerCode("q", 9, 147);
        registerCode("r", 10, 125);
        registerCode("s", 11, 146);
        registerCode("t", 12, 121);
        registerCode("u", 13, 131);
        registerCode("v", 14, 120);
        registerCode("w", 15, 115);
        registerCode("x", 16, 124);
        registerCode("y", 17, 116);
        registerCode("z", 18, 132);
        registerCode("A", 19, 114);
        registerCode("B", 20, 107);
        registerCode("C", 21, 149);
        registerCode("D", 22, 110);
        registerCode("E", 23, 100);
        registerCode("F", 24, 145);
        registerCode("G", 25, 112);
        registerCode("H", 26, 103);
        registerCode("I", 27, 104);
        registerCode("J", 28, 129);
        registerCode("K", 29, 142);
        registerCode("L", 30, 105);
        registerCode("M", 31, 108);
        registerCode("N", 32, 141);
        registerCode("O", 33, 143);
        registerCode("P", 34, 126);
        registerCode("Q", 35, 113);
        registerCode("R", 36, 118);
        registerCode("S", 37, 123);
        registerCode("T", 38, 133);
        registerCode("U", 39, 130);
        registerCode("V", 40, 119);
        registerCode("W", 41, 127);
        registerCode("X", 42, 139);
        registerCode("Y", 43, 117);
        registerCode("Z", 44, 111);
        registerCode("_0", 45, 150);
        registerCode("00", 46, 102);
        registerCode("10", 47, 148);
        registerCode("20", 48, 138);
        registerCode("30", 49, 106);
        registerCode("40", 50, 122);
    }

    /**
     * Nulls the static tables, so code lookups and any 240 reply fail until staticClinitSuperClone
     * rebuilds them.
     */
    public static void staticSuperCleaningRoutine()
    {
        loginPending = false;
        slotIds = null;
        codeNumbers = null;
        codeNames = null;
    }
}
