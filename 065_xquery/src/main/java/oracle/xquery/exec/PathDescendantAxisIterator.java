/*
 * Produces descendant or descendant-or-self results lazily, one item per Fetch call. For each node
 * pulled from the previous step, ctxNode marks the subtree root and currNode starts at that node
 * itself or at its first child, depending on includeSelf. getDescNode then walks forward in
 * document order through getNextDescNode until a node passes the step's node test. currNode holds
 * the walk position between calls, and when a subtree is used up Fetch recurses to pull the next
 * context node.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

import org.w3c.dom.Node;

class PathDescendantAxisIterator extends PathAxisIterator {
    
    /**
     * When true, the context node itself is the walk's first candidate, giving descendant-or-self.
     */
    private boolean includeSelf;
    /**
     * Root of the subtree being walked; getNextDescNode never moves past it.
     */
    private XMLNode ctxNode;
    
    PathDescendantAxisIterator(PathStep step, 
                               ExprResultIterator iter, 
                               QueryState qs, 
                               boolean includeSelf)
    {
        super(step, iter, qs);
         
        this.includeSelf = includeSelf;
        currNode = null;
        ctxNode = null;
        
    }
    
    public  OXMLItem Fetch()
    {
        if (pos == -1)
            return null;
        
        if (currNode == null){
        
            // Loop through previous step iterator results
            int nextIndex = -1;
            OXMLItem ditem;
           
            while ((ditem = previousStepIterator.Fetch()) != null) {
                XMLNode dnode = getNode(ditem);

                currNode = (includeSelf) ? dnode : (XMLNode)dnode.getFirstChild();
            
                // Without includeSelf, a childless context node has no descendants, so the next
                // one is pulled.
                if (currNode == null) 
                    continue;
             
                ctxNode = dnode;
                break;
            }

            if (ditem==null)
                return null;
        }
        
        // Get the first descendant node if one exists         
        
        currNode = getDescNode();
        
        if (currNode != null) {

            // We have a result, so create an item and return it
            OXMLItem oi = qryState.createItem();

            // Initialize the item
            oi.setNode(currNode);

            // A positive pos makes each context node yield at most one node, so the next call
            // starts on the next context node.
            if(pos > 0){
                // Don't iterate if position is set
                currNode = null;
            }else{
                // Get the next descendant for next time, modulo document order
                currNode = (XMLNode)getNextDescNode(currNode);
            }
            
            return oi;
        }
        else{
            return Fetch();
        }
    }
 
    private XMLNode getDescNode() {
        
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
                    if (i == pos){
                        return currentNode;
                    } else if (pos == Integer.MAX_VALUE){
                        retNode = currentNode;
                    }
                } else {
                    return currentNode;
                }
            }
            currentNode = (XMLNode)getNextDescNode(currentNode);
        }
 
        return retNode;
    }
    
    /**
     * Returns the pre-order successor inside ctxNode's subtree, or null. The successor is the
     * first child, else the next sibling, else the next sibling of the nearest ancestor below
     * ctxNode. The ctxNode checks keep the walk inside the subtree: with includeSelf, a childless
     * context node returns null rather than its own sibling.
     */
    private Node getNextDescNode(Node node){
    
        Node currentNode = node;
                
        Node childNode = currentNode.getFirstChild();
        
        if (childNode == null && currentNode != ctxNode)
            childNode = currentNode.getNextSibling();
        
        if (childNode == null && currentNode != ctxNode) {
            currentNode = currentNode.getParentNode();
            while (currentNode != ctxNode) {

                childNode = currentNode.getNextSibling();
                if (childNode != null) break;
                currentNode = currentNode.getParentNode();
            }
        }
        
        return childNode;
    }
    
}
