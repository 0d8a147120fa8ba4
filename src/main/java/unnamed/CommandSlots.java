package unnamed;

import multime.MultiME;

// the soft keys a Display's menu commands sit on
public final class CommandSlots
{
    /**
     * Indexes into Display.menu. keyPressed sends key -6 to primary and -7 to secondary.
     */
    public static final int primary = 0;
    public static final int secondary = 1;

    static
    {
        MultiME.classLoaded("kd");
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("kd");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
