package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xquery.XQException;

/**
 * Result sequence of a query; can hand out cloned DOM nodes.
 */
public class OXQResultSequence extends OXQuerySequence
{
  OXQResultSequence(boolean first) {
    super(first);
  }
  
  public OXQResultSequence(QueryState ctx, Expr e) throws XQException {
    super(ctx, e);
  }

  OXQResultSequence(OXMLItem item) {
    super(item);
  }

  /**
   * With DOM cloning on, a node item flagged 2048 is reset and given a deep copy of its node, so
   * the caller never receives the shared node. currItem must be an OXQueryItem for the cast.
   */
  public OXMLItem getItem() {
    // cloning DOM trees
    // make sure value is a node (primitive type 90)
    if ( ctx.getCloneDOM() && 
        currItem.getPrimitiveType() == 90 ) {
      XMLNode node = currItem.getNode();
      if (node.isNodeFlag(2048)){
        // nodes carrying flag 2048 are replaced by a deep copy
        ((OXQueryItem)currItem).reset();
        currItem.setNode((XMLNode)node.cloneNode(true));
      }
    }
    return super.getItem();
    

  }
}
