// Stand-in for the installer host: the cluster view of the central inventory.
//
// The inventory is the directory named by inventory_loc= in the file that the system property
// oracle.installer.invPtrLoc points to (oraInst.loc). Its file cluster_homes.txt lists what each
// node has installed, one entry a line: "<node> <home path> <component name> <version>";
// lines starting with # are comments.
package oracle.sysman.oii.oiii;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class OiiiClusterInstallInventory
{
    public OiiiClusterInstallInventory()
    {
    }

    /**
     * The home at path home on node as the inventory records it, or null when the inventory
     * holds no entry for that node and home.
     */
    public OiiiRemoteHome getRemoteHome(String node, String home) throws IOException
    {
        Properties ptr = new Properties();
        FileInputStream in = new FileInputStream(System.getProperty("oracle.installer.invPtrLoc"));
        try
        {
            ptr.load(in);
        }
        finally
        {
            in.close();
        }
        File list = new File(ptr.getProperty("inventory_loc"), "cluster_homes.txt");
        List<OiiiCompInvEntry> entries = new ArrayList<OiiiCompInvEntry>();
        BufferedReader r = new BufferedReader(new FileReader(list));
        try
        {
            String line;
            while ((line = r.readLine()) != null)
            {
                StringTokenizer st = new StringTokenizer(line);
                if (line.trim().startsWith("#") || st.countTokens() < 4)
                    continue;
                String n = st.nextToken();
                String h = st.nextToken();
                String comp = st.nextToken();
                String version = st.nextToken();
                if (n.equals(node) && new File(h).equals(new File(home)))
                    entries.add(new OiiiCompInvEntry(new OiiiCompInstallID(comp), new OiiiVersion(version)));
            }
        }
        finally
        {
            r.close();
        }
        return entries.isEmpty() ? null : new OiiiRemoteHome(entries);
    }
}
