/*
 * Checks how ConnectionManager reads connection types from property resources and how CMUtils
 * builds an Oracle JDBC URL from a descriptor. Each type test takes its own manager from
 * getPrivateInstance and loads one or two resources. A second resource adds to the types of the
 * first and can replace a type's factory class while its panel class stays. getUrl is checked with
 * a SID, then with a service name and driver type, then with an explicit URL.
 */
package oracle.jdeveloper.cm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The connection wizard lists the connection types the manager reads and opens a connection
 * from the host, port and SID it asks for.
 */
public class ConnectionTypesTest
{
  @Test
  public void typesComeFromTheTypesResource() throws Exception
  {
    ConnectionManager cm = ConnectionManager.getPrivateInstance();
    cm.setConnectionTypesProperties("oracle/jdeveloper/cm/TestConnectionTypes.properties");

    ConnectionType jdbc = cm.getConnectionType("JDBC");
    assertEquals("Oracle (JDBC)", jdbc.getName());
    assertEquals("oracle.jdevimpl.cm.dt.cnpanels.OraclePanel", jdbc.getConnConfigPanelClass());
    assertEquals("TOMCAT", cm.getConnectionType("TOMCAT").getTypeName());
    // A name that no resource defines gives null rather than an exception.
    assertNull(cm.getConnectionType("OTHER"));
    // Types are also listed by class, and only TOMCAT is in CLASS_APPSERVER.
    assertArrayEquals(new String[] { "TOMCAT" },
                      cm.getConnectionTypeNamesForClass("CLASS_APPSERVER"));
  }

  @Test
  public void laterResourceJoinsTheTypesReadBefore() throws Exception
  {
    // One extension's types and then another's, which names JDBC's wrapper again.
    ConnectionManager cm = ConnectionManager.getPrivateInstance();
    cm.setConnectionTypesProperties("oracle/jdeveloper/cm/TestConnectionTypes.properties");
    cm.setConnectionTypesProperties("oracle/jdeveloper/cm/TestConnectionTypes2.properties");

    ConnectionType jdbc = cm.getConnectionType("JDBC");
    // The panel class from the first resource survives while the second resource replaces the
    // factory class, so types are merged rather than replaced whole.
    assertEquals("oracle.jdevimpl.cm.dt.cnpanels.OraclePanel", jdbc.getConnConfigPanelClass());
    assertEquals("x.OtherWrapper", jdbc.getFactoryClass());
    assertEquals("TOMCAT", cm.getConnectionType("TOMCAT").getTypeName());
  }

  @Test
  public void oracleUrlIsMadeFromHostPortAndSid() throws Exception
  {
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.setConnectionName("hr");
    desc.setProperty("HOSTNAME", "127.0.0.1");
    desc.setProperty("JDBC_PORT", "1521");
    desc.setProperty("SID", "XE");
    // With a SID set, the URL uses the thin driver and the host:port:SID form.
    assertEquals("jdbc:oracle:thin:@127.0.0.1:1521:XE", CMUtils.getUrl("JDBC", desc));

    desc.remove("SID");
    desc.setProperty("ServiceName", "orcl");
    desc.setProperty("ORACLE_JDBC_TYPE", "oci8");
    // Without a SID, the service name gives the //host:port/service form, and ORACLE_JDBC_TYPE
    // oci8 replaces thin.
    assertEquals("jdbc:oracle:oci8:@//127.0.0.1:1521/orcl", CMUtils.getUrl("JDBC", desc));

    desc.setProperty("URL", "jdbc:h2:mem:x");
    // An explicit URL is returned as given, even with host, port and service still set.
    assertEquals("jdbc:h2:mem:x", CMUtils.getUrl("JDBC", desc));
  }
}
