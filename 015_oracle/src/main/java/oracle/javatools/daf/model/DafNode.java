package oracle.javatools.daf.model;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.javatools.daf.util.FString;

/**
 * Baseclass of graph nodes.
 */
public class DafNode extends DafItem<DafNode> {

    /** URL (or unique ID) of containing node, if any */
    public static final FString KEY_CONTAINING = FString.getInstance("containedIn");
    /**
     * Holds the type name so a stored node can be matched to its type by name when loaded.
     */
    public static final FString KEY_NODETYPE = FString.getInstance("nodeType");
    /**
     * The stub flag is stored as text. Criteria compare FString values, so only STUB_TRUE and
     * STUB_FALSE will match.
     */
    public static final FString KEY_STUB = FString.getInstance(".stub");

    public static final FString STUB_TRUE = FString.getInstance("true");
    public static final FString STUB_FALSE = FString.getInstance("false");

    /**
     * Set criteria to require that nodes be stubs.
     */
    public static void requireStub(DafCriteria<DafNode> crit) {
        crit.put(KEY_STUB, STUB_TRUE);
    }

    /**
     * Set criteria to require that nodes not be stubs.
     */
    public static void requireNonStub(DafCriteria<DafNode> crit) {
        crit.put(KEY_STUB, STUB_FALSE);
    }

    //
    // (F) Object lifecycle
    //
    public DafNode(DafItem.DafType<DafNode> type) {
        // Rejects null. A type that is not a DafNodeType fails the cast with ClassCastException.
        if ( type == null )
            throw new IllegalArgumentException();
        nodeType = (DafNodeType) type;
        put(KEY_NODETYPE, type.getName());
        // The id comes from the registry if the type is registered, otherwise from a negative
        // counter shared by all unregistered types.
        long unid = nodeType.assignUniqueIdentifier_();
        putLong(KEY_UNID, unid);
    }

    //
    // (M) Mutators
    //
    public URL getContainingURL() {
        // A malformed stored URL reads as null instead of propagating the exception.
        try {
            return getUrl(KEY_CONTAINING);
        } catch ( MalformedURLException e ) {
            return null;
        }
    }

    public void setContainingURL(URL containingURL) {
        putUrl(KEY_CONTAINING, containingURL);
    }

    //
    // (I) "Memory imaging" support
    //
    public FString getContainingURL_() {
        return get(KEY_CONTAINING);
    }

    public void setContainingURL_(FString containing) {
        put(KEY_CONTAINING, containing);
    }

    //
    // (M) (Model APIs)
    //
    /**
     * After init, won't be null.
     *
     * @return the node type
     */
    public final DafNodeType getNodeType() {
        return nodeType;
    }

    public String getDisplayText() {
        String text = getNodeType().getDisplayText(this);
        if ( text != null )
            return text;
        // Fallback when the type supplies no text, e.g. "url: " followed by the node's toString().
        return getNodeType().getName() + ": " + toString();
    }

    //
    // (V) STUB, I.e., safe methods to call when node is known to be
    //  a stub.
    //
    public boolean exists() {
        return true;
    }

    public final long getUniqueId() {
        return getLong(KEY_UNID);
    }

    //
    // (I) Factory methods needed by basic storage (Nodes)
    //
    public final DafType<DafNode> getType_() {
        return getNodeType();
    }

    /**
     * The constructor always stores KEY_UNID, so this reads a value every node has from creation.
     */
    @Override
    public final int hashCode() {
        // Hash on the unique identifier attribute.
        FString idstring = get(KEY_UNID);
        return idstring.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if ( o instanceof DafNode )
            return equals((DafNode) o);
        return false;
    }

    public final boolean equals(DafNode n) {
        if ( n == null )
            return false;
        if ( n == this )
            return true;
        // Equal nodes need both the same node type and the same unique id. The id alone is not
        // enough, because types are compared too.
        return getNodeType().equals(n.getNodeType()) &&
               getUniqueId() == n.getUniqueId();
    }

    //
    // (P) Instance data
    //
    private final DafNodeType nodeType;

}
