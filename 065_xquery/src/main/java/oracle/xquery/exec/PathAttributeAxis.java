package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * Replaces the context list with the matching attributes of every element in it; namespace
 * declarations are never included.
 */
class PathAttributeAxis extends PathAxis {

  void getItemList(PathStep s, QueryState ctx) {
    OXMLItemList inputList = ctx.getContextItemList();
    boolean anyNode = s.anyNode;
    int nodeType = s.nodeType;
    String uri = s.nameSpace;
    String name = s.name;
    OXMLSequenceType seqType = s.seqType;
    PredicateSet pSet =  s.predicateSet ;

    // outputList will have only the attribute nodes which
    // satisfy the attribute axis specification.
    OXMLItemList outputList = new OXMLItemList();

    // attrList will have all the attributes nodes of a particular
    // parent element node
    OXMLItemList attrList = new OXMLItemList();
    int inputListLen = inputList.getLength();

    // iterate over each element of inputList to find its attributes
    for (int i=0; i<inputListLen; i++) {
      XMLNode n = inputList.getNode(i);
      XMLAttr oa = null;
      if(n instanceof XMLElement) {
        oa = (XMLAttr)((XMLElement)n).getFirstAttribute();
      }

      while(oa != null) {
        String nodeName = oa.getNodeName();
        if (nodeName.equals("xmlns") || nodeName.startsWith("xmlns:")) {
          oa = oa.getNextAttribute();
          continue;
        }
        if (anyNode) {
          attrList.addNode(oa);
        }
        else {
          if (PathAxis.matchs(oa,nodeType,uri,name,seqType)) {
            attrList.addNode(oa);
          }
        }

        oa = oa.getNextAttribute();
      }

      // Predicates run per element, so positions count within one element's attributes.
      if(pSet != null) {
        if(attrList.getLength() > 0)
          pSet.filter(attrList,ctx);
      }

      //
      // Append all the attr nodes in attrList into
      // outputList and get the next node whose attr
      // nodes could match this.
      //
      outputList.addAll(attrList);
      attrList.reset();
    }

    // Merging may bring in the same attribute more than once; duplicates are dropped.
    outputList.removeDuplicates();

    ctx.setContextItemList(outputList);

  }
}
