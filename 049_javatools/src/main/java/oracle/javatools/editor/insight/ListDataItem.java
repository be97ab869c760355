package oracle.javatools.editor.insight;

import javax.swing.Icon;

/**
 * One suggestion of a list insight; suggestions sort by name, ignoring case.
 */
public abstract class ListDataItem implements Comparable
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

  public int compareTo(Object object)
  {
    return String.valueOf(getName()).compareToIgnoreCase(String.valueOf(((ListDataItem)object).getName()));
  }
}
