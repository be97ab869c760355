package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * Streams the attribute nodes of each element coming from the previous step. A positive pos picks
 * one matching attribute per element; Integer.MAX_VALUE picks the last one.
 */
class PathAttrAxisIterator extends PathAxisIterator {

  PathAttrAxisIterator(PathStep s, ExprResultIterator exprIter,
                   QueryState ctx) {
    super(s,exprIter,ctx);
  }

  // return the next qualified attribute node
  public OXMLItem Fetch() {

    // A position test of -1 can match nothing.
    if(pos == -1)   // {0} predicate
      return null;

    if (currNode == null) {
      OXMLItem iterItem = null;
      // Skips inputs that are not elements or have no attributes; currNode then holds the first
      // attribute to scan.
      for(;;) {
        iterItem = previousStepIterator.Fetch();
        if (iterItem == null) {
          // return null when we have processed all elements
          // of previous step i.e., we are at the end and reached
          // the previous step.
          return null;
        }
        XMLNode n = getNode(iterItem);
        if (n.getNodeType() != XMLNode.ELEMENT_NODE) continue;
        currNode = ((XMLElement)n).getFirstAttribute();
        if (currNode == null) continue;  // no attributes found..continue
        else {
          // XMLAttribute exists for this element..
          break;
        }
      }
    }

    // Get the current attribute node.
    currNode = getAttrNode();
    if(currNode == null) {
      // No match is left on this element, so recurse to move on to the next input element.
      return Fetch();
    }
    else {
      OXMLItem item = qryState.createItem();
      item.setNode(currNode);
      // With a position test, one attribute per element is enough, so the next call starts on a
      // new element.
      if(pos > 0)
        currNode = null;
      else
        currNode = ((XMLAttr)currNode).getNextAttribute();
      return item;
    }
  }

  /**
   * Scans from currNode for the next matching attribute, skipping namespace declarations. With
   * matches a, b, c and pos 2 it returns b; with no position test it returns a.
   */
  private XMLNode getAttrNode() {
    boolean anyNode = step.anyNode;
    int nodeType = step.nodeType;
    String uri = step.nameSpace;
    String name = step.name;
    OXMLSequenceType seqType = step.seqType;

    XMLAttr attr = (XMLAttr)currNode;
    XMLAttr xlastNode = null;
    int count = 0;

    while(attr != null) {
      String nodeName = attr.getNodeName();
      if (nodeName.equals("xmlns")|| nodeName.startsWith("xmlns:"))  {
        attr = attr.getNextAttribute();
        continue;
      }
      if (anyNode || PathAxis.matchs(attr,nodeType,uri,name,seqType)) {
        if(pos > 0) {
          if((++count == pos))
            break;  // get the pos value attribute
          else if (pos == Integer.MAX_VALUE)
            xlastNode = attr;
        }
        else {
          // without a position test every match is returned
          return attr;
        }
      }
      attr = attr.getNextAttribute();
    }
    // If the scan ends without reaching pos, attr is null and the element yields nothing.
    return (pos == Integer.MAX_VALUE) ? xlastNode : attr;
  }

}
