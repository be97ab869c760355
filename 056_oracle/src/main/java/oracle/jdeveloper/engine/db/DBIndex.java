package oracle.jdeveloper.engine.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.ide.util.Assert;
import oracle.javatools.db.Index;
import oracle.javatools.db.sql.IndexObject;

/**
 * One column of an index. DBTable merges rows with the same INDEX_NAME into one object and
 * collects all columns in columns.
 */
public final class DBIndex {
  public String   INDEX_NAME;
  public String   COLUMN_NAME;
  public short    ORDINAL_POSITION; // 1 ... n
  public boolean  NON_UNIQUE;

  public String[] columns;

  public DBIndex (ResultSet resultSet) {
    try {
      INDEX_NAME       = resultSet.getString ("INDEX_NAME");
      COLUMN_NAME      = resultSet.getString ("COLUMN_NAME");
      ORDINAL_POSITION = resultSet.getShort  ("ORDINAL_POSITION");
      NON_UNIQUE       = resultSet.getBoolean("NON_UNIQUE");
      initColumns();
    }
    catch (SQLException e) {
      Assert.printStackTrace(e);
    }
  } // DBIndex()

  /**
   * The column at position (1 ... n) of the index.
   */
  public DBIndex (Index index, IndexObject column, int position) {
    INDEX_NAME       = index.getName();
    COLUMN_NAME      = String.valueOf(column.getExpression());
    ORDINAL_POSITION = (short) position;
    NON_UNIQUE       = index.getIndexType() != Index.IndexType.UNIQUE;
    initColumns();
  } // DBIndex()

  // The array is sized to the 1-based position and only its last slot is filled, as in
  // DBForeignKey; DBTable copies the earlier slots in from rows already seen.
  private void initColumns() {
    columns = new String[ORDINAL_POSITION];
    columns[ORDINAL_POSITION - 1] = COLUMN_NAME;
  }
} // DBIndex
