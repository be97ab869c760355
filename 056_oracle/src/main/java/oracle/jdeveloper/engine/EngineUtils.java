package oracle.jdeveloper.engine;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.audit.java.JavaTransformContext;

/**
 * Helpers of the code generating engines: source edits and database column types.
 */
public final class EngineUtils
{
  private EngineUtils()
  {
  }

  /**
   * Begins a transaction on the file unless one is open; the engine commits it when its edits
   * are done.
   */
  public static void openTransaction(SourceFile srcFile)
  {
    if (srcFile.getTransaction() == null)
    {
      srcFile.beginTransaction();
    }
  }

  /**
   * Imports the class into the file unless the file already sees it.
   */
  public static void addImport(String className, SourceFile srcFile)
  {
    JavaTransformContext.addImport(srcFile, className);
  }

  /**
   * The name without its package: "javax.persistence.Id" gives "Id".
   */
  public static String getShortName(String className)
  {
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /**
   * The type of the column of a JDBC getColumns row as written in DDL, e.g. "NUMBER(10,2)" or
   * "VARCHAR2(30)"; DATE and TIMESTAMP types and types without a size keep the bare name.
   */
  public static String renderColumn(ResultSet resultSet) throws SQLException
  {
    String typeName = resultSet.getString("TYPE_NAME");
    StringBuffer buf = new StringBuffer(typeName);
    if (!typeName.equals("DATE") && !typeName.startsWith("TIMESTAMP"))
    {
      int size = resultSet.getInt("COLUMN_SIZE");
      if (size > 0)
      {
        buf.append('(');
        buf.append(size);
        int scale = resultSet.getInt("DECIMAL_DIGITS");
        if (scale > 0)
        {
          buf.append(',');
          buf.append(scale);
        }
        buf.append(')');
      }
    }
    return buf.toString();
  }
}
