package oracle.javatools.editor.insight;

import javax.swing.Icon;

/**
 * One suggestion of a list insight.
 */
public abstract class ListDataItem
{
  /**
   * @return the text inserted when the item is chosen, and matched against what was typed.
   */
  public abstract String getName();

  /**
   * @return the text shown in the list.
   */
  public abstract String getDisplayText();

  /**
   * @return the icon shown in the list, or null.
   */
  public abstract Icon getIcon();
}
