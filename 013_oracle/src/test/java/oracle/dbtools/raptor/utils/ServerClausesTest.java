/*
 * Drives one connection through four server features in order. It creates a table, a view and a
 * procedure with plain SQL. It then creates a sequence through the Database object model and reads
 * the view back through it. Next it sets the session date format and checks that an unknown format
 * is refused. Finally it finds the PROCEDURE Drop... action in ObjectActions.xml, fills in its
 * owner and name, runs it, and checks that all_objects no longer lists the procedure.
 */
package oracle.dbtools.raptor.utils;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dbtools.raptor.controls.sqldialog.ActionSql;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.View;
import oracle.jdbc.driver.OracleDriver;
import oracle.sql.DATE;

import org.junit.Assert;
import org.junit.Test;

/**
 * What the navigator and the NLS preferences send an Oracle server, on the database stand-in: a
 * new sequence with NOCYCLE NOORDER, a view's text read for Edit, the session's date format set
 * as NLSUtils sets it (dates then shown in it; a format the server does not know refused and not
 * set), and Drop of a kept procedure.
 */
public class ServerClausesTest {

  @Test
  public void sequenceViewSessionFormatAndDropOfAUnit() throws Exception {
    // Each run gives the driver a new data directory.
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory("clausetest").toString());
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:CLAUSE", "scott", "tiger");
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2) primary key)");
    st.execute("create view dept_v as select deptno from dept");
    st.execute("create procedure raise_sal is begin null; end;");
    Database db = DatabaseFactory.findOrCreateDatabase("clause", conn);
    Schema scott = db.getSchema("SCOTT");

    Sequence seq = new Sequence("DEPT_SEQ", scott);
    seq.setCycleFlag(Boolean.FALSE);
    seq.setOrderFlag(Boolean.FALSE);
    db.createObject(seq, false);
    Assert.assertNotNull(db.getObject("SEQUENCE", scott, "DEPT_SEQ"));
    View view = (View)db.getObject("VIEW", scott, "DEPT_V");
    Assert.assertTrue(view.getSQLQuery().getSQLText().contains("DEPTNO"));

    conn.prepareCall("alter session set NLS_DATE_FORMAT=\"YYYY-MM-DD\"").execute();
    try {
      // This format must fail with ORA-01821; reaching fail() means it was accepted.
      conn.prepareCall("alter session set NLS_DATE_FORMAT=\"YYYY-MM-ZZ\"").execute();
      Assert.fail();
    } catch (SQLException e) {
      Assert.assertEquals("ORA-01821: date format not recognized", e.getMessage());
    }
    // The refused change must leave YYYY-MM-DD in effect, so the date read here formats as
    // 1980-12-17.
    NLSUtils.populateNLS(conn);
    Assert.assertEquals("1980-12-17", NLSUtils.formatDate(conn, new DATE(Timestamp.valueOf("1980-12-17 00:00:00"))));

    List<ObjectAction> actions = ObjectAction.getActions(DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(getClass().getResourceAsStream("/oracle/dbtools/raptor/dialogs/actions/xml/ObjectActions.xml"))
      .getDocumentElement());
    // Every action matching both the type and the title runs; if none matches, the procedure stays
    // and the count check fails.
    for (ObjectAction oa : actions) {
      if (oa.getType().equals("PROCEDURE") && oa.getTitle().equals("Drop...")) {
        Map<String, Object> dict = new HashMap<String, Object>();
        dict.put("OBJECT_OWNER", "SCOTT");
        dict.put("OBJECT_NAME", "RAISE_SAL");
        // processSql is given the owner and name under the keys the action's SQL uses.
        ActionSql drop = new ActionSql(oa.getSql(), dict);
        drop.processSql();
        conn.prepareCall(drop.getSql()).execute();
      }
    }
    ResultSet rs = st.executeQuery("select count(*) from all_objects where object_name = 'RAISE_SAL'");
    rs.next();
    // A count of 0 shows the drop ran on the server.
    Assert.assertEquals(0, rs.getInt(1));
    conn.close();
  }
}
