package oracle.jdeveloper.deploy.meta.pattern;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.util.Assert;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.meta.MetadataException;

/**
 * ChainOfR implements the (<i>Gang of Four</i>) Chain of Responsibility
 * design pattern.
 * <P>
 * The chain is made up of a series of ChainNode objects, which are indexed
 * by a ChainOfR.T object. A ChainOfR.RequestHandler can use different
 * method to determine if a ChainNode.U object is able to handle (or "is
 * responsible for") a given R object. If the node is responsible for the
 * R object, then all is well; otherwise, the R object is passed on to a
 * node's parent in the chain, and so on, until there are no more parent,
 * and no ChainNode has accepted responsibility for the R object.
 * <P>
 * The intent of ChainOfR is:
 * <UL>
 * <LI>To provide a <i>chain</i> of ChainNodes;
 * <LI>To enable a <i>request</i> to be passed from receiver to receiver
 *     until it is <i>handled</i>;
 * <LI>To provide a <i>handler</i> which can decide if a given node
 *     can <i>handle</i> a request;
 * <LI>To enable the parent-child relationship between ChainNodes and the
 *     implementation of the handle semantics to be encapsulated in separate
 *     classes.
 * </UL>
 * <P>
 * The default assumption by ChainOfR is that a request will be able to be
 * handled by only one node in the chain. <i>(The fact that it may be possible
 * for more than one node in the chain to handle a request is ignored.)</i>
 * <P>
 * ChainOfR is parameterized by three different generics:
 * <UL>
 * <LI>ChainOfR.T is the type of the <b>index</b> object for a <b>chain node</b>;
 * <LI>ChainOfR.U is the type of the <b>chain node user object</b>;
 * <LI>ChainOfR.R is the type of the <b>request object</b>.
 * </UL>
 * <P>
 */

public class ChainOfR<T,U,R> implements Copyable {

    /*
     * Design Pattern notes:
     * 
     * - In the GoF book, translated into the terminology used in this
     *   implementation, the intent of the pattern is:
     *   
     *      "Avoid coupling the sender of a request to its receiver 
     *       by giving more than one object a chance to handle the 
     *       request. Chain the receiving objects and pass the 
     *       request along the chain until an object handles it."
     */

    // the chain of nodes
    private Map<T,ChainNode<T,U,R>> nodes_;
    // the object that decides whether a node handles the request
    private RequestHandler<U,R> handler_;

    private void initFields() {
        this.nodes_ = new HashMap<T,ChainNode<T,U,R>>();
        this.handler_ = null;
    }

    public ChainOfR(RequestHandler<U,R> handler) {
        this.initFields();
        this.handler_ = handler;
    }

    /**
     * Attempt to handle a request. If the request was handled, return true;
     * otherwise, return false.
     * <P>
     * @param startNodeIndex the index at which to begin passing the request object
     * @param request the request object to be handled
     * @return <code>true</code> if the request was handled, or <code>false</code> otherwise
     * @throws MetadataException
     */
    public boolean handle(T startNodeIndex, R request) throws MetadataException {
        ChainNode<T,U,R> node = this.getHandlingNode(startNodeIndex, request);
        return (node != null);
    }

    /**
     * Attempt to handle a request. If the request was handled, then
     * return the node's user object; otherwise, return <code>null</code>. Note
     * that since it is possible that the last node in the chain return a null
     * object if it handles the request, this method should <b>NOT</b> be used 
     * to determine if a request is handled or not: use the {@link #handle(Object, Object)}
     * method instead. 
     * <P>
     * @param startNodeIndex the index at which to begin passing the request object
     * @param request the request object to be handled
     * @return the object that handled the request, or <code>null</code> if
     *   no object was able to handle it
     * @throws MetadataException
     */
    public U getHandlingObject(T startNodeIndex, R request) throws MetadataException {
        ChainNode<T,U,R> node = this.getHandlingNode(startNodeIndex, request);
        return (node == null ? null : node.userObject_);
    }

