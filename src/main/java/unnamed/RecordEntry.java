/*
 * Record holding nothing, a raw byte block or a key/value pair, written and read in one framed
 * binary layout. toBytes writes a 10-byte header and then typed chunks, each a 2-byte type, a
 * 2-byte length and the bytes. The header holds two fixed bytes, a sequence number, the length
 * after the first 6 bytes, and the constant 1. parse reads that layout back, keeps the chunk types
 * it knows, and picks the kind from which chunks appeared.
 */
package unnamed;

import multime.MultiME;

public final class RecordEntry extends DataBlock
{
    private byte[] data;
    private String key;
    private String value;

    static
    {
        MultiME.classLoaded("ji");
    }

    private RecordEntry(int id)
    {
        data = null;
        key = null;
        value = null;
    }

    public RecordEntry()
    {
        this(-1);
    }

    /**
     * Copies the buffer, so later changes to the caller's array do not reach the entry.
     */
    private RecordEntry(int id, byte[] buffer)
    {
        data = new byte[buffer.length];
        System.arraycopy(buffer, 0, data, 0, buffer.length);
        key = null;
        value = null;
    }

    public RecordEntry(byte[] buffer)
    {
        this(-1, buffer);
    }

    /**
     * Key and value are copied, and data stays null, which getKind relies on.
     */
    private RecordEntry(int id, String key, String value)
    {
        data = null;
        this.key = new String(key);
        this.value = new String(value);
    }

    public RecordEntry(String key, String value)
    {
        this(-1, key, value);
    }

    // 1: empty, 2: raw data, 3: key/value pair
    public final int getKind()
    {
        // No constructor sets both data and key, so once either is present a null key means raw
        // data.
        return (data == null) && (key == null) ? 1 : key == null ? 2 : 3;
    }

    public final byte[] toBytes()
    {
        // Kind 1 is the bare header, kind 2 adds one 4-byte chunk header and kind 3 adds two. For
        // key "ab" and value "xyz" the size is 10 + 6 + 7 = 23, and the field at offset 4 holds
        // 17.
        final int size = (getKind() == 1 ? 10 : getKind() == 2 ? data.length + (4 + 10)
                : 10 + (4 + key.length()) + (4 + value.length()));
        final byte[] buffer = new byte[size];
        BinaryIo.writeByte(buffer, 0, 42);
        BinaryIo.writeByte(buffer, 1, 1);
        BinaryIo.writeShort(buffer, 2, AppState.nextSequence());
        BinaryIo.writeShort(buffer, 4, size - 6);
        BinaryIo.writeInt(buffer, 6, 1L);
        switch(getKind())
        {
        case 3:
            {
                BinaryIo.writeShort(buffer, 10, 1);
                BinaryIo.writeShort(buffer, 12, key.length());
                final byte[] keyBytes = BinaryIo.encodeString(key);
                System.arraycopy(keyBytes, 0, buffer, 14, keyBytes.length);
                // The value chunk starts right after the key chunk, placed by the encoded key
                // length.
                final int valueOffset = 10 + (4 + keyBytes.length);
                BinaryIo.writeShort(buffer, valueOffset, 2);
                BinaryIo.writeShort(buffer, valueOffset + 2, value.length());
                // The value bytes pass through BinaryIo.pack here and again in parse when they are
                // read.
                final byte[] valueBytes = BinaryIo.pack(BinaryIo.encodeString(value));
                System.arraycopy(valueBytes, 0, buffer, valueOffset + 4, valueBytes.length);
            }
            break;
        case 2:
            // Raw data goes in one chunk of type 6, the type that parse maps back to data.
            BinaryIo.writeShort(buffer, 10, 6);
            BinaryIo.writeShort(buffer, 12, data.length);
            System.arraycopy(data, 0, buffer, 14, data.length);
            break;
        }
        return buffer;
    }

    public static DataBlock parse(byte[] buffer, int offset, int length)
        throws FormatException
    {
        final int sequence = BinaryIo.readShort(buffer, offset + 2);
        final int dataLength = BinaryIo.readShort(buffer, offset + 4);
        // The declared length must be at least 4 and the constant field must read 1; otherwise the
        // block is rejected before any chunk is read.
        if(dataLength < 4 || BinaryIo.readInt(buffer, offset + 6) != 1L)
        {
            throw new FormatException(132, 0);
        }

        byte[] data = null;
        String key = null;
        String value = null;
        String description = null;
        byte[] configuration = null;
        // Chunks are walked from just past the header up to offset + length, each step moving past
        // the 4-byte chunk header and its payload.
        for(int i = offset + 10; i < offset + length;)
        {
            final byte[] chunk = BinaryIo.readBlock(buffer, i);
            // A null from readBlock means the chunk could not be read, and parsing stops with an
            // error.
            if(chunk == null)
            {
                throw new FormatException(132, 1);
            }
            final int type = BinaryIo.readShort(buffer, i);
            i += 4 + chunk.length;
            switch(type)
            {
            case 1:
                key = BinaryIo.decodeString(chunk);
                break;

            case 2:
                value = BinaryIo.decodeString(BinaryIo.pack(chunk));
                break;

            case 3:
                description = BinaryIo.decodeString(chunk);
                break;

            case 6:
                data = chunk;
                break;

            // Types 14 and 15 are decoded and dropped, and 20 and 23 to 26 are skipped. Any type
            // not listed rejects the block.
            case 14:
                BinaryIo.decodeString(chunk);
                break;

            case 15:
                BinaryIo.decodeString(chunk);
                break;

            case 20:
            case 23:
            case 24:
            case 25:
            case 26:
                break;

            case 22:
                configuration = chunk;
                break;

            default:
                throw new FormatException(132, 2);
            }
        }
        // Only three combinations are accepted: no chunks, data alone, or key and value together.
        // A description, a configuration chunk, or a key without a value makes the block invalid.
        if(data == null && key == null && value == null && description == null && configuration == null)
        {
            return new RecordEntry(sequence);
        }
        if(data != null && key == null && value == null && description == null && configuration == null)
        {
            return new RecordEntry(sequence, data);
        }
        if(data == null && key != null && value != null && description == null && configuration == null)
        {
            return new RecordEntry(sequence, key, value);
        }
        throw new FormatException(132, 3);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ji");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
