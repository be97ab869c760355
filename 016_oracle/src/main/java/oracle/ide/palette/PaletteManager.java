package oracle.ide.palette;

import java.awt.GraphicsEnvironment;

/**
 * The IDE's palette: its pages, and the window that shows them. There is none when the IDE runs
 * without a display.
 */
public class PaletteManager
{
  protected PaletteManager()
  {
    _palette = new Palette();
    _window = new PaletteWindow(_palette);
  }

  /**
   * @return the palette manager; null when the IDE runs without a display
   */
  public static synchronized PaletteManager getPaletteManager()
  {
    if (_instance == null && !GraphicsEnvironment.isHeadless())
      _instance = new PaletteManager();
    return _instance;
  }

  public Palette getPalette()
  {
    return _palette;
  }

  public PaletteWindow getPaletteWindow()
  {
    return _window;
  }

  /**
   * Makes a page and adds it at the end of the palette.
   *
   * @param persistent whether the page is kept in the user's palette between sessions
   * @param canShow whether the page is shown
   * @param canRemove whether the user may remove the page
   * @param listView whether the page lists its items rather than showing icons only
   */
  public PalettePage addPage(String name, String description, String type, boolean persistent,
                             boolean canShow, boolean canRemove, boolean listView)
  {
    PalettePage page = new PalettePage(name, description, type);
    page.setCanShow(canShow);
    page.setCanRemove(canRemove);
    page.setView(listView ? "list" : "icon");
    _palette.add(page);
    return page;
  }

  /**
   * @return the palette's page of that name, or null
   */
  public PalettePage getPage(String name)
  {
    return _palette.getPalettePage(name);
  }

  /**
   * @return the item with that short label on the page of that name, or null
   */
  public PaletteItem getItemFromPage(String shortLabel, String pageName)
  {
    PalettePage page = getPage(pageName);
    return page != null ? page.getPaletteItem(shortLabel) : null;
  }

  /**
   * Opens the page of that name, when the palette has it.
   */
  public void showPalettePage(String name)
  {
    PalettePage page = getPage(name);
    if (page != null)
      _palette.setActivePage(page);
  }

  /**
   * Redraws the palette after its pages changed. The palette is drawn from the model each time it
   * is shown, so nothing needs redrawing here.
   */
  public void refreshPaletteUI()
  {
  }

  /**
   * Registers the wizard that adds items to the palette pages of that type.
   */
  public void registerPaletteWizard(String type, Invokable wizard)
  {
    synchronized (_wizards)
    {
      _wizards.put(type, wizard);
    }
  }

  private final Palette _palette;
  private final java.util.Map _wizards = new java.util.HashMap();
  private final PaletteWindow _window;

  private static PaletteManager _instance;
}