    /**
     * Walks from startIndex up through parent indices. It returns the first node whose user object
     * the handler accepts, or null once a root rejects. An unknown start index throws
     * IndexNotFoundException. The walk always ends, because add requires a parent to exist first,
     * so indices cannot form a cycle.
     */
    private ChainNode<T,U,R> getHandlingNode(T startIndex, R request)
            throws MetadataException {
        T nodeIndex = startIndex;

        do {
            ChainNode<T,U,R> node =  this.nodes_.get(nodeIndex);
            if (node == null)
                throw new IndexNotFoundException("Node index not found");
                
            if (this.handler_.handle(node.userObject_, request)) {
                return node;
            }
            // A null parent index marks a root and ends the loop.
            nodeIndex = node.parentNodeIndex_;

        } while (nodeIndex != null);

        return null;
    }

    /**
     * Add a node to the chain
     * <P>
     * @param chainIndex the chain index of the object to be added
     * @param chainParentIndex the chain index of chainIndex s parent
     * @param userObject the user object of the new node
     * @throws ChainOfR.DuplicateIndexException if chainIndex is already present in chain
     * @throws MetadataException 
     */
    public void add(T chainIndex, T chainParentIndex, U userObject)
            throws DuplicateIndexException, MetadataException {
        // Null indices are rejected, so no key in nodes_ is ever null. A null parent index is
        // allowed and makes the node a root.
        if (userObject == null || chainIndex == null) {
            throw new MetadataException("Index or indexed object cannot be null");
        }
        this.addNode(chainIndex, chainParentIndex, userObject);
    }

    /**
     * Replace an existing user object with another.
     * <P>
     * @param chainIndex the chain index of the node in the tree
     * @param userObject the object to replace the user object in the node
     * @throws MetadataException if chainIndex does not exist in the chain, or on some other error
     */
    public void replace(T chainIndex, U userObject)
                throws MetadataException {
        Assert.check(userObject != null, "User Object cannot be null");
        try {
            this.replaceNode(chainIndex, userObject);
        }
        catch (Exception e) {
            // Any failure, including IndexNotFoundException, is rewrapped as a plain
            // MetadataException carrying only the message, so callers cannot catch the subtype.
            throw new MetadataException(e.getMessage());
        }
    }

    private ChainNode<T,U,R> addNode(T chainIndex, T parentIndex, U userObject)
            throws DuplicateIndexException, IndexNotFoundException {
        ChainNode<T,U,R> newNode = new ChainNode<T,U,R>(chainIndex, parentIndex, userObject);
        // Checked before the parent, so a new index naming itself as parent is reported as a
        // missing parent.
        if (this.nodes_.containsKey(chainIndex)) {
            throw new DuplicateIndexException("Index being added already exists");
        }
        if (parentIndex != null && ! this.nodes_.containsKey(parentIndex)) {
            throw new IndexNotFoundException("Parent index does not exist");
        }

        // put always returns null here, since the key was just checked absent.
        return this.nodes_.put(chainIndex, newNode);
    }

    private ChainNode<T,U,R> replaceNode(T chainIndex, U userObject) throws IndexNotFoundException {
        ChainNode<T,U,R> node = this.nodes_.get(chainIndex);
        if (node == null)
            throw new IndexNotFoundException("Node with given index does not exist");

        // Nodes are immutable, so a new node with the same parent replaces the old one under the
        // same index. Children refer to indices rather than nodes, so they keep this node as
        // parent.
        ChainNode<T,U,R> newNode = new ChainNode<T,U,R>(chainIndex, node.parentNodeIndex_, userObject);
        return (this.nodes_.put(chainIndex, newNode));
    }

    private ChainNode<T,U,R> getChainNode(T chainIndex) throws IndexNotFoundException {
        ChainNode<T,U,R> node = this.nodes_.get(chainIndex);
        if (node == null)
            throw new IndexNotFoundException("getChainNode():Invalid index, or Node is null");
        return node;
    }

    public T getParentLabel(T chainIndex) throws IndexNotFoundException {
        ChainNode<T,U,R> node = this.getChainNode(chainIndex);

        return node.parentNodeIndex_;
    }

