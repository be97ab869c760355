// Stand-in for the database UI library (oracle.bali.dbUI.columnPropertyEditor): a column with the display name given to it.
package oracle.bali.dbUI.columnPropertyEditor;

import oracle.bali.dbUI.db.Column;

public class VisualColumn implements ColumnWrapper
{
  private final Column _column;
  private String _displayName;

  public VisualColumn(Column column, String displayName)
  {
    _column = column;
    _displayName = displayName;
  }

  public Column getColumn()
  {
    return _column;
  }

  public String getDisplayName()
  {
    return _displayName;
  }

  public void setDisplayName(String displayName)
  {
    _displayName = displayName;
  }
}
