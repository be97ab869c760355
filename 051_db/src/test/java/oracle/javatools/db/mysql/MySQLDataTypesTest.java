/*
 * Checks that the MySQL database implementation resolves the type text "character varying(20)" to
 * a type whose registry base type is VARCHAR. setUp builds the factory and a database over an
 * in-memory H2 connection, which tearDown closes.
 */
package oracle.javatools.db.mysql;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Looks up MySQL data types by the names a user or a column definition gives them.
 */
public class MySQLDataTypesTest
{
  private static Connection s_conn;
  private static MySQLDatabaseImpl s_db;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Constructed only for its side effect; the instance is discarded.
    new MySQLDatabaseFactory();
    s_conn = DriverManager.getConnection("jdbc:h2:mem:mysqltypes");
    s_db = new MySQLDatabaseImpl("mysqltypes", s_conn);
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    s_conn.close();
  }

  @Test
  public void characterVaryingIsVarchar()
  {
    DataType type = s_db.getDataType("character varying(20)");
    assertEquals("VARCHAR", DataTypeRegistry.getInstance().getBaseType(type).getName());
  }
}
