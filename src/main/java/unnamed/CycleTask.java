/*
 * Timer task that drives a connection manager's cycle: each run flips the manager's phase flag and
 * pulses it. Once the manager's counter passes a limit, it reconnects if connected, cancels the
 * timer and clears the phase. Every run ends with a flush.
 */
package unnamed;

import java.util.TimerTask;

import multime.MultiME;

final class CycleTask extends TimerTask
{
    private final ConnectionManager owner;

    static
    {
        MultiME.classLoaded("jj");
    }

    CycleTask(ConnectionManager owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        ConnectionManager.setPhase(owner, !ConnectionManager.getPhase(owner));
        ConnectionManager.pulse(owner);
        // With n = ResourceStrings.getNumber(89), the limit is 2n + 1, so for n = 3 the cycle
        // stops once the counter reaches 8.
        if(ConnectionManager.getCounter(owner) > (ResourceStrings.getNumber(89) << 1) + 1)
        {
            if(ConnectionManager.isConnected(owner))
            {
                ConnectionManager.reconnect(owner);
            }
            ConnectionManager.getTimer(owner).cancel();
            // The phase is forced back to false so the stopped cycle ends in a known state,
            // whatever the last toggle left.
            ConnectionManager.setPhase(owner, false);
        }
        Flusher.flush();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jj");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
