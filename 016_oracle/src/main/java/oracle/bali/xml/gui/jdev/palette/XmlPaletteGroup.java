/*
 * Named palette group whose sections are kept in a map keyed by section name, ignoring case, and
 * iterated in that order. Items are added by section text, and a missing section is created on
 * demand. Item removal, grammar retention, lookup and trimming of empty sections all work across
 * every section. The change-reporting operations return true if any section changed.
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
import oracle.ide.palette2.PaletteSection;

class XmlPaletteGroup extends PaletteGroup
{
  //---------------------------------------------------------------------
  // Construction
  //---------------------------------------------------------------------
  
  XmlPaletteGroup(String name)
  {
    // Case-insensitive keys make "Common" and "common" the same section, and iteration runs
    // alphabetically regardless of case.
    _sections = new TreeMap<String, XmlPaletteSection>(String.CASE_INSENSITIVE_ORDER);
    // A live read-only view of the map's values, so later adds and removals show up through
    // getSections without rebuilding it.
    _sectionsCollection = Collections.unmodifiableCollection(_sections.values());
    
    _name = name;
  }
  
  //---------------------------------------------------------------------
  // PaletteGroup implementation
  //---------------------------------------------------------------------
  
  public Collection<PaletteSection> getSections()
  {
    return _sectionsCollection;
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
  
  @Override
  public String toString()
  {
    return "{" + _name + "; " + _sections + "}";
  }
  
  //---------------------------------------------------------------------
  // Friend package methods
  //---------------------------------------------------------------------
  
  void __addSection(XmlPaletteSection section)
  {
    // An existing section whose name matches ignoring case is replaced.
    _sections.put(section.getName(), section);
  }
  
  XmlPaletteItem __addItem(JDevPaletteGui gui, XmlKey key, String sectionText)
  {
    // For example, the first __addItem with "Common" creates that section. A later call with
    // "common" reuses it.
    XmlPaletteSection section = _sections.get(sectionText);
    
    if (section == null)
    {
      section = new XmlPaletteSection(sectionText);
      _sections.put(sectionText, section);
    }
    
    return section.__addItem(gui, key);
  }
  
  boolean __removeItems(Set<String> namespaces)
  {
    boolean changed = false;
    
    for(XmlPaletteSection section : _sections.values())
    {
      // Every section is visited even after one reports a change, so all sections are updated.
      boolean curChanged = section.__removeItems(namespaces);
      
      if (curChanged)
        changed = true;
    }
    
    return changed;
  }
  
  void __trimEmptyContainers()
  {
    // Removing through the values iterator also removes the map entry, which keeps the sections
    // view in step.
    for (Iterator<XmlPaletteSection> itor = _sections.values().iterator();
         itor.hasNext(); )
    {
      XmlPaletteSection section = itor.next();
      
      if (section.getItems().isEmpty())
        itor.remove();
    }
  }
  
  /**
   * @return true if any changes were made
   */
  boolean __retainOnlyByGrammar(Map<String, Collection<XmlKey>> m)
  {
    boolean changed = false;
    
    for(XmlPaletteSection section : _sections.values())
    {
      boolean c = section.__retainOnlyByGrammar(m);
      // Using |= keeps visiting the remaining sections after the first change.
      changed |= c;
    }
    
    return changed;
  }

  PaletteItem __findItem(XmlKey key)
  {
    // Returns the first match in section-name order, or null if no section holds the key.
    for (XmlPaletteSection section : _sections.values())
    {
      PaletteItem item = section.__findItem(key);
      
      if (item != null)
        return item;
    }
    
    return null;
  }
  
  //--- Instance vars ---
  
  private final String                          _name;
  private Map<String, XmlPaletteSection>        _sections;
  private Collection<PaletteSection>            _sectionsCollection;
}
