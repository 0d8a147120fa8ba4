/*
 * Collects one contact's profile from server replies of type 0x7DA into the 48-slot values array
 * and then publishes it. sendInitialRequest sends a request for the number held in values[0] and
 * records the time. handleMessage decodes each reply by its sub-kind, fills fixed slots and counts
 * the packet. Once five packets have arrived, or a 0xFA reply reports a failure, values is
 * dispatched with code 6 a single time. Without a failure, the version read earlier is saved
 * through ProfileStore. A static table of 51 label and code pairs turns the status codes in 0xF0
 * replies into labels.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Date;

import multime.MultiME;

public final class StatusParser extends ProtocolHandler {

    /**
     * Set once values are published, or by the login path; either way, later packets no longer
     * trigger publishing.
     */
    private boolean loaded;

    /**
     * Shared by all instances: while true, a 0xC8 reply for the stored UIN also completes login
     * and clears this flag.
     */
    public static boolean loginPending=false;

    private boolean enabled = true;

    /**
     * Status codes from the last 0xF0 reply for the stored UIN, up to four, zeroed at the start of
     * each such reply.
     */
    public static int[] slotIds = new int[]{0, 0, 0, 0};
    private static String[] labels;
    private static int[] codes;
    /**
     * Slot 0 holds the requested number; other slots are filled by reply kind, e.g. 1 to 9 from
     * 0xC8, 40 to 43 status labels and 44 to 47 their descriptions.
     */
    private String[] values = new String[48];
    private Date lastRequest;
    /**
     * Counts replies decoded to the end of their branch; five make isReady true.
     */
    private int packetCount;
    private boolean hasError = false;
    private String ownUin;
   
    /**
     * Copied from values[0] by 0xC8 replies; the 0xF0 branch compares it with the stored UIN.
     */
    private String uin;
    private int majorVersion;
    private int minorVersion;

    static {
        MultiME.classLoaded("eb");
        codes = new int[51];
        labels = new String[51];

        // Each entry stores a label at an index from 0 to 50 together with its code; index 0 pairs
        // "---" with code 0, and indexOfCode also returns that index for unknown codes.
        register("---", 0x0, 0x0);
        register("i", 0x1, 0x89);
        register("j", 0x2, 0x86);
        register("k", 0x3, 0x87);
        register("l", 0x4, 0x88);
        register("m", 0x5, 0x6D);
        register("n", 0x6, 0x90);
        register("o", 0x7, 0x65);
        register("p", 0x8, 0x80);
        register("q", 0x9, 0x93);
        register("r", 0xA, 0x7D);
        register("s", 0xB, 0x92);
        register("t", 0xC, 0x79);
        register("u", 0xD, 0x83);
        register("v", 0xE, 0x78);
        register("w", 0xF, 0x73);
        register("x", 0x10, 0x7C);
        register("y", 0x11, 0x74);
        register("z", 0x12, 0x84);
        register("A", 0x13, 0x72);
        register("B", 0x14, 0x6B);
        register("C", 0x15, 0x95);
        register("D", 0x16, 0x6E);
        register("E", 0x17, 0x64);
        register("F", 0x18, 0x91);
        register("G", 0x19, 0x70);
        register("H", 0x1A, 0x67);
        register("I", 0x1B, 0x68);
        register("J", 0x1C, 0x81);
        register("K", 0x1D, 0x8E);
        register("L", 0x1E, 0x69);
        register("M", 0x1F, 0x6C);
        register("N", 0x20, 0x8D);
        register("O", 0x21, 0x8F);
        register("P", 0x22, 0x7E);
        register("Q", 0x23, 0x71);
        register("R", 0x24, 0x76);
        register("S", 0x25, 0x7B);
        register("T", 0x26, 0x85);
        register("U", 0x27, 0x82);
        register("V", 0x28, 0x77);
        register("W", 0x29, 0x7F);
        register("X", 0x2A, 0x8B);
        register("Y", 0x2B, 0x75);
        register("Z", 0x2C, 0x6F);
        register("_0", 0x2D, 0x96);
        register("00", 0x2E, 0x66);
        register("10", 0x2F, 0x94);
        register("20", 0x30, 0x8A);
        register("30", 0x31, 0x6A);
        register("40", 0x32, 0x7A);
    }

    /**
     * firstValue must be a decimal number, because sendInitialRequest parses it with
     * Long.parseLong.
     */
    public StatusParser(String firstValue, String ownUin) {
        super(false, true);
        this.ownUin = ownUin;
        this.loaded = false;
        this.packetCount = 0;
        this.values[0] = firstValue;
    }

    protected final void sendInitialRequest() {
        // Six bytes: the 16-bit value 0x4B2 at offset 0, then the 32-bit number from values[0] at
        // offset 2.
        final byte[] srvReq = new byte[6];
        BinaryIo.writeShort(srvReq, 0, 0x4B2, false);
        BinaryIo.writeInt(srvReq, 2, Long.parseLong(values[0]), false);

        OutgoingRequest p = new OutgoingRequest(ResourceStrings.get(ResourceStrings.UIN), 2000, new byte[0], srvReq);
        AppState.sender.send(p);
        // isRequestExpired measures from this moment, so it needs a request to have been sent
        // first.
        lastRequest = new Date();
    }

    /**
     * Returns true only when the reply has a known sub-kind and is read through; other message
     * types, other kinds and failed reads give false.
     */
    protected final synchronized boolean handleMessage(DataBlock m) {
        boolean valid = false;
        if (m instanceof ServerMessage) {
            ServerMessage p = (ServerMessage) m;
            // Any other type is rejected at once and changes no state.
            if (p.type != 0x7DA) {
                return false;
            }
            DataInputStream is = BinaryIo.toStream(p.getBody());
            try {
                // Each body starts with a 16-bit little-endian sub-kind and a result byte; only
                // the 0xFA branch looks at the result.
                int kind = BinaryIo.readLittleEndianShort(is);
                byte result = is.readByte();
                switch (kind) {
                    case 0xC8:
                        values[1] = BinaryIo.readString(is);
                        final String firstName = BinaryIo.readString(is);
                        final String lastName = BinaryIo.readString(is);
                        values[38] = firstName;
                        values[39] = lastName;
                        // The combined name in slot 2 is written only if either part is non-empty;
                        // e.g. first "A" and an empty last name give "A ".
                        if (firstName.length() != 0 || lastName.length() != 0) {
                            values[2] = new StringBuffer().append(firstName)
                                                          .append(" ")
                                                          .append(lastName)
                                                          .toString();
                        }
                        values[3] = BinaryIo.readString(is);
                        values[4] = BinaryIo.readString(is);
                        values[5] = BinaryIo.readString(is);
                        values[6] = BinaryIo.readString(is);
                        values[7] = BinaryIo.readString(is);
                        values[8] = BinaryIo.readString(is);
                        values[9] = BinaryIo.readString(is);
                        uin = values[0];
                        if (loginPending) {
                            // The fields after slot 9 are read only for the stored UIN while login
                            // is pending; for any other contact they stay unread.
                            if (uin.equals(ResourceStrings.get(ResourceStrings.UIN))) {
                                BinaryIo.readString(is);
                                BinaryIo.readLittleEndianShort(is);
                                final byte[] flags = new byte[3];
                                is.readFully(flags);
                                // Option 160 follows flag byte 2 being non-zero, and option 183
                                // follows flag byte 1 being zero.
                                ResourceStrings.setOption(160, (BinaryIo.flagAt(flags, 2) != 0));

                                ResourceStrings.setOption(183,(BinaryIo.flagAt(flags, 1) == 0));

                                AppState.loggedIn = true;
                                // Setting loaded here also keeps this parser from dispatching its
                                // values below.
                                loaded = true;
                                if (values[1].length() > 0) {
                                    // An empty nickname keeps the current AppState.userName.
                                    AppState.userName = values[1];
                                }
                                loginPending = false;
                            }
                        }
                        packetCount++;
                        valid = true;
                        break;

                    case 0xD2:
                        // Fills slots 14 to 18, then skips one string and one short before slots
                        // 19 to 21.
                        for (int i = 14; i <= 18; ++i) {
                            values[i] = BinaryIo.readString(is);
                        }
                        BinaryIo.readString(is);
                        BinaryIo.readLittleEndianShort(is);
                        values[19] = BinaryIo.readString(is);
                        values[20] = BinaryIo.readString(is);
                        values[21] = BinaryIo.readString(is);
                        packetCount++;
                        valid = true;
                        break;

                    case 0xDC:
                        final int portNumber = BinaryIo.readLittleEndianShort(is);
                        // A zero value becomes an empty string rather than "0".
                        values[10] = (portNumber != 0) ?
                                Integer.toString(portNumber) : new String();
                        values[11] = BinaryIo.byteToString(is.readByte());
                        values[12] = BinaryIo.readString(is);
                        final int patch = BinaryIo.readLittleEndianShort(is);
                        // Minor is read before major; e.g. patch 3, minor 5 and major 2 give
                        // "2.5.3", while patch 0 leaves slot 13 empty.
                        int minor = is.readByte();
                        int major = is.readByte();
                        minorVersion = minor;
                        majorVersion = major;
                        final StringBuffer buf = new StringBuffer();
                        values[13] = (patch != 0) ?
                                buf.append(major)
                                   .append(".")
                                   .append(minor)
                                   .append(".")
                                   .append(patch)
                                   .toString() : new String();
                        packetCount++;
                        valid = true;
                        break;

                    case 0xE6:
                        values[22] = BinaryIo.readString(is);
                        packetCount++;
                        valid = true;
                        break;

                    case 0xF0:
                        // Clearing first means that a reply with fewer than four entries leaves
                        // the remaining ids at 0.
                        for (int i = 0; i < 4; i++) {
                            slotIds[i] = 0;
                        }
                        final int count = is.readByte();
                        for (int i = 0; i < count; ++i) {
                            final int status     = i + 40;
                            final int statusDesc = i + 44;
                            final int code       = BinaryIo.readLittleEndianShort(is);
                            // Only the stored UIN's own codes go into slotIds, and because uin is
                            // assigned only by 0xC8, that reply is expected to arrive first.
                            if (uin.equals(ResourceStrings.get(ResourceStrings.UIN))) {
                                slotIds[i] = code;
                            }
                            // An unknown code yields a null label from nameFor.
                            values[status] = nameFor(code);
                            // Each description is stored with a leading newline before the text
                            // read from the stream.
                            values[statusDesc] = new StringBuffer().append("\n")
                                                                   .append(BinaryIo.readString(is))
                                                                   .toString();
                        }
                        packetCount++;
                        valid = true;
                        break;

                    case 0xFA:
                        // Any result other than 0x0A sets hasError, which makes isReady true at
                        // once and later skips saving the profile.
                        if (result != 0x0A) {
                            hasError = true;
                        }
                        packetCount++;
                        valid = true;
                        break;
                }
            } catch (Exception e) {
                // A failed read ends decoding of this reply; slots already set stay set, and the
                // packet is not counted because the increment comes after the reads.
                e.printStackTrace();
            }
            // once the status is complete, publish it a single time
            if (isReady() && !loaded && enabled) {
                // The whole array is sent, including null slots for kinds that never arrived.
                Dispatcher.dispatch(6, values);

                // When the profile is for ownUin, the nickname in slot 1 renames the entry
                // returned by Flusher.get.
                if (values[0].equals(ownUin)) {
                    Flusher.get(values[0]).setName(values[1]);
                }
                loaded = true;

                if (!hasError) {
                    // majorVersion and minorVersion are still 0 if no 0xDC reply arrived before
                    // publishing.
                    ProfileStore.save(uin, majorVersion, minorVersion);
                }
            }
        }
        return valid;
    }

    /**
     * Fills both parallel tables at the same index; it is called only while building the tables.
     */
    private static void register(String label, int index, int code) {
        labels[index] = label;
        codes[index] = code;
    }

    private static String nameFor(int code) {
        // Linear search over all 51 codes: the first match wins, and no match gives null.
        for (int i = 0; i < 51; ++i) {
            if (codes[i] == code) {
                return labels[i];
            }
        }
        return null;
    }

    /**
     * Same search, but returns the table index, with 0 (the "---" entry) when nothing matches.
     */
    public static int indexOfCode(int code) {
        for (int i = 0; i < 51; ++i) {
            if (codes[i] == code) {
                return i;
            }
        }
        return 0;
    }

    /**
     * index must be from 0 to 50, or the array access throws.
     */
    public static int codeAt(int index) {
        return codes[index];
    }

    public static String nameAt(int index) {
        return labels[index];
    }

    /**
     * @return true once at least five status packets arrived or an error was reported
     */
    public final synchronized boolean isReady() {
        if (packetCount >= 5 || hasError) {
            return true;
        }
        return false;
    }

    /**
     * True once more than 10 seconds have passed since sendInitialRequest.
     */
    public final synchronized boolean isRequestExpired() {
        if (lastRequest.getTime() + 10000L < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public static void staticClinitSuperClone() {
        // Restores the shared flag, the slot ids and both tables exactly as the static initializer
        // built them.
        MultiME.classLoaded("eb");
        loginPending = false;
        slotIds = new int[]{0, 0, 0, 0};
        codes = new int[51];
        labels = new String[51];
        register("---", 0x0, 0x0);
        register("i", 0x1, 0x89);
        register("j", 0x2, 0x86);
        register("k", 0x3, 0x87);
        register("l", 0x4, 0x88);
        register("m", 0x5, 0x6D);
        register("n", 0x6, 0x90);
        register("o", 0x7, 0x65);
        register("p", 0x8, 0x80);
        register("q", 0x9, 0x93);
        register("r", 0xA, 0x7D);
        register("s", 0xB, 0x92);
        register("t", 0xC, 0x79);
        register("u", 0xD, 0x83);
        register("v", 0xE, 0x78);
        register("w", 0xF, 0x73);
        register("x", 0x10, 0x7C);
        register("y", 0x11, 0x74);
        register("z", 0x12, 0x84);
        register("A", 0x13, 0x72);
        register("B", 0x14, 0x6B);
        register("C", 0x15, 0x95);
        register("D", 0x16, 0x6E);
        register("E", 0x17, 0x64);
        register("F", 0x18, 0x91);
        register("G", 0x19, 0x70);
        register("H", 0x1A, 0x67);
        register("I", 0x1B, 0x68);
        register("J", 0x1C, 0x81);
        register("K", 0x1D, 0x8E);
        register("L", 0x1E, 0x69);
        register("M", 0x1F, 0x6C);
        register("N", 0x20, 0x8D);
        register("O", 0x21, 0x8F);
        register("P", 0x22, 0x7E);
        register("Q", 0x23, 0x71);
        register("R", 0x24, 0x76);
        register("S", 0x25, 0x7B);
        register("T", 0x26, 0x85);
        register("U", 0x27, 0x82);
        register("V", 0x28, 0x77);
        register("W", 0x29, 0x7F);
        register("X", 0x2A, 0x8B);
        register("Y", 0x2B, 0x75);
        register("Z", 0x2C, 0x6F);
        register("_0", 0x2D, 0x96);
        register("00", 0x2E, 0x66);
        register("10", 0x2F, 0x94);
        register("20", 0x30, 0x8A);
        register("30", 0x31, 0x6A);
        register("40", 0x32, 0x7A);
    }

    public static void staticSuperCleaningRoutine() {
        // After this, lookups and 0xF0 replies fail until staticClinitSuperClone rebuilds the
        // tables.
        loginPending = false;
        slotIds = null;
        codes = null;
        labels = null;
    }
}
