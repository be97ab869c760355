/*
 * Drives OraclePanel and LitePanel as the wizard does: a ConnectionDescriptor is put in a
 * Namespace under ConnectionPanel.DESCRIPTOR_KEY, wrapped in a forward TraversableContext, and
 * passed to onEntry and onExit. Between those calls a field, found by its exact class, is blanked.
 * Each test then checks what onExit wrote to the descriptor or what a second onEntry shows. Every
 * context holds the same descriptor object, so whatever onExit writes is what the next onEntry
 * reads.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdevimpl.cm.dt.config.DriverOptions;

import org.junit.Test;

/**
 * Pages of the connection wizard, entered and left as the wizard does with the descriptor in its
 * context.
 */
public class ConnectionPanelsTest
{
  /**
   * Each call makes a new context, but all of them wrap the descriptor that is passed in.
   */
  private static TraversableContext context(ConnectionDescriptor desc)
  {
    Namespace ns = new Namespace();
    ns.put(ConnectionPanel.DESCRIPTOR_KEY, desc);
    return new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL);
  }

  /**
   * The first component of exactly the class in the container's tree.
   */
  private static JTextField field(Container c, Class cls)
  {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      // Compares exact classes rather than using instanceof, so a subclass of cls does not match.
      if (children[i].getClass() == cls)
        return (JTextField)children[i];
      if (children[i] instanceof Container)
      {
        // Searches depth first, so a match inside an earlier child's subtree wins over later
        // siblings.
        JTextField f = field((Container)children[i], cls);
        if (f != null)
          return f;
      }
    }
    // Callers use the result directly, so a page without such a field fails with a
    // NullPointerException.
    return null;
  }

  @Test
  public void jserverPageIsLeftWithTheIiopPortCleared() throws Exception
  {
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.put("ConnectionType", "ORACLE_JSERVER");
    desc.put("HOSTNAME", "dbhost");
    desc.put("JDBC_PORT", "1521");
    desc.put("IIOP_PORT", "2481");
    desc.put("SID", "ORCL");
    OraclePanel page = new OraclePanel();
    page.onEntry(context(desc));

    // The first NumberTextField is taken to be the IIOP port, since the checks expect IIOP_PORT
    // removed and JDBC_PORT kept.
    field(page, NumberTextField.class).setText("");
    page.onExit(context(desc));

    // A blank IIOP port removes the key instead of storing an empty string, and the JDBC port
    // stays 1521.
    assertFalse(desc.containsKey("IIOP_PORT"));
    assertEquals("1521", desc.getJdbcPort());
  }

  @Test
  public void litePageIsEnteredAgainAfterItWasLeftWithABlankPort() throws Exception
  {
    // the driver settings the connections addin registers at start
    ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper.db.connection");
    // Added only when missing, so settings already present from another test are kept.
    if (!settings.hasData(DriverOptions.KEY_SETTINGS))
      settings.putData(DriverOptions.KEY_SETTINGS, new DriverOptions());
    ConnectionDescriptor desc = new ConnectionDescriptor();
    desc.put("ConnectionType", "ORACLE_LITE");
    LitePanel page = new LitePanel();
    page.onEntry(context(desc));
    field(page, WholeNumberField.class).setText("");
    page.onExit(context(desc));

    // Entering again after leaving with a blank port must show the field blank, without failing or
    // filling in a value.
    page.onEntry(context(desc));

    assertEquals("", field(page, WholeNumberField.class).getText());
  }
}
