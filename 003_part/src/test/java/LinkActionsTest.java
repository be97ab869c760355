/*
 * Checks that CrSymLnk.createLink and MountDrive.defineDOSDevice create symbolic links in a
 * temporary folder, and reads each link back with Files.readSymbolicLink to compare its target.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinkActionsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createLinkMakesLinkAndFailsWhereOneStands() throws Exception
    {
        File target = tmp.newFolder("target");
        File link = new File(tmp.getRoot(), "link");
        assertTrue(new CrSymLnk().createLink(link.getPath(), target.getPath(), ""));
        assertEquals(target.toPath(), Files.readSymbolicLink(link.toPath()));
        // A second call for the same path returns false because a link already stands there.
        assertFalse(new CrSymLnk().createLink(link.getPath(), target.getPath(), ""));
    }

    @Test
    public void defineDOSDeviceLinksDeviceNameToTarget() throws Exception
    {
        File target = tmp.newFolder("share");
        // "X:" is used as an ordinary file name in the temporary root.
        File device = new File(tmp.getRoot(), "X:");
        assertTrue(new MountDrive().defineDOSDevice(device.getPath(), target.getPath(), ""));
        assertEquals(target.toPath(), Files.readSymbolicLink(device.toPath()));
    }
}
