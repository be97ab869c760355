package oracle.jdeveloper.cm.dt.browser.jndi;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.util.Assert;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ds.jndi.JndiDatasource;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.CBBaseNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;

/**
 * Node class which represents a single folder in the Connection Browser for wrapping
 * JNDI objects.  It is comparable so that it can sort lexicographically with all of 
 * its brethren objects.
 *
 * @see java.lang.Comparable
 */
public class JndiObjectFolder extends CBBaseFolder implements Comparable {
  
  private JndiDatasource _ds;  
  private Context _ctx;
  private String _path;

 /**
  * Constructor.
  *
  * @param ds Datasource for this folder.
  * @param ctx Context for this folder.
  * @param name Short label name for this folder.
  * @param path Current path in the overall JNDI path.
  */
  public JndiObjectFolder(JndiDatasource ds, Context ctx, String name, String path) {
    setName(name);
    _ctx = ctx;
    _ds = ds;
    _path = path;
  }

 /**
  * Getter for the Context used by this folder to retrieve information.
  *
  * @return Context used by the folder to retrieve information.
  */
  protected Context getContext() {
    return _ctx;
  }

 /**
  * Getter for the Datasource associated with this folder.
  *
  * @return Datasource associated with this folder.
  */
  protected JndiDatasource getDatasource() {
    return _ds;
  }

 /**
  * Builds all of the in memory nodes for this folder.
  *
  * @return Built list of in memory nodes for this folder.
  */  
  protected List getChildrenList() {
    // The user name this Datasource/Context/Folder belongs to.
    String userName = CmUtil.getUserName(getURL());
    // Children are rebuilt from the context on every call.
    List nodes = new ArrayList(10);

    try {
      // The Context is always 'this' level, new Contexts are 
      // created per folder, so always just return 'this'.
      NamingEnumeration enumeration = _ctx.list("");
      try {

      String connName = _ds.getConnectionName();
      String dbObjectType = "JSERVER OBJECTS";

      while ( enumeration.hasMoreElements() ) {
        // Each entry has its own handler, so one failing lookup is logged and skipped while the
        // rest of the listing continues.
        try {
          Object o = enumeration.nextElement();
          
          if ( o instanceof NameClassPair ) {
            NameClassPair nameClassPair = (NameClassPair) o;
          
            try {
          
              String objName = nameClassPair.getName();
              // Every name is looked up, because the bound value decides whether the child becomes
              // a folder or a leaf.
              Object bound = _ctx.lookup(objName);

              // _path always ends in "/", so appending the name gives the full path. For example
              // "/" + "jdbc" gives "/jdbc", its subfolder path is "/jdbc/", and a child of it
              // becomes "/jdbc/ds1".
              String fullPath = _path + objName;

              URL url = CmUtil.getNodeURL(connName,
                                          null,
                                          userName,
                                          "JSERVER OBJECTS",
                                          fullPath);
                                            
              // A bound Context becomes a subfolder with that context as its own. Any other value
              // becomes a leaf that gets this folder's context and path.
              CBBaseNode node =
                ( bound instanceof Context ) ? 
                 new JndiObjectFolder(_ds, 
                                      (Context) bound, 
                                      objName,
                                      fullPath + "/") : 
                 new JndiObjectNode(_ds, 
                                    _ctx, 
                                    objName, 
                                    bound, 
                                    _path);
            
              node.setURL(url);                                                                          
              nodes.add(node);                                                                        
            }
            catch ( NoPermissionException nperEx ) {
              // Some Jndi resources don't have lookup access, where others do, 
              // so the desire is to suppress this exception, print out guidance
              // and move on.
              Assert.println("Unable to lookup object: " + nameClassPair.getName());
            } 
          } 
          else {
            Assert.println("Unknown Node type " + o.getClass().toString());
          }
        } 
        catch ( Exception ex ) {
          Assert.printStackTrace(ex);
        }
      }
      } finally {
        enumeration.close();
      }
      
      return nodes;
    }
    catch ( NamingException namEx ) {
      // Only a failure of the initial listing ends up here, and the empty list is returned.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), namEx);
    }
    
    return nodes;
  }
  
  /**
   * Returns no icon of its own for this folder.
   */
  public Icon getIcon() {
    return null;
  }
  
  /**
   * Call to compare this Folder with another node.  
   *  
   * JndiObjectFolder's object always come to the top of the tree, so
   * discriminate against other types and the rest will fall naturally
   * into line.  Folders are relegated to the top (-1),
   * Objects are relegated to the middle, and SchemaFolders are 
   * relegated to the bottom (+1)
   */
  public int compareTo(Object o) {
    // Folders order among themselves by a case-sensitive comparison of their short labels.
    if (o instanceof JndiObjectFolder) {
      JndiObjectFolder otherFolder = (JndiObjectFolder) o;
      return getShortLabel().compareTo(otherFolder.getShortLabel());
    } 
    else if ( o instanceof JndiObjectNode ) {
      // Folders sort before object nodes, which matches JndiObjectNode returning 1 for the reverse
      // comparison.
      return -1;
    }
    else if ( o instanceof SchemaFolder ) {
      // A positive result places this folder after any SchemaFolder.
      return +1;
    }
    
    return super.compareTo(o);
  }
}
