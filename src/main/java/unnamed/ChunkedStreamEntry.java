/*
 * Entry of kind 26 that wraps an input stream of known total length and hands it out in chunks,
 * each prefixed by a marker byte of 6; the constructor registers the entry with its
 * ConnectionManager after every field is set.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import multime.MultiME;

public final class ChunkedStreamEntry extends BaseEntry
{

    String contentType;
    int totalLength;
    String sourceUrl;
    private InputStream inputStream;

    static
    {
        MultiME.classLoaded("hr");
    }

    public ChunkedStreamEntry(String s, ConnectionManager connectionmanager, String s1, String s2, InputStream inputstream, int i)
    {
        super(0L, null, s, 26);
        owner = connectionmanager;
        sourceUrl = s1;
        contentType = s2;
        inputStream = inputstream;
        totalLength = i;
        owner.register(this);
    }

    public final byte[] readChunk(int i)
    {
        byte abyte0[];
        // Full chunks carry 2048 data bytes; the last one carries the remainder
        if (i < totalLength / 2048)
        {
            abyte0 = new byte[2049];
        } else
        {
            abyte0 = new byte[(totalLength % 2048) + 1];
        }
        BinaryIo.writeByte(abyte0, 0, 6);
        try
        {
            new DataInputStream(inputStream).readFully(abyte0, 1, abyte0.length - 1);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return abyte0;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("hr");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
