package oracle.xquery.parser;

/**
 * Base of the parse-tree nodes built by the XPath parser. A node knows its kind (id, an index
 * into XPathTreeConstants.jjtNodeName), its parent and its children in source order, and writes
 * itself as XQueryX through dumpSAX.
 */
public class SimpleNode
{
  protected SimpleNode parent;
  protected SimpleNode[] children;
  protected int id;
  protected XPath parser;

  public SimpleNode(int i)
  {
    id = i;
  }

  public SimpleNode(XPath p, int i)
  {
    this(i);
    parser = p;
  }

  public void jjtSetParent(SimpleNode n) { parent = n; }

  /** Puts n at index i, growing the child array as needed. */
  public void jjtAddChild(SimpleNode n, int i)
  {
    if (children == null)
      children = new SimpleNode[i + 1];
    else if (i >= children.length)
    {
      SimpleNode[] c = new SimpleNode[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
    n.jjtSetParent(this);
  }

  /** Appends n as the last child. */
  public void addChild(SimpleNode n)
  {
    jjtAddChild(n, jjtGetNumChildren());
  }

  public SimpleNode jjtGetChild(int i) { return children[i]; }

  public int jjtGetNumChildren() { return (children == null) ? 0 : children.length; }

  /**
   * Writes this node as XQueryX. A plain node has no element of its own, so only its children
   * are written.
   */
  public void dumpSAX(XQXGen gen)
  {
    dumpSAXChildren(gen);
  }

  /** Writes the children, in order. */
  public void dumpSAXChildren(XQXGen gen)
  {
    if (children != null)
      for (int i = 0; i < children.length; i++)
        if (children[i] != null)
          children[i].dumpSAX(gen);
  }

  public String toString() { return XPathTreeConstants.jjtNodeName[id]; }

  public String toString(String prefix) { return prefix + toString(); }

  /** Prints the subtree, one node a line, indented by depth. */
  public void dump(String prefix)
  {
    System.out.println(toString(prefix));
    if (children != null)
      for (int i = 0; i < children.length; i++)
        if (children[i] != null)
          children[i].dump(prefix + " ");
  }
}
