/*
 * Carries two ints out of a failed parse as public fields and joins them into the message, so code
 * 3 with detail 0 reads "format error 3.0".
 */
package unnamed;

import multime.MultiME;

public final class FormatException extends Exception
{
    public final int code;
    public final int detail;

    static
    {
        MultiME.classLoaded("jt");
    }

    public FormatException(int code, int detail)
    {
        super("format error " + code + "." + detail);
        this.code = code;
        this.detail = detail;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("jt");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
