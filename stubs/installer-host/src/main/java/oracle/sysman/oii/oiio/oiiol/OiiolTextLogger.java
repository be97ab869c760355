// Stand-in for the installer host: the host's text log, which here is standard error.
package oracle.sysman.oii.oiio.oiiol;

public class OiiolTextLogger
{
    public static void appendText(String text)
    {
        System.err.println(text);
    }

    /** Level of the trace lines that echo each install-script statement. */
    public static final int LOG_TRACE = 4;

    /**
     * Trace lines go to the java.util.logging logger "OUI" at level FINE; other lines to the text
     * log.
     */
    public static void appendText(String text, int level)
    {
        if (level == LOG_TRACE)
            java.util.logging.Logger.getLogger("OUI").fine(text);
        else
            appendText(text);
    }
}
