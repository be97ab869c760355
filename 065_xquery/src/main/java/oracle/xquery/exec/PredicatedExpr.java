/*
 * Filters a sequence: the primary's items are gathered into a new item list, and the predicate set
 * reads that list as the context item list. Whatever the predicate set returns is the result.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;

/**
 * A filter expression: the items of kids[0] that pass the predicate set kids[1], in their order.
 */
public class PredicatedExpr extends Expr
{
  public PredicatedExpr(Expr primary, PredicateSet preds)
  {
    super(primary, preds);
  }

  public OXMLSequence Evaluate(QueryState qs)
  {
    OXMLSequence in = kids[0].Evaluate(qs);
    OXMLItemList list = new OXMLItemList();
    while (in.next())
      list.addItem(in.getItem());
    // The caller's list is kept so its focus is the same again once this filter returns.
    OXMLItemList saved = qs.getContextItemList();
    qs.setContextItemList(list);
    OXMLSequence out = kids[1].Evaluate(qs);
    qs.setContextItemList(saved);
    return out;
  }

  public XMLNode toXML()
  {
    XMLElement e = (XMLElement)getDoc().createElement("PredicatedExpr");
    toXMLKids(e);
    return e;
  }

  public void acceptVisitor(Visitor v)
  {
    v.visitPredicateExpr(this);
  }
}
