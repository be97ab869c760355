/*
 * Wraps one property name as an entry of a completion list: the name, the display text and the
 * string form all return that same name, and no icon is given.
 */
package oracle.jdevimpl.ant.insight;

import javax.swing.Icon;

import oracle.javatools.editor.insight.ListDataItem;

/**
 * One Ant property name offered by completion inside "${...}".
 */
public class AntPropertyDataItem extends ListDataItem
{
  private final String name;

  public AntPropertyDataItem(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public String getDisplayText()
  {
    return name;
  }

  public Icon getIcon()
  {
    return null;
  }

  public String toString()
  {
    return name;
  }
}
