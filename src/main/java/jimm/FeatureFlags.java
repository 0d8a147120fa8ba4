package jimm;

public final class FeatureFlags
{
    // devices that take CANCEL, not BACK, for the back soft key: system property Cancel-As-Back=true
    public static boolean cancelAsBack()
    {
        // Any value but exactly "true", or no property at all, gives false.
        return "true".equals(System.getProperty("Cancel-As-Back"));
    }
}
