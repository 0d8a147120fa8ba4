/*
 * Holds the session state shared across the program as statics: the account's ConnectionManager,
 * the login flag, the user name and the packet sequence counter, which the cleaning routine clears
 * and nextSequence advances under a lock.
 */
package unnamed;

import multime.MultiME;

public final class AppState
{
    public static ConnectionManager sender;
    public static boolean loggedIn = false;
    public static String userName;
    private static int sequence = 0;

    static
    {
        MultiME.classLoaded("jv");
    }

    // the FLAP sequence number of the next packet
    public static synchronized int nextSequence()
    {
        // Masking to 15 bits wraps the count: from a fresh start the values run 1, 2, … 32767,
        // then 0, 1 again.
        sequence = (sequence + 1) & 0x7fff;
        return sequence;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jv");
        loggedIn = false;
    }

    public static void staticSuperCleaningRoutine()
    {
        sender = null;
        userName = null;
        sequence = 0;
    }
}
