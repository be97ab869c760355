/*
 * Evaluates the preceding axis eagerly by walking backwards in document order from each context
 * node. The walk skips the node's ancestors and keeps nodes that pass the step's node test.
 * Matches for each context node are filtered by the step's predicates. The combined list is put in
 * document order and set as the new context list.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xslt.XSLNamespace;

import org.w3c.dom.Node;

class PathPrecedingAxis extends PathAxis {
    
    void getItemList(PathStep step, QueryState qryState) {

        XMLNode nextNode, currNode, parentNode;
        OXMLItemList outputItemList, currentItemList, contextItemList;

        contextItemList = qryState.getContextItemList();

        boolean anyFlag = step.anyNode;
        int nodeType    = step.nodeType;
        String  nodeNS  = step.nameSpace;
        String  nodeName = step.name;
        OXMLSequenceType nodeSeqType = step.seqType;
        PredicateSet predSet = step.predicateSet;

        currentItemList    = new OXMLItemList();
        outputItemList   = new OXMLItemList();

        int pos = 0;
        if (predSet != null)
            pos = predSet.getPositionTest();

        if (pos == -1) {
            qryState.setContextItemList(outputItemList);
            return;
        }

        for (int index = 0, size = contextItemList.getLength(); index < size; index++) {

            currNode = contextItemList.getNode(index);
            nextNode = null;

            // Handle differently if this is an attribute
            if (currNode.getNodeType() == Node.ATTRIBUTE_NODE) {
                currNode = (XMLNode)((XMLAttr) currNode).getOwnerElement();
            } // Handle differently if this is an XSLNamespace
            else if ((Object) currNode instanceof XSLNamespace) {
                currNode = (XMLNode)currNode.getParentNode();
            }

            nextNode = currNode;
            // parentNode tracks the nearest ancestor not yet passed, so the walk can tell
            // ancestors, which the preceding axis excludes, from other nodes.
            parentNode = (XMLNode) currNode.getParentNode();

            // Each step goes to the previous sibling's deepest last descendant, or else up one
            // level. For the tree r(a(b), c(d)) starting from d, c is an ancestor and is skipped,
            // then b and then a are collected, then r is skipped. The loop ends when climbing
            // returns null.
            while (nextNode != null) {

                if (nextNode.getPreviousSibling() != null) {
                    nextNode = (XMLNode) nextNode.getPreviousSibling();

                    while (nextNode.hasChildNodes()) {
                        nextNode = (XMLNode)nextNode.getLastChild();
                    }
                } else {

                    nextNode = (XMLNode) nextNode.getParentNode();

                    if (nextNode == parentNode && nextNode != null) {
                        parentNode = (XMLNode) parentNode.getParentNode();
                        continue;
                    }
                }

                if (nextNode != null && ((anyFlag || 
                    PathAxis.matchs(nextNode, nodeType, nodeNS, nodeName, nodeSeqType)))) {
                    currentItemList.addNode(nextNode);
                    // Matches arrive nearest first, so the first pos of them are all a positional
                    // test needs.
                    if (pos > 0 && currentItemList.getLength() == pos)
                        break;
                }
            }

            if (predSet != null && currentItemList.getLength() > 0) {
                predSet.filter(currentItemList, qryState);
            }

            outputItemList.addAll(currentItemList);
            currentItemList.reset();
        }

        outputItemList.makeDocOrder(1);

        qryState.setContextItemList(outputItemList);
    }
    
}
