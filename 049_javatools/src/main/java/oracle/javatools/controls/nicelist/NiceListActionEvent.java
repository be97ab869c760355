package oracle.javatools.controls.nicelist;

import java.util.EventObject;

/**
 * A click on the check box or one of the links of a row of a {@link NiceList}.
 */
public class NiceListActionEvent extends EventObject
{
  /**
   * What part of the row was clicked.
   */
  public enum Type
  {
    CHECKBOX,
    HYPERLINK,
    SECONDARY_HYPERLINK
  }

  private final Type _type;
  private final int _row;

  public NiceListActionEvent(NiceList source, Type type, int row)
  {
    super(source);
    _type = type;
    _row = row;
  }

  public Type getType()
  {
    return _type;
  }

  public int getRow()
  {
    return _row;
  }
}
