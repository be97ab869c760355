package oracle.jdeveloper.cm.dt.browser.jndi;

import javax.naming.Context;
import javax.swing.Icon;

import oracle.jdeveloper.cm.ds.jndi.JndiDatasource;
import oracle.jdeveloper.cm.dt.browser.CBBaseNode;

/**
 * JndiObjectNode wraps a single object in the namespace of 
 * the container.  It is a leaf node and treats itself like
 * such.
 *
 * @see oracle.jdeveloper.cm.dt.browser.CBBaseNode 
 */
public class JndiObjectNode extends CBBaseNode implements Comparable {

  private Object _obj;

 /**
  * Constructor.
  *
  * @param ds Datasource for this Node.
  * @param ctx Context for this Node.
  * @param name Short label name for this Node.
  * @param obj Object that this Node wraps.
  * @param path Current path in the overall JNDI structure.
  */
  public JndiObjectNode(JndiDatasource ds, Context ctx, String name, Object obj, String path) {
    setName(name); 
    _obj = obj;
  }

 /**
  * Returns no icon of its own for this node.
  */
  public Icon getIcon() {
    return null;
  }
  
 /**
  * Getter for the generic object this node wraps.
  *
  * @return Object that this node wraps.
  */
  public Object getBoundObject() {
    return _obj;
  }
  
  /**
   * Call to compare this Node with another node.  
   *  
   * JndiObjectFolders always sort before this node; all other
   * comparisons are left to the base class.
   */
  public int compareTo(Object o) {
    // The mirror of JndiObjectFolder returning -1 against nodes. Both directions agree, so sorting
    // a mixed list stays consistent.
    if (o instanceof JndiObjectFolder) {
      return 1;
    } 
    
    return super.compareTo(o);
  }
}
