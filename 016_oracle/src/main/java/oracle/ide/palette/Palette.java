package oracle.ide.palette;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pages the palette shows, in order, with the one the user has open. The page type is the
 * type of document the palette shows pages for now.
 */
public class Palette
{
  public synchronized void add(PalettePage page)
  {
    _pages.add(page);
  }

  /**
   * Removes the page; when it was the active page, no page is active any more.
   */
  public synchronized void remove(PalettePage page)
  {
    _pages.remove(page);
    if (_activePage == page)
      _activePage = null;
  }

  /**
   * Removes the page of that name, if there is one.
   */
  public synchronized void removePage(String name)
  {
    PalettePage page = getPalettePage(name);
    if (page != null)
      remove(page);
  }

  /**
   * @return the page of that name, or null
   */
  public synchronized PalettePage getPalettePage(String name)
  {
    for (int i = 0; i < _pages.size(); i++)
    {
      PalettePage page = (PalettePage) _pages.get(i);
      if (page.getName() == null ? name == null : page.getName().equals(name))
        return page;
    }
    return null;
  }

  /**
   * @return the pages, in order; the iterator works on a copy
   */
  public synchronized Iterator getChildren()
  {
    return new ArrayList(_pages).iterator();
  }

  public synchronized PalettePage getActivePage()
  {
    return _activePage;
  }

  public synchronized void setActivePage(PalettePage page)
  {
    _activePage = page;
  }

  /**
   * @return the page that new items are added to: the page the user has open
   */
  public synchronized PalettePage getEditPage()
  {
    return _activePage;
  }

  public String getPageType()
  {
    return _pageType;
  }

  public void setPageType(String pageType)
  {
    _pageType = pageType;
  }

  private final ArrayList _pages = new ArrayList();
  private PalettePage _activePage;
  private String _pageType;
}
