package oracle.dbtools.thirdparty.access;

import java.util.Iterator;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionWrapper;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Access panel builds the ODBC URL of its .mdb file; the JDBC-ODBC bridge it names is not
 * on this Java, so connecting fails with the connection manager's missing-driver error.
 */
public class AccessConnectionPanelTest
{
  @Test
  public void connectWithoutOdbcBridgeReportsMissingDriver() throws Exception
  {
    DBConfig.getInstance();
    ConnectionManager.getInstance().setConnectionTypesProperties(
      "oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
    AccessConnectionPanel panel = new AccessConnectionPanel();
    ConnectionDescriptor cd = new ConnectionDescriptor();
    cd.put("MDBFILENAME", "/data/shop.mdb");
    panel.setConnectionDescriptor(cd);
    panel.updatePrompts(cd);

    ConnectionDescriptor desc = panel.getConnectionDescriptor();
    assertEquals("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=/data/shop.mdb;"
                 + "DriverID=22;READONLY=false}", desc.getURL());
    try
    {
      // as the panel's test does: the wrapper connects when its presentations are tried
      ConnectionWrapper wrapper = ConnectionManager.getInstance().getConnection(desc);
      for (Iterator i = wrapper.getPresentationIterator(); i.hasNext(); )
      {
        wrapper.testPresentation((String) i.next());
      }
      fail("no JDBC-ODBC bridge");
    }
    catch (CMException e)
    {
      assertEquals("Unable to find driver: sun.jdbc.odbc.JdbcOdbcDriver", e.getMessage());
    }
  }
}
