package oracle.ide.explorer;

import javax.swing.Icon;

/**
 * A status mark drawn over an element's icon in the explorers (invalid,
 * filtered, ...), with the tool tip and accessible text that go with it.
 */
public class IconOverlay
{
  private final Icon _icon;
  private final String _toolTipText;
  private final String _accessibleName;

  public IconOverlay(Icon icon, String toolTipText, String accessibleName)
  {
    _icon = icon;
    _toolTipText = toolTipText;
    _accessibleName = accessibleName;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public String getToolTipText()
  {
    return _toolTipText;
  }

  public String getAccessibleName()
  {
    return _accessibleName;
  }
}
