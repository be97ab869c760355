package oracle.bali.xml.gui.jdev.palette;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.gui.base.palette.BasePaletteGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlPreferences;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.PreferenceChangeEvent;
import oracle.bali.xml.share.ImmutableFilteredCollection;
import oracle.bali.xml.share.PropertyChange;
import oracle.ide.net.URLFileSystem;
import oracle.ide.palette.Palette;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;
import oracle.ide.palette2.PalettePages;
import oracle.ide.util.ModelUtil;
import oracle.ide.view.ViewAdapter;
import oracle.ide.view.ViewEvent;

import org.w3c.dom.Node;

public class JDevPaletteGui extends BasePaletteGui {
  // ------------------------------------------------------------------------
  // Public constants
  // ------------------------------------------------------------------------

  /**
   * Special namespace key for palette pages with elements that live in
   * no namespace.  No misspelling here.
   */
  public static final String NULL_NAMESPACE_TYPE = "Absent Namespace Pages";

  /**
   * Namespace key for palette pages with non-Element PaletteItems.
   * No misspelling here.
   */
  public static final String MISC_NODE_NAMESPACE = "Misc Xml Nodes";

  // ------------------------------------------------------------------------
  // Constructor and lifecycle methods
  // ------------------------------------------------------------------------
  /**
   * XmlEditor-specific (JDeveloper Palette Framework) implementation
   * of the Palette GUI.
   */
  public JDevPaletteGui(XmlView view) {
    super(view);
    
    // The item cache must exist before any listener can trigger item creation.
    initFields();

    PaletteManager manager = PaletteManager.getPaletteManager();

    // in the headless world, there is no palette manager
    if (manager != null) {
      Palette palette = manager.getPalette();

      _listener = new Listener(palette);
      manager.getPaletteWindow().addViewListener(_listener);
      getGrammarResolver().addGrammarResolverListener(_listener);              

      getGuiContext().addPreferenceChangeListener(_listener);              
    }
    else {
      _listener = null;        
    }
  }


  // ------------------------------------------------------------------------
  // Public methods
  // ------------------------------------------------------------------------

  public final void showPalettePages() {
    PaletteManager manager = PaletteManager.getPaletteManager();
    Palette palette = manager.getPalette();
    ensurePalettePagesAdded(palette, getGrammarResolver());
  }


  // ------------------------------------------------------------------------
  // Protected methods
  // ------------------------------------------------------------------------
  /**
   * Called whenever the UI associated with this PaletteGui becomes active.
   */
  public void activate() {
  }

  /**
   * Called to free resources associated with the GUI palette.
   */
  public void dispose() {
    super.dispose();

    PaletteManager manager = PaletteManager.getPaletteManager();
    
    if (_listener != null) {
      manager.getPaletteWindow().removeViewListener(_listener);
      getGrammarResolver().removeGrammarResolverListener(_listener);
      
      getGuiContext().removePreferenceChangeListener(_listener);              
    }
  }


  protected void handleModelChangeEvent(XmlModelEvent event) {
    super.handleModelChangeEvent(event);
    
    // Only cursor moves refresh the preferred page.
    PropertyChange cursorChange = event.getCursorLocationPropertyChange();
    
    if (cursorChange != null) {
      _updateContextSensitivePages((DomPosition) cursorChange.getNewValue());        
    } 
  }

  protected final JDevXmlContext getJDevXmlContext() {
    return (JDevXmlContext) getGuiContext();
  }

  protected final GrammarResolver getGrammarResolver() {
    return getGuiContext().getGrammarResolver();
  }

  protected boolean canShowPageHook(PalettePage page) {
    return true;
  }
  
  protected final boolean canShowPage(PalettePage page) {
    if (! canShowPageHook(page)) {
      return false;
    }

    // BUGBUG: localization ahoy
    if (getView().getTranslatedString("PreferredComponents").equals(page.getName())) {
      return getView().getXmlMetadataResolver().isPreferredPalettePageEnabled(); 
    }
    else {
      String nodeType = _getNodeType();
      String grammarNS = page.getType();

      if (MISC_NODE_NAMESPACE.equals(grammarNS)) {
        return _canShowMiscPage(page);
      }
      else {
        // "Absent Namespace Pages" isn't a real namespace, so null it
        // out in case we're passing it in to the GrammarResolver.
        if (NULL_NAMESPACE_TYPE.equals(grammarNS)) {
          grammarNS = null;
        }
        Grammar grammar = getGrammarResolver().getGrammarForNamespace(grammarNS);
        
        if (grammar == null) {
            return false;
        }
        
        Map pageNameToXmlKeys = getGrammarCache(grammar);
  
        // Only pages cached for this grammar can be shown
        if (pageNameToXmlKeys != null && pageNameToXmlKeys.containsKey(page.getName())) {
          String nodeTypes = getNodeTypes(grammar);
          boolean canShow  = _acceptPage(nodeType, nodeTypes, grammar);
  
          // The page's own flag also counts; it is false when all its items are hidden expert
          // items.
          return canShow && page.canShow();
        }
        else {
            return false;
        }
      }
    }
  }

