package oracle.ide.ceditor.options;

import java.awt.GraphicsEnvironment;

/**
 * The font families the options pages offer. The system's list is read once and shared.
 */
public final class FontManager
{
  private static FontManager INSTANCE;

  private String[] _families;

  private FontManager()
  {
  }

  public static synchronized FontManager getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new FontManager();
    }
    return INSTANCE;
  }

  /**
   * The names of all font families installed, in the system's order. Each call returns a copy.
   */
  public synchronized String[] getAllFontFamilies()
  {
    if (_families == null)
    {
      _families = GraphicsEnvironment.getLocalGraphicsEnvironment()
                                     .getAvailableFontFamilyNames();
    }
    return _families.clone();
  }
}
