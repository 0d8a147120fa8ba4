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
        ConnectionManager.setPolling(owner, !ConnectionManager.isPolling(owner));
        ConnectionManager.pollOnce(owner);
        if (ConnectionManager.pollCount(owner) > (ResourceStrings.getInt(93) << 1) + 1)
        {
            ConnectionManager.pollTimer(owner).cancel();
            ConnectionManager.setPolling(owner, false);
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
