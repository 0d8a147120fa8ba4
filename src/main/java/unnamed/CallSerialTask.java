/*
 * Timer task that, on each tick, passes the owning ScreenController to its display's callSerially,
 * so the controller runs on the UI event thread.
 */
package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class CallSerialTask extends TimerTask {

    private final ScreenController owner;

    static {
        MultiME.classLoaded("ef");
    }

    CallSerialTask(ScreenController owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.display.callSerially(owner);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("ef");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
