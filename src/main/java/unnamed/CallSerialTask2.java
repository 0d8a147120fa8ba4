/*
 * Timer task that, each time it fires, hands a ScreenController to its display's callSerially
 * queue, so the controller runs on the display's event thread rather than the timer thread.
 */
package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class CallSerialTask2 extends TimerTask
{

    private final ScreenController target;

    static
    {
        MultiME.classLoaded("hw");
    }

    CallSerialTask2(ScreenController screencontroller)
    {
        target = screencontroller;
    }

    public final void run()
    {
        target.display.callSerially(target);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("hw");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
