package oracle.jdevimpl.audit.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdevimpl.audit.util.Cache;
import oracle.jdevimpl.audit.util.Strings;

/**
 * User interface filter selecting objects by their presentation types.
 * <p>
 * The presentation types are declared by the {@link ModelType}s of a
 * {@link ModelTypeFactory}. An object is visible if it is an instance of a
 * visible presentation type. The visible presentation types of each model
 * type are persisted in the cache.
 * 
 * @see ModelType
 */
public class TypeFilter
{
  // **********************   F I L T E R   **********************   

  /**
   * Presentation types and their enclosing model type.
   */
  private Map<Class<?>, ModelType> modelTypeByPresentationType;

  /**
   * Presentation type and its visibility.
   */
  private Map<Class<?>, Boolean> visibilityByPresentationType;

  /**
   * Cached visibility decisions by object type.
   */
  private Map<Class<?>, Boolean> visibilityByType;

  /**
   * Persistence key prefix, or <code>null</code> if not persisted.
   */
  private String key;

  // **********************   C H A N G E   S U P P O R T   **********************   

  /**
   * <code>ChangeSupport</code> firing change events to
   * <code>ChangeListener</code>s.
   */
  private ChangeSupport support;

  // **********************   I N I T I A L I Z E   **********************   

  /**
   * Initializes this <code>TypeFilter</code>.
   */
  @SuppressWarnings("unchecked")
  private void initialize()
  {
    modelTypeByPresentationType = new HashMap<Class<?>, ModelType>();
    // Insertion order is kept, so getViewTypes lists the types in the order the model types supply
    // them and isVisible tests candidate types in that order.
    visibilityByPresentationType = new LinkedHashMap<Class<?>, Boolean>();
    visibilityByType = new HashMap<Class<?>, Boolean>();
    support = new ChangeSupport(this);
  }

  // **********************   E R R O R   L O G G I N G   **********************   

  /**
   * Diagnostic log.
   */
  private static final Log LOG = new Log("typefilter");

  // **********************   C O N S T R U C T O R S   **********************   

  /**
   * Constructs a <code>TypeFilter</code> for the model types of
   * <code>factory</code>, reading the visible types from the cache if
   * <code>cacheKey</code> is non-<code>null</code>.
   */
  public TypeFilter(ModelTypeFactory factory, String cacheKey)
  {
    super();

    initialize();

    key = cacheKey;

    // The null type is always visible

    visibilityByPresentationType.put(null, Boolean.TRUE);
    // The null key in both maps makes isVisible(Class) answer true for null. Because it is
    // inserted first, getViewTypes returns null as its first element.
    visibilityByType.put(null, Boolean.TRUE);

    ModelType[] adapters = factory.getModelTypes();

    for (int i = 0; i < adapters.length; i++)
    {
      ModelType adapter = adapters[i];
      Collection<Class<?>> all = adapter.getPresentationTypes();
      Collection<Class<?>> visible;

      // Use the cached visible types if persisted, the defaults otherwise
      if (cacheKey != null)
      {
        String cacheName = getAdapterKey(adapter);

        visible = (Collection<Class<?>>)Cache.get(cacheName, adapter.getDefaultPresentationTypes());

        LOG.trace("read type filter cache for {0} as {1}", cacheName, visible);
      }
      else
        visible = adapter.getDefaultPresentationTypes();

      // Every presentation type starts hidden, and only the visible ones are then switched on.
      // Reversing the two loops would hide everything. If two model types declare the same
      // presentation type, the later one owns it.
      for (Class<?> visibility : all)
      {
        visibilityByPresentationType.put(visibility, Boolean.FALSE);
        visibilityByType.put(visibility, Boolean.FALSE);
        modelTypeByPresentationType.put(visibility, adapter);
      }

      for (Class<?> visibility : visible)
      {
        visibilityByPresentationType.put(visibility, Boolean.TRUE);
        visibilityByType.put(visibility, Boolean.TRUE);
      }
    }
  }

  // **********************   C H A N G E   L I S T E N E R   **********************   

