package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class CallSerialTask extends TimerTask {

    private final GameCanvas owner;

    static {
        MultiME.classLoaded("ef");
    }

    CallSerialTask(GameCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.fakeDisplay.callSerially(owner);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("ef");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
