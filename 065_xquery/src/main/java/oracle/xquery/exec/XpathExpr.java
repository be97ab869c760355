package oracle.xquery.exec;


import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

import org.w3c.dom.Node;

/**
 * A path expression: its kids are the steps, applied left to right. A PathStep walks its axis
 * from each context node and keeps the nodes its predicates accept; a PredicateSet filters the
 * whole list; any other expression is evaluated once per context item with that item as the
 * focus. The first kid, when not a PathStep, gives the start; otherwise the path starts at the
 * context item, or at its document node when the path is rooted ("/").
 */
public class XpathExpr extends Expr
{
  private boolean rooted;

  public XpathExpr()
  {
    super();
    setup(new Expr[0]);
  }

  public void addStep(PathStep step)
  {
    addExpr(step);
  }

  /** Appends any step expression (a filter or a primary expression). */
  public void addExpr(Expr step)
  {
    Expr[] k = new Expr[kids.length + 1];
    System.arraycopy(kids, 0, k, 0, kids.length);
    k[kids.length] = step;
    setup(k);
  }

  /** Starts the path at the root (document node) of the context item. */
  public void setRooted(boolean rooted)
  {
    this.rooted = rooted;
  }

  public OXMLSequence Evaluate(QueryState qs)
  {
    OXMLItemList list = new OXMLItemList();
    int first = 0;
    if (kids.length > 0 && !(kids[0] instanceof PathStep) && !rooted)
    {
      OXMLSequence s = kids[0].Evaluate(qs);
      while (s.next())
        list.addItem(s.getItem());
      first = 1;
    }
    else
    {
      OXMLItem ctx = qs.getContextItem();
      if (ctx == null)
        throw new XQException(qs.getMesg().getMessage0("XPDY0002"));
      if (ctx.getPrimitiveType() != OXMLSequenceType.NODE)
        throw new XQException(qs.getMesg().getMessage0("XPTY0020"));
      XMLNode n = ctx.getNode();
      if (rooted)
      {
        while (n.getParentNode() != null || n.getNodeType() == Node.ATTRIBUTE_NODE)
          n = (XMLNode)(n.getNodeType() == Node.ATTRIBUTE_NODE
                        ? ((org.w3c.dom.Attr)n).getOwnerElement() : n.getParentNode());
      }
      list.addNode(n);
    }

    for (int i = first; i < kids.length; i++)
      list = step(qs, kids[i], list);

    OXMLSequence result = qs.createSequence();
    for (int i = 0, n = list.getLength(); i < n; i++)
      result.appendItem(list.getItem(qs, i));
    return result;
  }

  /** Applies one step to the context list and gives the new list. */
  private OXMLItemList step(QueryState qs, Expr step, OXMLItemList in)
  {
    OXMLItemList savedList = qs.getContextItemList();
    OXMLItemList out = new OXMLItemList();
    try
    {
      if (step instanceof PredicateSet)
      {
        qs.setContextItemList(in);
        OXMLSequence s = step.Evaluate(qs);
        while (s.next())
          out.addItem(s.getItem());
        return out;
      }
      if (step instanceof PathStep)
      {
        PathStep ps = (PathStep)step;
        for (int i = 0, n = in.getLength(); i < n; i++)
        {
          if (in.getNode(i) == null)
            throw new XQException(qs.getMesg().getMessage0("XPTY0019"));
          OXMLItemList one = new OXMLItemList();
          one.addItem(in.getItem(qs, i));
          out.addAll(axis(qs, ps, one));
        }
        out.makeDocOrder(1);
        return out;
      }
      // any other expression runs once per context item
      OXMLItem savedItem = qs.getContextItem();
      int savedPos = qs.getContextPosition(), savedSize = qs.getContextSize();
      boolean allNodes = true;
      for (int i = 0, n = in.getLength(); i < n; i++)
      {
        qs.setContextItem(in.getItem(qs, i));
        qs.setContextPosition(i + 1);
        qs.setContextSize(n);
        OXMLSequence s = step.Evaluate(qs);
        while (s.next())
        {
          OXMLItem item = s.getItem();
          allNodes &= item.getPrimitiveType() == OXMLSequenceType.NODE;
          out.addItem(item);
        }
      }
      qs.setContextItem(savedItem);
      qs.setContextPosition(savedPos);
      qs.setContextSize(savedSize);
      if (allNodes)
        out.makeDocOrder(1);
      return out;
    }
    finally
    {
      qs.setContextItemList(savedList);
    }
  }

  /** The nodes of one step from one context node, filtered by the step's predicates. */
  private OXMLItemList axis(QueryState qs, PathStep ps, OXMLItemList one)
  {
    int axis = ps.getAxis();
    ExprResultIterator src = new Expr.ExprIterator(this, one, qs);
    ExprResultIterator it;
    switch (axis)
    {
      case PathAxis.CHILD: it = new PathChildAxisIterator(ps, src, qs); break;
      case PathAxis.DESCENDANT: it = new PathDescendantAxisIterator(ps, src, qs, false); break;
      case PathAxis.DESCENDANT_OR_SELF: it = new PathDescendantAxisIterator(ps, src, qs, true); break;
      case PathAxis.ATTRIBUTE: it = new PathAttrAxisIterator(ps, src, qs); break;
      case PathAxis.SELF: it = new PathSelfAxisIterator(ps, src, qs); break;
      default:
        // the axes kept as lists filter by the predicates themselves
        qs.setContextItemList(one);
        ps.eval(qs);
        return qs.getContextItemList();
    }
    OXMLItemList nodes = new OXMLItemList();
    it.Restart();
    for (OXMLItem item = it.Fetch(); item != null; item = it.Fetch())
      nodes.addItem(item);
    it.Close();
    if (ps.predicateSet != null && nodes.getLength() > 0)
      ps.predicateSet.filter(nodes, qs);
    return nodes;
  }

  public void getStrRep(StringBuffer sb)
  {
    for (int i = 0; i < kids.length; i++)
      kids[i].getStrRep(sb);
  }

  public XMLNode toXML()
  {
    XMLElement e = (XMLElement)getDoc().createElement("XPath");
    if (rooted)
      e.setAttribute("rooted", "true");
    toXMLKids(e);
    return e;
  }

  public void acceptVisitor(Visitor v)
  {
    v.visitPath(this);
  }
}
