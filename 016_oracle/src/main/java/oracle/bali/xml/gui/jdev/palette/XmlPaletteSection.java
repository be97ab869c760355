/*
 * Keeps one palette section as a set of XmlKey values paired with a sorted set of palette items,
 * one item per key. _keys answers membership and duplicate checks, while _items holds the items in
 * their own sort order and is exposed read-only through getItems. The package-level methods add,
 * drop, resync or prune items by key and report whether anything changed, keeping both sets in
 * step.
 */
package oracle.bali.xml.gui.jdev.palette;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.util.CollectionUtils;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PaletteSection;

/**
 * Straightforward palette section implementation, primarily a view on
 * a set of XmlKey objects.
 *
 */
class XmlPaletteSection
  extends PaletteSection
{
  XmlPaletteSection(String name)
  {
    initFields();

    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public Collection<PaletteItem> getItems()
  {
    return _itemsUnmodifiable;
  }

  public Object getData(Object key)
  {
    return null;
  }

  public String toString()
  {
    return "{" + _name + "; " + _items + "}";
  }

  XmlPaletteItem __addItem(JDevPaletteGui gui, XmlKey key)
  {
    // A key already present yields null, so callers count only real additions.
    if (!_keys.add(key))
    {
      return null;
    }

    XmlPaletteItem item = gui.__createPaletteItem(key);

    _items.add(item);

    return item;
  }

  boolean __removeItems(Set<String> namespaces)
  {
    boolean updated = false;

    for (Iterator<XmlPaletteItem> itor = _items.iterator(); itor.hasNext(); )
    {
      XmlPaletteItem item = itor.next();

      XmlKey k = item.__getKey();

      // element keys only
      if ((k.getNodeType() == 1) &&
          namespaces.contains(k.getTargetNamespace()))
      {
        itor.remove();

        _keys.remove(k);

        // True once at least one matching element item and its key have been dropped.
        updated = true;
      }
    }

    return updated;
  }

  boolean __setItems(JDevPaletteGui gui, Collection<XmlKey> keys)
  {
    Set<XmlKey> addedKeys = new HashSet<XmlKey>();
    Set<XmlKey> removedKeys = new HashSet<XmlKey>();

    CollectionUtils.computeAddRemoveSets(_keys, keys,
      addedKeys, removedKeys);

    // now add any items in the new set

    for (XmlKey k : addedKeys)
    {
      // __addItem records each new key in _keys itself; stale keys leave _keys first, then their
      // items are swept from _items.
      __addItem(gui, k);
    }

    // remove any keys we don't need

    _keys.removeAll(removedKeys);

    // and remove any items whose key is no longer relevant

    for (Iterator<XmlPaletteItem> itor = _items.iterator(); itor.hasNext(); )
    {
      XmlPaletteItem item = itor.next();

      if (removedKeys.contains(item.__getKey()))
      {
        itor.remove();
      }
    }

    return !(addedKeys.isEmpty() && removedKeys.isEmpty());
  }

  boolean __retainOnlyByGrammar(Map<String, Collection<XmlKey>> m)
  {
    boolean changed = false;

    for (Iterator<XmlKey> itor = _keys.iterator(); itor.hasNext(); )
    {
      XmlKey k = itor.next();

      // element keys only
      if (k.getNodeType() == 1)
      {
        // A namespace missing from the map is left alone, so with a map holding only namespace A,
        // keys of namespace B survive.
        Collection<XmlKey> keysForNs = m.get(k.getTargetNamespace());

        if (keysForNs != null)
        {
          if (!keysForNs.contains(k))
          {
            itor.remove();

            changed = true;
          }
        }
      }
    }

    // drop the items whose key has just been removed

    if (changed)
    {
      // The sweep runs only after a key was pruned, dropping every item whose key is no longer in
      // _keys.
      for (Iterator<XmlPaletteItem> itor = _items.iterator(); itor.hasNext(); )
      {
        if (!_keys.contains(itor.next().__getKey()))
        {
          itor.remove();
        }
      }
    }

    return changed;
  }

  PaletteItem __findItem(XmlKey key)
  {
    // The hash lookup skips the linear scan of _items when the key is absent.
    if (_keys.contains(key))
    {
      for (XmlPaletteItem item : _items)
      {
        if (key.equals(item.__getKey()))
        {
          return item;
        }
      }
    }

    return null;
  }

  private void initFields()
  {
    _keys = new HashSet<XmlKey>();
    // The TreeSet needs mutually comparable items; getItems returns a live read-only view of it.
    _items = new TreeSet<XmlPaletteItem>();
    _itemsUnmodifiable = Collections.unmodifiableCollection(_items);
  }

  private Set<XmlKey> _keys;
  private Set<XmlPaletteItem> _items;
  private Collection<PaletteItem> _itemsUnmodifiable;

  private final String _name;
}
