/*
 * Evaluates the descendant axis eagerly. It reads the query state's context list and walks each
 * context element's subtree in document order, keeping nodes that pass the step's node test. The
 * step's predicates filter the matches per context node, and the combined result replaces the
 * context list. A position test of -1 publishes an empty list at once.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

class PathDescendantAxis extends PathAxis
{
    void getItemList(PathStep step, QueryState qryState)
    {
        XMLNode  node, currentNode, contextNode;
        OXMLItemList              contextItemList, interItemList, outputItemList;

        contextItemList  = qryState.getContextItemList();
        boolean anyFlag    = step.anyNode;
        int    nodeType   = step.nodeType;
        String nodeNS     = step.nameSpace;
        String nodeName   = step.name;
        OXMLSequenceType nodeSeqType = step.seqType;
        PredicateSet predSet = step.predicateSet; 


        interItemList    = new OXMLItemList();
        outputItemList   = new OXMLItemList();

        int pos = 0;
        if (predSet != null)
            pos = predSet.getPositionTest();
        
        if (pos == -1) {
            qryState.setContextItemList(outputItemList);
            return;
        }

        for (int index = 0, size = contextItemList.getLength(); index < size; index++) {
            currentNode = node = contextNode = contextItemList.getNode(index);

            // Only XMLElement instances with children contribute; other context items are skipped.
            if (!(node instanceof XMLElement && node.hasChildNodes())) continue;
            // Pre-order walk: the first child, else the next sibling, else the next sibling of the
            // nearest ancestor below contextNode; climbing back to contextNode leaves currentNode
            // null and ends the walk.
            while (currentNode != null) {
                currentNode    = (XMLNode)node.getFirstChild();
                
                if (currentNode == null)
                    currentNode = (XMLNode)node.getNextSibling();
                
                if (currentNode == null) {
                    // Climb up to the context node looking for a following sibling
                    node = (XMLNode)node.getParentNode();
                    while (node != contextNode) {
                        currentNode = (XMLNode)node.getNextSibling();
                        if (currentNode != null) break;
                        node = (XMLNode)node.getParentNode();
                    }
                }
                
                if (currentNode != null) {
                    node = currentNode;
                    if ((anyFlag   || 
                         PathAxis.matchs(currentNode, nodeType, nodeNS, nodeName, nodeSeqType))) {
                        interItemList.addNode(currentNode);
                        
                        // A positional test only needs its first pos matches, so the walk stops
                        // there.
                        if (pos > 0) {
                            if (interItemList.getLength() == pos)
                                break;
                        }
                    }
                }
            }

            if (predSet != null && interItemList.getLength() > 0){
                predSet.filter(interItemList, qryState);
            }

            // Nested context nodes overlap: an element and its own child both in context add that
            // child's descendants twice, which the later duplicate removal drops.
            outputItemList.addAll(interItemList);
            interItemList.reset();
        }

        // remove duplicates is must for descendant axis.
        outputItemList.removeDuplicates();

        qryState.setContextItemList(outputItemList);
    }
}
