/*
 * Initializes DatabaseConnectionsAddin with ide.system.dir set to a temp directory. Tests then
 * define H2 in-memory connections through the shared ConnectionManager and check both the XML file
 * it writes and the JDBC connections JdbcConnectionFactory hands out. A prompter registered once
 * for the class counts its calls in s_prompts and fills in the password, so a definition stored
 * without a password can still connect. All tests share the manager and the counter, so each uses
 * its own connection name and H2 database, and the caching test measures against the count it saw
 * at its start.
 */
package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectInfoPrompter;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.cm.dt.JdbcConnectionFactory;
import oracle.jdeveloper.db.ora.OracleConnDatabaseFactory;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The connections addin keeps the IDE's connection definitions in IDEConnections.xml and hands
 * out JDBC connections for them by name.
 */
public class DatabaseConnectionsTest
{
  /**
   * The definitions file, inside the extension's directory under the system directory.
   */
  private static File s_connFile;
  /**
   * Static because the prompter is registered once for every test.
   */
  private static int s_prompts;

  @BeforeClass
  public static void initAddin() throws Exception
  {
    File sys = Files.createTempDirectory("cm-sys").toFile();
    // Set before initialize, so the addin keeps its files under the temp directory.
    System.setProperty("ide.system.dir", sys.getAbsolutePath());
    new DatabaseConnectionsAddin().initialize();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      DatabaseConnectionsAddin.DB_CONNECTION_PROPERTIES_FILE);
    s_connFile = new File(new File(sys, DatabaseConnectionsAddin.EXTENSION_ID),
                          DatabaseConnectionsAddin.CM_CONNECTIONS_FILE);
    // The password is not stored; the prompter supplies it when a connection is made.
    JdbcConnectionFactory.getInstance().setPrompter(new ConnectInfoPrompter()
    {
      public void promptUser(ConnectionDescriptor desc)
      {
        s_prompts++;
        // Must match the password h2 stores, since the in-memory database is created by whichever
        // connection opens it first.
        desc.setProperty("password", "secret");
      }
    });
  }

  private static ConnectionDescriptor h2(String name, String db)
  {
    ConnectionDescriptor desc = desc(name, "OTHER_JDBC");
    desc.setProperty("JdbcDriver", "org.h2.Driver");
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
    // later connections see the same database.
    desc.setProperty("URL", "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1");
    desc.setProperty("user", "sa");
    desc.setProperty("password", "secret");
    return desc;
  }

  @Test
  public void definitionIsSavedAndReadBack() throws Exception
  {
    // The file is expected to exist right after this call, which the next assertion checks.
    ConnectionManager.getInstance().putConnectionDescriptor("saved", h2("saved", "saved"));

    assertTrue(s_connFile.exists());
    // A separate private manager reads the file, so the checks go through the XML rather than the
    // shared manager's memory.
    ConnectionManager reader = ConnectionManager.getPrivateInstance();
    reader.setConnectionStore(new DefaultConnectionStore(s_connFile.getAbsolutePath(), false));
    reader.setConnectionTypesProperties(DatabaseConnectionsAddin.DB_CONNECTION_PROPERTIES_FILE);
    ConnectionDescriptor read = reader.getConnectionDescriptor("saved");
    assertEquals("jdbc:h2:mem:saved;DB_CLOSE_DELAY=-1", read.getProperty("URL"));
    assertEquals("OTHER_JDBC", read.getConnectionType());
    assertNull("passwords are not written", read.getProperty("password"));
    assertTrue(java.util.Arrays.asList(reader.getConnectionNamesForClass("CLASS_DATABASE"))
               .contains("saved"));
  }

  @Test
  public void namedConnectionOpensThroughDatabaseFactory() throws Exception
  {
    ConnectionDescriptor desc = h2("hr", "hr");
    // With no password, connecting has to go through the prompter.
    desc.remove("password");
    ConnectionManager.getInstance().putConnectionDescriptor("hr", desc);

    Connection conn = new OracleConnDatabaseFactory().createConnectionImpl("hr");
    try
    {
      Statement st = conn.createStatement();
      ResultSet rs = st.executeQuery("SELECT 40 + 2");
      assertTrue(rs.next());
      // 40 + 2 = 42 shows that a live query ran on H2.
      assertEquals(42, rs.getInt(1));
    }
    finally
    {
      conn.close();
    }
    // The prompted copy carries the password; the stored definition does not.
    assertNull(ConnectionManager.getInstance().getConnectionDescriptor("hr").getProperty("password"));
  }

  @Test
  public void cachedConnectionIsSharedUntilTheDefinitionChanges() throws Exception
  {
    ConnectionManager.getInstance().putConnectionDescriptor("cache", h2("cache", "cache1"));
    JdbcConnectionFactory f = JdbcConnectionFactory.getInstance();
    int prompts = s_prompts;

    // findConnection returns null for a name that was never resolved.
    assertNull("never resolved yet", f.findConnection("cache"));
    Connection first = f.findOrCreateConnection("cache");
    assertSame(first, f.findOrCreateConnection("cache"));
    // Two findOrCreateConnection calls raise the count by exactly one, so the second call is
    // served from the cache.
    assertEquals("asked once for the cached connection", prompts + 1, s_prompts);
    // createConnection returns a connection separate from the cached one, so it is closed here on
    // its own.
    Connection fresh = f.createConnection("cache");
    assertNotSame(first, fresh);
    fresh.close();

    // Redefining the same name to point at cache2 must drop the cached connection; findConnection
    // then yields one whose URL names cache2.
    ConnectionManager.getInstance().putConnectionDescriptor("cache", h2("cache", "cache2"));
    Connection second = f.findConnection("cache");
    assertNotSame("a modified definition drops the cached connection", first, second);
    assertTrue(second.getMetaData().getURL().contains("cache2"));
    first.close();
    second.close();
  }

  @Test
  public void unknownNameGivesNoConnection() throws Exception
  {
    // An undefined name gives null rather than an exception.
    assertNull(JdbcConnectionFactory.getInstance().findOrCreateConnection("nosuch"));
  }

  @Test(expected = CMException.class)
  public void badUrlFails() throws Exception
  {
    ConnectionDescriptor desc = h2("bad", "bad");
    // No driver handles the jdbc:nosuchdb scheme, so createConnection must raise CMException.
    desc.setProperty("URL", "jdbc:nosuchdb:x");
    ConnectionManager.getInstance().putConnectionDescriptor("bad", desc);
    JdbcConnectionFactory.getInstance().createConnection("bad");
  }

  private static ConnectionDescriptor desc(String name, String type)
  {
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.setConnectionName(name);
    desc.setProperty(ConnectionDescriptor.CONNECTION_TYPE, type);
    return desc;
  }
}
