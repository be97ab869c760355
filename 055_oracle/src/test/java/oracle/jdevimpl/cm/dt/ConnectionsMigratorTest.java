/*
 * Writes IDEConnections.xml files into oracle.onlinedb.<version> directories under a temp
 * directory, runs ConnectionsMigrator from there into a second temp directory, and reads the
 * result through a private ConnectionManager backed by a DefaultConnectionStore. One test mixes a
 * JDBC and an ORMI connection and expects only the JDBC one to arrive. Another uses two versions
 * and expects only the 10.1 connection. A third expects canMigrate to answer false for a directory
 * with no onlinedb directory.
 */
package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConnectionsMigratorTest
{
  /**
   * The database connections of an older installation's onlinedb directory are copied into the
   * new IDEConnections.xml; connections of other classes are left behind.
   */
  @Test
  public void migratesDatabaseConnectionsOnly() throws Exception
  {
    File old = Files.createTempDirectory("cm-old").toFile();
    File dest = Files.createTempDirectory("cm-new").toFile();
    File onlinedb = new File(old, "oracle.onlinedb.10.1");
    onlinedb.mkdirs();
    ConnectionManager src = ConnectionManager.getPrivateInstance();
    ConnectionDescriptor db = desc("scott", "JDBC");
    db.setProperty("URL", "jdbc:h2:mem:scott");
    src.putConnectionDescriptor("scott", db);
    src.putConnectionDescriptor("oc4j", desc("oc4j", "ORMI"));
    // Written into the old installation's versioned onlinedb directory, where the migrator reads
    // it.
    src.deployToFile(new File(onlinedb, "IDEConnections.xml").getAbsolutePath(), false);

    ConnectionsMigrator m = new ConnectionsMigrator();
    assertTrue(m.canMigrate(0, old));
    m.setSelected(1, false);
    m.migrate(old, dest);

    ConnectionManager read = ConnectionManager.getPrivateInstance();
    read.setConnectionStore(new DefaultConnectionStore(
      new File(dest, "IDEConnections.xml").getAbsolutePath(), false));
    // Only scott arrives, because oc4j, of type ORMI, is left behind; the URL check shows the
    // connection's properties came along.
    assertEquals(Arrays.asList("scott"), Arrays.asList(read.getConnectionNames()));
    assertEquals("jdbc:h2:mem:scott", read.getConnectionDescriptor("scott").getProperty("URL"));
  }

  /**
   * Of several older onlinedb directories, the connections of the newest version are migrated.
   */
  @Test
  public void migratesTheNewestVersionsConnections() throws Exception
  {
    File old = Files.createTempDirectory("cm-old").toFile();
    File dest = Files.createTempDirectory("cm-new").toFile();
    // Each version gets its own manager and file, with one connection named after the version.
    for (String version : new String[] { "9.0.5", "10.1" })
    {
      File onlinedb = new File(old, "oracle.onlinedb." + version);
      onlinedb.mkdirs();
      ConnectionManager src = ConnectionManager.getPrivateInstance();
      src.putConnectionDescriptor("from" + version, desc("from" + version, "JDBC"));
      src.deployToFile(new File(onlinedb, "IDEConnections.xml").getAbsolutePath(), false);
    }

    ConnectionsMigrator m = new ConnectionsMigrator();
    m.setSelected(1, false);
    m.migrate(old, dest);

    ConnectionManager read = ConnectionManager.getPrivateInstance();
    read.setConnectionStore(new DefaultConnectionStore(
      new File(dest, "IDEConnections.xml").getAbsolutePath(), false));
    // Only from10.1 is present, so the files are not merged. Compared as strings, "9.0.5" sorts
    // after "10.1", so 10.1 wins only if versions are compared part by part (10 > 9).
    assertEquals(Arrays.asList("from10.1"), Arrays.asList(read.getConnectionNames()));
  }

  @Test
  public void nothingToMigrateWithoutConnectionsFile() throws Exception
  {
    File empty = Files.createTempDirectory("cm-empty").toFile();
    // A new directory has no onlinedb directory, so there is nothing to migrate.
    assertFalse(new ConnectionsMigrator().canMigrate(0, empty));
  }

  private static ConnectionDescriptor desc(String name, String type)
  {
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.setConnectionName(name);
    desc.setProperty(ConnectionDescriptor.CONNECTION_TYPE, type);
    return desc;
  }
}
