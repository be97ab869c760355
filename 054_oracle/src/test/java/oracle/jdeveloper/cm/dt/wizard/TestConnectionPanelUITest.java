package oracle.jdeveloper.cm.dt.wizard;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connection wizard's Test Connection page opens the Oracle (JDBC) connection the wizard
 * described (user, password, host, port, SID) on the database stand-in.
 */
public class TestConnectionPanelUITest
{
  @BeforeClass
  public static void standin() throws Exception
  {
    System.setProperty("oracle.standin.dir", Files.createTempDirectory("standin").toString());
    // Loaded once for the class, before any descriptor names its JDBC connection type.
    ConnectionManager.getInstance().setConnectionTypesProperties("JDevConnectionTypes.properties");
  }

  /**
   * Only the password changes between calls; each call builds a new descriptor and a new page.
   */
  static TestConnectionPanelUI page(String password)
  {
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.put("ConnectionName", "scottxe");
    desc.put("ConnectionType", "JDBC");
    desc.put("JdbcDriver", "oracle.jdbc.OracleDriver");
    desc.put("ORACLE_JDBC_TYPE", "thin");
    desc.put("HOSTNAME", "127.0.0.1");
    desc.put("JDBC_PORT", "1521");
    desc.put("SID", "XE");
    desc.put("user", "scott");
    desc.put("password", password);
    TestConnectionPanelUI ui = new TestConnectionPanelUI();
    ui.setConnectionDescriptor(desc);
    return ui;
  }

  @Test
  public void testSucceedsThenWrongPasswordGivesTheDriversError() throws Exception
  {
    // An exception here fails the test before the wrong password is tried.
    page("tiger").testConnectionImpl();
    try
    {
      page("wrong").testConnectionImpl();
      fail("a wrong password connected");
    }
    catch (CMException e)
    {
      // Checks for the driver's own wording, so the page must pass the cause's text on in the
      // CMException message.
      assertTrue(e.getMessage(), e.getMessage().contains("Wrong user name or password"));
    }
  }
}
