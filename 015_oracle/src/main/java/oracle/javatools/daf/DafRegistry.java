/*
 * Keeps the framework's lookup tables: content providers and language plugins keyed by FString,
 * plus one ItemRegistry each for node types and edge types. Every registration goes through a
 * shared lock, increments a change counter and drops both registries' cached subtype tables. Those
 * tables are rebuilt lazily on the next subtype query. The constructor seeds the node and edge id
 * counters and then registers the standard and internal types. Reregistering a type replaces an
 * existing entry and is allowed until reregisterLockdown_ is called.
 */
package oracle.javatools.daf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import oracle.javatools.util.MultiMap;
import oracle.javatools.daf.internal.DafInternalTypes;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.model.DafStandardTypes;
import oracle.javatools.daf.util.FString;

/**
 *  A repository for Daf content providers, language plugins, and Daf types.
 *  It must be populated with at the factory for each type of content provider,
 *  language plugin, or type in order for the framework to operate.
 */
public final class DafRegistry
{
  /**
   * A dedicated object guards all registration. Because it is built with new String, it is a
   * distinct instance and not a shared interned literal.
   */
  private Object lock;
  private HashMap<FString, DafContentProvider> providers;
  private HashMap<FString, DafLanguagePlugin> plugins;
  private ItemRegistry<DafNode> nodeRegistry;
  private ItemRegistry<DafEdge> edgeRegistry;
  /**
   * Incremented on every registration of any kind. getCounter_ exposes it so callers can tell
   * whether the registry changed.
   */
  private volatile int     registerCounter;
  /**
   * Holds the next id to hand out, not the last one issued.
   */
  private volatile long             nodeCounter;
  private volatile long             edgeCounter;
  /**
   * Switched off once by reregisterLockdown_. Nothing in this class turns it back on.
   */
  private boolean           reregisterAllowed;

  private void init()
  {
    lock = new String("DafRegistry");
    providers = new HashMap<FString, DafContentProvider>();
    plugins = new HashMap<FString, DafLanguagePlugin>();
    nodeRegistry = new NodeRegistry();
    edgeRegistry = new EdgeRegistry();
    registerCounter = 0;
    nodeCounter = 1;
    edgeCounter = 1;
    reregisterAllowed = true;
  }

  DafRegistry(long nodeSeed, long edgeSeed)
  {
    init();
    // The first id issued is one past the seed. For example, seed 100 makes the first node id 101.
    nodeCounter = nodeSeed+1;
    edgeCounter = edgeSeed+1;
    // This runs last because registering needs the maps and registries that init created.
    registerStandardTypes();
  }

  
  private void registerStandardTypes()
  {
    DafStandardTypes.registerTypes_(this);
    DafInternalTypes.registerTypes_(this);
  }
  public Collection<DafContentProvider> getContentProviders()
  {
    return Collections.unmodifiableCollection(providers.values());
  }

  public DafContentProvider getContentProvider(CharSequence id)
  {
    // A null or empty id yields null. Any other id is converted to FString to match the stored
    // keys.
    if (id == null || id.length() == 0)
    {
      return null;
    } else
    {
      FString i = FString.getInstance(id);
      return providers.get(i);
    }
  }

  public Collection<DafLanguagePlugin> getLanguagePlugins()
  {
    return Collections.unmodifiableCollection(plugins.values());
  }

  public DafLanguagePlugin getLanguagePlugin(CharSequence id)
  {
    if (id == null || id.length() == 0)
    {
      return null;
    } else
    {
      FString i = FString.getInstance(id);
      return plugins.get(i);
    }
  }

  public HashMap<CharSequence, DafNodeType> getNodeTypes()
  {
    // This returns the node registry's live map through a raw cast, not a copy.
    return (HashMap) nodeRegistry.getTypes();
  }

  public DafNodeType getNodeType(CharSequence name)
  {
    return (DafNodeType) nodeRegistry.getType(name);
  }

  public HashMap<CharSequence, DafEdgeType> getEdgeTypes()
  {
    return (HashMap) edgeRegistry.getTypes();
  }

  public DafEdgeType getEdgeType(CharSequence name)
  {
    return (DafEdgeType) edgeRegistry.getType(name);
  }

  /**
   * Works for node types only. The edge registry's createAutoType throws
   * UnsupportedOperationException.
   */
  public DafNodeType getAutoNodeType(CharSequence id, CharSequence supertypeId)
  {
    return (DafNodeType) nodeRegistry.getAutoType(id, supertypeId);
  }
  
