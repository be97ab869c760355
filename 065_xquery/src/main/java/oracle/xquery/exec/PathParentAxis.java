/*
 * Evaluates the parent axis eagerly. Each context node maps to its parent, or to its owner element
 * when it is an XMLAttr. The result is kept if it passes the step's node test and then filtered by
 * the step's predicates. The combined list is put in document order and set as the new context
 * list.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

class PathParentAxis extends PathAxis {
    
    void getItemList(PathStep step, QueryState qryState) {

        XMLNode  nextNode, currNode;
        OXMLItemList              contextItemList, currentItemList, outputItemList;

        contextItemList  = qryState.getContextItemList();
        boolean anyFlag    = step.anyNode;
        int    nodeType   = step.nodeType;
        String nodeNS     = step.nameSpace;
        String nodeName   = step.name;
        OXMLSequenceType nodeSeqType = step.seqType;
        PredicateSet predSet = step.predicateSet; 

        currentItemList    = new OXMLItemList();
        outputItemList   = new OXMLItemList();

        for (int index = 0, size = contextItemList.getLength(); index < size; index++) {

            currNode = contextItemList.getNode(index);
            nextNode = null;

            // Handle differently if this is an attribute
            if (currNode instanceof XMLAttr) {
                nextNode = (XMLNode)((XMLAttr)currNode).getOwnerElement();
            } else {
                // If no parent is found, then the node is the document
                nextNode = (XMLNode)currNode.getParentNode();

                // A non-attribute with no parent, such as a document root, contributes nothing.
                if (nextNode == null)
                    continue;
            }

            if ((nextNode != null) && (anyFlag    || 
                PathAxis.matchs(nextNode, nodeType, nodeNS, nodeName, nodeSeqType))) {
                currentItemList.addNode(nextNode);

                // The predicates see a one-item list, so the context size during their evaluation
                // is 1.
                if (predSet != null)
                    predSet.filter(currentItemList, qryState);

                outputItemList.addAll(currentItemList);
                currentItemList.reset();
            }
        }

        // Siblings share a parent, so several context nodes can add the same node.
        outputItemList.makeDocOrder(1);

        qryState.setContextItemList(outputItemList);
    }
    
}
