/*
 * Installer query that answers whether every other cluster node already records the target
 * oracle.rdbms version in its inventory, or is among the nodes selected for this run, while kfod
 * reports a rolling migration as active. performQuery reads the node lists and home path from the
 * input vector through retItem. It then runs kfod op=rm via isRollingMigrationActive, strips the
 * local node with removeLocalNode, and gathers matching nodes with getUpgradedNodes. A single-node
 * cluster, an inactive migration, any unmatched node or any exception gives false; otherwise the
 * result is true.
 */
import java.io.File;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiClusterInstallInventory;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiRemoteHome;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixGeneralQueries;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class EndOfRollingUpgrade implements OiilQuery {

  /**
   * Exact version the remote oracle.rdbms entry must report; getUpgradedNodes compares with
   * equals, so any other version does not count as upgraded.
   */
  public static final OiiiVersion VERSION = new OiiiVersion("11.1.0.7.0");
  public static final String SEP = File.separator;
  
  
  /**
   * Returns a Boolean instead of throwing: every failure path, including a missing input that
   * leaves a null to be cast and used, lands in the catch below and becomes false.
   */
  public Object performQuery(Vector inputs) throws OiilQueryException {
    Boolean b_retVal = new Boolean (true);
    
    try {
        // Discover list of cluster nodes
      String[] all_nodes = (String[])retItem(inputs, "CLUSTER_NODES");

      // A one-node cluster has no other nodes to check, so the answer is false before kfod is ever
      // run.
      if (all_nodes.length == 1)
          return new Boolean(false);
      
        // Discover list of selected nodes
      String[] selected_nodes = (String[])retItem(inputs, "REMOTE_NODES");
      
        // Discover name of local node
      String local_node = (String)retItem(inputs, "LOCAL_NODE");

        // Discover Oracle home location
      String oracleHome = (String)retItem(inputs, "orahome_path");
      
      // ASM rolling migration is not active
      if (!isRollingMigrationActive(oracleHome)) {
        return new Boolean(false);
      }

        // Remove local node from list of all nodes
      String[] nodes = removeLocalNode(all_nodes, local_node);
      
        // The remaining nodes need to be checked for the upgrade version
      String[] upgradedNodes = getUpgradedNodes(nodes, oracleHome); 

      
      StringBuffer logNodes = new StringBuffer("");
      // Builds a space-separated list for the log only; e.g. upgraded nodes n2 and n3 are logged
      // as "n2 n3 ".
      for (String upgradedNode : upgradedNodes)
        logNodes.append(upgradedNode + " ");
      OiiolTextLogger.appendText("Nodes already upgraded: " + logNodes.toString());      
      
      // loop through the remaining cluster nodes to make sure all 
      // higher versions were inventoried
      for (String node : nodes) {
        // A node passes if it is in upgradedNodes or, failing that, in the REMOTE_NODES selection.
        // The first node that passes neither check ends the whole query with false.
        boolean found = false;
        for (String upgradedNode : upgradedNodes)
          if (upgradedNode.equals(node)) {
            found = true;
            break;
          }

        if (!found) {
            // Node is not in the list of upgradedNodes.  Check to see
            // if this node is about to be upgraded via remote hosts
            // feature.
          for (String selected_node : selected_nodes) {
            if (selected_node.equals(node)) {
              found = true;
              break;
            }
          }
        }

        if (!found) {
          OiiolTextLogger.appendText("Node: " + node + "is not upgraded to 11.1.0.7");
          return new Boolean(false);
        }        
      }
      
      
    } catch (Exception e) {
      OiiolTextLogger.appendText("Unknown error inside EndOfRollingUpgrade:" + e);
      return new Boolean(false);
    }
    
    // Reached only when every non-local node passed one of the two checks.
    return b_retVal;
  }
  
  /**
   * Finds the named input with OiixVectorOps.vectIndexOf and unwraps the element's object. Returns
   * null when the name is absent.
   */
  public Object retItem(Vector inputs, String param) {
      int pos;

      pos=OiixVectorOps.vectIndexOf(inputs,param);
      if(pos == -1)
        return null;

      OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
      return aie.getObject();
    }
  
  /**
   * Runs kfod op=rm from the directory in the oracle.installer.NatLibDir property. Returns true
   * only when the last captured output line is exactly "Active"; empty output or any exception
   * while running it gives false.
   */
  public boolean isRollingMigrationActive(String oracleHome) {
    String kfodPath = System.getProperty("oracle.installer.NatLibDir");
    String append = "";
    
    if (isWindows()) {
      append = ".exe";
    }
    
    // The property value is joined with no separator, so it must already end with one; e.g. the
    // command becomes <dir>kfod op=rm n=true, or <dir>kfod.exe op=rm n=true when isWindows is
    // true.
    String kfod = kfodPath + "kfod";
    append = append + " op=rm n=true";    
    
    String[] envp = null;
    
    // Builds the environment handed to RunLocalUnixCommand. It holds a library path pointing at
    // the kfod directory plus ORACLE_HOME, or ORACLE_HOME plus SystemRoot read through
    // OiixGeneralQueries when isWindows is true.
    if (!isWindows()) {
      envp = new String[] {"LD_LIBRARY_PATH=" + kfodPath,
                           "ORACLE_HOME="      + oracleHome};
    } else {
      String systemRoot = OiixGeneralQueries.getEnv("SystemRoot");
      envp = new String[] {"ORACLE_HOME="      + oracleHome,
                           "SystemRoot="       + systemRoot};
    }

    try {
      OiiolTextLogger.appendText("kfod command: " + kfod + append);
      if (!isWindows()) {
        // Sets octal mode 0770 on the binary before running it; this step is skipped when
        // isWindows is true.
        OiixFileOps.changePermission(kfod, 0770);
      }
      RunLocalUnixCommand rluc = new RunLocalUnixCommand(kfod+append, envp, -10);
      String result = rluc.outStore[rluc.outStore.length - 1];
      return result.equals("Active");
    } catch (Exception e) {
      OiiolTextLogger.appendText("occured while executing kfod op=rm" + e);
      return false;
    }
  }  

  /**
   * True only for the platform IDs 912, 208 and 233 returned by OiixPlatform.getCurrentPlatform.
   */
  public boolean isWindows() {
    int platID = OiixPlatform.getCurrentPlatform();
    if(platID == 912  || platID == 208 || platID == 233 )
      return true;
    else
      return false;
  }
  
  /**
   * Copies every node not equal to local_node into an array one shorter than the input, so
   * local_node is expected to appear exactly once. E.g. {n1,n2,n3} with local node n2 gives
   * {n1,n3}.
   */
  public String[] removeLocalNode(String[] all_nodes, String local_node) {
    int j = 0;
    String[] nodes = new String[all_nodes.length - 1];
    for (int i = 0; i < all_nodes.length; i++) {
      if (!all_nodes[i].equals(local_node))
        nodes[j++] = all_nodes[i];
    }
    return nodes;  
  }
  
  /**
   * Points inventory lookup at <home>/oraInst.loc through a global system property that stays set
   * after return. For each node it then reads the remote home's patch list and keeps the node when
   * an oracle.rdbms entry equals VERSION. Nodes with no remote home, an unreadable list or no
   * match are left out, and any exception escaping the per-node handling returns an empty array
   * rather than a partial list.
   */
  public String[] getUpgradedNodes(String[] nodes, String oracleHome) {
    try {
      System.setProperty("oracle.installer.invPtrLoc", oracleHome + SEP + "oraInst.loc");    
      Vector<String> upgradedNodes = new Vector<String>();
      for (String node : nodes) {
        OiiiClusterInstallInventory oClusterInstInv = new OiiiClusterInstallInventory();
        OiiiRemoteHome oRemoteHome = oClusterInstInv.getRemoteHome(node, oracleHome);
        if (oRemoteHome != null) {          
          List vComps = null;
          try {
            vComps = oRemoteHome.getAllPatches();        
          } catch(Exception e){
            OiiolTextLogger.appendText("while reading patches of remote home on node " + node + ": " + e);
          }
          // vComps stays null when getAllPatches failed, so the null check skips that node. An
          // entry that throws is skipped by the inner catch, and the scan goes on.
          for(int j=0; vComps!=null && (j<vComps.size()); j++) {
            try {
              OiiiCompInvEntry comp = (OiiiCompInvEntry)vComps.get(j);       
              String compName = comp.getCompInstallID().getName();
              if (compName.equals("oracle.rdbms")) {
                OiiiVersion oVersion = comp.getVersion();
                if (oVersion.equals(VERSION)) {
                  upgradedNodes.add(node);
                  // One match is enough; the break also keeps the node from being added twice.
                  break;
                }
              }              
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      String[] retVal = new String[upgradedNodes.size()];
      upgradedNodes.toArray(retVal);
      return retVal;
    } catch (Exception e) {
      OiiolTextLogger.appendText("while parsing remote inventory" + e);
    }
    return new String[0];
  }
  
  public static void main(String args[]) {}
}
