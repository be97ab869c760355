package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;

/**
 * Engine that walks over target structures and captures information about the
 * differences (or the anti-differences). Client code interacts with this class
 * in most cases, calling one of the diff(...) methods.
 */
public final class DiffEngine
{
  /**
   * Names that reconcile comparisons skip, shared by every engine. It stays null until the first
   * registration, and isIgnoredInReconcile treats null as an empty set.
   */
  private static Collection<String> m_ignorInReconcile;

  /** Flag to indicate whether a diff in progress should be canceled. */
  private boolean m_cancelled;

  /**
   * When false, registerDiffer keeps one differ per class and each registration replaces the last.
   * When true, differs accumulate and the newest is tried first.
   */
  private boolean m_allowMultipleDiffers;

  /**
   * Map of all differ instances to their target classes. This is how the
   * differ is chosen to process an object.
   */
  private Map<Class, List<Differ>> m_registeredDiffers;

  /**
   * Map of all list differ instances to their target element classes. This is
   * how the differ is chosen to process a list.
   */
  private Map<Class, Differ> m_registeredListDiffers;

  /**
   * Comparators keyed by class; getComparator returns the entry for the nearest registered class
   * or ancestor.
   */
  private Map<Class, Comparator> m_registeredComparators;

  /**
   * Allows only one differ per class.
   */
  public DiffEngine()
  {
    this(false);
  }

  public DiffEngine(boolean allowMultipleDiffers)
  {
    m_allowMultipleDiffers = allowMultipleDiffers;
    m_registeredDiffers = new HashMap<Class, List<Differ>>();
    m_registeredListDiffers = new HashMap<Class, Differ>();
    m_registeredComparators = new HashMap<Class, Comparator>();
  }

  /**
   * Compares two java objects. It is up to the caller to ensure that the two
   * objects are of the same class. The engine can differentiate between lists
   * and non-lists, but will not participate with types.
   * <p>
   * Creates a new DiffContext object and a new ResultSet.
   * 
   * @param a
   *          the initial java object
   * @param b
   *          the subsequent java object
   * @return a new DiffContext
   */
  public DiffContext diff(Object a, Object b)
  {
    checkProgress();
    // Root result with no parent and no name, typed MAP for a single-object diff.
    ResultSet rs = new ResultSet(null, a, b, null, "MAP");
    DiffContext dc = new DiffContext(this, rs);
    return diff(a, b, rs, dc);
  }

  /**
   * Compares two arrays of java objects. It is up to the caller to ensure that
   * the two arrays are of the same elements. The engine can not differentiate
   * between types of objects so only elements of the same type should be
   * compared in the same call.
   * <p>
   * Creates a new DiffContext and a new ResultSet.
   * 
   * @param a
   *          the initial java objects
   * @param b
   *          the subsequent java objects
   * @return a new DiffContext
   */
  public DiffContext diff(Object[] a, Object[] b)
  {
    checkProgress();
    // Root result typed LIST for array input.
    ResultSet rs = new ResultSet(null, a, b, null, "LIST");
    DiffContext dc = new DiffContext(this, rs);
    return diff(a, b, rs, dc);
  }

