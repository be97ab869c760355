/*
 * Expects the column validator to accept NUMBER defaults that fit the column's precision and scale
 * once trailing zeros are dropped. numberColumn builds a PRICE column with the given precision and
 * scale, attaches it to a table and sets its default. The test passes when validateObject throws
 * nothing for either column.
 */
package oracle.javatools.db.datatypes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.Column;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.javatools.db.validators.ColumnValidator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Checks a NUMBER column's default value against the column's precision and
 * scale through the column validator.
 */
public class NumericDefaultValueTest
{
  private static Connection s_conn;
  private static JdbcDatabase s_db;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // The call is made only for its side effects; the returned instance is not kept.
    OracleDatabaseFactory.getInstance();
    s_conn = DriverManager.getConnection("jdbc:h2:mem:numdefault");
    s_db = new JdbcDatabase("numdefault", s_conn);
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    s_conn.close();
  }

  private static Column numberColumn(long precision, long scale, String def)
  {
    // The NUMBER type is looked up for Oracle10g, and its usage carries precision and scale as
    // Long attributes.
    DataType number = DataTypeRegistry.getInstance().findDataType("NUMBER", Oracle10g.class);
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put("precision", Long.valueOf(precision));
    attrs.put("scale", Long.valueOf(scale));
    Column col = new Column("PRICE", number.createUsage(attrs));
    new Table("ITEM", new Schema("SCOTT")).addColumn(col);
    col.setDefault(def);
    return col;
  }

  @Test
  public void trailingZerosOfADefaultDoNotCountAsScale() throws Exception
  {
    ColumnValidator validator = new ColumnValidator(s_db);
    // 1.50 shows two fraction digits against scale 1, but without the trailing zero it is 1.5: one
    // integer digit plus one fraction digit, which fits precision 2 and scale 1.
    validator.validateObject(null, numberColumn(2, 1, "1.50"));
    // 0.00 reduces to 0, which has no fraction digits and so fits scale 0 within precision 5.
    validator.validateObject(null, numberColumn(5, 0, "0.00"));
  }
}
