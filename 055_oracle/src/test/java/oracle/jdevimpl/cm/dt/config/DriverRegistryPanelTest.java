package oracle.jdevimpl.cm.dt.config;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;

import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The JDBC driver list of the connection preferences: a driver whose class was mistyped can be
 * deleted, and the page is then left with the drivers that remain.
 */
public class DriverRegistryPanelTest
{
  private static <T> T find(Container parent, Class<T> type, String text)
  {
    for (Component c : parent.getComponents())
    {
      if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
        return type.cast(c);
      T inner = c instanceof Container ? find((Container) c, type, text) : null;
      if (inner != null)
        return inner;
    }
    return null;
  }

  @Test
  public void deletingAMistypedDriverKeepsTheOthers() throws Exception
  {
    OtherJdbcDriverEntry first = new OtherJdbcDriverEntry();
    first.setDriverClass("org.first.Driver");
    OtherJdbcDriverEntry second = new OtherJdbcDriverEntry();
    second.setDriverClass("org.second.Driver");
    DriverOptions options = new DriverOptions();
    options.setDriverRegistry(Arrays.asList(first, second));
    Namespace data = new Namespace();
    data.put("DriverOptions", options);
    TraversableContext tc = new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL);

    DriverRegistryPanel panel = new DriverRegistryPanel();
    panel.onEntry(tc);
    // the first driver is selected; its class is mistyped, then the driver is deleted
    find(panel, JTextField.class, null).setText("org.first Driver");
    find(panel, JButton.class,
         DriverArb.getString(DriverArb.CONFIG_PANEL_DELETE_BUTTON).replace("&", "")).doClick();
    panel.onExit(tc);

    assertEquals(Arrays.asList(second), options.getDriverRegistry());
  }
}
