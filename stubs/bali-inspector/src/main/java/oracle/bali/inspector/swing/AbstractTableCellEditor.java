// Stand-in for the bali property inspector library: the base of table cell editors.
package oracle.bali.inspector.swing;

import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor that keeps its listeners and tells them when editing
 * stops or is cancelled; subclasses give the component and the value.
 */
public abstract class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
  public boolean isCellEditable(EventObject anEvent)
  {
    return true;
  }
}