  public void register(DafContentProvider thing)
  {
    if (thing == null)
      throw new IllegalArgumentException();
    CharSequence id = thing.getName();
    if (id == null)
      throw new IllegalArgumentException();
    registerImpl(id, thing);
  }

  public void register(DafLanguagePlugin thing)
  {
    if (thing == null)
      throw new IllegalArgumentException();
    CharSequence id = thing.getName();
    if (id == null)
      throw new IllegalArgumentException();
    registerImpl(id, thing);
  }

  public void register(DafNodeType thing)
  {
    nodeRegistry.register(thing);
  }

  public void register(DafEdgeType thing)
  {
    edgeRegistry.register(thing);
  }

  public void reregister(DafNodeType thing)
  {
    nodeRegistry.reregister(thing);
  }

  public void reregister(DafEdgeType thing)
  {
    edgeRegistry.reregister(thing);
  }

  public DafNodeType getOrCreateNodeType_(String id)
  {
    return (DafNodeType) nodeRegistry.getOrCreateType_(id);
  }

  public DafEdgeType getOrCreateEdgeType_(String id)
  {
    return (DafEdgeType) edgeRegistry.getOrCreateType_(id);
  }

  public boolean isSubtypeOf(DafNodeType left, DafNodeType right)
  {
    return nodeRegistry.isSubtypeOf(left, right);
  }

  public boolean isSubtypeOf(DafEdgeType left, DafEdgeType right)
  {
    return edgeRegistry.isSubtypeOf(left, right);
  }

  public final DafItem.DafType<DafNode>[] getSubtypesOf_(DafNodeType t)
  {
    return (DafItem.DafType<DafNode>[]) nodeRegistry.getSubtypesOf_(t);
  }

  public final DafItem.DafType<DafEdge>[] getSubtypesOf_(DafEdgeType t)
  {
    return (DafItem.DafType<DafEdge>[]) edgeRegistry.getSubtypesOf_(t);
  }

  /**
   * Detaches every node and edge type from this registry before emptying the tables. The id
   * counters are left unchanged.
   */
  void clear()
  {
    providers.clear();
    plugins.clear();
    nodeRegistry.clear();
    edgeRegistry.clear();
  }
  
  private void registerImpl(CharSequence id, DafContentProvider thing)
  {
    synchronized (lock)
    {
      FString i = FString.getInstance(id);
      providers.put(i, thing);
      registryChanged();
    }
  }

  private void registerImpl(CharSequence id, DafLanguagePlugin thing)
  {
    synchronized (lock)
    {
      FString i = FString.getInstance(id);
      plugins.put(i, thing);
      registryChanged();
    }
  }

  /**
   * Always called while holding lock, so the counter increment and cache clearing happen together
   * with the map change.
   */
  private void registryChanged()
  {
    registerCounter++;
    nodeRegistry.clearCache();
    edgeRegistry.clearCache();
  }
  
  /**
   * Synchronized on this, not on lock, so issuing ids never waits on registration. It returns the
   * current value and then increments it, so a counter of 101 yields 101 and leaves 102.
   */
  public final long newNodeUniqueIdentifier_()
  {
    synchronized(this)
    {
       return nodeCounter++;
    }
  }
  
  public final long newEdgeUniqueIdentifier_()
  {
    synchronized(this)
    {
       return edgeCounter++;
    }
  }

  public final int getCounter_()
  {
    return registerCounter;
  }

  /**
   * This is one-way. Afterwards, reregister throws UnsupportedOperationException for both node and
   * edge types.
   */
  public final void reregisterLockdown_()
  {
    reregisterAllowed = false;
  }
  
  private abstract class ItemRegistry<T extends DafItem>
  {

    private HashMap<CharSequence, DafItem.DafType<T>> types;
    /**
     * A null value means the cache is stale. getSubtypesOf_ rebuilds it under lock, and
     * registryChanged resets it to null.
     */
    private volatile HashMap<DafItem.DafType<T>, DafItem.DafType<T>[]> subtypes;

    private void init()
    {
      types = new HashMap<CharSequence, DafItem.DafType<T>>();
      subtypes = null;
    }

    protected abstract DafItem.DafType<T> createAutoType(CharSequence pid, CharSequence psupertypeId);
    protected abstract DafItem.DafType<T> createUnknownType(CharSequence pid);
    
    
    ItemRegistry()
    {
      init();
    }
    
    public HashMap<CharSequence, DafItem.DafType<T>> getTypes()
    {
      return types;
    }