  /**
   * Adds <code>listener</code> to this <code>TypeFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener <code>ChangeListener</code> to add
   */
  public void addChangeListener(ChangeListener listener)
  {
    support.addChangeListener(listener);
  }

  /**
   * Removes <code>listener</code> from this <code>TypeFilter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener <code>ChangeListener</code> to remove
   */
  public void removeChangeListener(ChangeListener listener)
  {
    support.removeChangeListener(listener);
  }

  // **********************   V I S I B I L I T Y   **********************   

  /**
   * Gets the view type list in the filter.
   */
  public synchronized Class[] getViewTypes()
  {
    return visibilityByPresentationType.keySet().toArray(new Class[visibilityByPresentationType.size()]);
  }

  /**
   * Determines whether <code>entity</code> is visible according to the filter.
   * 
   * @param entity             <code>Object</code> to evaluate
   * @return <code>true</code> if <code>entity</code> is an instance of a
   *         visible presentation type, <code>false</code> otherwise
   */
  public synchronized boolean isVisible(Object entity)
  {
    // entity must not be null, or getClass throws NullPointerException. Decisions are cached per
    // concrete class. The constructor seeds each presentation type itself, and any other class
    // takes the answer from the first visible presentation type it is an instance of.
    Class entityType = entity.getClass();

    // Hand back the cached decision if available

    Boolean visible = visibilityByType.get(entityType);

    if (visible != null)
      return visible;

    // Check the visible presentation types and cache the decision

    for (Map.Entry<Class<?>, Boolean> entry : visibilityByPresentationType.entrySet())
    {
      // Continue if type is not visible

      if (entry.getValue() != Boolean.TRUE)
        continue;

      // Terminate at first match

      Class baseType = entry.getKey();

      // The null key is visible but can match no entity, so it is skipped.
      if (baseType != null && baseType.isInstance(entity))
      {
        visibilityByType.put(entityType, Boolean.TRUE);
        return true;
      }
    }

    visibilityByType.put(entityType, Boolean.FALSE);
    return false;
  }

  /**
   * Sets a view type visibility.
   * <p>
   * Fires state change event after set.
   */
  public synchronized void setVisible(Class type, boolean show)
  {
    // type must be a presentation type of the model types; the assert checks this only when
    // assertions are enabled.
    assert visibilityByPresentationType.containsKey(type);

    // show is boxed through Boolean.valueOf, so the stored value is Boolean.TRUE or Boolean.FALSE
    // and the identity comparisons elsewhere hold.
    visibilityByPresentationType.put(type, show);

    // Remove cached decisions (reevaluate).

    for (Iterator<Class<?>> i = visibilityByType.keySet().iterator(); i.hasNext();)
    {
      Class<?> subtype = i.next();

      // Dropping every cached class assignable to type, including type itself, makes isVisible
      // recompute them. A seeded class may then turn visible through another visible presentation
      // type it is an instance of.
      if (subtype != null && type.isAssignableFrom(subtype))
        i.remove();
    }

    // Unlike the list form, this always writes the cache and fires an event, even when show equals
    // the current visibility.
    write(modelTypeByPresentationType.get(type));

    // Fire changed event

    support.fireStateChanged();
  }

