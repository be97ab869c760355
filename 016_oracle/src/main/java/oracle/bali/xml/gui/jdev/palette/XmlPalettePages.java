package oracle.bali.xml.gui.jdev.palette;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.resolver.GrammarResolverAdapter;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.bali.xml.util.NameToStringUtils;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PalettePage;
import oracle.ide.palette2.PalettePages;
import oracle.ide.palette2.PalettePagesListener;

/**
 * Palette provider implementation for the XML JDeveloper palette.
 *
 */
class XmlPalettePages
  extends PalettePages
{
  /**
   * The grammar listener is attached first. The initial fill then reads all grammars inside a
   * read-only task on the view. Its added and changed sets are never reported, since no listener
   * can be registered yet.
   */
  public XmlPalettePages(JDevPaletteGui gui)
  {
    // Must run first, because every later step uses _pages and _listeners.
    initFields();

    _gui = gui;

    _gui.getGrammarResolver().addGrammarResolverListener(
      new GrammarListener());

    final Set<XmlPalettePage> added = _createSet();
    final Set<XmlPalettePage> changed = _createSet();

    new ReadOnlyTask()
    {
      protected Object runImpl(AbstractModel m)
      {
        _addItems(_gui.getGrammarResolver().getGrammars(), added, changed);
        _addMiscItems(added, changed);

        return null;
      }
    }.run(_gui.getView());

  }

  /**
   * Returns a collection of {@linkplain PalettePage pages} for this palette.
   *
   * @return a collection of {@linkplain PalettePage pages} for this palette
   *
   */
  public Collection<PalettePage> getPages()
  {
    return _pagesCollection;
  }

  /**
   * Registers the specified listener with this {@linkplain PalettePages}
   * implementation to receive changes to the underlying data model.
   *
   * @param listener the listener to register with this
   * {@linkplain PalettePages} implementation
   *
   */
  public void addPalettePagesListener(PalettePagesListener listener)
  {
    _listeners.add(listener);
  }

  /**
   * Returns the {@linkplain PaletteItem} object that corresponds to the
   * specified string representation of a palette item, if one exists.
   *
   * @param providerId the identifier that names the underlying palette
   * item provider
   *
   * @param itemId a serialized representation of a
   * {@linkplain PaletteItem} object that defines the stored properties that
   * can be used to reconstruct the palette item
   *
   * @return the {@linkplain PaletteItem} object that corresponds to the
   * specified string representation, or <code>null</code> if no such item
   * exists on this provider
   *
   */
  public PaletteItem getItem(String providerId, String itemId)
  {
    // Only this one provider id is resolved. Any other id, or an item string that fails to parse,
    // yields null, and a parse failure is also logged.
    if ("oracle.bali.xml.metadata.XmlKey_item".equals(providerId))
    {
      XmlKey key;

      try
      {
        key = NameToStringUtils.parseXmlKeyWithPrefixMappings(itemId,
          new int[] {0});
      }
      catch (NameToStringUtils.ParseException e)
      {
        _LOGGER.log(Level.WARNING,
          "Exception parsing palette item string!", e);

        return null;
      }

      return _findItem(key);
    }

    return null;
  }

  /**
   * The order matters. Empty pages are trimmed only after the removal, addition and retain passes,
   * so a page emptied by one pass and refilled by a later one survives. Pages created or dropped
   * here are reported only as added or removed, never also as changed.
   */
  private void _update(GrammarResolverEvent e)
  {
    // note that any pages added will also themselves be contained in the
    // changed set until they are taken out below.

    final Set<XmlPalettePage> addedPages = _createSet();
    final Set<XmlPalettePage> removedPages = _createSet();
    final Set<XmlPalettePage> changedPages = _createSet();

    // process the removals

    _removeItems(e.getGrammarsRemoved(), changedPages);

    // process the additions

    _addItems(e.getGrammarsAdded(), addedPages, changedPages);

    // process the changes

    _retainOnlyItems(e.getGrammarsChanged(), addedPages, changedPages);

    // clean up any pages that have become empty

    _trimEmptyContainers(changedPages, removedPages);

    // remove any new or deleted pages from the changed set

    changedPages.removeAll(removedPages);
    changedPages.removeAll(addedPages);

    _fireEvent(addedPages, removedPages, changedPages);
  }

  private static <T> Set<T> _createSet()
  {
    return new HashSet<T>();
  }

  //
  // STANDARD PALETTE ITEM ADDITION MECHANISM
  //

  private Collection<XmlKey> _getCreatableKeys(Grammar g)
  {
    // Asks the resolver for the keys it reports as creatable for the grammar's target namespace.
    XmlKey nsKey = ImmutableXmlKey.createNamespaceKey(g.getTargetNamespace());

    return _resolver().getCreateableChildrenXmlKeys(null, nsKey);
  }

  private void _fireEvent(Set<XmlPalettePage> addedPages,
    Set<XmlPalettePage> removedPages,
    Set<XmlPalettePage> changedPages)
  {
    // Listeners hear nothing when all three sets are empty. The copy-on-write set lets a listener
    // register another during the callback without disturbing this loop.
    if (!addedPages.isEmpty() ||
        !removedPages.isEmpty() ||
        !changedPages.isEmpty())
    {
      if (!_listeners.isEmpty())
      {
        for (PalettePagesListener l : _listeners)
        {
          l.palettePagesChanged(Collections.unmodifiableSet(addedPages),
            Collections.unmodifiableSet(removedPages),
            Collections.unmodifiableSet(changedPages));
        }
      }
    }
  }

  /**
   * Each page name maps to at most one page, and a newly created page is recorded in addedPages.
   * The linked map keeps pages in creation order.
   */
  private XmlPalettePage _getOrCreatePage(String pageName,
    Set<XmlPalettePage> addedPages)
  {
    XmlPalettePage p = _pages.get(pageName);

    if (p == null)
    {
      p = new XmlPalettePage(_gui, pageName);

      _pages.put(pageName, p);

      addedPages.add(p);
    }

    return p;
  }

  /**
   * Returns the first match in page creation order, or null when no page holds the key.
   */
  private PaletteItem _findItem(XmlKey key)
  {
    for (XmlPalettePage p : _pages.values())
    {
      PaletteItem item = p.__findItem(key);

      if (item != null)
      {
        return item;
      }
    }

    return null;
  }

  private XmlMetadataResolver _resolver()
  {
    return _gui.getView().getXmlMetadataResolver();
  }

  private void _removeItems(Set<Grammar> grammars,
    Set<XmlPalettePage> changedPages)
  {
    // gather the complete set of namespaces we need to remove

    Set<String> namespaces = new HashSet<String>(grammars.size());

    // Removal is by namespace only, so every page is asked, not just pages holding a key from
    // these grammars.
    for (Grammar g : grammars)
    {
      namespaces.add(g.getTargetNamespace());
    }

    // and clean up each page

    for (XmlPalettePage p : _pages.values())
    {
      boolean changed = p.__removeItems(namespaces);

      if (changed)
      {
        changedPages.add(p);
      }
    }
  }

  private void _addItems(Collection<Grammar> grammars,
    Set<XmlPalettePage> addedPages,
    Set<XmlPalettePage> changedPages)
  {
    for (Grammar g : grammars)
    {
      Collection<XmlKey> keys = _getCreatableKeys(g);

      for (XmlKey k : keys)
      {
        _addItem(k, addedPages, changedPages);
      }
    }
  }

  private void _addItem(XmlKey k,
    Set<XmlPalettePage> addedPages,
    Set<XmlPalettePage> changedPages)
  {
    // Keys the resolver rejects for the palette are skipped before any page is created.
    if (_resolver().isXmlKeyCreatableInPalette(k))
    {
      String[] categories = _getCategory(k);

      XmlPalettePage page = _getOrCreatePage(categories[0], addedPages);

      XmlPaletteItem item = page.__addItem(k, categories[1], categories[2]);

      // A null item means the page already held the key, so the page is not marked changed. A page
      // created just now is still reported through addedPages.
      if (item != null)
      {
        changedPages.add(page);
      }
    }
  }

  // page name is the resolver's group; the other two parts are left empty

  private String[] _getCategory(XmlKey k)
  {
    return new String[] {_resolver().getGroup(k), "", ""};
  }

  private void _retainOnlyItems(Set<Grammar> grammars,
    Set<XmlPalettePage> addedPages,
    Set<XmlPalettePage> changedPages)
  {
    // build up a map of expected keys and create pages as needed

    Map<String, Collection<XmlKey>> keysByNamespace =
      new HashMap<String, Collection<XmlKey>>(grammars.size());

    // Grammars outside this set are absent from the map, so the pruning below leaves their keys
    // alone.
    for (Grammar g : grammars)
    {
      keysByNamespace.put(g.getTargetNamespace(), _getCreatableKeys(g));
    }

    // now add any new pages that need to exist

    for (Map.Entry<String, Collection<XmlKey>> e : keysByNamespace.entrySet())
    {
      for (XmlKey k : e.getValue())
      {
        _addItem(k, addedPages, changedPages);
      }
    }

    // and now clean up elements that need to be removed (note that
    // every item that should exist has been added by now)

    for (XmlPalettePage p : _pages.values())
    {
      // Safe to prune now, because every expected key has already been added above.
      boolean changed = p.__retainOnlyByGrammar(keysByNamespace);

      if (changed)
      {
        changedPages.add(p);
      }
    }
  }

  private void _trimEmptyContainers(Set<XmlPalettePage> candidatePages,
    Set<XmlPalettePage> removedPages)
  {
    // Only candidate pages are checked, so an already empty page that nothing touched stays in
    // _pages.
    for (XmlPalettePage p : candidatePages)
    {
      p.__trimEmptyContainers();

      if (p.getGroups().isEmpty())
      {
        _pages.remove(p.getName());

        removedPages.add(p);
      }
    }
  }

  private void _addMiscItems(Set<XmlPalettePage> added,
    Set<XmlPalettePage> changed)
  {
    _addItem(GlobalNodeTypeKey.TEXT_KEY, added, changed);
    _addItem(GlobalNodeTypeKey.CDATA_SECTION_KEY, added, changed);
    _addItem(GlobalNodeTypeKey.COMMENT_KEY, added, changed);
    _addItem(GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY, added, changed);
  }

  private void initFields()
  {
    _pages = new LinkedHashMap<String, XmlPalettePage>();
    _pagesCollection = Collections.unmodifiableCollection(_pages.values());
    _listeners = new CopyOnWriteArraySet<PalettePagesListener>();
  }

  private class GrammarListener
    extends GrammarResolverAdapter
  {
    public void grammarResolverChanged(final GrammarResolverEvent e)
    {
      new ReadOnlyTask()
      {
        protected Object runImpl(AbstractModel m)
        {
          // The update runs inside a read-only task on the view, as the initial fill does.
          _update(e);

          return null;
        }
      }.run(_gui.getView());
    }
  }

  private Map<String, XmlPalettePage> _pages;
  private Collection<PalettePage> _pagesCollection;
  private Set<PalettePagesListener> _listeners;
  private final JDevPaletteGui _gui;

  private static final Logger _LOGGER =
    Logger.getLogger(XmlPalettePages.class.getName());
}