    public DafItem.DafType<T> getType(CharSequence name)
    {
      if (name == null || name.length() == 0)
      {
        return null;
      } else
      {
        FString n = FString.getInstance(name);
        return types.get(n);
      }
    }

    /**
     * The supertype is resolved before taking the lock, and an unknown supertype id throws. A
     * repeat call with the same id and supertype returns the same object. A repeat call with a
     * different supertype, or a name held by a non-auto type, throws IllegalArgumentException. The
     * supertype check compares by identity.
     */
    public DafItem.DafType<T> getAutoType(CharSequence id, CharSequence supertypeId)
    {
      DafItem.DafType<T> supertype = null;
      if(supertypeId != null)
      {
        supertype = this.getType(supertypeId);
        if(supertype == null) 
        {
          throw new IllegalArgumentException("No such type: "+supertypeId);
        }
      }
      synchronized(DafRegistry.this.lock)
      {
        DafItem.DafType<T> found = this.getType(id);
        if(found!=null)
        {
          if(found.isAutoType_() == false)
          {
            throw new IllegalArgumentException("Not an auto type!");
          }
          DafItem.DafType<T> foundSupertype = found.getSupertype_();
          if(supertype != foundSupertype)
          {
            throw new IllegalArgumentException("Supertype mismatch.");
          }
          return found;
        }
        DafItem.DafType<T> autoType = this.createAutoType(id, supertypeId);
        this.registerImpl(id, autoType);
        return autoType;
      }  
    }

    /**
     * There is no duplicate check. A second type with the same name replaces the first, ignores
     * the lockdown, and leaves the old type still pointing at this registry.
     */
    public void register(DafItem.DafType<T> thing)
    {
      if (thing == null)
        throw new IllegalArgumentException();
      CharSequence id = thing.getName();
      if (id == null)
        throw new IllegalArgumentException();
      registerImpl(id, thing);
    }

    public void reregister(DafItem.DafType<T> thing)
    {
      if (thing == null)
        throw new IllegalArgumentException();
      if(DafRegistry.this.reregisterAllowed == false)
      {
        throw new UnsupportedOperationException(
              "Re-registry is now locked" );
      }
      CharSequence id = thing.getName();
      if (id == null)
      {
        throw new IllegalArgumentException("Null id");
      }
      // Only names already present may be replaced, and any other name throws. After the swap, the
      // previous type is detached from the registry.
      if (types.containsKey(id))
      {
        DafItem.DafType<T> previous = types.get(id);
        registerImpl(id, thing);
        if (previous != null)
          previous.setRegistry_(null);
      } else
      {
        throw new UnsupportedOperationException();
      }
    }

    /**
     * Returns <tt>true</tt> iff the type represented by <tt>left</tt> is a
     * subtype of the type represented by <tt>right</tt>.
     *
     * @param left
     * @param right
     * @return true iff left is subtype of right
     * @throws IllegalArgumentException if left is null
     */
    public boolean isSubtypeOf(DafItem.DafType<T> left, DafItem.DafType<T> right)
    {
      if ( left == null )
        throw new IllegalArgumentException("left is null");
      // Only strict descendants are in the table, so for acyclic hierarchies passing the same type
      // as both arguments gives false. A right type that is not registered gives a null table
      // entry and also false.
      DafItem.DafType<T>[] subtypes = getSubtypesOf_(right);
      if (subtypes == null)
        return false;
      for (DafItem.DafType<T> thing : subtypes)
      {
        if (thing == left)
          return true;
      }
      return false;
    }
    
    /**
     * Returns the registered type if there is one. Otherwise it registers a placeholder from
     * createUnknownType, so later lookups of the same id find it.
     */
    public DafItem.DafType<T> getOrCreateType_(String id)
    {
      synchronized (DafRegistry.this.lock)
      {
        DafItem.DafType<T> found = getType(id);
        if (found != null)
          return found;
        DafItem.DafType<T> unknownType = createUnknownType(id);
        registerImpl(id, unknownType);
        return unknownType;
      }
    }

