// Stand-in for the installer host: memory figures of the machine the host runs on.
package oracle.sysman.oii.oiip.oiipg;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

public class OiipgMemory
{
    /**
     * The machine's physical memory in kilobytes.
     */
    public static long getTotalPhysicalMemory() throws OiipgMethodUnsupportedOnPlatformException
    {
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        if (!(os instanceof com.sun.management.OperatingSystemMXBean))
            throw new OiipgMethodUnsupportedOnPlatformException("physical memory size not available on " + System.getProperty("os.name"));
        return ((com.sun.management.OperatingSystemMXBean)os).getTotalMemorySize() / 1024;
    }
}
