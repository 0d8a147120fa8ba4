/*
 * Timer task that, on each tick, flips the owner's phase, pulses it and flushes; it cancels the
 * owner's timer once the counter passes a configured limit.
 */
package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class BlinkTask extends TimerTask {

    private final ConnectionManager owner;

    static {
        MultiME.classLoaded("eh");
    }

    BlinkTask(ConnectionManager owner) {
        this.owner = owner;
    }

    public final void run() {
        ConnectionManager.setPhase(owner, !ConnectionManager.getPhase(owner));

        ConnectionManager.pulse(owner);
        // The limit is twice setting 0x5D plus one; e.g. 3 gives 7, so the first tick that sees a
        // counter of 8 stops the timer.
        if (ConnectionManager.getCounter(owner) > (ResourceStrings.getNumber(0x5D) << 1) + 1) {
            ConnectionManager.getTimer(owner).cancel();
            // After cancelling, phase is forced off so the last state is off.
            ConnectionManager.setPhase(owner, false);
        }
        Flusher.flush();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("eh");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
