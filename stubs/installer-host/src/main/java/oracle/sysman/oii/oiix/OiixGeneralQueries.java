// Stand-in for the installer host: general queries the host offers to plug-ins.
package oracle.sysman.oii.oiix;

public class OiixGeneralQueries
{
    /**
     * The value of the environment variable name, or null when it is not set.
     */
    public static String getEnv(String name)
    {
        return System.getenv(name);
    }
}
