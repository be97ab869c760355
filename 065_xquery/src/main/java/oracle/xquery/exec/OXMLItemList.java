package oracle.xquery.exec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;

import org.w3c.dom.Node;

/**
 * A list of items used as a path's context: entries are nodes or items, and getItem gives an
 * item for either.
 */
public class OXMLItemList
{
  private ArrayList list = new ArrayList();

  public int getLength()
  {
    return list.size();
  }

  public void reset()
  {
    list.clear();
  }

  public void addNode(XMLNode node)
  {
    list.add(node);
  }

  public void addItem(OXMLItem item)
  {
    list.add(item);
  }

  public void addAll(OXMLItemList other)
  {
    list.addAll(other.list);
  }

  /** The node at index i (null for an atomic item). */
  public XMLNode getNode(int i)
  {
    Object o = list.get(i);
    return (o instanceof XMLNode) ? (XMLNode)o : ((OXMLItem)o).getNode();
  }

  /** The item at index i; a node entry gets a new item from the query state. */
  public OXMLItem getItem(QueryState qs, int i)
  {
    Object o = list.get(i);
    if (o instanceof OXMLItem)
      return (OXMLItem)o;
    OXMLItem item = qs.createItem();
    item.setNode((XMLNode)o);
    return item;
  }

  /**
   * Sorts the node entries into document order; with removeDups 1 a node that appears more than
   * once is kept once.
   */
  public void makeDocOrder(int removeDups)
  {
    Collections.sort(list, new Comparator()
      {
        public int compare(Object a, Object b)
        {
          return docOrder(node(a), node(b));
        }
      });
    if (removeDups == 1)
      removeDuplicates();
  }

  /** Drops repeated nodes, keeping the first of each. */
  public void removeDuplicates()
  {
    ArrayList out = new ArrayList(list.size());
    java.util.IdentityHashMap seen = new java.util.IdentityHashMap();
    for (int i = 0; i < list.size(); i++)
    {
      Object o = list.get(i);
      XMLNode n = node(o);
      if (n == null)
        out.add(o);
      else if (seen.put(n, n) == null)
        out.add(o);
    }
    list = out;
  }

  private static XMLNode node(Object o)
  {
    return (o instanceof XMLNode) ? (XMLNode)o : ((OXMLItem)o).getNode();
  }

  static int docOrder(XMLNode a, XMLNode b)
  {
    if (a == null || b == null)
      return 0;
    return XQueryUtils.compareNodeOrder(a, b);
  }
}
