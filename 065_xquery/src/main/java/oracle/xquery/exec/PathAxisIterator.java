package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

/**
 * Streams the nodes of one axis step over the items of the previous step. pos limits each
 * context node to its pos-th match (Integer.MAX_VALUE: the last, -1: none); 0, set here, gives
 * every match, and the path then applies the step's predicates itself.
 */
abstract class PathAxisIterator implements ExprResultIterator
{
  PathStep step;
  ExprResultIterator previousStepIterator;
  QueryState qryState;
  XMLNode currNode;
  int pos;

  PathAxisIterator(PathStep step, ExprResultIterator previousStepIterator, QueryState qs)
  {
    this.step = step;
    this.previousStepIterator = previousStepIterator;
    this.qryState = qs;
    this.pos = 0;
  }

  public void Restart()
  {
    previousStepIterator.Restart();
    currNode = null;
  }

  public void Close()
  {
    previousStepIterator.Close();
    currNode = null;
  }

  /** The node of a context item; a path step over an atomic value is a type error. */
  XMLNode getNode(OXMLItem item)
  {
    if (item.getPrimitiveType() != OXMLSequenceType.NODE)
      throw new XQException(qryState.getMesg().getMessage0("XPTY0004"));
    return item.getNode();
  }

  static boolean matchs(XMLNode node, int nodeType, String uri, String name,
                        OXMLSequenceType seqType)
  {
    return PathAxis.matchs(node, nodeType, uri, name, seqType);
  }
}