  /**
   * Compares two java objects using an existing ResultSet and DiffContext. It
   * is the responsibility of the caller to ensure the parameters (ResultSet
   * and DiffContext) are appropriate for the compare.
   * <p>
   * The registered differs for the object's class are tried in turn until one
   * of them handles the objects.
   * 
   * @param a
   *          the initial java object
   * @param b
   *          the subsequent java object
   * @param rs
   *          the ResultSet to set the SAME and TYPE values on
   * @param dc
   *          the DiffContext to use when walking through members
   * @return the DiffContext passed in as a parameter.
   */
  public DiffContext diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    checkProgress();
    // Exactly one side may be null; the class of the non-null side selects the differs. With both
    // null and assertions off, b.getClass() throws NullPointerException.
    assert (a != null || b != null);
    Class aClass = (a == null) ? b.getClass() : a.getClass();
    List<Differ> differs = getDiffers(aClass);
    assert (differs != null) : "no differ for class "+aClass.getName();
    // Null when nothing is registered for the class or any ancestor; rs is then left as it was.
    if (differs != null)
    {
      for (Differ differ : differs)
      {
        // Differs are tried newest first. A differ returns false to pass the pair on, and the
        // first one that returns true ends the search.
        if (differ.diff(a, b, rs, dc))
          break;
      }
    }
    return dc;
  }

  /**
   * Compares two arrays of java objects using an existing ResultSet.
   * <p>
   * Creates a new DiffContext.
   * 
   * @param a
   *          the initial java objects
   * @param b
   *          the subsequent java objects
   * @param r
   *          the ResultSet to assign results to
   * @return the diff context that includes information about the diff
   * @see oracle.javatools.db.diff.DiffContext
   */
  public DiffContext diff(Object[] a, Object[] b, ResultSet r)
  {
    checkProgress();
    DiffContext dc = new DiffContext(this, r);
    return diff(a, b, r, dc);
  }

  /**
   * Compares two arrays of java objects using an existing ResultSet and
   * DiffContext. The named ResultSet and DiffContext will be associated with
   * the objects passed into this method.
   * 
   * @param a
   *          the initial java objects
   * @param b
   *          the subsequent java objects
   * @param r
   *          the ResultSet to assign results to
   * @param dc
   *          the DiffContext to use in the diff operation
   * @return the diff context that includes information about the diff
   * @see oracle.javatools.db.diff.DiffContext
   */
  public DiffContext diff(Object[] a, Object[] b, ResultSet r, DiffContext dc)
  {
    checkProgress();
    // The lookup uses the array class itself, whose superclass is Object. So a Column[] matches
    // only an entry for the array class, Cloneable, Serializable or Object. Neither array may be
    // null.
    Differ arrayDiffer = getListDiffer(a.getClass());
    arrayDiffer.diff(Arrays.asList(a), Arrays.asList(b), r, dc);
    return dc;
  }

  /**
   * Compares two lists of java objects using an existing ResultSet and
   * DiffContext. The named ResultSet and DiffContext will associated with the
   * objects passed into this method.
   * <P>
   * The differ that is selected is based on the objects in the list, not on
   * the list itself.
   * <p>
   * The engine can not handle differencing mixed elements (elements with
   * different classes). Users of this method should guarantee the two
   * parameter lists only have a single class that matters.
   * <p>
   * If neither list has a first element the ResultSet is marked SAME. If no
   * differ is found for the given objects the ResultSet is left unchanged.
   * 
   * @param a
   *          the initial lists of java objects
   * @param b
   *          the subsequent lists of java objects
   * @param r
   *          the ResultSet to assign results to
   * @param dc
   *          the DiffContext to use in the diff operation
   * @return the diff context that includes information about the diff
   * @see oracle.javatools.db.diff.DiffContext
   */
  @SuppressWarnings({ "unchecked" })
  public DiffContext diff(List a, List b, ResultSet r, DiffContext dc)
  {
    checkProgress();
    // The lists are recorded before any differ runs, so the empty case below still carries them.
    r.setA(a);
    r.setB(b);
    // Only the first element of a, or failing that of b, picks the differ. When neither list has a
    // non-null first element, the result is marked SAME without consulting a differ. When no
    // differ is registered for that class, r keeps its prior state.
    Differ listDiffer = null;

    // find the differ
    if (a != null && a.size() > 0 && a.get(0) != null)
      listDiffer = getListDiffer(a.get(0).getClass());
    else if (b != null && b.size() > 0 && b.get(0) != null)
      listDiffer = getListDiffer(b.get(0).getClass());
    else
      r.setSame(true);

    // do the list differ
    if (listDiffer != null)
      listDiffer.diff(a, b, r, dc);

    return dc;
  }

  /**
   * Register the given Differ to call during a diff operation.
   * Unless multiple differs are allowed, it replaces any differ already
   * registered for the class; otherwise it is tried before them.
   * 
   * @param d
   *          the differ
   * @param c
   *          the class
   */
  public void registerDiffer(Differ d, Class c)
  {
    List<Differ> differs = m_registeredDiffers.get(c);
    // The per-class list is created on first registration.
    if (differs == null)
    {
      differs = new ArrayList<Differ>();
      m_registeredDiffers.put(c, differs);
    }
    if (!m_allowMultipleDiffers)
      differs.clear();
    // Index 0 makes the newest differ the first one diff tries.
    differs.add(0, d);
  }

  /**
   * Register the given LIST differ. There can be only one differ per class in
   * the engine.
   * 
   * @param d
   *          the differ
   * @param c
   *          the class
   */
  public void registerListDiffer(Differ d, Class c)
  {
    // Replaces any list differ already registered for exactly this class.
    m_registeredListDiffers.put(c, d);
  }

  /**
   * Register the comparator that determines the ordering of lists for a
   * particular class.
   * 
   * @param cmp
   *          the comparator used to sort lists
   * @param c
   *          the class type being sorted (note that subclass comparators will
   *          override base class comparators, such as Column and
   *          GenericColumn)
   */
  public void registerComparator(Comparator cmp, Class c)
  {
    // Replaces a comparator registered for exactly this class. A subclass entry wins over a base
    // class entry because lookup stops at the nearest match.
    m_registeredComparators.put(c, cmp);
  }

  /**
   * Searches for the class in the given map.
   * <P>
   * If the class is not in the map, the interfaces it directly implements are
   * checked, then the same is done for each superclass in turn. The value of
   * the first match is returned.
   * <p>
   * Since all classes are assignable to Object, an entry for Object is found
   * when nothing more specific is registered.
   * 
   * @param <T>
   *          the value that is stored in the map
   * @param map
   *          the map to search
   * @param type
   *          the class/type to find
   * @return the found object, null otherwise
   */
  public static <T> T searchMap(Map<Class, T> map, Class type)
  {
    // At each level the exact class is checked first, then the interfaces it declares directly
    // (not their superinterfaces), then the walk moves to the superclass. A directly implemented
    // registered interface therefore wins over a registered superclass.
    T result = null;
    // search for members with derived types if necessary
    while (type != null)
    {
      if (map.containsKey(type))
      {
        result = map.get(type);
        break;
      }

      // next, check the implemented interfaces
      Class[] interfaces = type.getInterfaces();
      for (int i = 0; i < interfaces.length; i++)
      {
        // if implemented interface is registered, get the associated value
        if (map.containsKey(interfaces[i]))
        {
          result = map.get(interfaces[i]);
          return result;
        }
      }

      // getSuperclass is null for Object, interfaces and primitive types, which ends the walk. An
      // interface passed in as type never reaches an Object entry.
      type = type.getSuperclass();
    }
    return result;
  }

  /**
   * Gets a differ for a type. Here's how the search works:<br><br>
   * <ul>
   * <li>Search registered differs for the exact class and its interfaces.
   * <li>Search registered differs for the superclasses of the type (and work
   *     up the superclass ancestor tree) and return the first that matches.
   * <li>Search for an Object differ if no other is found and return the Object
   *     differ (if registered).
   * </ul> 
   * 
   * @param type
   *          the type to search for
   * @return the Differ registered for the given type (or closest super class)
   */
  private List<Differ> getDiffers(Class type)
  {
    return searchMap(m_registeredDiffers, type);
  }

  /**
   * Find the LIST differ nearest to the type. For a List&lt;Column&gt; the collection
   * diff will be searched first for Column, and Column ancestors, and then
   * finally for Object.
   * 
   * @param type the type to search for
   * @return the differ to be used for list comparisons, null if there isn't one
   */
  private Differ getListDiffer(Class type)
  {
    return searchMap(m_registeredListDiffers, type);
  }

  /**
   * Comparator for the nearest registered class; null if none applies.
   */
  public Comparator getComparator(Class type)
  {
    return searchMap(m_registeredComparators, type);
  }

  /**
   * Checks on the progress and throws an exception if the diff has been
   * cancelled.
   * 
   * @throws DiffEngineCancelledException
   *           thrown if the diff is cancelled
   */
  public synchronized void checkProgress()
  {
    // The flag is never cleared, so once cancelled every later call on this engine throws.
    // Synchronization makes a cancel from another thread visible here.
    if (m_cancelled)
      throw new DiffEngineCancelledException();
  }

  /**
   * Cancel interface to allow client to cancel the diff.
   */
  public synchronized void cancelDiff()
  {
    // Takes effect at the next checkProgress call, which every diff entry point makes first.
    m_cancelled = true;
  }

  public static void registerIgnorInReconcile( Collection<String> ignorNames )
  {
    // Static and unsynchronized. The first call copies the names into a new set; later calls add
    // to it, and duplicates collapse. A null collection throws NullPointerException.
    if ( m_ignorInReconcile == null )
    {
      m_ignorInReconcile = new HashSet<String>(ignorNames);
    }
    else
    {
      m_ignorInReconcile.addAll(ignorNames);
    }
  }

  public static boolean isIgnoredInReconcile( String name )
  {
    // False for every name until something has been registered.
    return m_ignorInReconcile != null && m_ignorInReconcile.contains(name);
  }

  /**
   * Returns an engine with all the differs, list differs and comparators
   * registered.
   * 
   * @return the default populated diff engine
   */
  public static DiffEngine getDiffEngine()
  {
    // Each call builds a new engine with its own cancel flag. Registration order does not matter,
    // because every class key is distinct and lookup goes by nearest class.
    DiffEngine de = new DiffEngine();
    // Fallback for any object with no closer registered class.
    de.registerDiffer(new BeanDiffer(), Object.class);
    de.registerDiffer(new IndexDiffer(), Index.class);
    de.registerDiffer(new IndexObjectDiffer(), IndexObject.class);
    de.registerDiffer(new DBObjectDiffer(), DBObject.class);
    de.registerDiffer(new DataTypeUsageDiffer(), DataTypeUsage.class);
    de.registerDiffer(new ColumnConstraintDiffer(), ColumnConstraint.class);
    de.registerDiffer(new FKConstraintDiffer(), FKConstraint.class);
    de.registerDiffer(new DeclarativeSQLQueryDiffer(), DeclarativeSQLQuery.class);
    de.registerDiffer(new SQLFragmentDiffer(), SQLFragment.class);
    de.registerDiffer(new SourceObjectDiffer(), SourceObject.class);
    de.registerDiffer(new SpecPlSqlDiffer(), SpecPlSql.class);
    de.registerDiffer(new TriggerDiffer(), Trigger.class);

    // Lists whose first element is a Column or IndexObject get an ordered comparison; all other
    // lists use ListDiffer.
    de.registerListDiffer(new ListDiffer(), Object.class);
    de.registerListDiffer(new OrderedListDiffer(), Column.class);
    de.registerListDiffer(new OrderedListDiffer(), IndexObject.class);
    
    // see DiffEngine.getDiffers(Class) for more info
    de.registerComparator(new SQLFragmentComparator(), SQLFragment.class);
    de.registerComparator(new DBObjectComparator(), DBObject.class);
    de.registerComparator(new DefaultComparator(), Object.class);
    return de;
  }
}
