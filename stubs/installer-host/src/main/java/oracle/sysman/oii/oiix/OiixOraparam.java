// Stand-in for the installer host: the installer's launch parameters (oraparam.ini), here taken
// from system properties.
package oracle.sysman.oii.oiix;

public class OiixOraparam
{
    /**
     * The background image of the installer's dialogs (system property
     * oracle.installer.backgroundImage), or null when none is set.
     */
    public static String getBackgroundImage()
    {
        return System.getProperty("oracle.installer.backgroundImage");
    }
}
