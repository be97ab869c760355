/*
 * Gives subclasses the listener bookkeeping that CellEditor requires, while getCellEditorValue
 * stays for the subclass to supply. stopCellEditing and cancelCellEditing each build one
 * ChangeEvent and pass it to every registered listener.
 */
package oracle.ide.controls;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * A base for cell editors: it keeps the listeners and tells them when editing stops or is
 * cancelled; every cell is editable and selected when edited.
 */
public abstract class AbstractCellEditor implements CellEditor
{
  protected EventListenerList listenerList = new EventListenerList();

  public boolean isCellEditable(EventObject e)
  {
    return true;
  }

  public boolean shouldSelectCell(EventObject e)
  {
    return true;
  }

  /**
   * Stopping always succeeds because no value is checked here. A subclass that validates must
   * override this and return false to keep editing.
   */
  public boolean stopCellEditing()
  {
    fireEditingStopped();
    return true;
  }

  public void cancelCellEditing()
  {
    fireEditingCanceled();
  }

  public void addCellEditorListener(CellEditorListener l)
  {
    listenerList.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
    listenerList.remove(CellEditorListener.class, l);
  }

  protected void fireEditingStopped()
  {
    final CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
    final ChangeEvent e = new ChangeEvent(this);
    // Walks the array from its end, so the listener added last hears first, and all of them share
    // one event.
    for (int i = listeners.length - 1; i >= 0; i--)
      listeners[i].editingStopped(e);
  }

  protected void fireEditingCanceled()
  {
    final CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
    final ChangeEvent e = new ChangeEvent(this);
    for (int i = listeners.length - 1; i >= 0; i--)
      listeners[i].editingCanceled(e);
  }
}
