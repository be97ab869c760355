/*
 * Supplies one palette page with two groups: suggested components and other valid components.
 * Their items are recomputed from the view's cursor location. The page is built lazily on the
 * first getPages call, inside a read-only task, and that step also registers an Updater model
 * listener. The Updater recomputes the sections on cursor moves and when it is attached. It
 * notifies registered page listeners only when a section actually changed. _update splits the
 * children creatable at the cursor into preferred-and-valid keys and all remaining valid keys.
 */
package oracle.bali.xml.gui.jdev.palette;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.Icon;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.bali.xml.share.UnmodifiableArrayList;
import oracle.ide.palette2.PaletteGroup;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PalettePage;
import oracle.ide.palette2.PalettePages;
import oracle.ide.palette2.PalettePagesListener;

/**
 * Instances of this class contain the two XmlPaletteSections.
 * They hold references to them.
 */
class ValidComponentsPalettePages extends PalettePages
{
  //---------------------------------------------------------------------
  // Construction
  //---------------------------------------------------------------------
  
  ValidComponentsPalettePages(JDevPaletteGui gui)
  {
    _gui = gui;
  }
  
  //---------------------------------------------------------------------
  // PalettePages implementation
  //---------------------------------------------------------------------
  
  public Collection<PalettePage> getPages()
  {
    // The first call builds the page inside a ReadOnlyTask run against the view. Later calls
    // return the cached singleton set.
    if (_pages == null)
    {
      new ReadOnlyTask()
      {
        @Override
        protected Object runImpl(AbstractModel model)
        {
          _initPage();
          return null;
        }
      }.run(_gui.getView());
    }
    
    return _pages;
  }
  
  public PaletteItem getItem(String providerId, String itemId)
  {
    // Items are not looked up by id here, so this always returns null.
    return null;
  }
  
  public void addPalettePagesListener(PalettePagesListener listener)
  {
    // The copy-on-write set ignores duplicate listeners. It also lets the Updater iterate while
    // other listeners are being added.
    _listeners.add(listener);
  }
  
  //---------------------------------------------------------------------
  // Private methods
  //---------------------------------------------------------------------
  
  private void _initPage()
  {
    // Both sections must exist before the listener is added, because the Updater's callbacks call
    // _update, which writes to them.
    _otherValidSection = new XmlPaletteSection("");
    _suggestedSection = new XmlPaletteSection("");
    
    _gui.addModelListener(new Updater());
    
    XmlPaletteGroup sugGroup = new XmlPaletteGroup(_gui.getTranslatedString(
      "PALETTE.SUGGESTED_SECTION_NAME"));
    sugGroup.__addSection(_suggestedSection);
    XmlPaletteGroup otherGroup = new XmlPaletteGroup(_gui.getTranslatedString(
      "PALETTE.OTHER_VALID_SECTION_NAME"));
    otherGroup.__addSection(_otherValidSection);
    
    Collection<PaletteGroup> groups = new UnmodifiableArrayList<PaletteGroup>(
      sugGroup, otherGroup);

    String name = _gui.getTranslatedString("PALETTE.VALID_COMPONENTS_PAGE_NAME");
    Page page = new Page(name, groups);
    // Wraps the single page in an immutable one-element set.
    _pages = Collections.singleton((PalettePage) page);
  }
  
  /**
   * Updates the model's palette sections with components
   * that are valid at the model's cursor location.
   * @return true if either section changed
   */
  private boolean _update()
  {
    // Start by finding the possible insertion position
    AbstractModel model = _gui.getView();
    // With no cursor location, both sections are cleared to empty sets.
    DomPosition cursor = model.getSelection().getCursorLocation();
    
    Collection<XmlKey> suggestedKeys, otherValidKeys;
    
    if (cursor != null)
    {
      XmlMetadataResolver resolver = model.getXmlMetadataResolver();
      Collection<XmlKey> allValidKeys = resolver.getCreateableChildrenXmlKeys(
        cursor);
      
      List<XmlKey> preferred = resolver.getPreferredChildrenXmlKeys(
        cursor.getContainerNode());
      
      // Remove all preferred components from the all valid list, but
      //  only if they're actually valid.
      otherValidKeys = new HashSet<XmlKey>(allValidKeys);
      
      // Remove invalid preferred keys
      for (Iterator<XmlKey> itor = preferred.iterator(); itor.hasNext(); )
      {
        // Preferred keys that are not valid at the cursor are dropped. For example, with valid
        // {a,b,c} and preferred [c,d], preferred becomes [c] and other becomes {a,b}.
        if (!otherValidKeys.contains(itor.next()))
          itor.remove();
      }
      
      otherValidKeys.removeAll(preferred);
      suggestedKeys = preferred;
    }
    else
    {
      suggestedKeys = Collections.emptySet();
      otherValidKeys = Collections.emptySet();
    }
    
    // Both sections are always updated, because each call is made before the results are combined.
    boolean sugUpdated = _suggestedSection.__setItems(_gui, suggestedKeys);
    boolean othUpdated = _otherValidSection.__setItems(_gui, otherValidKeys);
    
    return sugUpdated || othUpdated;
  }
  
  //--- Inner classes ---
  
  private class Updater extends XmlModelAdapter
  {
    public void modelChanged(XmlModelEvent event)
    {
      // Only events that carry a cursor-location change cause a recompute.
      Object change = event.getCursorLocationPropertyChange();
      
      if (change != null)
      {
        boolean needEvent = _update();
        
        if (needEvent)
        {
          for(PalettePagesListener listener : _listeners)
          {
            // Listeners receive empty added and removed sets plus the current pages, as a signal
            // that the page contents changed.
            listener.palettePagesChanged(Collections.emptySet(),
                                         Collections.emptySet(),
                                         _pages);
          }
        }
      }
    }
    
    public void listenerAttached(XmlModelEvent event)
    {
      // Fills the sections when the listener is attached. The result is ignored, so no listener is
      // notified.
      _update();
    }
  }

  /**
   * Immutable page holding a fixed name and group collection. It has no description, icon or data.
   */
  private class Page extends PalettePage
  {
    public Page(String name, Collection<PaletteGroup> groups)
    {
      _name = name;
      _groups = groups;
    }
    
    public Collection<PaletteGroup> getGroups()
    {
      return _groups;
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

    private final Collection<PaletteGroup> _groups;
    private final String _name;
  }
  
  //--- Instance vars ---
  
  private XmlPaletteSection _otherValidSection  = null;
  private XmlPaletteSection _suggestedSection   = null;
  /**
   * Null until the first getPages call builds the page.
   */
  private Set<PalettePage>  _pages              = null;
  private final JDevPaletteGui    _gui;
  
  private Set<PalettePagesListener> _listeners = new CopyOnWriteArraySet<PalettePagesListener>();

}
