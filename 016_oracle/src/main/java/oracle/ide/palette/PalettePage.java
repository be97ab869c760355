package oracle.ide.palette;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A page of the palette: a named, ordered list of items. The page type says which documents the
 * page is for (for the XML editor, the namespace of its grammar).
 */
public class PalettePage
{
  public PalettePage(String name, String description, String type)
  {
    _name = name;
    _description = description;
    _type = type;
    _canShow = true;
    _canRemove = true;
  }

  public String getName()
  {
    return _name;
  }

  public String getDescription()
  {
    return _description;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * Adds an item made of the values given, at the end of the page.
   */
  public void addPaletteItem(String icon, String info, boolean persistent, String longLabel,
                             String shortLabel, String type, String editor, String library)
  {
    add(new PaletteItem(icon, info, persistent, longLabel, shortLabel, type, editor, library));
  }

  public synchronized void add(PaletteItem item)
  {
    _items.add(item);
  }

  public synchronized void remove(PaletteItem item)
  {
    _items.remove(item);
  }

  public synchronized void removeAll()
  {
    _items.clear();
  }

  /**
   * @return the last item added with that short label, or null
   */
  public synchronized PaletteItem getPaletteItem(String shortLabel)
  {
    for (int i = _items.size() - 1; i >= 0; i--)
    {
      PaletteItem item = (PaletteItem) _items.get(i);
      if (shortLabel == null ? item.getShortLabel() == null
                             : shortLabel.equals(item.getShortLabel()))
        return item;
    }
    return null;
  }

  /**
   * @return a copy of the page's items, in order
   */
  public synchronized ArrayList getPaletteItems()
  {
    return new ArrayList(_items);
  }

  /**
   * @return the page's items, in order; the iterator works on a copy
   */
  public Iterator getChildren()
  {
    return getPaletteItems().iterator();
  }

  public boolean canShow()
  {
    return _canShow;
  }

  public void setCanShow(boolean canShow)
  {
    _canShow = canShow;
  }

  /** Whether the user may remove the page from the palette. */
  public boolean canRemove()
  {
    return _canRemove;
  }

  public void setCanRemove(boolean canRemove)
  {
    _canRemove = canRemove;
  }

  /** How the palette lays the items out: "list" or "icon". */
  public String getView()
  {
    return _view;
  }

  public void setView(String view)
  {
    _view = view;
  }

  /** The class name of the context the items of this page are inserted with. */
  public String getPaletteContext()
  {
    return _paletteContext;
  }

  public void setPaletteContext(String paletteContext)
  {
    _paletteContext = paletteContext;
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
  private final String _description;
  private final String _type;
  private final ArrayList _items = new ArrayList();
  private boolean _canShow;
  private boolean _canRemove;
  private String _view;
  private String _paletteContext;
}
