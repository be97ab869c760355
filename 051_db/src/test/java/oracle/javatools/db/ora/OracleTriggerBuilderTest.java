/*
 * Checks that a trigger on a view, loaded by OracleTriggerBuilder, gets INSTEAD OF timing. The
 * test points the OracleDriver at a temporary directory and connects. It then replaces
 * SYS.ALL_TRIGGERS with a one-row view, and has the builder create and fill in EMP_V_INS in schema
 * SCOTT.
 */
package oracle.javatools.db.ora;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.Properties;

import oracle.javatools.db.Trigger;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Trigger details loaded from the database stand-in's dictionary.
 */
public class OracleTriggerBuilderTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void viewTriggerIsInsteadOf() throws Exception
  {
    // Set before connecting, so the driver's directory is the per-test folder that the rule
    // removes after the test.
    System.setProperty(OracleDriver.DIR_PROPERTY, tmp.getRoot().getPath());
    Properties p = new Properties();
    p.setProperty("user", "scott");
    p.setProperty("password", "tiger");
    Connection conn = new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:TRG", p);
    // The dictionary row a server gives for an INSTEAD OF trigger on a view.
    conn.createStatement().execute(
      "CREATE OR REPLACE VIEW SYS.ALL_TRIGGERS AS SELECT 'SCOTT' OWNER, 'EMP_V_INS' TRIGGER_NAME, " +
      "'INSTEAD OF' TRIGGER_TYPE, 'INSERT' TRIGGERING_EVENT, 'SCOTT' TABLE_OWNER, 'VIEW' BASE_OBJECT_TYPE, " +
      "'EMP_V' TABLE_NAME, 'REFERENCING NEW AS NEW OLD AS OLD' REFERENCING_NAMES, NULL WHEN_CLAUSE, " +
      "'ENABLED' STATUS, 'BEGIN NULL; END;' TRIGGER_BODY FROM DUAL");
    Oracle10g db = new Oracle10g("trg", conn);
    OracleTriggerBuilder builder = new OracleTriggerBuilder(db);
    Trigger trigger = (Trigger)builder.createObject("EMP_V_INS", db.getSchema("SCOTT"), null);

    // The assertion follows fillInObject, so it checks the details filled in after the object
    // createObject returned, with the dictionary view above in place.
    builder.fillInObject(trigger);

    assertEquals(Trigger.Timing.INSTEAD_OF, trigger.getTiming());
    conn.close();
  }
}
