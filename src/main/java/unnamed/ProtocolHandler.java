package unnamed;

import multime.MultiME;

// one request and its replies; ConnectionManager.start gives it its turn
public abstract class ProtocolHandler
{
    // whether it may start before the login, and once logged in
    final boolean beforeLogin;
    final boolean afterLogin;

    static
    {
        MultiME.classLoaded("ju");
    }

    /**
     * The two flags tell ConnectionManager when this handler may start.
     */
    protected ProtocolHandler(boolean beforeLogin, boolean afterLogin)
    {
        this.beforeLogin = beforeLogin;
        this.afterLogin = afterLogin;
    }

    /**
     * Sends the first request when the handler's turn comes.
     */
    protected abstract void sendInitialRequest();

    // true when the packet was this handler's
    protected abstract boolean handleMessage(DataBlock datablock);

    /**
     * By default a handler is always ready and never expires.
     */
    public boolean isReady()
    {
        return true;
    }

    public boolean isRequestExpired()
    {
        return false;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("ju");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
