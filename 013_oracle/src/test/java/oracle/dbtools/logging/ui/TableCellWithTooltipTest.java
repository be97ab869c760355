/*
 * Renders cells of a table whose columns were reordered in the view, checking that the Source
 * value is abbreviated and the Sequence value is not.
 */
package oracle.dbtools.logging.ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The log page's renderer on a table laid out as LoggingPage makes it. */
public class TableCellWithTooltipTest
{
  private static String text(JTable t, int col)
  {
    // Renders row 0 of view column col with a fresh renderer and returns the label's text.
    return ((JLabel)new TableCellWithTooltip().getTableCellRendererComponent(t, t.getValueAt(0, col), false, false, 0, col)).getText();
  }

  @Test
  public void sourceIsAbbreviatedWhereverItsColumnIsDragged()
  {
    JTable t = new JTable(new DefaultTableModel(new Object[][] { { "INFO", 7L, 0L, "oracle.dbtools.raptor.Foo", "hi" } },
                                                new Object[] { "Level", "Sequence", "Elapsed", "Source", "Message" }));
    // The view order becomes Level, Elapsed, Source, Sequence, Message, so view column 2 holds the
    // Source value.
    t.moveColumn(1, 3);
    assertEquals("7", text(t, 3));
    assertEquals("o.d.r.Foo", text(t, 2));
  }
}
