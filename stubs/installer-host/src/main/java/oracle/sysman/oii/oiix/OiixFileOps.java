// Stand-in for the installer host: file operations the host offers to plug-ins.
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

public class OiixFileOps
{
    private static final PosixFilePermission[] BITS =
    {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ
    };

    /**
     * Sets the permissions of the file to mode, a Unix mode such as 0770.
     */
    public static void changePermission(String file, int mode) throws IOException
    {
        Set<PosixFilePermission> perms = new HashSet<PosixFilePermission>();
        for (int i = 0; i < BITS.length; i++)
        {
            if ((mode & (1 << i)) != 0)
                perms.add(BITS[i]);
        }
        Files.setPosixFilePermissions(Paths.get(file), perms);
    }
}
