/*
 * Tests that a provider keeps returning its cached schema object when a reloaded object carries an
 * unchanged timestamp. The test class creates an in-memory H2 table and view once. StampedDatabase
 * gives every object it creates the same timestamp, so each reload compares equal to the first
 * load, and three fetches of the view must yield one instance.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object cache of a provider, with the generic JDBC provider over an
 * in-memory database.
 */
public class AbstractDBObjectProviderTest
{
  private static Connection s_conn;

  /**
   * Stamps every object it loads, as a provider with timestamped objects does.
   */
  private static class StampedDatabase extends JdbcDatabase
  {
    StampedDatabase(Connection conn)
    {
      super("cache", conn);
    }

    @Override
    protected SchemaObject createSchemaObjectImpl(String objectType, Schema schema, String name)
      throws DBException
    {
      SchemaObject object = super.createSchemaObjectImpl(objectType, schema, name);
      // The stamp is a constant, identical on every load, so any later load matches the first one.
      if (object != null)
        object.setProperty(TIMESTAMP_PROPERTY, Long.valueOf(100L));
      return object;
    }
  }

  @BeforeClass
  public static void setUp() throws Exception
  {
    // An H2 mem database lasts only while a connection to it stays open, so this one shared
    // connection is closed only in tearDown.
    s_conn = DriverManager.getConnection("jdbc:h2:mem:cache");
    Statement stmt = s_conn.createStatement();
    stmt.execute("CREATE TABLE DEPT (DEPTNO INT PRIMARY KEY, DNAME VARCHAR(14))");
    stmt.execute("CREATE VIEW DEPT_V AS SELECT DEPTNO, DNAME FROM DEPT");
    stmt.close();
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    s_conn.close();
  }

  @Test
  public void unchangedTimestampedObjectStaysCached() throws Exception
  {
    JdbcDatabase db = new StampedDatabase(s_conn);
    // PUBLIC is H2's default schema, which is where the unqualified CREATE statements put DEPT and
    // DEPT_V.
    Schema schema = db.getSchema("PUBLIC");
    SchemaObject first = db.getObject("VIEW", schema, "DEPT_V");
    assertNotNull(first);
    // reloaded and found unchanged
    assertSame(first, db.getObject("VIEW", schema, "DEPT_V"));
    // still the cached instance
    assertSame(first, db.getObject("VIEW", schema, "DEPT_V"));
  }
}
