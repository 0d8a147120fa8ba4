/*
 * Timer task that, on every run, flips its ConnectionManager's phase flag, pulses it and flushes;
 * once the counter passes a configured limit, it stops the manager's timer and clears the phase.
 */
package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class PollTimerTask extends TimerTask
{

    private final ConnectionManager owner;

    static
    {
        MultiME.classLoaded("hy");
    }

    PollTimerTask(ConnectionManager connectionmanager)
    {
        owner = connectionmanager;
    }

    public final void run()
    {
        ConnectionManager.setPhase(owner, !ConnectionManager.getPhase(owner));
        ConnectionManager.pulse(owner);
        // The limit is twice setting 93 plus one, so a setting of 3 cancels the timer once the
        // counter exceeds 7.
        if (ConnectionManager.getCounter(owner) > (ResourceStrings.getNumber(93) << 1) + 1)
        {
            ConnectionManager.getTimer(owner).cancel();
            ConnectionManager.setPhase(owner, false);
        }
        Flusher.flush();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("hy");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