    public U getParent(T chainIndex) throws IndexNotFoundException {
        ChainNode<T,U,R> node = this.getChainNode(chainIndex);
        if (node.parentNodeIndex_ == null)
            return null;
        return this.getChainNode(node.parentNodeIndex_).userObject_;
    }

    public U get(T chainIndex) throws IndexNotFoundException {
        ChainNode<T,U,R> node = this.getChainNode(chainIndex);
        return node.userObject_;
    }

    /**
     * Drops every node but keeps the handler.
     */
    public void purge() {
        this.nodes_ = new HashMap<T,ChainNode<T,U,R>>();
    }

    /**
     * Create a copy of the chain of responsibility
     * <P>
     * @param target the target of the copy
     * @return the copy of the target
     */
    public Object copyTo(Object target) {
        // With a null target, a fresh chain is created and copyToImpl then overwrites its null
        // handler. A non-null target that is not a ChainOfR fails the cast with
        // ClassCastException.
        ChainOfR<T,U,R> copy = target != null ? (ChainOfR<T,U,R>) target
                : new ChainOfR<T,U,R>(null);
        this.copyToImpl(copy);
        return copy;
    }

    /**
     * Replaces the target's nodes and handler outright. Indices and user objects are shared, and
     * only the node wrappers are new.
     */
    protected void copyToImpl(ChainOfR<T,U,R> copy) {
        copy.nodes_ = new HashMap<T,ChainNode<T,U,R>>();
        copy.handler_ = this.handler_;
        Iterator<T> iter = this.nodes_.keySet().iterator();
        while (iter.hasNext()) {
            T key = iter.next();
            // Keys already copied as ancestors of an earlier key are skipped, so each node is
            // copied once whatever the HashMap iteration order.
            if (! copy.nodes_.containsKey(key))
                this.copyChainNode(this.nodes_, copy.nodes_, key);
        }
    }

    // copies a node, copying its missing ancestors first
    private void copyChainNode(Map<T,ChainNode<T,U,R>> from, Map<T,ChainNode<T,U,R>> to, T key) {
        // Ancestors are copied first, so recursion depth equals the node's depth in the chain.
        ChainNode<T,U,R> source = from.get(key);
        T parentKey = source.parentNodeIndex_;
        if (source.parentNodeIndex_ != null && ! to.containsKey(parentKey)) {
                this.copyChainNode(from, to, parentKey);
        }
        ChainNode<T,U,R> target = new ChainNode<T,U,R>(source.nodeIndex_, parentKey, source.userObject_);
        to.put(key, target);
    }

    /**
     * RequestHandler allows the determination of whether a request object is able
     * to be handled by a {@link ChainNode#userObject_}.
     * <P>
     * The {@link #handle(Object, Object)} method is expected to implement a type 
     * cast of the input arguments so that the implementation of {@link #handle(Object, Object)}
     * can intelligently handle the request object.
     */
    public interface RequestHandler<U, R> {
        /**
         * Determine if <i>requestObject</i> is handled by <i>userObject</i>
         * <P>
         * @param userObject the object that handles/processes requestObject
         * @param requestObject the request object to get handled
         * @return <code>true</code> if requestObject was handled by userObject,
         *   or <code>false</code> otherwise
         */
        boolean handle(U userObject, R requestObject);
    }

    /**
     * Immutable link holding its own index, its parent's index (null for a root) and the user
     * object.
     */
    static class ChainNode<T,U,R> {

        final T nodeIndex_;
        final T parentNodeIndex_;
        final U userObject_;

        public ChainNode(T nodeIndex, T parentNodeIndex, U userObject) {
            this.nodeIndex_ = nodeIndex;
            this.parentNodeIndex_ = parentNodeIndex;
            this.userObject_ = userObject;
        }
    }

    /**
     * Indicates that an indexed object does not exist in the chain.
     */
    public static class IndexNotFoundException extends MetadataException {
        /**
         * Package-private constructor, so only code in this package can create these.
         */
        IndexNotFoundException(String cause) {
            super(cause);
        }
    }

    /**
     * Indicates that an index already exists in the chain.
     */
    public static class DuplicateIndexException extends MetadataException {
        DuplicateIndexException(String cause) {
            super(cause);
        }
    }
}
