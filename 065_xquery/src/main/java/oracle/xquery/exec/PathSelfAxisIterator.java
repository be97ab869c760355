package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * Lazily returns each item from the previous step that passes the node test.
 */
class PathSelfAxisIterator extends PathAxisIterator {

    PathSelfAxisIterator(PathStep step, ExprResultIterator iter, QueryState qs)
    {
        super(step, iter, qs);
    }
    
    public OXMLItem Fetch()
    {
        // The self axis gives at most one node per item, so any position above 1, other than
        // Integer.MAX_VALUE for the last, can never match.
        if (pos > 1 && pos != Integer.MAX_VALUE)
            return null;
        
        if (pos == -1)
            return null;
        
        OXMLItem ditem;
        // Each pass consumes exactly one item from the previous step.
        for (;;) {
            if (currNode == null) {
                if ((ditem = previousStepIterator.Fetch()) != null) {
                    currNode = getNode(ditem);
                } else {
                    return null;
                }
            }
        
            currNode = getSelfNode();
        
            // A non-matching item loops round to fetch the next one.
            if (currNode != null) {
                // We have a result, so create an item and return it
                OXMLItem oi = qryState.createItem();

                // Initialize the item
                oi.setNode(currNode);

                // Reset the current context node
                currNode = null;
                return oi;
            }
        }
    }
    
    private XMLNode getSelfNode() {
        boolean anyFlag   = step.anyNode;
        int     nodeType  = step.nodeType;
        String  nodeNS    = step.nameSpace;
        String  nodeName  = step.name;
        OXMLSequenceType  nodeSeqType  = step.seqType;
        XMLNode  currentNode = currNode;

        if (anyFlag ||  matchs(currentNode, nodeType, nodeNS, nodeName, nodeSeqType)) {
            return currentNode;
        }
        
        return null;
    } 
}
