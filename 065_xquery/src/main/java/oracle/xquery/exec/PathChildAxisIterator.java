/*
 * Produces child-axis results lazily, one item per Fetch call, from the nodes given by the
 * previous step's iterator. Fetch pulls context nodes until it finds one with a first child.
 * getChildNode then scans from currNode along the following siblings for a node that passes the
 * step's node test. currNode persists between calls, so the scan resumes where it stopped; once it
 * is used up, Fetch recurses to pull the next context node.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

import org.w3c.dom.Node;

class PathChildAxisIterator extends PathAxisIterator {

    PathChildAxisIterator(PathStep step, ExprResultIterator iter, QueryState qs)
    {
        super(step, iter, qs);
    }
    
    public  OXMLItem Fetch()
    {
        if (pos == -1)
            return null;
        
        if (currNode == null){
        
            // Get next node, don't process levels if nothing in the previous step
            int nextIndex = -1;
            OXMLItem ditem=null;
            
            // Only element, document and document fragment nodes have children to scan; nodes of
            // other types and childless ones are skipped.
            while((ditem = previousStepIterator.Fetch()) != null) {
                XMLNode dnode = getNode(ditem);
                int dnodeType = dnode.getNodeType();
        
                if ((dnodeType == Node.ELEMENT_NODE) || (dnodeType == Node.DOCUMENT_FRAGMENT_NODE) ||
            	(dnodeType == Node.DOCUMENT_NODE)){
                    currNode = (XMLNode)dnode.getFirstChild();

                    if (currNode != null)
                        break;
                }
            }

            if (ditem==null)
                return null;
        }
        
        // Get the first matching child if one exists
        currNode = getChildNode();
        
        if (currNode != null) {
             // We have a result, so create an item and return it
            OXMLItem oi = qryState.createItem();

            // Initialize the item
            oi.setNode(currNode);

            // Get the next sibling for next time, modulo document order
            if(pos > 0)
                currNode = null;
            else
                currNode = (XMLNode)currNode.getNextSibling();
            
            return oi;
        }
        else
            return Fetch();
    }
    
    /**
     * A positive pos returns the pos-th match: pos 2 over siblings a, b, a with test a gives the
     * second a. The counter never reaches Integer.MAX_VALUE, so for that value retNode ends on the
     * last match. Too few matches yield null.
     */
    private XMLNode getChildNode() {
        
        boolean anyFlag   = step.anyNode;
        int     nodeType  = step.nodeType;
        String  nodeNS    = step.nameSpace;
        String  nodeName  = step.name;
        OXMLSequenceType  nodeSeqType  = step.seqType;
        XMLNode  currentNode = currNode;
        XMLNode retNode = null;
        int i = 0;
        
        while (currentNode != null) {
            if (anyFlag || 
                PathAxis.matchs(currentNode, nodeType, nodeNS, nodeName, nodeSeqType)) {
                if (pos > 0) {
                    i++;
                    if (i == pos)
                        return currentNode;
                    else if (pos == Integer.MAX_VALUE)
                        retNode = currentNode;
                } else
                    return currentNode;
            }

            currentNode = (XMLNode)currentNode.getNextSibling();
        }

        return retNode;
    } 

}
