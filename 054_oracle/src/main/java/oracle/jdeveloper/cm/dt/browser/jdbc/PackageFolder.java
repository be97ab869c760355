/*
 * Lists one child folder per package or object type instead of leaf nodes. getChildrenList gets
 * the names from the inherited getObjects and keeps them in the order they are returned. getFolder
 * builds each child URL from this folder's connection, catalog and owner.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Node;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.CmUtil;

public class PackageFolder
  extends ObjectFolder
{

  protected PackageFolder(URL url, Database db) {
    super(url, db);
  }

  /**
     * Gets the child nodes of this node.
     */
  protected List getChildrenList() throws CMException {
    List nodes = null;
    URL url = getURL();
    String owner = CmUtil.getUserName(url);
    SchemaObject[] objects = getObjects(owner);
    // A null object array gives a null child list.
    if (objects != null) {
      int numObjs = objects.length;
      // Children keep the order returned by getObjects().
      nodes = new ArrayList(numObjs);
      for (int ii = 0; ii < numObjs; ii++) {
        nodes.add(getFolder(url, objects[ii].getName()));
      }
    }

    return nodes;
  }

  /**
     * Creates a child of this node.
     */
  public Node createChild(String name) {
    return getFolder(getURL(), name);
  }

  private Node getFolder(URL baseURL, String name) {
    Node node;
    URL childURL;
    String connName = CmUtil.getConnName(baseURL);
    String catalog = CmUtil.getCatalog(baseURL);
    String owner = CmUtil.getUserName(baseURL);
    String baseType = CmUtil.getDbObjectType(baseURL);

    // Chooses the child folder kind from this folder's own type. For example, a base type
    // "PACKAGE" with name EMP_PKG gives a PACKAGE_FOLDER URL named EMP_PKG. Any other base type
    // gives TYPE_FOLDER.
    String type = "PACKAGE".equals(baseType) ? "PACKAGE_FOLDER" : "TYPE_FOLDER";
    childURL = CmUtil.getNodeURL(connName,
                                 catalog,
                                 owner,
                                 type,
                                 name);
    node = JdbcNodeFactory.getNode(getDatabase(), childURL);
    return node;
  }

}
