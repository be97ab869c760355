package oracle.jdevimpl.refactoring.oprs.movemember;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * One row of the members table of the move member dialogs: a member of the
 * class (or an interface it implements) and whether it is moved. The
 * columns are MOVE (check box), MEMBER (label), ABSTRACT (check box, for
 * methods) and DEPENDENCIES (which moved members use it); each column can
 * be disabled for the row.
 */
public class MoveMemberEntry
{
  public static final int MOVE = 0;
  public static final int MEMBER = 1;
  public static final int ABSTRACT = 2;
  public static final int DEPENDENCIES = 3;

  private final SourceElement _member;
  private final String _label;
  private final boolean[] _enabled = { true, true, true, true };
  private boolean _selected;
  private String _dependencies = "";

  public MoveMemberEntry(SourceElement member, String label)
  {
    _member = member;
    _label = label;
  }

  /**
   * @return the member, or null for an interface.
   */
  public SourceElement getMember()
  {
    return _member;
  }

  public String getLabel()
  {
    return _label;
  }

  public boolean isSelected()
  {
    return _selected;
  }

  public void setSelected(boolean selected)
  {
    _selected = selected;
  }

  public boolean isEnabled(int column)
  {
    return _enabled[column];
  }

  public void setEnabled(int column, boolean enabled)
  {
    _enabled[column] = enabled;
  }

  public String getDependencies()
  {
    return _dependencies;
  }

  public void setDependencies(String dependencies)
  {
    _dependencies = (dependencies != null) ? dependencies : "";
  }

  public String toString()
  {
    return _label;
  }
}
