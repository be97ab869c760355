/*
 * Records which editor addins apply to which element classes and ranks them for a given element.
 * Static addins are stored per class by extend, in ordered lists with default addins first, and a
 * lookup falls back to the nearest superclass that has a list. Dynamic addins are asked for a
 * weight per element on each lookup. getAddins merges both sources into one list sorted by weight,
 * while a map by addin class name and a set of editor classes back the lookups by name or editor
 * class.
 */
package oracle.ideimpl.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.Assert;

/**
 * Registry of all of the editor addins that have been contributed.
 * @see oracle.ide.editor.EditorAddin
 */
final class EditorAddinRegistry
{
  // -- constructors ---------------------------------------------------------
  EditorAddinRegistry()
  {
    super();
  }


  // -- methods --------------------------------------------------------------
  /**
   * Removes an editor addin from the registry.
   * @param addin The EditorAddin instance to unregister.
   */
  void unregister(EditorAddin addin)
  {
    Set         set   = _registry.keySet();
    // The keys are copied first because entries are removed from _registry inside the loop, which
    // would break an iteration over the live key set.
    ArrayList   keys = new ArrayList(set);
    int         count = keys.size();
    for (int i = 0; i < count; i++)
    {
      Object key = keys.get(i);
      List   v   = (List)_registry.get(key);
      // Walks backwards so that removing index j does not shift the elements still to be checked.
      for (int j = v.size()-1; j >= 0; j--)
      {
        EditorAddin id = (EditorAddin)v.get(j);
        if (addin.equals(id))
          v.remove(j);
      }
      // Dropping empty lists means a key that is still present has at least one addin, which
      // hasStaticAddins relies on when it finds a direct entry.
      if (v.isEmpty())
        _registry.remove(key);
    }
    removeFromRegistry(addin);
  }


  /**
   * Adds each of an editor addin's supported node types to the list of
   * supported types.
   * @param addin The EditorAddin instance to register.
   * @param types The types of nodes that this editor addin supports.
   */
  void extend(EditorAddin addin, Class[] types)
  {
    boolean isDefault = addin.isDefault();
    for (int i = 0; i < types.length; i++)
    {
      List v = (List)_registry.get(types[i]);
      // A list found without its class in _registeredClasses was cached under this class by
      // getStaticAddinsImpl and is shared with a superclass. It is replaced by a fresh list rather
      // than appended to, so the superclass list stays unchanged and this class stops inheriting
      // it.
      if (v == null || !_registeredClasses.contains(types[i]))
      {
        v = new ArrayList(5);
        v.add(addin);
        _registry.put(types[i], v);
        _registeredClasses.add(types[i]);
      }
      else if (!v.contains(addin))
      {
        // A default addin goes to the front, so it gets the highest static weight in
        // getAddinsImpl; other addins keep their registration order, and an addin already in the
        // list is skipped.
        if (isDefault)
          v.add(0, addin);
        else
          v.add(addin);
      }
    }
    addToRegistry(addin);
  }


  /**
   * Register an EditorAddin that changes with the state of the IDE.
   * @param addin The EditorAddin to register.
   * @see EditorAddin#getEditorWeight(oracle.ide.model.Element)
   * @see #unregisterDynamic(oracle.ide.editor.EditorAddin) 
   */
  void registerDynamic(EditorAddin addin)
  {
    _dynamicRegistry.add(addin);
    addToRegistry(addin);
  }


  /**
   * Unregister an EditorAddin that changes with the state of the IDE.
   * @param addin The EditorAddin to unregister.
   * @see #registerDynamic(oracle.ide.editor.EditorAddin)
   */
  void unregisterDynamic(EditorAddin addin)
  {
    _dynamicRegistry.remove(addin);    
    removeFromRegistry(addin);
  }  

  List getStaticAddins(Class nodeClass)
  {
    return getAddinsImpl(nodeClass, null);
  }

  Set getStaticElementTypes()
  {
      return Collections.unmodifiableSet(_registeredClasses);
  }

  List getAddins(Element element)
  {
    Assert.startTiming(getClass().getName()+".getAddins", null, false); //NOT-LOCALIZABLE
    List addins = getAddinsImpl(element.getClass(), element);
    Assert.endTiming(getClass().getName()+".getAddins", "Building the list of addins for "+element.getShortLabel(), "  ", false); //NOT-LOCALIZABLE
    return addins;
  }
  
