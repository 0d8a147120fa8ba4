/*
 * Holds no state and declares nothing beyond the static class-load notification.
 */
package unnamed;

import multime.MultiME;

// an object to synchronize on
public final class Lock
{
    static
    {
        MultiME.classLoaded("kf");
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kf");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
