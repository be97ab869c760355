package oracle.dbtools.thirdparty.sqlserver;

import java.awt.Container;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The SQL Server panel builds the jTDS URL of its host and port and connects through the
 * connection manager; with no server listening, jTDS's answer comes back.
 */
public class SQLServerConnectionPanelTest
{
  @Test
  public void connectWithoutServerGivesDriversAnswer() throws Exception
  {
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    SQLServerConnectionPanel panel = new SQLServerConnectionPanel();
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.setProperty("user", "sa");
    cd.setProperty("password", "secret");
    panel.setConnectionDescriptor(cd);
    BasicPanel basic = (BasicPanel) ((Container) panel.getComponent(0)).getComponent(0);
    basic.tfdHost.setText("127.0.0.1");
    basic.tfdPort.setText("1");

    assertEquals("jdbc:jtds:sqlserver://127.0.0.1:1", panel.getConnectionDescriptor().getURL());
    try
    {
      panel.testConnection(panel.getConnectionDescriptor());
      fail("no server listens on port 1");
    }
    catch (CMException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
    }
  }
}
