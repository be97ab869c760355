package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

/**
 *  
 *  A DependencyConfiguration is a HashStructure adapter used to store
 *  a list of Dependable objects to be stored within a data structure.  It
 *  provides methods for adding, removing and getting dependencies from
 *  the data structure.
 *
 *  @see HashStructure
 *  @see HashStructureAdapter
 *  @see Dependable
 */
public class DependencyConfiguration extends HashStructureAdapter
{
  /**
   * 
   * The DATA_KEY value provides the key the IDE uses to store/retrieve a
   * DependencyConfiguration from the HashStructure data.
   *
   */
  public final static String DATA_KEY = 
    DependencyConfiguration.class.getName();
  
  private final Project _project;
  
  private DependencyConfiguration(HashStructure hash, Project project)
  {
    super(hash);
    _project = project;
  }
  
  /**
   * The getInstance method provides access to the DependencyConfiguration 
   * object that stores all the information about dependency configuration.
   * <p>
   * 
   * Note that each call returns a new DependencyConfiguration instance.
   * 
   * @param project    The project to attach this dependency configuration 
   *                   object.
   * @return           A DependencyConfiguration object.
   * @see DependencyConfiguration
   */
  public static DependencyConfiguration getInstance(Project project)
  {
    // Each call builds a new adapter. The adapter holds only the project, so all dependency state
    // lives in the wrapped hash structure.
    return new DependencyConfiguration(findOrCreate(project, DATA_KEY), 
                                       project);
  }
  
  /**
    * The getInstance method provides access to a DependencyConfiguration 
    * object using the specified PropertyStorage.  Such an instance does
    * not store an associated Project.
    * <p>
    * @param project  A PropertyStorage that will store the properties for
    *                 the created DependencyConfiguration instance.
    * @return         A DependencyConfiguration instance.
    */
   public static DependencyConfiguration getInstance(PropertyStorage project)
   {
     // Without a project, getAllDependenciesList cannot mark the project as seen and prints a
     // warning.
     return new DependencyConfiguration(findOrCreate(project, DATA_KEY), null);
   }

  private ListStructure getDependenciesListStructure()
  {
    // The read path does not create the list, so getDependencyList returns null when nothing has
    // been stored. The write paths use getOrCreateListStructure.
    return _hash.getListStructure(DEPENDENCY_LIST);
  }
  
