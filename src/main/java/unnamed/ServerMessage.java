/*
 * Wraps a received channel-2 packet, reading its type at offset 10 up front and cutting out the
 * body on request.
 */
package unnamed;

import multime.MultiME;

// a FLAP channel 2 packet from the server, laid out as OutgoingRequest
public final class ServerMessage extends DataBlock
{
    public int type;
    private byte[] packet;

    static
    {
        MultiME.classLoaded("js");
    }

    public ServerMessage(byte[] packet)
    {
        this.packet = packet;
        type = BinaryIo.readShort(packet, 10);
    }

    public final byte[] getBody()
    {
        // The body follows the 14-byte header and the extra block: an extra length of 4 starts it
        // at 18, and it runs to the packet's end.
        final int start = 14 + BinaryIo.readShort(packet, 12);
        final byte[] body = new byte[packet.length - start];
        System.arraycopy(packet, start, body, 0, body.length);
        return body;
    }

    public final byte[] toBytes()
    {
        return packet;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("js");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
