package oracle.ide.model;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import oracle.javatools.data.HashStructure;

/**
 *  A class for creating and caching <i>Dependable</i> objects that
 *  can build dependencies between <i>Elements</i> managed by other extensions.
 *  <p>
 *  A factory instance is expected to be used to register customized 
 *  <code>DependableRecognizer</code> (defined by other extensions) to create 
 *  <code>Dependable</code> objects from <code>sources</code> 
 *  (the elements being observed). Then the <code>Dependable</code> objects 
 *  can be either added to or removed from the cache (memory table) for 
 *  later fast access.
 *
 *  @see Dependable
 *  @see DependableRecognizer
 */
public class DependableFactory
{
  /**
   *  Creates a new <code>DependableFactory</code> with an empty set of
   *  <code>DependableRecognizer</code>s, and an empty cache.
   */
  public DependableFactory()
  {
    super();
    init();
  }


  private void init()
  {
    _factories = new ArrayList();
    // The cache keys are source elements held weakly, so an entry goes away once its source is no
    // longer strongly reachable. Each value is a list of dependables, one per owner.
    _cache = new WeakHashMap();
  }


  /**
   *  Registers the extensions of a <code>DependableRecognizer</code> so the
   *  new <code>Dependable</code> object can be created from the recognizer if
   *  it can recognize a given <code>source</code>.
   *
   *  @param aFactoryProvider the successor <code>DependableRecognizer</code>
   *  @see #removeFactory
   */
  public synchronized void registerFactory(DependableRecognizer aFactoryProvider)
  {
    // Registration order sets priority: findOrCreate and hasFactory use the first recognizer that
    // accepts a source. Registering the same recognizer twice adds two entries, and removeFactory
    // drops only the first of them.
    _factories.add(aFactoryProvider);
  }
  
  
  /**
   *  Removes the registered <code>DependableRecognizer</code>.
   *
   *  @param aFactoryProvider the <code>DependableRecognizer</code> to remove
   *  @see #registerFactory 
   */
  public synchronized void removeFactory(DependableRecognizer aFactoryProvider)
  {
    _factories.remove(aFactoryProvider);
  }


  /**
   *  Checks this <code>source</code> can be recognized.
   *
   *  @param  source The object for which this method looks up for a successor
   *  @return        <code>true</code> if <code>source</code> has a successor;   
   *                 <code>false</code> otherwise.
   */
  public synchronized boolean hasFactory(Element source)
  {
    for (int i = 0; i < _factories.size(); i++)
    {
      DependableRecognizer factory = (DependableRecognizer)(_factories.get(i));
      if (factory.recognize(source))
      {
        return true;
      }
    }
    return false;
  }


  /**
   *  Find the successor for a dependable relationship between a <code>source
   *  </code> and its <code>owner</code>. If no one exists, and if the source
   *  can be recognized by extensions, a new <code>Dependable</code> object is
   *  created by calling <code>DependableRecognizer.create()</code> , and then 
   *  placed into the internal cache. 
   *
   *  @param  source The object for which this method looks up for a successor
   *  @param  owner  The owner of the source that was found previously
   *  @return        The successor of a <code>Dependable</code> object (could
   *                 be a <code>null</code>)
   *  @throws IllegalAccessException  if the created <code>Dependable</code> 
   *                                  class or its nullary constructor is not 
   *                                  accessible
   *  @throws InstantiationException   if the creation of a <code>
   *                                   Dependable</code> object fails
   *  @see DependableRecognizer#recognize
   *  @see DependableRecognizer#create
   */
  public synchronized Dependable findOrCreate(Element source, Folder owner) throws IllegalAccessException,
                                                                        InstantiationException
  {
    // A null source returns null before any recognizer is asked.
    if (source == null)
    {
      return null;
    }
    List dependables = findList(source);
    // With a null owner, the first cached dependable for the source is returned, whatever its
    // owner.
    Dependable dependable = findOwnedBy(owner, dependables);
    if (dependable != null)
    {
      return dependable;
    }
    else
    {
      for (int i = 0; i < _factories.size(); i++)
      {
        DependableRecognizer factory = (DependableRecognizer)(_factories.get(i));
        if (factory.recognize(source))
        {
          // Only the first recognizing factory is tried. If it returns null, nothing is cached and
          // null is returned.
          dependable = factory.create(source, owner);
          // The list looked up above is passed in, so a new list is created only when the source
          // has none yet.
          cache(dependable, dependables);
          break;
        }
      }
      return dependable;
    }
  }


  /**
   *  Finds the <code>Dependable</code> objects that were previously cached.
   *
   *  @param  source The object for which this method looks up for a successor
   *  @return        The successor of a <code>Dependable</code> object (could
   *                 be a <code>null</code>)
   */
  public synchronized Dependable find(Element source)
  {
    if (source != null)
    {
      // With a null owner, this returns the first cached dependable for the source, whatever its
      // owner.
      return find(source, null);
    }
    else
    {
      return null;
    }
  }


