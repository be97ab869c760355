// Stand-in for the installer host: the platform number of the machine the host runs on.
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
    /**
     * The platform numbers the plug-ins test for, worked out from the running system's name
     * and architecture: 46 Linux, 912 Windows, 453 Solaris, 2 HP-UX (197 on Itanium),
     * 610 AIX, 87 Tru64. Any other system gives -1.
     */
    public static int getCurrentPlatform()
    {
        String os = System.getProperty("os.name", "").toLowerCase();
        String arch = System.getProperty("os.arch", "").toLowerCase();
        if (os.startsWith("linux"))
            return 46;
        if (os.startsWith("windows"))
            return 912;
        if (os.startsWith("sunos") || os.startsWith("solaris"))
            return 453;
        if (os.startsWith("hp-ux"))
            return arch.startsWith("ia64") ? 197 : 2;
        if (os.startsWith("aix"))
            return 610;
        if (os.startsWith("osf1") || os.startsWith("digital unix"))
            return 87;
        return -1;
    }
}
