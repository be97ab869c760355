/*
 * Opens a connection through the Oracle thin driver, wraps it with DatabaseFactory, and gives a
 * creation table verifier and a creation column verifier the same new Table, with no original
 * object. It then checks that a plain table name and a typed column pass while a reserved word as
 * the table name raises TraversalException.
 */
package oracle.ideimpl.db.ora.verifiers;

import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import oracle.ide.panels.TraversalException;
import oracle.ideimpl.db.ora.verifiers.table.CreationColumnInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationTableInfoVerifier;
import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Table;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * New Table on an Oracle connection: the table's and its columns' names go through the provider's
 * naming rules as the Create Table dialog's verifiers ask them.
 */
public class NewTableNameTest
{
  @Test
  public void namesAreCheckedAsNamesOfTheirType() throws Exception
  {
    // Set before connect is called, pointing the driver property at a new empty temporary
    // directory.
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory("newtable").toString());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:NEWTAB", info);
    Database db = DatabaseFactory.findOrCreateDatabase("newtab", conn);
    Table table = new Table();
    CreationTableInfoVerifier tableVerifier = new CreationTableInfoVerifier();
    // The null second argument means there is no original, the creation case; both verifiers share
    // the same table.
    tableVerifier.initializeVerifier(db, null, table);
    CreationColumnInfoVerifier columnVerifier = new CreationColumnInfoVerifier();
    columnVerifier.initializeVerifier(db, null, table);

    tableVerifier.verifyName("PROJ");
    Column column = new Column("COLUMN1");
    // The column is given a type built from the verifier's default type, so that its name is what
    // the check below rests on.
    column.setDataTypeUsage(columnVerifier.getDefaultType().createDefaultUsage());
    columnVerifier.verifyColumn(null, column);
    try
    {
      // SELECT is a reserved word, so the table verifier must reject it even though PROJ passed.
      tableVerifier.verifyName("SELECT");
      fail("a reserved word as the table's name");
    }
    catch (TraversalException expected)
    {
    }
    conn.close();
  }
}
