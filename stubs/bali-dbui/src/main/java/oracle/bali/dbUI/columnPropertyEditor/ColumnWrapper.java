// Stand-in for the database UI library (oracle.bali.dbUI.columnPropertyEditor): a column as the column property editor edits it.
package oracle.bali.dbUI.columnPropertyEditor;

import oracle.bali.dbUI.db.Column;

public interface ColumnWrapper
{
  Column getColumn();
}
