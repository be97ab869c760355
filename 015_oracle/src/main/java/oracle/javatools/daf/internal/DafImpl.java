/*
 * Ties one storage graph to a manager, a content provider and a lookup key. The constructor builds
 * a SimpleGraph and four views over it, one per graph policy, which getGraph hands out. initialize
 * then records the provider name and key on the root node, marks the status CLEAN, registers with
 * the manager and creates the DafIO that read and write use. Status is kept as an attribute on the
 * root node, so getStatus and setStatus need that node to exist. close clears storage and
 * deregisters from the manager.
 */
package oracle.javatools.daf.internal;

import java.io.IOException;
import java.net.URL;

import oracle.javatools.daf.DafContentProvider;
import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.util.FString;
import oracle.javatools.daf.util.StringPool;

/**
 * Implementation class for DAF.
 */
public class DafImpl  implements DafInternals, Daf
{

    @Override
    public void initialize(DafContentProvider contentProviderIn, Object lookupKeyIn) {
        if( contentProviderIn==null || lookupKeyIn==null )
            throw new NullPointerException();
        DafNode rootNode = storage.getRootNode();
        // initialize does not create the root node; storage must already hold one.
        if( rootNode==null )
            throw new UnsupportedOperationException("Need root node");
        this.contentProvider = contentProviderIn;
        this.lookupKey = lookupKeyIn;
        // Only the provider's name and the key's string form are stored, so the graph itself keeps
        // both.
        rootNode.put(KEY_PROVIDER, contentProvider.getName());
        rootNode.put(KEY_LOOKUPKEY, lookupKey.toString());
        setStatus(DafStatus.CLEAN);
        manager.putDafInstance(lookupKey, this);
        // The temp-file location depends only on the lookup key.
        URL url = DafIO.decideURL(lookupKey);
        io = new DafIO(url);
    }

    @Override
    public void addDependency(Daf dependency) {
        addDependency(dependency, true);
    }

    @Override
    public void addDependency(Daf dependency, boolean isTransitive) {
        if( dependency==null )
            throw new IllegalArgumentException();
        // Make sure we're talking apples to apples here
        DafManager dependencyManager = dependency.getManager();
        // A dependency is accepted only when both instances share the same manager, compared by
        // identity.
        if( dependencyManager!=manager )
            throw new IllegalArgumentException("DafManager mismatch");
    }

    @Override
    public void removeDependency(Daf dependency) {
    }

    @Override
    public void read() throws IOException {
        io.read(storage);
    }

    @Override
    public void write() throws IOException {
        io.write(storage);
    }
    
    @Override
    public void close() {
        // Clearing and resetting the status happen under this instance's lock, the same lock that
        // getStatus and setStatus take.
        synchronized( this ) {
            // Must release all storage
            storage.clear();
            setStatus(DafStatus.CLEAN);
        }
        manager.removeDafInstance(lookupKey, this);
    }

    @Override
    public DafManager getManager() {
        return manager;
    }

    @Override
    public DafContentProvider getContentProvider() {
        return contentProvider;
    }

    @Override
    public Object getLookupKey() {
        return lookupKey;
    }
    
    @Override
    public DafGraph getGraph(DafGraphPolicy graphPolicy) {
        // The mapping is fixed at construction, and all four views wrap the same storage.
        switch (graphPolicy)
        {
            case NORMAL: return normalGraph;
            case INDEX_ONLY: return indexingGraph;
            case PHASE1: return phase1Graph;
            case PHASE2: return phase2Graph;
            default: throw new IllegalArgumentException(graphPolicy.name());
        }
    }

    @Override
    public DafStatus getStatus() {
        synchronized( this ) {
            DafNode rootNode = getRootNode();
            // setStatus stores the value through status.fstring(), and this line reads it back
            // through DafStatus.valueOf, so the two forms must stay in step.
            FString string = rootNode.get(KEY_STATUS);
            return DafStatus.valueOf(string);

        }
    }

    @Override
    public void setStatus(DafStatus status) {
        // A null status is rejected before the lock is taken.
        if( status==null )
            throw new IllegalArgumentException("Null status");
        synchronized( this ) {
            DafNode rootNode = getRootNode();
            rootNode.put(KEY_STATUS, status.fstring());
        }
    }


    // -------------------------------------------------
    // ---------------------------- Implementation bits
    
    private DafNode getRootNode() {
        // Throwing instead of returning null makes getStatus and setStatus fail at once when no
        // root node exists.
        DafNode rootNode = storage.getRootNode();
        if( rootNode!=null )
            return rootNode;
        throw new UnsupportedOperationException("not yet initialized");
    }
    
    private void init() {
        io = null;
        keys = new StringPool();
        values = new StringPool();
    }
    
    public DafImpl(DafManager managerIn) {
        // init runs before the null check, so keys and values are always set up. A null manager
        // then throws NullPointerException before any graph is built.
        init();
        if( managerIn==null )
            throw new NullPointerException();
        manager = managerIn;
        // normalGraph is a DelegatingGraph, and the other three are SynchronizedGraph instances,
        // all over this single storage.
        storage = new SimpleGraph(this);
        normalGraph = new DelegatingGraph(storage);
        indexingGraph = new SynchronizedGraph(storage);
        phase1Graph = new SynchronizedGraph(storage);
        phase2Graph = new SynchronizedGraph(storage);
    }

    // --------------------------------------------
    // ------------------- DafInstance's fields
    /**
     * For easy back-reference
     */
    final DafManager manager;

    /**
     * For lookup using a type that may also be persisted to the IO
     */
    private DafContentProvider contentProvider;

    /**
     * For lookup.
     * The lookup key may, or may not, be used for the file system.
     */
    private Object lookupKey;
    
    
    /**
     * The back-end storage
     */
    private final SimpleGraph storage;

    /**
     * A normal but synchronized graph
     */
    private final AbstractGraph normalGraph;
    /**
     * The graph for the index-only policy
     */
    private final AbstractGraph indexingGraph;
    /**
     * The graph for the phase1 policy
     */
    private final AbstractGraph phase1Graph;
    /**
     * The graph for the phase2 policy
     */
    private final AbstractGraph phase2Graph;
    
    /**
     * The back-end I/O mechanism
     */
    public DafIO io;
    
    // --------------------------------------------
    // --------------- Node storage
    public StringPool keys,  values;
        
    // ------------------------------
    // -------------------- Stuff

    public static final FString KEY_STATUS = FString.getInstance(".status");
}