  /**
   * Return the list of Dependable objects stored in this configuration.
   *
   * @return     A List of the Dependable objects added to the 
   *             DependencyConfiguration.  May be null.
   */
  public List getDependencyList()
  {
    ListStructure depList = getDependenciesListStructure();
    
    if (depList != null)
    {
      List dependencies = new ArrayList();
      // The lock is held while iterating, since entries may be removed through the iterator.
      synchronized(depList)
      {
        for (Iterator iter = depList.iterator(); iter.hasNext(); )
        {
          HashStructure hash = (HashStructure)iter.next();
          try
          {
            // Each call builds fresh Dependable objects by reflection. An entry that throws is
            // printed and left in the stored list; only a null result removes it.
            Dependable dependable = DependableFactory.toDependable(hash);

            if (dependable != null)
            {
              dependencies.add(dependable);
            }
            else
            {
              // Drop the entry that yielded no Dependable
              iter.remove();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        return(dependencies);
      }
    }
    
    return(null);
  }

  /**
   * Set the list of Dependable objects stored in this configuration.  The
   * stored list is made to mirror the given dependencies.
   *
   * @param dependencies    The list of dependencies to mirror.
   */
  public void setDependencyList(List dependencies)
  {
    // An element that fails to convert, including one that is not a Dependable, is printed and
    // skipped. A null list mirrors an empty one and clears all stored entries.
    ArrayList depList = new ArrayList();
    if (dependencies != null)
    {      
      for (Iterator iter = dependencies.iterator(); iter.hasNext(); )
      {
        Object dep = iter.next();
        try
        {
          HashStructure depHash =
            DependableFactory.toHashStructure((Dependable)dep);
          if (depHash != null)
            depList.add(depHash);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    ListStructure deps = getDependencyListStructure();
    deps.mirror(depList);
  }
  
  private ListStructure getDependencyListStructure()
  {
    return _hash.getOrCreateListStructure(DEPENDENCY_LIST);
  }
  
  /**
   * Add a Dependable to the dependency list.  
   *
   * @param dependable    The Dependable object to be added to the 
   *                      DependencyConfiguration.
   */
  public void addDependency(Dependable dependable)
  {
    if (dependable == null)
      return;
    ListStructure list = getDependencyListStructure();
    try
    {
      HashStructure hash 
        = DependableFactory.toHashStructure(dependable);
      
      // Duplicates are found by HashStructure equality of the class name and both URLs. Two
      // dependables that agree on all three are stored once.
      if (!list.contains(hash))
      {
        list.add(hash);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();  
    }
  }
  
  /**
   * Remove a Dependable from the dependency configuration.  Entries are
   * compared by the equality of their stored HashStructure form.
   * 
   * @param dependable    The Dependable object to remove from the dependency
   *                      configuration.
   */
  public void removeDependency(Dependable dependable)
  {
    if (dependable == null)
      return;

    ListStructure dependencyList = getDependencyListStructure();
    if (dependencyList != null)
    {
      try
      {
        HashStructure hash = 
          DependableFactory.toHashStructure(dependable);
        
        for (Iterator iter = dependencyList.iterator(); iter.hasNext(); )
        {
          Object next = iter.next();
          // Only the first matching entry is removed.
          if ((next != null) && next.equals(hash))
          {
            iter.remove();
            break;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Get all the dependencies in this configuration as an iterator 
   * of dependables.
   * 
   * @return   The iterator of dependables.
   */
  public Iterator getDependencies()
  {
    List list = getDependencyList();
    if (list != null)
      return list.iterator();
    // Returns an empty iterator rather than null, so callers can always loop.
    return Collections.EMPTY_LIST.iterator();
  }
  
  /**
   * Provides a list of Dependables, both explicitly associated and implicitly
   * associated (through the dependencies of each dependable), with this
   * configuration.
   * <p>
   * Note that 
   * this method may traverse cycles of relationships.  The
   * logic in this method will only provide each dependable only once (for 
   * instance, avoiding such cycles).
   * 
   * @return   A list of dependable objects associated with the dependency 
   *           configuration.
   */
  public List getAllDependenciesList()
  {
    List all = new ArrayList();
    List seenSources = new ArrayList();
    
    // Always add the project
    if (_project != null)
    {
      // The project is marked as seen first, so a dependable whose source is the project, or a
      // cycle leading back to it, stops here.
      seenSources.add(_project);
    }
    else
    {
      // Warning only -- no Project is available for detecting cycles.
      new Exception ("*** Warning: Project not specified to DependencyConfiguration.  Cycles will not be detected properly.").printStackTrace();
    }
    
    collectDependencies(getDependencies(), all, seenSources);
    return(all);
  }
  
  /**
   * Recursive method for collecting dependencies.  A dependable will be 
   * collected if its source hasn't been seen previously.  Its own
   * dependencies are collected before it, giving a flat list of
   * Dependable objects.
   * 
   * @param deps        The set of dependables to consider for the output
   * @param output      The output list of dependable to append seen dependables
   * @param seenSources The set of source nodes that were seen previously in
   *                    collecting the set of dependables.
   */
  private void collectDependencies
                        (Iterator deps, 
                         List output, 
                         List seenSources)
  {
    while (deps.hasNext())
    {
      Dependable dependable = (Dependable)deps.next();
      // Sources are compared by identity and marked seen before recursing, so cycles end. If A
      // depends on B and B depends on A, the output is [B, A].
      if (wasSourceSeen(dependable.getSource(), seenSources) != true)
      {
        seenSources.add(dependable.getSource());
        collectDependencies(dependable.getDependencies(), output, seenSources);
        output.add(dependable);
      }
    }
  }
  
  /**
   * Determine whether a given source was in a list of sources.  For the 
   * purposes of this class, "in a list" is considered global identity 
   * (i.e., use the ==) operator for comparisons.
   * 
   * @param element  The element to compare to a list of sources
   * @param seenSources   The list of sources.
   * @return    <code>true</code> if the element is identical to one of the
   *             sources in the list; <code>false</code> if the element has not
   *             been seen.
   */
  private static boolean wasSourceSeen(Element element, List seenSources)
  {
    for (int i = 0; i < seenSources.size(); i++)
    {
      Element source = (Element)seenSources.get(i);
      if (source == element)
        return(true);
    }
    
    return(false);
  }
  
  /**
   * The key under which the list is stored. Changing it hides lists that were saved earlier.
   */
  public static final String DEPENDENCY_LIST = "dependencyList";
}
