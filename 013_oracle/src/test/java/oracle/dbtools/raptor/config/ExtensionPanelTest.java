package oracle.dbtools.raptor.config;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * The User Defined Extensions page keeps each extension's type and location in their own columns.
 */
public class ExtensionPanelTest {

  @Test
  public void columnsKeepTypeAndLocation() {
    ExtensionPanel panel = new ExtensionPanel(Arrays.asList(new ExtColumn("REPORT", "/tmp/reports.xml")));
    ExtColumn column = panel.getColumns().get(0);
    Assert.assertEquals("REPORT", column.getType());
    Assert.assertEquals("/tmp/reports.xml", column.getName());
  }
}
