/*
 * Runs the transfer end to end over live driver connections. Each test creates DEPT and EMP with
 * JDBC and registers the connection as a named Database. It then names the two tables by their IDs
 * in a TransferDescriptor, picks a transfer target and the DatabaseTransferPolicy, and calls the
 * descriptor's transfer manager. The first test then reads the written script; the second queries
 * the target database's dictionary.
 */
package oracle.ideimpl.db.transfer.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import oracle.ide.net.URLFactory;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Schema;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Test;

/**
 * The Generate SQL wizard's Finish for a SQL script target: the descriptor's manager runs the
 * database transfer policy and the DDL target writes the chosen tables' DDL to the file, their
 * indexes' too (read with the dictionary's (+) outer join).
 */
public class DatabaseTransferPolicyTest {
  @Test
  public void scriptHoldsTheTablesWithTheirKeysAndIndexes() throws Exception {
    File dir = Files.createTempDirectory("transfer").toFile();
    // Points the driver's directory property at a fresh temporary directory, the same one that
    // later holds gen.sql.
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:GEN", info);
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2) primary key, dname varchar2(14))");
    st.execute("create table emp (empno number(4) primary key, deptno number(2) references dept)");
    st.execute("create index emp_deptno on emp (deptno)");
    // The name given here is the one the descriptor's setSourceConnectionName refers to.
    Database db = DatabaseFactory.findOrCreateDatabase("gen", conn);
    Schema scott = db.getSchema("SCOTT");

    TransferDescriptor td = new TransferDescriptor();
    td.setSourceConnectionName("gen");
    td.setObjectIDs(new DBObjectID[] { db.getObject("TABLE", scott, "DEPT").getID(),
                                       db.getObject("TABLE", scott, "EMP").getID() });
    // No target connection is set, so the policy uses the source as its target provider and the
    // DDL goes to the file.
    td.setGenerateScripts(true);
    File sql = new File(dir, "gen.sql");
    td.setSQLFileURL(URLFactory.newFileURL(sql.getPath()));
    td.getOrCreateTransferTarget(DDLTranferTarget.class);
    td.setPolicy(DatabaseTransferPolicy.class);
    td.getTransferManager().transfer(td);

    String script = new String(Files.readAllBytes(sql.toPath()));
    assertTrue(script, script.contains("CREATE TABLE DEPT"));
    assertTrue(script, script.contains("CREATE TABLE EMP"));
    assertTrue(script, script.contains("CREATE INDEX EMP_DEPTNO ON EMP (DEPTNO)"));
    // The foreign key's constraint name is generated by the database, so the pattern accepts any
    // quoted word; (?s) lets .* cross the script's line breaks.
    assertTrue(script, script.matches("(?s).*ALTER TABLE EMP\nADD CONSTRAINT \"\\w+\" FOREIGN KEY \\(DEPTNO\\) REFERENCES DEPT \\(DEPTNO\\).*"));
  }

  /**
   * A database target with Override Schema and REPLACE: the DDL (a table's LOGGING, an index's
   * NOPARALLEL) runs in the target, which drops its DEPT and makes DEPT, EMP, the keys and the index
   * (an error shows a modal dialog: the time limit ends the wait).
   */
  @Test(timeout = 60000)
  public void databaseTargetReplacesTheTablesInTheOverrideSchema() throws Exception {
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory("transfer").toString());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    Connection src = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:SRC", info);
    src.createStatement().execute("create table dept (deptno number(2) primary key, dname varchar2(14));" +
                                  "create table emp (empno number(4) primary key, deptno number(2) references dept);" +
                                  "create index emp_deptno on emp (deptno)");
    Connection copy = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:COPY", info);
    // COPY8 starts with a one-column DEPT holding one row, so a row count of 0 afterwards shows
    // the table was dropped and recreated rather than kept.
    copy.createStatement().execute("create schema copy8; create table copy8.dept (deptno number(2)); insert into copy8.dept values (30)");
    Database db = DatabaseFactory.findOrCreateDatabase("src", src);
    // Registers the target under the name setTargetConnectionName uses; the returned Database is
    // not needed.
    DatabaseFactory.findOrCreateDatabase("copy", copy);
    Schema scott = db.getSchema("SCOTT");

    TransferDescriptor td = new TransferDescriptor();
    td.setSourceConnectionName("src");
    td.setObjectIDs(new DBObjectID[] { db.getObject("TABLE", scott, "DEPT").getID(),
                                       db.getObject("TABLE", scott, "EMP").getID() });
    td.setTargetConnectionName("copy");
    // The objects are created in COPY8, where the queries below look for them.
    td.setTargetSchemaName("COPY8");
    td.setReplace(true);
    td.getOrCreateTransferTarget(ProviderTranferTarget.class);
    td.setPolicy(DatabaseTransferPolicy.class);
    td.getTransferManager().transfer(td);

    java.sql.ResultSet rs = copy.createStatement().executeQuery(
      "select (select count(*) from copy8.dept), (select count(*) from all_constraints where owner = 'COPY8')," +
      " (select count(*) from all_indexes where owner = 'COPY8' and index_name = 'EMP_DEPTNO') from dual");
    rs.next();
    // Expected: no rows in the new DEPT, three constraints (the primary keys of DEPT and EMP and
    // EMP's foreign key) and the one index.
    assertEquals("rows, keys, index", "0 3 1", rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3));
  }
}