  /**
   * Sets several presentation visibility types at one time.
   * <p>
   * Fires one state change event after set if one or more presentations changed
   * state.
   * 
   * @param visibleTypes List of presentations types to set visible
   * @param invisibleTypes List of presentations types to set invisible
   */
  public synchronized void setVisible(List visibleTypes, List invisibleTypes)
  {
    // Collecting the model types in a set writes each one once, however many of its presentation
    // types changed.
    Set<ModelType> changedModelTypes = new HashSet<ModelType>();

    // Set presentation type visibilities (and keep track which models
    // they belong to so we can write changes after set loop)

    for (Iterator i = visibleTypes.iterator(); i.hasNext();)
    {
      Class type = (Class)i.next();

      assert visibilityByPresentationType.containsKey(type);

      Boolean wasVisible = visibilityByPresentationType.put(type, Boolean.TRUE);

      // Don't touch cache / notify unless there is actually a change

      if (wasVisible == Boolean.TRUE)
        continue;

      // Remove cached decisions (reevaluate).

      Iterator j = visibilityByType.keySet().iterator();

      while (j.hasNext())
      {
        Class typeByType = (Class)j.next();

        // Remove cached decisions of subtypes of this type
        if ( typeByType != null )
          if (type.isAssignableFrom(typeByType))
            j.remove();
      }

      changedModelTypes.add(modelTypeByPresentationType.get(type));
    }

    for (Iterator i = invisibleTypes.iterator(); i.hasNext();)
    {
      Class type = (Class)i.next();

      assert visibilityByPresentationType.containsKey(type);

      // A type named in both lists ends up hidden, since the invisible list is applied second.
      Boolean wasVisible = visibilityByPresentationType.put(type, Boolean.FALSE);

      // Don't touch cache / notify unless there is actually a change

      if (wasVisible == Boolean.FALSE)
        continue;

      // Remove cached decisions (reevaluate).

      Iterator j = visibilityByType.keySet().iterator();

      while (j.hasNext())
      {
        Class typeByType = (Class)j.next();

        // Remove cached decisions of subtypes of this type
        if ( typeByType != null)
          if (type.isAssignableFrom(typeByType))
            j.remove();
      }

      changedModelTypes.add(modelTypeByPresentationType.get(type));
    }

    for (Iterator i = changedModelTypes.iterator(); i.hasNext();)
      write((ModelType)i.next());

    // Fire one changed event (if visibilities changed)

    if (! changedModelTypes.isEmpty())
      support.fireStateChanged();
  }

  /**
   * Gets whether a presentation type is visible.
   * 
   * @param type Type of presentation
   * @return <code>true</code> if <code>type</code> is visible,
   *         <code>false</code> otherwise
   */
  public synchronized boolean isVisible(Class type)
  {
    return visibilityByPresentationType.get(type) == Boolean.TRUE;
  }

  /**
   * Get the label for a type.
   * 
   * @param presentationType the presentation type
   */
  public String getLabel(Class presentationType)
  {
    // presentationType must belong to a model type. For an unknown type or the null key the lookup
    // yields null and the call throws NullPointerException; the same holds for getSummary and
    // getIcon.
    return modelTypeByPresentationType.get(presentationType).label(presentationType);
  }

  /**
   * Get the summary for a type.
   * 
   * @param presentationType the presentation type
   */
  public String getSummary(Class presentationType)
  {
    return modelTypeByPresentationType.get(presentationType).summary(presentationType);
  }

  /**
   * Get the icon for a type.
   * 
   * @param presentationType the presentation type
   */
  public Icon getIcon(Class presentationType)
  {
    return modelTypeByPresentationType.get(presentationType).icon(presentationType);
  }

  /**
   * Convenience method to generate the cache key from the ModelType.
   * 
   * @param view the model type
   */
  private String getAdapterKey(ModelType view)
  {
    // The key is the filter key plus a lower-cased form of the model type's class name, so each
    // model type persists under its own key, and renaming that class changes where its setting is
    // stored.
    return key + "."
            + Strings.removeSuffix(Strings.lastToken(view.getClass().getName(),
                                                     '.'), "TypeAdapter").toLowerCase();
  }

  /**
   * Stores the visible presentation types of <code>adapter</code> in the
   * cache, if a key is set.
   * 
   * @param adapter the model type
   */
  private void write(ModelType adapter)
  {
    if (key == null)
      return;

    Collection<Class<?>> presentationTypes = adapter.getPresentationTypes();
    Collection<Class<?>> visibleTypes = new ArrayList<Class<?>>();

    // Only this model type's presentation types are written, in the order it supplies them.
    for (Class<?> type : presentationTypes)
      if (isVisible(type))
        visibleTypes.add(type);

    String cacheKey = getAdapterKey(adapter);

    Cache.put(cacheKey, visibleTypes);

    LOG.trace("wrote type filter cache {0} to {1}", cacheKey, visibleTypes);
  }

}
