package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class BlinkTask extends TimerTask {

    private final ClassInfo owner;

    static {
        MultiME.classLoaded("eh");
    }

    BlinkTask(ClassInfo owner) {
        this.owner = owner;
    }

    public final void run() {
        ClassInfo.setBlinkVisible(owner, !ClassInfo.isBlinkVisible(owner));

        ClassInfo.incrementBlinkCount(owner);
        if (ClassInfo.getBlinkCount(owner) > (Config.getInt(0x5D) << 1) + 1) {
            ClassInfo.getBlinkTimer(owner).cancel();
            ClassInfo.setBlinkVisible(owner, false);
        }
        Registry.redraw();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("eh");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