  private List getAddinsImpl(Class nodeClass, Element element)
  {
    HashMap addins = new HashMap();  // EditorAddin -> Float
    List staticAddins = getStaticAddinsImpl(nodeClass);
    for (int i = 0; i < staticAddins.size(); i++)
    {
      EditorAddin addin = (EditorAddin)staticAddins.get(i);
      // Static weights fall by 0.01 per list position (first 0.5, second 0.49, third 0.48), so
      // after sorting the static addins keep their stored order.
      addins.put(addin, new Float(0.5 - (i*.01)));
    }
    // The element != null test ends this loop at once for getStaticAddins. An addin that already
    // came from the static list keeps its static weight and is not asked again.
    for (int i = 0; element != null && i < _dynamicRegistry.size(); i++)
    {
      EditorAddin addin = (EditorAddin)_dynamicRegistry.get(i);
      if (!addins.containsKey(addin))
      {
        Assert.startTiming(getClass().getName(), null, false); 
        float weight = addin.getEditorWeight(element);
        Assert.endTiming(getClass().getName(), addin.getClass().getName()+".getEditorWeight()", "    ", false); //NOT-LOCALIZABLE
        // NaN means the addin does not apply, so it is left out. Any other value is ranked: for
        // example, 0.6 sorts ahead of every static addin, while 0.495 falls between the first
        // (0.5) and the second (0.49).
        if (!Float.isNaN(weight))
          addins.put(addin, new Float(weight));
      }
    }
    ArrayList addinList = new ArrayList(addins.keySet());
    final HashMap annotatedAddins = addins;
    Collections.sort(addinList, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        Float weight1 = (Float)annotatedAddins.get(o1);
        Float weight2 = (Float)annotatedAddins.get(o2);
        // The arguments are swapped, so the sort is by descending weight. Addins with equal
        // weights keep the HashMap key-set order, which is not defined.
        return Float.compare(weight2,weight1);
      }
    });
    return addinList;
  }

  boolean hasAddins(Element element)
  {
    boolean ret = false;

    // Any static addin settles the answer without calling a dynamic addin. Otherwise the first
    // dynamic weight that is not NaN decides, and the remaining addins are not asked.
    if (!hasStaticAddins(element))
    {
        for (int i = 0; i < _dynamicRegistry.size(); i++)
        {
          EditorAddin addin = (EditorAddin)_dynamicRegistry.get(i);
          float weight = addin.getEditorWeight(element);
          if (!Float.isNaN(weight))
          {
            ret = true;
            break;
          }
        }
    }
    else
    {
        ret = true;
    }
    
    return ret;
  }

  private boolean hasStaticAddins(Element element)
  {
    boolean ret = false;
    
    Class nodeClass = element.getClass();

    List addins = (List)_registry.get(nodeClass);  
    // A direct entry counts without a size check, but superclass entries must be non-empty. Unlike
    // getStaticAddinsImpl, nothing is cached here.
    if (addins == null)
    {
      Class superClass = nodeClass.getSuperclass();
      while (superClass != null)
      {
        addins = (List)_registry.get(superClass);
        if ((addins != null) && (addins.size() != 0))
        {
          ret = true;
          break;
        }

        superClass = superClass.getSuperclass();
      }
    }
    else
    {
        ret = true;
    }
    
    return ret;
  }
  
  private List getStaticAddinsImpl(Class nodeClass)
  {
    // Example: with a list registered only for A, a query for C, where C extends B and B extends
    // A, misses C and B and then takes A's list. Only superclasses are searched, never interfaces.
    List v = (List)_registry.get(nodeClass);
    if (v == null)
    {
      Class superClass = nodeClass.getSuperclass();
      while (superClass != null)
      {
        v = (List)_registry.get(superClass);
        if (v != null && v.size() != 0)
        {
          // Cache the inherited list under the queried class.
          _registry.put(nodeClass, v);
          break;
        }
        superClass = superClass.getSuperclass();
      }
    }

    return (v != null) ? v : Collections.EMPTY_LIST;
  }

  /**
   * Returns the given class, or its nearest superclass that is a key in _registry, or null if none
   * is. Classes cached by getStaticAddinsImpl count as keys here.
   */
  Class getRegisteredElementType(Class elementClass)
  {
    Class c = null;
    if (_registry.containsKey(elementClass))
      c = elementClass;
    else
    {
      Class sc = elementClass.getSuperclass();
      while (sc != null)
      {
        if (_registry.containsKey(sc))
        {
          c = sc;
          break;
        }
        sc = sc.getSuperclass();
      }
    }
    return c;
  }

  /** Return a visual dump of the registry, for debugging */
  void dumpRegisteredEditors()
  {
    HashMap allNodeTypes = new HashMap();
    System.out.println("-------------------- Registered editors");
    for (Iterator i = _registry.keySet().iterator();
                  i.hasNext(); )
    {
      Class nodeClass = (Class)i.next();
      System.out.println(nodeClass.getName());
      List lst = (List)_registry.get(nodeClass);
      for (int j = 0; j < lst.size(); j++)
      {
        EditorAddin addin = (EditorAddin)lst.get(j);
        Class editorClass = addin.getEditorClass();
        System.out.println("    "+addin.getMenuSpecification().label+" = "+
                           editorClass.getName());
      }
      // Every registered class and its superclass chain go into one tree keyed by class, so all of
      // them hang under the Object.class node printed below.
      buildNodeTree(nodeClass, allNodeTypes);
    }
    System.out.println("-------------------- Node hierarchy");
    DefaultMutableTreeNode root =
      (DefaultMutableTreeNode)allNodeTypes.get(Object.class);
    recDumpTree(root,"");
  }

  private DefaultMutableTreeNode buildNodeTree(Class nodeClass,
                                               HashMap allNodeTypes)
  {
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode)allNodeTypes.get(nodeClass);
    if (node == null)
    {
      node = new DefaultMutableTreeNode(nodeClass);
      if (nodeClass != Object.class)
      {
        Class superClass = nodeClass.getSuperclass();
        DefaultMutableTreeNode parentNode = buildNodeTree(superClass, allNodeTypes);
        parentNode.add(node);
      }
      allNodeTypes.put(nodeClass, node);
    }
    return node;
  }

  private void recDumpTree(DefaultMutableTreeNode parent, String level)
  {
    Class nodeClass = (Class)parent.getUserObject();
    System.out.println(level+nodeClass.getName());
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      DefaultMutableTreeNode child = 
        (DefaultMutableTreeNode)parent.getChildAt(i);
      recDumpTree(child, level+"  ");
    }
  }

  private void addToRegistry(EditorAddin addin)
  {
    Class   addinClass = addin.getClass();
    String  addinClassName = addinClass.getName();
    // Keyed by class name, so a second addin of the same class replaces the first one in this map.
    _registeredAddins.put(addinClassName, addin);
    Class  editorClass = addin.getEditorClass();
    _registeredEditors.add(editorClass);
  }

  private void removeFromRegistry(EditorAddin addin)
  {
    Class   addinClass = addin.getClass();
    String  addinClassName = addinClass.getName();
    _registeredAddins.remove(addinClassName);
    // The editor class is dropped from the set only when no other registered addin names the same
    // editor class.
    Class   editorClass = addin.getEditorClass();
    for (Iterator i = _registeredAddins.values().iterator(); i.hasNext(); )
    {
      if (((EditorAddin)i.next()).getEditorClass() == editorClass)
        return;
    }
    _registeredEditors.remove(editorClass);
  }

  EditorAddin getRegisteredEditorAddin(String addinClassName)
  {
    return (EditorAddin)_registeredAddins.get(addinClassName);
  }

  boolean isEditorRegistered(Class editorClass)
  {
    return _registeredEditors.contains(editorClass);
  }

  EditorAddin getEditorAddin(Class editorClass)
  {
    EditorAddin addin = null;
 
    if (isEditorRegistered(editorClass))
    {
      // When several registered addins share the editor class, the one returned depends on HashMap
      // iteration order.
      Set       addinIds = _registeredAddins.keySet();
      Iterator  i = (addinIds != null) ? addinIds.iterator() : null;

      while ( (i != null) && (i.hasNext()) )
      {
        Object      id = i.next();
        EditorAddin ea = (EditorAddin)_registeredAddins.get(id);
        if (ea != null)
        {
          if (ea.getEditorClass() == editorClass)
          {
            addin = ea;
            break;
          }
        }
      }
    }
    return addin;
  }


  // -- internals ------------------------------------------------------------

  private Map _registry = new HashMap();            // Class -> List

  private ArrayList _dynamicRegistry = new ArrayList(); // List<EditorAddin>

  private HashMap _registeredAddins = new HashMap(); // String -> EditorAddin

  private HashSet _registeredEditors = new HashSet(); // Class (editor classes)

  /**
   * Holds only classes passed to extend, not those whose lists were cached by getStaticAddinsImpl.
   * getStaticElementTypes exposes this set read-only.
   */
  private Set _registeredClasses =new HashSet();
}