  /**
   *  Finds the <code>Dependable</code> objects that were previously cached, and
   *  are owned by the <code>owner</code>.
   *
   *  @param  source The object for which this method looks up for a successor
   *  @param  owner  The owner of the source object
   *  @return        The successor of a <code>Dependable</code> object (could
   *                 be a <code>null</code>)
   */
  public synchronized Dependable find(Element source, Folder owner)
  {
    return findOwnedBy(owner, findList(source));
  }


  /**
   *  Returns a list of previously cached <code>Dependable</code> objects.
   *  
   *  @param   source The object for which this method looks up for a successor
   *  @return  An array of the <code>Dependable</code> objects that were   
   *           previously cached; <code>null</code> if no dependables of
   *           <i>source</i> are cached.
   */
  public synchronized Dependable[] findAll(Element source)
  {
    List list = findList(source);
    // Returns null, not an empty array, both when nothing was ever cached and when uncache has
    // emptied the list.
    if ((list == null) || list.size() == 0)
      return null;
    
    Dependable[] dependables = new Dependable[list.size()];
    return (Dependable[])list.toArray(dependables);
  }


  /**
   *  Adds a <code>Dependable</code> object to the cache so that it can be
   *  asked for later.
   *
   *  @param dependable The <code>Dependable</code> object to be cached
   *
   *  @see Dependable
   */
  public synchronized void cache(Dependable dependable)
  {
    // This is skipped if a dependable for the same source and owner is already cached. If
    // getSourceOwner() is null, any cached dependable for the source blocks the add.
    if (find(dependable.getSource(), dependable.getSourceOwner())
        != null)
      return;
    cache(dependable, findList(dependable.getSource()));
  }


  /**
   *  Removes a previously cached <code>Dependable</code> object.
   *
   *  @param  dependable   The <code>Dependable</code> object to be removed
   *  @see Dependable
   */
  public synchronized void uncache(Dependable dependable)
  {
    List dependables = findList(dependable.getSource());
    if (dependables == null)
      return;
    // A null owner removes the first entry. An emptied list stays in the cache under its source.
    int index = findOwnedByIndex(dependable.getSourceOwner(), dependables);
    if (index >= 0)
      dependables.remove(index);
  }


  /**
   * Read by reflection, so the dependable's class needs public no-argument getSourceOwnerURL and
   * getSourceURL methods returning URL. The three keys must match those read in toDependable.
   */
  static HashStructure toHashStructure(Dependable dep) throws Exception
  {
    Class type = dep.getClass();

    Method m = type.getMethod("getSourceOwnerURL", null);
    URL sourceOwnerURL = (URL)m.invoke(dep, null);

    m = type.getMethod("getSourceURL", null);
    URL sourceURL = (URL)m.invoke(dep, null);

    HashStructure depHash = HashStructure.newInstance();
    depHash.putString("class", type.getName());
    depHash.putURL("sourceOwnerURL", sourceOwnerURL);
    depHash.putURL("sourceURL", sourceURL);

    return depHash;
  }

  
  static Dependable toDependable(HashStructure hash) throws Exception
  {
    String className = hash.getString("class");
    // The stored class needs a public no-argument constructor and public URL setters. The owner
    // URL is set before the source URL.
    Object depObj = Class.forName(className).newInstance();

    Class type = depObj.getClass();

    Method m = type.getMethod("setSourceOwnerURL", new Class[] { URL.class });
    URL sourceOwnerURL = hash.getURL("sourceOwnerURL");
    m.invoke(depObj, new Object[] { sourceOwnerURL });

    m = type.getMethod("setSourceURL", new Class[] { URL.class });
    URL sourceURL = hash.getURL("sourceURL");
    m.invoke(depObj, new Object[] { sourceURL });

    // A class that is not a Dependable fails here, after both setters have already run.
    Dependable dep = (Dependable)depObj;

    return dep;
  }


  private List findList(Element source)
  {
    return (List)_cache.get(source);
  }

  private Dependable findOwnedBy(Folder owner, List dependables)
  {
    int index = findOwnedByIndex(owner, dependables);
    if (index >= 0)
    {
      return (Dependable)dependables.get(index);
    }
    else
    {
      return null;
    }
  }


  // Finds the first dependable of source which is owned by the specified
  // owner (or the first one at all if owner is null), or returns -1 if
  // none exists.
  private int findOwnedByIndex(Folder owner, List dependables)
  {
    if ((dependables == null) || (dependables.size() <= 0))
      return -1;

    if (owner == null)
    {
      return 0;
    }
    else
    {
      for (int i = 0; i < dependables.size(); i++)
      {
        Dependable dependable = (Dependable)dependables.get(i);
        // Owners are compared by identity, not equals.
        if (dependable.getSourceOwner() == owner)
        {
          return i;
        }
      }
    }
    return -1;
  }


  private void cache(Dependable dependable, List dependables)
  {
    if (dependable == null)
      return;

    // A new list is stored under the dependable's own source.
    if (dependables == null)
    {
      dependables = new ArrayList();
      dependables.add(dependable);
      _cache.put(dependable.getSource(), dependables);
    }
    else
    {
      dependables.add(dependable);
    }
  }


  /**
   * Both fields are guarded by this factory's monitor. The private helpers are reached only from
   * synchronized methods.
   */
  private List _factories;
  private WeakHashMap _cache;
}
