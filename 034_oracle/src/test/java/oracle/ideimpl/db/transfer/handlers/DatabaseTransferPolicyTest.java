package oracle.ideimpl.db.transfer.handlers;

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
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:GEN", info);
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2) primary key, dname varchar2(14))");
    st.execute("create table emp (empno number(4) primary key, deptno number(2) references dept)");
    st.execute("create index emp_deptno on emp (deptno)");
    Database db = DatabaseFactory.findOrCreateDatabase("gen", conn);
    Schema scott = db.getSchema("SCOTT");

    TransferDescriptor td = new TransferDescriptor();
    td.setSourceConnectionName("gen");
    td.setObjectIDs(new DBObjectID[] { db.getObject("TABLE", scott, "DEPT").getID(),
                                       db.getObject("TABLE", scott, "EMP").getID() });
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
    assertTrue(script, script.matches("(?s).*ALTER TABLE EMP\nADD CONSTRAINT \"\\w+\" FOREIGN KEY \\(DEPTNO\\) REFERENCES DEPT \\(DEPTNO\\).*"));
  }
}
