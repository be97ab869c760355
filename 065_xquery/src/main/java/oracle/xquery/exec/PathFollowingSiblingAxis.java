/*
 * Evaluates the following-sibling axis eagerly. Each context node's later siblings are scanned and
 * the matches of the step's node test are kept. The step's predicates filter them per context
 * node, and the combined list, put in document order, replaces the context list.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

class PathFollowingSiblingAxis extends PathAxis {

    void getItemList(PathStep step, QueryState qryState) {

        OXMLItemList  contextItemList, currentItemList, outputItemList;

        contextItemList  = qryState.getContextItemList();
        boolean anyFlag    = step.anyNode;
        int    nodeType  = step.nodeType;
        String nodeNS    = step.nameSpace;
        String nodeName  = step.name;
        OXMLSequenceType nodeSeqType = step.seqType;
        PredicateSet predSet = step.predicateSet;
        
        currentItemList  = new OXMLItemList();
        outputItemList   = new OXMLItemList();
        
        int pos = 0;
        if (predSet != null)
            pos = predSet.getPositionTest();
        
        // A position test of -1 selects nothing, so an empty list is published.
        if (pos == -1) {
            qryState.setContextItemList(outputItemList);
            return;
        }
        
        for (int index = 0, size = contextItemList.getLength(); index < size; index++) {
            
            XMLNode currNode = contextItemList.getNode(index);
            XMLNode currentNode = (XMLNode)currNode.getNextSibling();
            
            while (currentNode != null) {
                if ((anyFlag   || 
                     matchs(currentNode, nodeType, nodeNS, nodeName, nodeSeqType))) { 

                    currentItemList.addNode(currentNode);

                    // Only the first pos matches can satisfy a positional test, so the scan stops
                    // early.
                    if (pos > 0 && currentItemList.getLength() == pos)
                        break;

                }
                currentNode = (XMLNode)currentNode.getNextSibling();
            }
            
            if (predSet != null && currentItemList.getLength() > 0) {
                predSet.filter(currentItemList, qryState);
            }
                
            outputItemList.addAll(currentItemList);
            currentItemList.reset();
        }

        // Lists from successive context nodes can overlap and interleave: with siblings a, b, c,
        // the context nodes a and b give b, c and then c.
        outputItemList.makeDocOrder(1);
        qryState.setContextItemList(outputItemList);
    }
   
    
}