    /**
     * Synthesizes and returns an array of the types that are subtypes of
     * the given type, which must not be <tt>null</tt>.
     * 
     * @param t
     * @return the subtypes of <tt>t</tt>
     * @throws IllegalArgumentException
     * if <tt>t</tt> is <tt>null</tt>
     */
    public final DafItem.DafType<T>[] getSubtypesOf_(DafItem.DafType<T> t)
    {
      if (t == null)
        throw new IllegalArgumentException("Null type");
      // The volatile field is read once into a local. A concurrent clearCache then cannot null it
      // between the check and the lookup.
      HashMap<DafItem.DafType<T>, DafItem.DafType<T>[]> table = subtypes;
      if (table != null)
        return table.get(t);
      synchronized(DafRegistry.this.lock)
      {
        // This is checked again under the lock so that two threads finding the cache empty build
        // it only once.
        if (subtypes == null)
        {
          subtypes = buildSubtypes();
        }
        table = subtypes;
      }
      return table.get(t);
    }

    /**
     * Each type's registry reference is cleared before the map is emptied, so no dropped type
     * still points here.
     */
    private void clear()
    {
      for(DafItem.DafType<T> thing: types.values())
      {
        thing.setRegistry_(null);
      }
      types.clear();
    }
    private void clearCache()
    {
      subtypes = null;
    }
    
    
    /**
     * Storing the type, attaching it and invalidating the cache happen under one lock, so subtype
     * queries never see a half-applied change.
     */
    private void registerImpl(CharSequence name, DafItem.DafType<T> thing)
    {
      synchronized (DafRegistry.this.lock)
      {
        types.put(name, thing);
        thing.setRegistry_(DafRegistry.this);
        registryChanged();
      }
    }

    /**
     * Called only while holding lock from getSubtypesOf_. It walks upward from the leaves and adds
     * each type and its collected descendants to its supertype's entry.
     */
    private <S extends DafItem.DafType<T>> HashMap<S, S[]> buildSubtypes()
    {
      Collection<S> things = (Collection<S>) types.values();

      // Identify the leaf nodes first, i.e., the solitary subtypes.

      HashSet<S> leaves = new HashSet<S>();
      // A leaf is any registered type that no other registered type names as its supertype.
      leaves.addAll(things);
      for(S thing: things)
      {
        S superthing = (S) thing.getSupertype_();
        if (superthing != null)
          leaves.remove(superthing);
      }

      MultiMap<S, S> subtypes = new MultiMap<S, S>();
      ArrayList<S> frontier = new ArrayList<S>();
      frontier.addAll(leaves);
      // Example: with C under B and B under A, the frontier starts as [C]. Processing C gives
      // B→{C}. Processing B gives A→{B,C}. A has no supertype, so the loop stops.
      while (!frontier.isEmpty())
      {
        S thing = frontier.remove(0);
        S superthing = (S) thing.getSupertype_();
        if (superthing != null)
        {
          subtypes.add(superthing, thing);
          Collection<S> thingList = subtypes.get(thing);
          if (thingList != null)
            subtypes.addAll(superthing, thingList);
          // A supertype is queued only if it is not already pending. If it was already processed,
          // it is queued again so that newly gathered descendants propagate further up.
          if (!frontier.contains(superthing))
            frontier.add(superthing);
        }
      }

      HashMap<S, S[]> subtypesTable = new HashMap<S, S[]>();
      for (S thing : things)
      {
        // Types with no subtypes share the empty array, so every registered type maps to a
        // non-null array.
        S[] array = (S[]) DafItem.DafType.EMPTY_ARRAY;
        Collection<S> list = subtypes.get(thing);
        if (list != null)
        {
          int length = list.size();
          if (length > 0)
          {
            array = list.toArray((S[]) new DafItem.DafType[length]);
          }
        }
        subtypesTable.put(thing, array);
      }
      return subtypesTable;
    }
  }  

  private class NodeRegistry extends ItemRegistry<DafNode>
  {
    @Override
    protected DafItem.DafType<DafNode> createAutoType(CharSequence id, CharSequence supertypeId)
    {
      return DafNodeType.createAutoType_(id, supertypeId);
    }
    @Override
    protected DafItem.DafType<DafNode> createUnknownType(CharSequence id)
    {
      // getOrCreateType_ uses this for node names that are not yet registered.
      return DafNodeType.createType(id, "unknown", null, Collections.EMPTY_LIST);
    }
  }
  private class EdgeRegistry extends ItemRegistry<DafEdge>
  {
    @Override
    protected DafItem.DafType<DafEdge> createAutoType(CharSequence id, CharSequence supertypeId)
    {
      // Auto types are supported for nodes only. DafRegistry exposes no auto-type method for
      // edges.
      throw new UnsupportedOperationException("If you need this, see Sam.");
    }
    @Override
    protected DafItem.DafType<DafEdge> createUnknownType(CharSequence id)
    {
      return DafEdgeType.createType(id, "unknown");
    }
  }

  
  
}
