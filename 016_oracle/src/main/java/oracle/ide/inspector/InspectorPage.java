package oracle.ide.inspector;

import javax.swing.Icon;

/**
 * An extra tab of the property inspector.
 */
public interface InspectorPage
{
  Icon getIcon();

  String getShortLabel();

  String getLongLabel();

  String getToolTipText();
}
