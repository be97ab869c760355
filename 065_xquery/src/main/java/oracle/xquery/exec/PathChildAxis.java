package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * Replaces the context list with the matching children of each element in it; non-element inputs
 * contribute nothing.
 */
class PathChildAxis extends PathAxis {

  void getItemList(PathStep s, QueryState ctx) {
    OXMLItemList iList = ctx.getContextItemList();

    boolean anyNode = s.anyNode;
    boolean reorder = s.reorder;
    int nodeType = s.nodeType;
    String uri = s.nameSpace;
    String name = s.name;
    OXMLSequenceType seqType = s.seqType;
    PredicateSet pSet = s.predicateSet ;

    //outputList will have only the child nodes which
    //satisfy the child axis specification.
    OXMLItemList outputList = new OXMLItemList();

    // childList will have all the children of a particular
    // parent element node
    OXMLItemList childList = new OXMLItemList();

    //  Optimize the predicate, for a[2] do
    //  it at the input of the step
    int predicate_size = 0;
    if (pSet != null)
      predicate_size = pSet.getPositionTest();

    // A position test of -1 can never hold, so the result is empty without scanning.
    if (predicate_size == -1 ) {
      ctx.setContextItemList(outputList);
      return;
    }
    int inputListLen = iList.getLength();

    // iterate over each element of inputList to find its children
    for (int i=0; i<inputListLen; i++) {
      XMLNode n = iList.getNode(i);
      if (n instanceof XMLElement) {
        XMLNode child = (XMLNode)n.getFirstChild();
        for (; child != null; ) {
          if (anyNode || PathAxis.matchs(child, nodeType, uri, name, seqType))  {
            childList.addNode(child);
            // For a[2] the scan stops once two children match; the predicates then pick the
            // second.
            if (predicate_size > 0)
              if (childList.getLength() == predicate_size )
                break;
          }
          child = (XMLNode)child.getNextSibling();
        }
        // Filtering per parent keeps positions relative to that parent's children.
        if (pSet != null) {
          if (childList.getLength() > 0) // check if any matching child nodes found
            pSet.filter(childList, ctx);
        }

        // Append all the children in childList into
        // outputList and get the next node whose children
        // could match this.
        outputList.addAll(childList);
        childList.reset();
      }
    }


    // Concatenated per-parent lists need not be in document order; only reorder sorts them.
    if (reorder) {   // is path expr needs sorting
      // resort the output list according to doc order.
      outputList.makeDocOrder(1);
    }

    ctx.setContextItemList(outputList);  // will have the nodes in doc order.
  }
}
