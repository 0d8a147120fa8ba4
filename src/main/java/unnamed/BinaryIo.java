/*
 * Converts between values and the packet bytes: fixed-width integers written into and read from
 * byte arrays at an offset, type-length-value blocks, strings of one byte per character, XOR
 * packing, little-endian reads from a DataInputStream, and a counter of ids that the cleaning
 * routine resets.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import multime.MultiME;

public final class BinaryIo
{
    // the password travels packed: XOR with this key, so packing twice gives it back
    private static final byte[] PACK_KEY = {
        (byte)0x5A, (byte)0x13, (byte)0xC7, (byte)0x2E, (byte)0x91, (byte)0x6B, (byte)0xF0, (byte)0x44
    };
    private static int lastId = 0;

    static
    {
        MultiME.classLoaded("jp");
    }

    public static void writeByte(byte[] buffer, int offset, int value)
    {
        buffer[offset] = (byte)value;
    }

    public static void writeShort(byte[] buffer, int offset, int value)
    {
        writeShort(buffer, offset, value, true);
    }

    // two bytes, big-endian or little-endian
    public static void writeShort(byte[] buffer, int offset, int value, boolean bigEndian)
    {
        // For 0x1234 big-endian writes 12 34, little-endian writes 34 12; bits above the low 16
        // are dropped.
        buffer[offset + (bigEndian ? 0 : 1)] = (byte)(value >> 8);
        buffer[offset + (bigEndian ? 1 : 0)] = (byte)value;
    }

    public static void writeInt(byte[] buffer, int offset, long value)
    {
        writeInt(buffer, offset, value, true);
    }

    // four bytes, big-endian or little-endian
    public static void writeInt(byte[] buffer, int offset, long value, boolean bigEndian)
    {
        for(int i = 0; i < 4; i++)
        {
            // Step i takes the i-th byte from the low end, so 0x01020304 big-endian comes out as
            // 01 02 03 04 and little-endian as 04 03 02 01.
            buffer[offset + (bigEndian ? 3 - i : i)] = (byte)(value >> (i << 3));
        }
    }

    public static int readShort(byte[] buffer, int offset)
    {
        return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
    }

    public static long readInt(byte[] buffer, int offset)
    {
        // readShort is unsigned, and the long shift keeps the top half from turning negative: FF
        // FF FF FF reads as 4294967295.
        return ((long)readShort(buffer, offset) << 16) | readShort(buffer, offset + 2);
    }

    // the value of the type-length-value block at offset, null if it does not fit
    public static byte[] readBlock(byte[] buffer, int offset)
    {
        // The header is four bytes, a type at offset and the value length at offset + 2, so a
        // block at offset 10 with length 5 needs a buffer of at least 19 bytes.
        if(offset + 4 > buffer.length || offset + 4 + readShort(buffer, offset + 2) > buffer.length)
        {
            return null;
        }
        final byte[] value = new byte[readShort(buffer, offset + 2)];
        System.arraycopy(buffer, offset + 4, value, 0, value.length);
        return value;
    }

    // one byte a character, so a string's length is its byte count
    public static byte[] encodeString(String s)
    {
        final byte[] bytes = new byte[s.length()];
        for(int i = 0; i < bytes.length; i++)
        {
            // Only the low 8 bits of each char are kept, so characters above 255 do not survive a
            // round trip.
            bytes[i] = (byte)s.charAt(i);
        }
        return bytes;
    }

    public static String decodeString(byte[] bytes)
    {
        final StringBuffer buffer = new StringBuffer(bytes.length);
        for(int i = 0; i < bytes.length; i++)
        {
            // Masking maps bytes 0x80 to 0xff to chars 128 to 255 instead of negative values.
            buffer.append((char)(bytes[i] & 0xff));
        }
        return buffer.toString();
    }

    public static byte[] pack(byte[] bytes)
    {
        final byte[] packed = new byte[bytes.length];
        for(int i = 0; i < bytes.length; i++)
        {
            // The key repeats every eight bytes, and the output has the input's length.
            packed[i] = (byte)(bytes[i] ^ PACK_KEY[i % PACK_KEY.length]);
        }
        return packed;
    }

    public static synchronized int newId()
    {
        // Ids start at 1 and start over after staticSuperCleaningRoutine.
        return ++lastId;
    }

    public static DataInputStream toStream(byte[] bytes)
    {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    // a little-endian unsigned 16-bit number
    public static int readLittleEndianShort(DataInputStream stream) throws IOException
    {
        final int low = stream.readUnsignedByte();
        // The low byte comes first: 34 12 reads as 0x1234.
        return low | (stream.readUnsignedByte() << 8);
    }

    // a readLittleEndianShort length, then that many bytes
    public static String readString(DataInputStream stream) throws IOException
    {
        // The length can be 0 to 65535; readFully throws if the stream ends sooner.
        final byte[] bytes = new byte[readLittleEndianShort(stream)];
        stream.readFully(bytes);
        return decodeString(bytes);
    }

    public static String byteToString(byte value)
    {
        // Zero gives the empty string; other bytes are read unsigned, so (byte)0xC8 gives "200".
        return value == 0 ? "" : Integer.toString(value & 0xff);
    }

    public static int flagAt(byte[] bytes, int index)
    {
        return bytes[index] & 0xff;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jp");
    }

    public static void staticSuperCleaningRoutine()
    {
        lastId = 0;
    }
}