  protected void ensurePalettePagesAdded(Palette palette,
                                         GrammarResolver grammarResolver) {
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();

    if (resolver.isPreferredPalettePageEnabled()) {
      if (_preferredPage == null) {
        // BUGBUG: localization ahoy
        _preferredPage = _createPage(getView().getTranslatedString("PreferredComponents"), 
                                     "");
        _preferredPage.setCanRemove(false);
        _preferredPage.setCanShow(true);        
        _preferredPage.setPaletteContext(JDevPaletteContext.class.getName());

        // Remove before adding, so the preferred page is in the palette exactly once, at the end.
        palette.remove(_preferredPage);
        palette.add(_preferredPage);
      }
      
      DomPosition cursorLocation = getView().getSelection().getCursorLocation();      
      _updateContextSensitivePages(cursorLocation);        
    }    
    
    // This bit will allow palette pages which we're going to rebuild
    // (namely, the ones for "New" grammars and the Misc page), to
    // set the active page back to what it previously was.

    String activePageName = _getActivePageName(palette);
    String currentPaletteType  = _getCurrentPageType();    

    Map allPages = new HashMap();
    boolean resetActivePage = false;

    Collection grammars = grammarResolver.getGrammars();

    Iterator  iter = grammars.iterator();

    while (iter.hasNext()) {    
      Grammar g = (Grammar) iter.next();
      Map  addedPages = ensurePalettePagesAdded(palette, g);
      
      if (addedPages != null) {
        allPages.putAll(addedPages);
      }
      
      // The active page needs restoring only when a page with its name was added or re-added
      // above.
      resetActivePage |= ((addedPages != null) &&
                          activePageName != null &&
                          addedPages.containsKey(activePageName));
    }

    // Run after the grammar pages, so allPages already holds them. A misc group whose name matches
    // a grammar page gets its item added to that page instead of a new one.
    boolean miscChanged = _ensureMiscNodesAdded(palette,
                                                allPages,
                                                activePageName);
    resetActivePage |= miscChanged;

    if (resetActivePage) {  
      _resetActivePage(palette, activePageName, currentPaletteType);
    }
  }

  protected Map getGrammarCache(Grammar g) {
    return (Map)_sGrammarMap.get(g);
  }  

  protected void putGrammarCache(Grammar g, 
                                 Map pageCache) {
    _sGrammarMap.put(g, pageCache);
  }

  /**
   * Ensures that the palette pages of the given grammar are in the palette,
   * reusing the cached pages when there are any.
   */
  protected Map ensurePalettePagesAdded (Palette palette,
                                         Grammar grammar) {

    // A null cache entry means build the pages. A cached empty map is returned without touching
    // the palette. Null is returned when the page is not accepted, and the cached pages are left
    // where they are.
    Map pages = getGrammarCache(grammar);

    if (pages == null) {
      pages = addPalettePages(palette, grammar);
    }
    else {      
      //
      // If either of the pages has grammar items left inside, we add the
      // page to the palette.
      //
      if (! pages.isEmpty()) {
        String nodeType = _getNodeType();
        String grammarNodeTypes = getNodeTypes(grammar);
        
        if (_acceptPage(nodeType, grammarNodeTypes, grammar)) {
          Iterator iter = pages.keySet().iterator();
          while (iter.hasNext()) {
            String pageName = (String)iter.next();
            PalettePage cachedPage = (PalettePage)pages.get(pageName);  
            
            PalettePage currentPageWithName = palette.getPalettePage(pageName);
            
            if (currentPageWithName != null) {
              // If another page has our name, replace it with the cached
              // page; remove and add bumps it to the end of the Palette list.
              if (currentPageWithName != cachedPage) {
                // Another page with our name is replaced by the cached one; remove-then-add places
                // it at the end.
                palette.removePage(pageName);
                palette.add(cachedPage);                
              }
            }
            else {
              palette.add(cachedPage);
            }            
          }                   
        }
        else {
          pages = null;
        }
      }
    }    
   
    
    return pages;
    
  }

