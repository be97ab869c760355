package oracle.ide.palette;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.view.ViewListener;

/**
 * The window that shows the palette. It shows the pages of one document type at a time and
 * remembers, per type, the page the user had open.
 */
public class PaletteWindow
{
  PaletteWindow(Palette palette)
  {
    _palette = palette;
  }

  public void addViewListener(ViewListener listener)
  {
    _listeners.add(listener);
  }

  public void removeViewListener(ViewListener listener)
  {
    _listeners.remove(listener);
  }

  /**
   * Shows the pages for the document type, opening the page last open for it.
   */
  public void showType(String type)
  {
    _palette.setPageType(type);
    String pageName = _history.get(type);
    PalettePage page = pageName != null ? _palette.getPalettePage(pageName) : null;
    if (page != null && page.canShow())
      _palette.setActivePage(page);
  }

  /**
   * Remembers the page open for the document type.
   */
  public void addToHistoryHash(String type, String pageName)
  {
    _history.put(type, pageName);
  }

  private final Palette _palette;
  private final List _listeners = new CopyOnWriteArrayList();
  private final Map<String, String> _history = new HashMap<String, String>();
}
