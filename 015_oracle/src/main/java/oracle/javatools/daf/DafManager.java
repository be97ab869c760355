package oracle.javatools.daf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.javatools.daf.internal.AbstractGraph;
import oracle.javatools.daf.internal.DafImpl;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;

/**
 * Provides the mechanics for the DAF system: performs basic operations of creating
 * and initializing the Daf for the plugins.
 *
 * Any attempt by callers outside the DAF internal system to modify graphs in use
 * by the DAF (those reachable/derived from the DafManager.getDafInstance()) will
 * be considered a <b>severe</b> error.
 */
public class DafManager {
    private DafLoader loader;
    private final DafRegistry registry;
    private final DafQueue queue;
    private final AbstractGraph dependencyGraph;

    private HashMap<Object, Daf> dafLookupMap;
    private ArrayList<DafListener> listeners;

    /**
     * A null loader is replaced by DafLoader.NULL, which gives a manager with no providers or
     * plugins.
     */
    public static DafManager newInstance(DafLoader loader) {
        if (loader == null) {
            loader = DafLoader.NULL;
        }
        return new DafManager(loader);
    }

    private void init() {
        dafLookupMap = new HashMap<Object, Daf>();
        listeners = new ArrayList<DafListener>();
    }
    /**
     * The registry must exist before the dependency graph is built, and it must already know the
     * "unknown" node type. Providers are loaded here, while plugins wait for checkLoader.
     */
    protected DafManager(DafLoader loader) {
        super();
        init();
        long nodeSeed = loader.seedNodeUniqueIdentifiers();
        long edgeSeed = loader.seedEdgeUniqueIdentifiers();
        registry = new DafRegistry(nodeSeed, edgeSeed);
        queue = new DafQueue(this);
        DafImpl dependencyDaf = new DafImpl(this);
        dependencyGraph = (AbstractGraph)dependencyDaf.getGraph(DafGraphPolicy.INDEX_ONLY);
        DafNode arbitraryNode = 
            registry.getNodeType("unknown").newInstance();
        dependencyGraph.setRootNode(arbitraryNode);
        dependencyDaf.initialize(DafContentProvider.NULL,
                                 "Dependency graph");

        this.loader = loader;
        loader.initializeProviders(this);
    }

    // plugins are initialized lazily, once, on first use
    private void checkLoader() {
        // Clearing the loader makes initializePlugins run at most once. close() also clears it, so
        // no plugins load after closing.
        synchronized(this) {
            if(loader == null) {
                return;
            }
            loader.initializePlugins(this);
            loader = null;
        }
    }

    public void close() {
        synchronized(this) {
            loader = null;
            dafLookupMap.clear();
            listeners.clear();
            registry.clear();
        }
    }

    /**
     * Creates a new anonymous Daf instance. This Daf isn't ready to use
     * until you
     * <ol>
     * <li>build the graph</li>
     * <li>initialize</li>
     * </ol>
     */
    public Daf newDafInstance() {
        // Creating a Daf triggers the one-time plugin load.
        checkLoader();
        return new DafImpl(this);
    }

    /**
     * Retrieves the Daf instance registered under the lookup key, or null if none exists.
     */
    public Daf getDafInstance(Object lookupKey) {
        synchronized(this) {
            return dafLookupMap.get(lookupKey);
        }
    }

    public void putDafInstance(Object lookupKey, Daf instance) {
        synchronized(this) {
            // A key can hold only one instance. To replace it, remove it first.
            if(dafLookupMap.containsKey(lookupKey)) {
                throw new IllegalArgumentException("Key exists:"+lookupKey);
            }
            dafLookupMap.put(lookupKey, instance);
        }
    }

    public void removeDafInstance(Object lookupKey, Daf instance) {
        synchronized(this) {
            // Removes only the exact instance registered under the key; any other instance causes
            // an exception.
            if(dafLookupMap.get(lookupKey) != instance) {
                throw new IllegalArgumentException("Key mismatch: "+lookupKey);
            }
            dafLookupMap.remove(lookupKey);
        }
    }

    /**
     * Creates a node based on the specified type name. Note that you still must
     * assign node specific data to the node.
     */
    public DafNode newDafNode(CharSequence name) {
        // A null name or an unregistered type name both throw IllegalArgumentException.
        if(name==null) {
            throw new IllegalArgumentException();
        }
        DafNodeType type = registry.getNodeType(name);
        if(type!=null) {
            return type.newInstance();
        }
        throw new IllegalArgumentException(name.toString());
    }

    /**
     * Creates an edge based on the specified type name. Note that you still must
     * assign edge specific data to the edge.
     */
    public DafEdge newDafEdge(CharSequence name) {
        if(name==null) {
            throw new IllegalArgumentException();
        }
        DafEdgeType type = registry.getEdgeType(name);
        if(type!=null) {
            return type.newInstance();
        }
        throw new IllegalArgumentException(name.toString());
    }

    public final DafRegistry getRegistry() {
        return registry;
    }

    public void register(DafContentProvider provider) {
        registry.register(provider);
    }

    public void register(DafLanguagePlugin plugin) {
        registry.register(plugin);
    }

    public void register(DafNodeType type) {
        registry.register(type);
    }

    public void register(DafEdgeType type) {
        registry.register(type);
    }

    public DafContentProvider getContentProvider(String id) {
        return registry.getContentProvider(id);
    }

    public DafLanguagePlugin getLanguagePlugin(String id) {
        return registry.getLanguagePlugin(id);
    }
    
    /**
     * No checkLoader here, because providers are already loaded by the constructor.
     */
    public Collection<DafContentProvider> getContentProviders() {
        return registry.getContentProviders();
    }

    public Collection<DafLanguagePlugin> getLanguagePlugins() {
        // Loads the plugins on first access so that the returned collection is filled.
        checkLoader();
        return registry.getLanguagePlugins();
    }

    public List<DafListener> getDafListeners() {
        // A read-only view that reflects later adds and removes.
        return Collections.unmodifiableList(listeners);
    }
    public void addDafListener(DafListener daf) {
        // Duplicates, compared by equals, are ignored so a listener is never notified twice.
        synchronized(this) {
            if (listeners.contains(daf)) {
                return;
            }
            listeners.add(daf);
        }
    }
    public void removeDafListener(DafListener daf) {
        synchronized(this) {
            listeners.remove(daf);
        }
    }

    public DafQueue getQueue() {
        return queue;
    }
    
    public void queuePhaseOne(Daf daf) {
        
    }
    
    public void queuePhaseTwo(Daf daf) {

    }

    /**
     * Returns the graph that holds the relationships between the Daf instances getting built.
     * <br>
     * This method is reserved for internal use only.
     */
    public DafGraph getDependencyGraph_() {
        return dependencyGraph;
    }
}