  protected Map addPalettePages (Palette palette,
                                 Grammar grammar) {
    String nodeTypes     = getNodeTypes(grammar);
    String nodeType      = _getNodeType();
    
    if (! _acceptPage(nodeType, nodeTypes, grammar)) {
      return null;
    }

    Map palettePages = null;

    PalettePage palettePage;
    PalettePage grammarPage;
    
    XmlKey paletteItemKey;
        
    String namespaceURI = grammar.getTargetNamespace();
    
    Map pages = getPalettePages(grammar);
    
    if (namespaceURI == null) {
      namespaceURI = JDevPaletteGui.NULL_NAMESPACE_TYPE;
    }

    Set pageNames;
    Iterator iter;
    String pageName;
    PalettePage firstPage = null;

    pageNames = pages.keySet();
    
    iter = pageNames.iterator();

    while (iter.hasNext()) {    
      pageName = (String)iter.next();

      // Keep any existing page of this name so it can be put back if this grammar's page is
      // rejected.
      palettePage = palette.getPalettePage(pageName);

      palette.removePage(pageName);

      if (_acceptPage(nodeType, nodeTypes, grammar)) {
        grammarPage =_createPage(pageName, namespaceURI);
  
        if (palettePages == null) {
          // A TreeMap keeps the pages sorted alphabetically by name
          palettePages = new TreeMap();
        }
  
        palettePages.put(pageName, grammarPage);
        
        grammarPage.setView("list");          
        
        if (firstPage == null) {
          firstPage = grammarPage;
        }
          
        grammarPage.setCanRemove(false);
        grammarPage.setCanShow(true);
        grammarPage.setPaletteContext(JDevPaletteContext.class.getName());          

        boolean showPage = false;      
        boolean showExpert = Boolean.TRUE.equals(getGuiContext().getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
  
        List items = (List)pages.get(pageName);          

        for (int i = 0; i < items.size(); i++) {            
          paletteItemKey = (XmlKey)items.get(i);
          boolean show = _addItemToPage(paletteItemKey, grammarPage, showExpert);          
          
          if (show) {
            showPage = true;
          }
        }
  
        // A page whose items are all hidden expert items, or that has no items, is hidden.
        grammarPage.setCanShow(showPage);       
      } 
      else {
        // To maintain palette page ordering, remove and re-add the
        // palette page
        if (palettePage != null) {
          palette.removePage(pageName);
          palette.add(palettePage);
        }      
      }
    }


    
    // Save out the Map of grammar -> PalettePage[] for quick lookups.
    // It's OK to do this, since we will revoke this cache when the
    // GrammarResolver gets a grammar changed event.

    if (palettePages == null) {
      // Cache an empty map rather than null so the next ensurePalettePagesAdded call finds an
      // entry and reuses it instead of rebuilding. Collections.EMPTY_MAP is immutable, so callers
      // must not write to it.
      palettePages = Collections.EMPTY_MAP;        
    }
    
    putGrammarCache(grammar, palettePages);  
    
 
    // Now add all the palette pages to JDev        
    Iterator pageItor = palettePages.values().iterator();
    
    // Pages are added in the TreeMap's key order. Each is removed first, so it is never added
    // twice.
    while (pageItor.hasNext()) {
      PalettePage page = (PalettePage)pageItor.next();
      palette.remove(page);
      palette.add(page);
    }

    return palettePages != null ? palettePages : Collections.EMPTY_MAP;            
  }
  
  
  /**
   * Removes palette pages associated with a grammar.
   */
  protected final Map removePalettePages(Palette palette,
                                         Grammar grammar) {
    
    String grammarNS = grammar.getTargetNamespace();
    // N.B.: This is guaranteed to only contain PalettePages.
    List pagesToRemove = new ArrayList();
    
    Iterator jdevPages = palette.getChildren();
    
    final List toRemoveFromCurPage = new ArrayList();
     
    Iterator jdevItems;    
    PalettePage page;
    PaletteItem jdevItem;
    
    while (jdevPages.hasNext()) {
      toRemoveFromCurPage.clear();
      
      page = (PalettePage)jdevPages.next();
      jdevItems = page.getChildren();
      
      while (jdevItems.hasNext()) {
        jdevItem = (PaletteItem)jdevItems.next();
        if (ModelUtil.areEqual(jdevItem.getLibrary(), grammarNS)) {
          toRemoveFromCurPage.add(jdevItem);
        }        
      }
      
      int numToRemove = toRemoveFromCurPage.size(); 
      
      if (numToRemove != 0)
      {
        // Compare the number of palette items that we're going to be removing.
        // If this is the same as what is on the page, then the page can be
        // marked for deletion from the palette. Otherwise, just remove the
        // appropriate palette items and keep the page around.
        if (numToRemove == page.getPaletteItems().size()) {
          // A page is dropped only when every item on it belongs to this grammar. Pages shared
          // with other libraries just lose this grammar's items.
          pagesToRemove.add(page);
        }
        else {
          Iterator removeItor = toRemoveFromCurPage.iterator();
          while (removeItor.hasNext()) {
            page.remove((PaletteItem)removeItor.next());
          }
        }
      }
    }

    // Revoke the grammar entry from the grammar cache map
    putGrammarCache(grammar, null);
    
    // Now remove the pages from the palette manager.    
    // We must do this AFTER we finish iterating over the pages collection.
    Map ret = new HashMap(4);
    
    // Removal from the palette is deferred until iteration over the palette's children has
    // finished. The map values are empty placeholders; callers only test the keys.
    Iterator remItor = pagesToRemove.iterator();    
    while (remItor.hasNext()) {
      page = (PalettePage)remItor.next();
      ret.put(page.getName(), "");
      palette.remove(page);
    }

    return ret;
  }

  /**
   * Returns true if user-configuration and state of the GUI context
   * permit a palette page to be added to the palette.
   */
  protected boolean acceptGrammar(Grammar grammar) {
    return (grammar != null);
  }
  
  /**
   * Returns true if user-configuration and state of the GUI context
   * permit the given node type to be added to the palette.
   */
  protected boolean acceptNodeType(String nodeType, String nodeTypes) {    
    // This is a substring test, not an exact match. With nodeTypes "jspx", a nodeType of "jsp" is
    // accepted. Since getNodeTypes defaults to the current node type, by default any non-null type
    // accepts itself.
    return (nodeTypes != null && nodeType != null &&
            nodeTypes.indexOf(nodeType) != -1);
  }
  
  /**
   * Returns true if the given state values permit the palette page to
   * be added to the palette.
   * @param acceptNodeType A boolean value indicating whether or not
   * the node type for the Palette page is something which has been OK'd to
   * display by the Gui Context.
   * @param acceptGrammar A boolean value indicating whether or not
   * the grammar for the palette page is something which has been OK'd
   * to display by the Gui Context.
   */
  protected boolean acceptPage(boolean acceptNodeType, boolean acceptGrammar) {
    return acceptNodeType && acceptGrammar;
  }
  
  /**
   * Return the node type (like xml, content, customization, test, jsp, etc) for
   * the given node.
   */
  protected String getNodeType(XMLSourceNode node) {
    // A suffix of ".jspx" yields "jspx"; a suffix with no dot is returned unchanged.
    String suffix = URLFileSystem.getSuffix(node.getURL());
    int dotIndex = suffix.lastIndexOf(".");
    if (dotIndex != -1) {
      suffix = suffix.substring(dotIndex + 1);
    }
    
    return suffix;
  }
  
  /**
   * Returns a string containing all the node types that accept the Palette
   * Page for the given grammar.
   */
  protected String getNodeTypes(Grammar grammar) {
    return _getNodeType();
  }
  
  /**
   * NB: package-private method.  
   */
  PalettePages __getPalettePages() {
    // Created on first use and then kept.
    if (_palettePages == null) {
      _palettePages = new XmlPalettePages(this);
    }
    
    return _palettePages;
  }


  /** 
   * N.B.: package-private method.
   */
  XmlPaletteItem __createPaletteItem(XmlKey key) {
    XmlPaletteItem item = null;
    
    // Items are held softly, so the same key yields the same item while memory allows. A cleared
    // reference is replaced with a new item on the next call. Keys rely on XmlKey equality.
    Reference<XmlPaletteItem> cachedRef = _cachedItems.get(key);
    if (cachedRef != null) {
      item = cachedRef.get();
    }
    
    if (item == null) {
      item = new XmlPaletteItem(this, key);      
      _cachedItems.put(key, new SoftReference<XmlPaletteItem>(item));
    }
    
    return item;
  }


  // ------------------------------------------------------------------------
  // Private Methods
  // ------------------------------------------------------------------------



  /**
   * Creates a palette page with the given name and type key through
   * PaletteManager.addPage.
   */
  private PalettePage _createPage(String name,
                                  String type) {
    PaletteManager pm = PaletteManager.getPaletteManager();

    PalettePage newPage = pm.addPage(name, 
                                     "", 
                                     // The page type key
                                     type, 
                                     false, 
                                     true, 
                                     false,
                                     true);
    
    return newPage;
  }
  
  private boolean _acceptPage (String nodeType,
                               String nodeTypes,
                               Grammar grammar) {
    boolean acceptNodeType = acceptNodeType(nodeType, nodeTypes);
    boolean acceptGrammar = acceptGrammar(grammar);
    
    return acceptPage(acceptNodeType, acceptGrammar);
  }

  private void _addItemsToPage(Collection paletteItemKeys,
                               PalettePage page,
                               boolean showExpert) {
    Iterator iter = paletteItemKeys.iterator();

    while (iter.hasNext()) {    
      XmlKey paletteItemKey = (XmlKey)iter.next();
      _addItemToPage(paletteItemKey, page, showExpert);
    }
  }
  /**
   * Adds the comment, processing instruction, text and CDATA items to
   * their palette pages.  Returns true if the active page was replaced.
   */  
  private boolean _ensureMiscNodesAdded(Palette palette,
                                        Map allPages,
                                        String activePageName) {
    boolean changed = false;
    
    // Metadata for the misc keys is read under the view's read lock, released in finally even if a
    // call throws.
    getView().acquireReadLock();
    
    try {
      XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
      
      boolean showExpert = Boolean.TRUE.equals(getGuiContext().getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
      
      // Use |= rather than || so all four misc kinds are processed even after one reports a
      // change.
      changed |= _addMiscNode(palette,
                              resolver,
                              GlobalNodeTypeKey.COMMENT_KEY,
                              INDICATOR_COMMENT,
                              showExpert, 
                              allPages,
                              activePageName);
      changed |= _addMiscNode(palette,
                              resolver,
                              GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY,
                              INDICATOR_PROCESSING_INSTRUCTION,
                              showExpert, 
                              allPages,
                              activePageName);
      changed |= _addMiscNode(palette,
                              resolver,
                              GlobalNodeTypeKey.TEXT_KEY,
                              INDICATOR_TEXT,
                              showExpert,
                              allPages,
                              activePageName);
      changed |= _addMiscNode(palette,
                              resolver,
                              GlobalNodeTypeKey.CDATA_SECTION_KEY,
                              INDICATOR_CDATA,
                              showExpert,
                              allPages,
                              activePageName);
    }
    finally {
      getView().releaseReadLock();
    }
    
    return changed;      
  }

  private boolean _addMiscNode (Palette palette,
                                XmlMetadataResolver resolver,
                                XmlKey key,
                                String library,
                                boolean showExpert,
                                Map allPages,
                                String activePageName) {
    boolean changed = false;

    if (resolver.isXmlKeyCreatableInPalette(key)) {
      String pageName = resolver.getGroup(key);

      if (pageName != null) {
        // Prefer a grammar page from this pass, then a misc page this instance created earlier. A
        // different page already in the palette under this name is removed below.
        PalettePage page = (PalettePage) allPages.get(pageName);
        if (page == null && _miscPageMap != null) {
          page = (PalettePage) _miscPageMap.get(pageName);
        }
        PalettePage someoneElsesPage = palette.getPalettePage(pageName);

        if (someoneElsesPage != null && someoneElsesPage != page) {
          // Removing the page the user had active is what forces the active page to be reset
          // afterwards.
          if (activePageName != null && activePageName.equals(pageName)) {
            changed = true;
          }
          palette.remove(someoneElsesPage);
        }

        if (page != null) {
          // When both lookups point at the same page, it is already in the palette, so adding it
          // again is skipped.
          if (someoneElsesPage != page) {
            palette.add(page);
          }
        } else {
          page = _createPage(pageName,
                             MISC_NODE_NAMESPACE);

          page.setView("list");
          page.setCanRemove(false);
          page.setPaletteContext(JDevPaletteContext.class.getName());          
          page.setCanShow(true);

          if (_miscPageMap == null) {
            _miscPageMap = new HashMap(4);
          }
          
          _miscPageMap.put(pageName, page);
          
          // Remove before adding, so the new page appears once, at the end.
          palette.remove(page);
          palette.add(page);
        }

        ArrayList list = page.getPaletteItems();
        boolean alreadyAdded = false;

        if (list != null && list.size() > 0) {
          Iterator i = list.iterator();
          
          while (i.hasNext()) {
            PaletteItem item = (PaletteItem) i.next();
            
            // Misc items use their indicator string as library, so each misc kind is added to a
            // page at most once.
            if (library.equals(item.getLibrary())) {
              alreadyAdded = true;
              break;
            }
          }
        }

        if (!alreadyAdded) {          
          // Re-sort only when the new item is visible.
          if (_addItemToPage(key, page, showExpert)) {
            _resortPage(page);
          }
        }
      }
    }

    return changed;
  }

  private boolean _canShowMiscPage(PalettePage page) {
    return true;
  }
  
  /**
   * Method which will resort the given palette page, based on short
   * labels.  This is an expensive operation, unfortunately.
   */
  private void _resortPage (PalettePage page) {
    // Copy first, because removeAll empties the page's own list.
    List list = (List)page.getPaletteItems().clone();
    page.removeAll();
    
    if (_sItemComparator == null) {
      _sItemComparator = new PaletteItemComparator();
    }
    
    Collections.sort(list, _sItemComparator);
    
    for (int i = 0; i < list.size(); ++i) {
      page.add((PaletteItem)list.get(i));
    }
  }

  /**
   * Adds an item for the key to the page.  Returns whether or not the
   * item should be visible to the user.
   */
  private boolean _addItemToPage (XmlKey paletteItemKey,
                                  PalettePage page,
                                  boolean showExpert) {
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    String icon = resolver.getSmallIconLocation(paletteItemKey);

    if (icon == null) {
      icon = "";
    }

    String library = "";
    String info = "";
    
    if (paletteItemKey.getNodeType() == Node.ELEMENT_NODE) {
      library = paletteItemKey.getTargetNamespace();
      
      QualifiedName lastElement = paletteItemKey.getElementQName();
      
      if (paletteItemKey.getElementQNamePath().size() != 1) {
        List l = paletteItemKey.getElementQNamePath();
        
        for (int i = 0; i < l.size() - 1; ++i) {
          // Path elements are joined with '#'. For a path a/b/c, info becomes "a#b#c".
          info += ((QualifiedName)l.get(i)).getName() + '#';
        }
        
        info += ((QualifiedName)l.get(l.size() - 1)).getName(); 
      }
      else {        
        info = lastElement.getName();
      }
      
      String attrName = lastElement.getAttributeName();
      String attrValue = lastElement.getAttributeValue();            
      
      if (attrName != null && attrValue != null) {
        String attrNs = lastElement.getAttributeNamespace();      
        
        // A fixed attribute takes precedence over a pseudo key. With no attribute namespace, "c"
        // with type="text" becomes "c" + INDICATOR_FIXED_ATTR + ":type:text".
        info += INDICATOR_FIXED_ATTR;
        
        if (attrNs != null) {
          info += attrNs;
        }
        
        info += (":" + attrName) + ":" + attrValue;
      }
      else {
        String identifier = lastElement.getIdentifier();
        
        if (identifier != null) {
          info += INDICATOR_PSEUDO_KEY + identifier;            
        }
      }
    }
    // For all the various Misc nodes, use their indicator strings as 
    // their library keys.
    else if (paletteItemKey.getNodeType() == Node.COMMENT_NODE) {
      library = INDICATOR_COMMENT;        
    }
    else if (paletteItemKey.getNodeType() 
                            == 
             Node.PROCESSING_INSTRUCTION_NODE) {
      library = INDICATOR_PROCESSING_INSTRUCTION;
    }
    else if (paletteItemKey.getNodeType() == Node.CDATA_SECTION_NODE) {
      library = INDICATOR_CDATA;  
    }
    else if (paletteItemKey.getNodeType() == Node.TEXT_NODE) {
      library = INDICATOR_TEXT;  
    }

    // Items are never persisted, so the palette rebuilds them each session.
    boolean persistent = false; // note that we never persist our palette items
    boolean bWrap = false;
    String shortLabel = resolver.getShortDisplayName(paletteItemKey);
    String shortDesc = resolver.getShortDescription(paletteItemKey);
    String longLabel = null;
    
    // A description longer than 100 characters is wrapped in a 400-wide table. One longer than 197
    // characters is also cut to 197 characters plus "...".
    if (shortDesc != null && shortDesc.length() > TOOLTIP_LINE_BREAK_WIDTH) {
      bWrap = true;
      
      if (shortDesc.length() > TOOLTIP_SIZE_LIMIT) {
        shortDesc = shortDesc.substring(0, TOOLTIP_SIZE_LIMIT) + "..."; 
      }
    } 

    if (shortDesc == null) {
      longLabel = shortLabel;
    } else {
      longLabel = bWrap ? "<html><body><table width=" + TOOLTIP_WIDTH
                        + "><tr><td><b>" + shortLabel + "</b>" : "<html><b>" +
          shortLabel + "</b>";
    }

    // Insert a line break into the tooltip between the label and the
    // description unless the description contains a paragraph tag.
    if (_descNeedsLineBreak(shortDesc))
      longLabel += "<br>";

    if (shortDesc != null)
      longLabel += bWrap ? shortDesc + "</td></tr></table></body></html>"
                        : shortDesc + "</html>";

    String xmltype = "xmltagv2";
    String editor = XML_PALETTE_MANAGER_CLASS_NAME;

    page.addPaletteItem(icon, info, persistent, longLabel, shortLabel,
                        xmltype, editor, library);

    PaletteManager pms = PaletteManager.getPaletteManager();
    // The item just added is found again by its short label.
    PaletteItem pi = page.getPaletteItem(shortLabel);

    boolean isExpert = resolver.isExpert(paletteItemKey);
    // Same as showExpert || !isExpert: expert items show only when the preference is on.
    boolean show = showExpert || (!showExpert && !isExpert);
    
    if (pi != null) {
      pi.setCanShow(show);
    }

    String helpTopic;
    // The help topic is looked up under the model's read lock, which is released in finally.
    getJDevXmlContext().getModel().acquireReadLock();
    try {
      helpTopic = getHelpTopic(null, paletteItemKey);
    } finally {
      getJDevXmlContext().getModel().releaseReadLock();
    }
    
    if (helpTopic != null) {
      if (pi != null && pi instanceof PaletteItem) {
        pi.setItemHelpable(helpTopic);        
      }
    }
    
    return show;      
  }

  private boolean _descNeedsLineBreak (String desc) {
    if (desc != null) {    
      int indexOfP     = desc.indexOf("<p>");
      int indexOfHtmlP = desc.indexOf("<html:p>");             
      return (indexOfP == -1 && indexOfHtmlP == -1);
    }
    
    return false;
  }
  
  /**
   * @param showExpert Indicates if expert items should be shown or not.
   */
  private void _showExpertItems(boolean showExpert) {   
    PaletteManager manager = PaletteManager.getPaletteManager();
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
  
    String pageName;
    PaletteItem pi;
    XmlKey paletteItemKey;
    boolean show;
    
    Collection grammars = getGrammarResolver().getGrammars();
    Iterator grammarIter = grammars.iterator();

    while (grammarIter.hasNext()) {    
      Grammar g = (Grammar)grammarIter.next();
      
      Map pageNameToXmlKeys  = getPalettePages(g);    
      Set pageNames       = pageNameToXmlKeys.keySet();
      Iterator iter            = pageNames.iterator();

      while (iter.hasNext()) {    
        pageName = (String)iter.next();
        
        // Only pages currently in the palette are updated.
        if (manager.getPage(pageName) == null) {
          // Skip pages that aren't in the palette.
          continue;
        }
        
        // Make the page visible if there are any items under it that 
        // should be shown.
        boolean showPage = false;        
        List items = (List)pageNameToXmlKeys.get(pageName);          
        
        for (int j = 0; j < items.size(); ++j) {
          paletteItemKey = (XmlKey)items.get(j);
          pi = manager.getItemFromPage(paletteItemKey.getLocalName(), pageName);
  
          if (pi != null) {
            boolean isExpert = resolver.isExpert(paletteItemKey);
          
            show = showExpert || (!showExpert && !isExpert);

            pi.setCanShow(show);            
            if (show) {
              showPage = true;
            }
          }  
        }

        PalettePage pp = manager.getPage(pageName);      
        if (pp != null) {
          pp.setCanShow(showPage);
        }
      }
    }
    

    // Re-show the palette for the current node type so the visibility changes take effect.
    String nodeType = _getNodeType();
    PaletteManager.getPaletteManager().getPaletteWindow().showType(nodeType);
  }
  
  /**
   * Updates the Preferred palette page.
   * @param newPosition Position indicating where the cursor currently resides
   */
  private void _updateContextSensitivePages(DomPosition newPosition) {
    XmlView view = getView();
    XmlMetadataResolver resolver = view.getXmlMetadataResolver();

    if (resolver.isPreferredPalettePageEnabled() &&
        _preferredPage != null && newPosition != null) {
      boolean refresh = false;
      
      PaletteManager pm = PaletteManager.getPaletteManager();
      Palette palette = pm.getPalette();
      
      // The preferred page is rebuilt from scratch on every cursor move. If it was visible, the UI
      // needs a refresh even if it stays empty.
      if (_preferredPage.getPaletteItems().size() > 0) {
        _preferredPage.removeAll();
      
        if (palette != null && palette.getActivePage() == _preferredPage) {
          refresh = true;
        }
      }
      
      Collection preferredXmlKeys;
      
      if (newPosition != null) {
        view.acquireReadLock();
        
        try {
          preferredXmlKeys = resolver.getCreatablePreferredXmlKeys(newPosition);
                  
          // Preferred keys from the resolver win. The creatable-children fallback is used only
          // when the resolver returns none.
          if (preferredXmlKeys.isEmpty()) {
            Collection creatableKeys = resolver.getCreateableChildrenXmlKeys(null, view.getNodeXmlKey(newPosition.getContainerNode(view.getTreeTraversal())));          
            Collection filteredCreatableKeys = new ImmutableFilteredCollection(creatableKeys, new ContextSensitivePagesFilter());
          
            // The position-based fallback fills the page only when the container allows at most 10
            // children that are neither comments nor processing instructions. With 12 such
            // children, the page stays empty.
            if (filteredCreatableKeys.size() <= MAX_CONTEXT_SENSITIVE_ITEMS) {
              Collection creatableKeysAtPos = resolver.getCreateableChildrenXmlKeys(newPosition);
              preferredXmlKeys = new ImmutableFilteredCollection(creatableKeysAtPos, new ContextSensitivePagesFilter());
            }
          }
          
          // Passing true shows expert items here regardless of the SHOW_EXPERT_ITEMS preference.
          _addItemsToPage(preferredXmlKeys, _preferredPage, true);
        }
        finally {
          view.releaseReadLock();
        }          
      }
      
      // Refresh when the active preferred page now has items.
      if (palette != null && palette.getActivePage() == _preferredPage) {
        if (_preferredPage.getPaletteItems().size() > 0) {
          refresh = true;          
        }        
      }      
            
      if (refresh) {
        pm.refreshPaletteUI();
      }
    }
  }

  private String  _getNodeType() {
    XMLSourceNode node = getJDevXmlContext().getIdeDocument();
    return getNodeType(node);
  }
  
  private void _resetActivePage(Palette palette,
                                String activePageName,
                                String currentPageType) {
    // Restore the selected page.
    if (activePageName != null) {
      PaletteManager pm = PaletteManager.getPaletteManager();
      PalettePage currentActivePage = palette.getPalettePage(activePageName);

      if (currentActivePage != null) {
        String pageType = currentPageType;
        // Page types starting with "jsp" share one history entry; "jspx" is recorded as "jsp".
        if (pageType != null && pageType.startsWith("jsp")) {
          pageType = "jsp";
        }

        PaletteManager.getPaletteManager().
          getPaletteWindow().addToHistoryHash(pageType, activePageName);
          
        // Manually set the active page on the palette.
        palette.setActivePage(currentActivePage);

        // Now collapse and expand pages so that the active page is
        // actually shown.
        pm.showPalettePage(currentActivePage.getName());
      }
    }
  }
  
  private String _getActivePageName(Palette palette) {
    return palette.getActivePage() == null ? null :
                                             palette.getActivePage().getName();
  }
  
  private String _getCurrentPageType() {
    return PaletteManager.getPaletteManager().getPalette().getPageType();
  }

  private void initFields() {
    _cachedItems = new HashMap<XmlKey, Reference<XmlPaletteItem>>();
  }


  // ------------------------------------------------------------------------
  // Inner Classes
  // ------------------------------------------------------------------------
  class ContextSensitivePagesFilter implements ImmutableFilteredCollection.Filter {
    public boolean accept(Object o) {
      // Comments and processing instructions are kept off the preferred page.
      return ((XmlKey)o).getNodeType() != Node.COMMENT_NODE
             && ((XmlKey)o).getNodeType() != Node.PROCESSING_INSTRUCTION_NODE;
    }
  }

  /**
   * Redispatches events to the JDevPaletteGui.  A listener is associated
   * with each JDevPaletteGui instance.
   */
  private class Listener extends ViewAdapter
                         implements PropertyChangeListener,
                                    GrammarResolverListener {
    /**
     * The palette is captured once, at construction, and used for every grammar event.
     */
    public Listener(Palette palette) {
      _palette = palette;
    }

    public void grammarResolverChanged(final GrammarResolverEvent e) {
      Runnable r = 
        new Runnable() {
          public void run() {
            // This bit will allow palette pages which we're going to rebuild,
            // namely, the ones for "New" grammars and the Misc page, to
            // set the active page back to what it previously was.
            String activePageName = _getActivePageName(_palette);            
            String currentPageType  = _getCurrentPageType();                        

            Set grammarsAdded = e.getGrammarsAdded();            
            Set grammarsRemoved = e.getGrammarsRemoved();
            Set grammarsChanged = e.getGrammarsChanged();
            
            Map touchedPages = new HashMap();
            
            Iterator iter;
            
            for (iter = grammarsAdded.iterator(); iter.hasNext(); ) {
              Grammar addedGrammar = (Grammar)iter.next();
  
              Map addedPages = addPalettePages(_palette, addedGrammar);
              if (addedPages != null) {
                touchedPages.putAll(addedPages);
              }
            }
            
            for (iter = grammarsRemoved.iterator(); iter.hasNext(); ) {
              Grammar removedGrammar = (Grammar)iter.next();

              Map removedPages = removePalettePages(_palette, removedGrammar);
              if (removedPages != null) {
                touchedPages.putAll(removedPages);
              }
            }
            
            for (iter = grammarsChanged.iterator(); iter.hasNext(); ) {
              Grammar changedGrammar = (Grammar)iter.next();
  
              // Remove before re-adding. removePalettePages deletes every item whose library is
              // this namespace and revokes the cache, so running it after addPalettePages would
              // remove the freshly built pages.
              Map changedPages = removePalettePages(_palette, changedGrammar);
              if (changedPages != null) {
                touchedPages.putAll(changedPages);
              }
              changedPages = addPalettePages(_palette, changedGrammar);
              if (changedPages != null) {
                touchedPages.putAll(changedPages);
              }
            }
  
            // The active page is restored only if one of its name's pages was added, removed or
            // rebuilt.
            if ((activePageName != null) &&
                touchedPages.containsKey(activePageName)) {
              _resetActivePage(_palette, activePageName, currentPageType);
            }                
          }                  
        };
      
      // Grammar events may come from any thread, but palette work must run on the Swing event
      // thread. On that thread it runs synchronously; otherwise it is queued, and the event's sets
      // are read when it runs.
      if (SwingUtilities.isEventDispatchThread()) {
        r.run();
      } 
      else {
        SwingUtilities.invokeLater(r);      
      }
    }

    public void viewActivated(ViewEvent e) {
      JDevPaletteGui.this.activate();
    }

    public void viewDeactivated(ViewEvent e) {
      JDevPaletteGui.this.deactivate();
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e instanceof PreferenceChangeEvent) {
          PreferenceChangeEvent pce = 
            (PreferenceChangeEvent)e;
          
          Preference p = pce.getPreference();
          
          // Only the expert-items preference is handled, matched by identity.
          if (p == XmlPreferences.SHOW_EXPERT_ITEMS) {
            _showExpertItems(Boolean.TRUE.equals(e.getNewValue()));
          }
        }
      }

    private final Palette _palette;
  }

  private static class PaletteItemComparator implements Comparator {
    public PaletteItemComparator() {
      // Collator for the default locale, so labels sort in a localised order rather than by char
      // codes.
      _collator = Collator.getInstance();
    }

    public int compare(Object o1, Object o2) {
      PaletteItem item1 = (PaletteItem)o1;
      PaletteItem item2 = (PaletteItem)o2;

      // Localized sorting.
      return _collator.compare(item1.getShortLabel(),
                               item2.getShortLabel());
    }

    public boolean equals(Object o) {
      // Only the same comparator instance is equal.
      return (o == this);
    }

    private Collator _collator;
  }


  // ------------------------------------------------------------------------
  // Fields
  // ------------------------------------------------------------------------                                
  public static final String INDICATOR_FIXED_ATTR = ":xmlef__fixedAttribute:";
  public static final String INDICATOR_PSEUDO_KEY = ":xmlef__pseudoXmlKey:";
  /**
   * Misc items use these strings as their library key; the first two are markers inside an item's
   * info.
   */
  public static final String INDICATOR_COMMENT = ":xmlef_comment";
  public static final String INDICATOR_CDATA = ":xmlef_cdata";
  public static final String INDICATOR_TEXT = ":xmlef_text";
  public static final String INDICATOR_PROCESSING_INSTRUCTION = 
    ":xmlef_processing_instruction";
                                   
  private static Comparator _sItemComparator;
  /**
   * Null when there is no palette manager.
   */
  private final Listener _listener;

  /**
   * Created once, on the first ensure call with preferred pages enabled, then reused.
   */
  private PalettePage  _preferredPage;

  /**
   * Created lazily. It keeps the misc pages by group name, so later calls reuse them instead of
   * creating duplicates.
   */
  private Map _miscPageMap;
  private PalettePages _palettePages;


  private static final String _PREFERRED_COMPONENTS_KEY = "PreferredComponents";
  /**
   * Static and shared by every instance, keyed by Grammar; entries drop out once a grammar is no
   * longer strongly reachable. A null entry means "not built or revoked", while an empty map means
   * "built, but no page was accepted".
   */
  private static final Map _sGrammarMap = new WeakHashMap();
  
  // the number of characters, at the most, which can appear in the
  // tooltip pop-up before a line break is inserted.
  private static final int TOOLTIP_LINE_BREAK_WIDTH = 100;
  
  // the number of characters (at the most) that the tooltip
  // can contain.
  private static final int TOOLTIP_SIZE_LIMIT = TOOLTIP_LINE_BREAK_WIDTH * 2 - 3;
  
  private static final int TOOLTIP_WIDTH = 400;

  /**
   * Passed as the editor of every palette item this class adds.
   */
  static final String XML_PALETTE_MANAGER_CLASS_NAME = "oracle.bali.xml.addin.palette.XMLPaletteManager";

  /**
   * Largest number of creatable children for which the children creatable
   * at the cursor position fill the preferred palette page
   */
  static final int MAX_CONTEXT_SENSITIVE_ITEMS = 10;

  private Map<XmlKey, Reference<XmlPaletteItem>> _cachedItems;
}
