/*
 * Lays out one FLAP channel-2 frame from a UIN, a type and two byte arrays when toBytes is called.
 */
package unnamed;

import multime.MultiME;

// FLAP channel 2: own UIN (4 bytes), type (2), extra length (2), extra, data
public final class OutgoingRequest extends DataBlock
{
    private String uin;
    private int type;
    private byte[] extra;
    private byte[] data;

    static
    {
        MultiME.classLoaded("jr");
    }

    public OutgoingRequest(String uin, int type, byte[] extra, byte[] data)
    {
        this.uin = uin;
        this.type = type;
        this.extra = extra;
        this.data = data;
    }

    public final byte[] toBytes()
    {
        final byte[] buffer = new byte[14 + extra.length + data.length];
        BinaryIo.writeByte(buffer, 0, 42);
        BinaryIo.writeByte(buffer, 1, 2);
        // Each toBytes call takes a fresh sequence number, so serializing the same request twice
        // yields two different frames.
        BinaryIo.writeShort(buffer, 2, AppState.nextSequence());
        // The length counts everything after the 6-byte header: 3 extra and 10 data bytes give a
        // 27-byte buffer and 21 here.
        BinaryIo.writeShort(buffer, 4, buffer.length - 6);
        // A UIN that is not a decimal number makes Long.parseLong throw NumberFormatException.
        BinaryIo.writeInt(buffer, 6, Long.parseLong(uin));
        BinaryIo.writeShort(buffer, 10, type);
        BinaryIo.writeShort(buffer, 12, extra.length);
        System.arraycopy(extra, 0, buffer, 14, extra.length);
        System.arraycopy(data, 0, buffer, 14 + extra.length, data.length);
        return buffer;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jr");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
