package oracle.dbtools.raptor.controls.table;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Assert;
import org.junit.Test;

/**
 * Single Record View on a grid row with two text columns: applying it unchanged keeps each
 * column's own value.
 */
public class SingleRecordViewPanelTest {

  @Test
  public void applyKeepsEachColumnsValue() {
    JTable table = new JTable(new DefaultTableModel(new Object[][] { { "10", "SALES" } },
                                                    new Object[] { "DEPTNO", "DNAME" }));
    new SingleRecordViewPanel(table, 0).save();
    Assert.assertEquals("10 SALES", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1));
  }
}
