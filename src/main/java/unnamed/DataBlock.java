package unnamed;

import multime.MultiME;

/**
 * send() writes what one toBytes call returns as one packet.
 */
public abstract class DataBlock
{
    static
    {
        MultiME.classLoaded("jq");
    }

    // the packet as it goes over the connection
    public abstract byte[] toBytes();

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jq");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
