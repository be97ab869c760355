package oracle.jdeveloper.cm.dt.browser;

import oracle.ide.model.Node;

/**
 * Base class for database browser nodes that need to implement methods
 * with semantics that are not used by the db browser nodes.
 */
public class CBBaseNode extends Node implements Comparable
{
  {
    // INIT FIELDS //
    _name = null;
    // END INIT FIELDS //
  }
  
  /**
   * Create a new node.
   */
  public CBBaseNode()
  {
    super();
  }
  
  /**
   * Return the name associated with this node.
   */
  public String getName()
  {
    // A null name reads as "", so getShortLabel() and compareTo() work on unnamed nodes.
    return (_name != null) ? _name : ""; //NOTRANS
  }
  
  /**
   * Set the name associated with this node.
   */
  public void setName(String name)
  {
    _name = name;
  }

  public boolean isReadOnly()
  {
    return true;
  }

  protected boolean isTrackedInNodeCache()
  {
    return false;
  }
  
  /**
   *  By default we return the name field associated with this node
   */
  public String getShortLabel()
  {
    return getName();
  }
  
  public int compareTo(Object o)
  {
    // Comparing with any object that is not a CBBaseNode throws ClassCastException. Order is by
    // String.compareTo on short labels, so it is case-sensitive.
    CBBaseNode otherFolder = (CBBaseNode)o;
    return this.getShortLabel().compareTo( otherFolder.getShortLabel() );
  }

  // The name of this node
  private String _name;
  
}
