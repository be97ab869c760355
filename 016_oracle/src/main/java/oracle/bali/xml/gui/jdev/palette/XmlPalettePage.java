/*
 * Named palette page that holds groups keyed by group name, ignoring case. Each group holds
 * sections, and each section holds items. __addItem creates a missing group and section on demand.
 * Removal, grammar retention and lookup are delegated to every group. __trimEmptyContainers prunes
 * empty sections and then empty groups.
 */
package oracle.bali.xml.gui.jdev.palette;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Icon;

import oracle.bali.xml.metadata.XmlKey;
import oracle.ide.palette2.PaletteGroup;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PalettePage;

class XmlPalettePage extends PalettePage
{
  //---------------------------------------------------------------------
  // Construction
  //---------------------------------------------------------------------
  
  XmlPalettePage(JDevPaletteGui gui, String name)
  {
    // Case-insensitive keys merge group names that differ only in case and iterate them
    // alphabetically.
    _groups = new TreeMap<String, XmlPaletteGroup>(String.CASE_INSENSITIVE_ORDER);
    // A live read-only view over the map's values, so getGroups reflects later additions and
    // removals.
    _groupsCollection = Collections.unmodifiableCollection(_groups.values());
    
    _gui = gui;
    _name = name;
  }
  
  //---------------------------------------------------------------------
  // PalettePage implementation
  //---------------------------------------------------------------------
  
  public Collection<PaletteGroup> getGroups()
  {
    return _groupsCollection;
  }
  
  public String getName()
  {
    return _name;
  }
  
  public String getDescription()
  {
    return null;
  }
  
  public Icon getIcon()
  {
    return null;
  }
  
  public Object getData(Object key)
  {
    return null;
  }
  
  //---------------------------------------------------------------------
  // Friend package methods
  //---------------------------------------------------------------------
  
  void __addGroup(XmlPaletteGroup group)
  {
    // Replaces any existing group whose name matches ignoring case.
    _groups.put(group.getName(), group);
  }
  
  XmlPaletteItem __addItem(XmlKey key, String groupText, String sectionText)
  {
    // For example, __addItem(key, "HTML", "Common") creates group "HTML" if it is missing, and the
    // group then creates or reuses section "Common".
    XmlPaletteGroup group = _groups.get(groupText);

    if (group == null)
    {
      group = new XmlPaletteGroup(groupText);
      _groups.put(groupText, group);
    }

    // The page's stored gui is passed down so the new item can read metadata from its view.
    return group.__addItem(_gui, key, sectionText);
  }
  
  boolean __removeItems(Set<String> namespaces)
  {
    boolean changed = false;
    
    for(XmlPaletteGroup group : _groups.values())
    {
      // Every group is visited, not just until the first change.
      boolean curChanged = group.__removeItems(namespaces);
      
      if (curChanged)
        changed = true;
    }
    
    return changed;
  }
  
  void __trimEmptyContainers()
  {
    for (Iterator<XmlPaletteGroup> itor = _groups.values().iterator();
         itor.hasNext(); )
    {
      XmlPaletteGroup group = itor.next();
      // The group trims its own empty sections first, so a group left with no sections is removed
      // in the same pass.
      group.__trimEmptyContainers();
      
      if (group.getSections().isEmpty())
        itor.remove();
    }
  }
  
  /**
   * @return true if any changes were made
   */
  boolean __retainOnlyByGrammar(Map<String, Collection<XmlKey>> m)
  {
    boolean changed = false;
    
    for(XmlPaletteGroup group : _groups.values())
    {
      boolean c = group.__retainOnlyByGrammar(m);
      // Using |= accumulates the result while still visiting every group.
      changed |= c;
    }
    
    return changed;
  }
  
  @Override
  public String toString()
  {
    return "{" + _name + "; " + _groups + "}";
  }
  
  PaletteItem __findItem(XmlKey key)
  {
    // Searches groups in name order and returns the first item found, or null.
    for (XmlPaletteGroup group : _groups.values())
    {
      PaletteItem item = group.__findItem(key);
      
      if (item != null)
        return item;
    }
    
    return null;
  }
  
  //--- Instance vars ---
  
  private final JDevPaletteGui _gui;
  private final String _name;
  private Map<String, XmlPaletteGroup> _groups;
  private Collection<PaletteGroup> _groupsCollection;
}
