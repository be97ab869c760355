/*
 * Captures one table column's name, type, size, nullability and a display form of its type, and
 * links it to its owning DBTable. Values come either from the current row of a JDBC
 * column-metadata result set or from a database-model Column. In the second case the display form
 * is built here from the type name plus size and scale.
 */
package oracle.jdeveloper.engine.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.ide.util.Assert;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.jdeveloper.engine.EngineUtils;

public final class DBColumn {
  public String    COLUMN_NAME;
  public int       DATA_TYPE;
  public String    TYPE_NAME;        // => VARCHAR2, INTEGER, CHAR ...
  /**
   * Holds the text "YES" or "NO"; the model constructor sets exactly one of these from isNotNull.
   */
  public String    IS_NULLABLE;
  public String    COLUMN_SIZE;
  public String    renderedValue;
  public DBTable   dbTable;

  public DBColumn() {}

  /**
   * Reads the row the result set is already positioned on and never advances it, so the caller
   * drives next().
   */
  public DBColumn (ResultSet resultSet, DBTable dbTable) {
    try {
      COLUMN_NAME   = resultSet.getString("COLUMN_NAME");
      DATA_TYPE     = resultSet.getInt   ("DATA_TYPE");
      TYPE_NAME     = resultSet.getString("TYPE_NAME");
      COLUMN_SIZE   = resultSet.getString("COLUMN_SIZE");
      IS_NULLABLE   = resultSet.getString("IS_NULLABLE");
      renderedValue = EngineUtils.renderColumn(resultSet);
      this.dbTable  = dbTable;
    }
    catch (SQLException e) {
    }
  } // DBColumn()

  public DBColumn (Column column, DBTable dbTable) {
    try {
      COLUMN_NAME = column.getName();
      DataTypeUsage dtUsage = column.getDataTypeUsage();
      TYPE_NAME = dtUsage.getDataTypeID().resolveID().getName();
      // Precision is tried first, and size only when precision is absent.
      COLUMN_SIZE = DataTypeHelper.getStringAttributeValue(dtUsage, "precision");
      if (COLUMN_SIZE == null) {
        COLUMN_SIZE = DataTypeHelper.getStringAttributeValue(dtUsage, "size");
      }
      if (column.isNotNull()) {
        IS_NULLABLE = "NO";
      }
      else {
        IS_NULLABLE = "YES";
      }
      this.dbTable  = dbTable;

      StringBuffer strBuf = new StringBuffer();
      strBuf.append(TYPE_NAME);
      // DATE and any TIMESTAMP type get no suffix. For example, NUMBER with precision 10 and scale
      // 2 renders NUMBER(10,2), and VARCHAR2 of size 30 renders VARCHAR2(30).
      if (!strBuf.toString().equals("DATE") && !strBuf.toString().startsWith("TIMESTAMP")) {
        int colSize = 0;
        if (COLUMN_SIZE != null) {
          colSize = Integer.parseInt(COLUMN_SIZE);
        }
        // A missing or zero size leaves just the type name, and a missing or zero scale drops the
        // comma part, as in NUMBER(10).
        if (colSize > 0) {
          strBuf.append('(');
          strBuf.append(colSize);
          int colPrec = 0;
          String scale = DataTypeHelper.getStringAttributeValue(dtUsage, "scale");
          if (scale != null) {
            colPrec = Integer.parseInt(scale);
          }
          if (colPrec > 0) {
            strBuf.append(',');
            strBuf.append(colPrec);
          }
          strBuf.append(')');
        }
      }

      renderedValue = strBuf.toString();
    }
    catch (DBException e) {
      Assert.printStackTrace(e);
    }
  } // DBColumn()

} // DBColumn
