package oracle.ide.model;

import java.util.Iterator;

import javax.swing.Icon;

/**
 * A plain Element: it is its own data, has no children and labels itself with
 * <code>toString()</code>. Subclasses override what they show.
 */
public class DefaultElement implements Element
{
  private final Attributes _attributes = new ElementAttributes();

  public DefaultElement()
  {
  }

  public Object getData()
  {
    return this;
  }

  public String getShortLabel()
  {
    return toString();
  }

  public String getLongLabel()
  {
    return getShortLabel();
  }

  public Icon getIcon()
  {
    return null;
  }

  public String getToolTipText()
  {
    return getLongLabel();
  }

  public boolean mayHaveChildren()
  {
    return false;
  }

  public Iterator getChildren()
  {
    return null;
  }

  public Attributes getAttributes()
  {
    return _attributes;
  }
}
