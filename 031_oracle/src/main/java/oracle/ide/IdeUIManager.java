/*
 * Gives the colors of the IDE's title bars and tabs from the Swing look and feel's UIManager
 * defaults, each getter passing a key to the one shared helper. A key the look and feel lacks
 * falls back to light gray, and each gradient's light end is its dark end's key made brighter.
 */
package oracle.ide;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colors of the IDE's title bars and tabs, taken from the look and feel's defaults.
 */
public final class IdeUIManager
{
  private IdeUIManager()
  {
  }

  private static Color color(String key, boolean brighter)
  {
    Color c = UIManager.getColor(key);
    // A missing key yields null here; the fallback spares every caller a null check.
    if (c == null)
    {
      c = Color.lightGray;
    }
    // Color.brighter scales each component by 1/0.7, capped at 255; the light gray fallback
    // (192,192,192) becomes white, since 192/0.7 is about 274.
    return brighter ? c.brighter() : c;
  }

  public static Color getActiveTitleGradientLightColor()
  {
    // Shares its key with the dark color below; only the brightening tells the gradient's two ends
    // apart.
    return color("activeCaption", true);
  }

  public static Color getActiveTitleGradientDarkColor()
  {
    return color("activeCaption", false);
  }

  public static Color getUnselectedTitleColor()
  {
    return color("control", false);
  }

  public static Color getInactiveTitleGradientLightColor()
  {
    return color("inactiveCaption", true);
  }

  public static Color getInactiveTitleGradientDarkColor()
  {
    return color("inactiveCaption", false);
  }

  public static Color getUnselectedTitleForegroundColor()
  {
    return color("controlText", false);
  }

  public static Color getUnselectedTitleButtonColor()
  {
    return color("controlShadow", false);
  }

  public static Color getUnselectedTabColor()
  {
    return color("control", false);
  }

  public static Color getSelectedFocusedTabColor()
  {
    // Uses the active caption color, so a focused selected tab matches the active title bar.
    return color("activeCaption", false);
  }

  public static Color getInactiveTitleForegroundColor()
  {
    return color("inactiveCaptionText", false);
  }

  public static Color getInactiveTitleColor()
  {
    return color("inactiveCaption", false);
  }

  public static Color getInactiveTitleButtonColor()
  {
    return color("inactiveCaptionText", false);
  }

  /** Dark enough for the white text a highlighted tab is drawn with. */
  public static Color getHighlightedTabColor()
  {
    return color("controlDkShadow", false);
  }

  public static Color getDisabledTextColor()
  {
    return color("textInactiveText", false);
  }

  public static Color getActiveTitleForegroundColor()
  {
    return color("activeCaptionText", false);
  }

  public static Color getActiveTitleColor()
  {
    return color("activeCaption", false);
  }

  public static Color getActiveTitleButtonColor()
  {
    return color("activeCaptionText", false);
  }
}
