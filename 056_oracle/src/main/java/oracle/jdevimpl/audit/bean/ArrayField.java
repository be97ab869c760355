/*
 * Presents an array-valued property as an editable one-column Swing table, with Add, Remove and
 * up/down move buttons beneath it, all inside one panel returned by getComponent. The element
 * values live in the inner table model's list. setValue fills that list, and getValue copies it
 * back into an array of the element class chosen by setType, so setType must run before getValue.
 * Two element fields from BeanFieldFactory draw and edit the cells. Each model change comes back
 * to this object, which fires a field change and enables the buttons to match the selection.
 */
package oracle.jdevimpl.audit.bean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.ide.controls.AbstractCellEditor;
import oracle.javatools.ui.PolygonIcon;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.bean.PropertyField;
import oracle.jdeveloper.audit.bean.PropertyFieldListener;
import oracle.jdevimpl.audit.swing.DialogFactory;

public class ArrayField
  extends PropertyField
  implements TableModelListener, MouseListener, ListSelectionListener, PropertyFieldListener, ActionListener
{

  //--------------------------------------------------------------
  // CLASS: ArrayTableModel
  //--------------------------------------------------------------

  /**
   * This class implements the table model for the tabular representation of an
   * array.
   */
  private class ArrayTableModel extends AbstractTableModel
  {
    /**
     * Ordered element values, one per row; entries may be null because rows added by addRows start
     * as null.
     */
    private List values = new ArrayList();

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return true;
    }

    public Object[] getValue()
    {
      // Array.newInstance gives the result the runtime element type, e.g. a String[] of length 3
      // for three rows, so callers can cast it; with componentType still null this throws
      // NullPointerException.
      Object[] value = values.toArray((Object[]) Array.newInstance(componentType, values.size()));
      LOG.trace("array table model getting value as {0}", value);

      return value;
    }

    public void setValue(Object[] value)
    {
      LOG.trace("array table model resetting value to {0}", value);

      // Clearing first makes this a replacement rather than a merge; a null array leaves zero
      // rows.
      values.clear();
      if (value != null)
        values.addAll(Arrays.asList(value));

      // This event reaches ArrayField.tableChanged, so resetting the value also fires a field
      // change and refreshes the buttons.
      fireTableDataChanged();
    }

    // Implements: TableModel
    public int getColumnCount()
    {
      return 1;
    }

    // Implements: TableModel
    public int getRowCount()
    {
      return values.size();
    }

    // Implements: TableModel
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      return values.get(rowIndex);
    }

    // Overrides: AbstractTableModel
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
      LOG.trace("array table model setting row {0} to {1}", rowIndex, value);

      // The row must already exist, or List.set throws IndexOutOfBoundsException.
      values.set(rowIndex, value);
      fireTableRowsUpdated(rowIndex, rowIndex);
    }

    public void addRows(int index)
    {
      LOG.trace("array table model adding row {0}", index);

      // Inserts a null element before the row at index; an index equal to the row count appends.
      values.add(index, null);
      fireTableRowsInserted(index, index);
    }

    public void removeRows(int fromIndex, int toIndex)
    {
      LOG.trace("array table model removing row {0}-{1}", fromIndex, toIndex);

      // Bounds are inclusive, so rows 2-4 give a count of 3; removing at fromIndex each time works
      // because every removal shifts the next row into that slot.
      int count = toIndex - fromIndex + 1;
      for (int i = 0; i < count; i++)
        values.remove(fromIndex);

      fireTableRowsDeleted(fromIndex, toIndex);
    }

    public void moveRows(int fromIndex, int toIndex, int distance)
    {
      int count = toIndex - fromIndex + 1;

      // This local array shadows the field, so the list is reached as this.values below.
      Object[] values = new Object[count];
      for (int i = 0; i < count; i++)
        values[i] = this.values.remove(fromIndex);

      // Listeners see the block deleted first, and then inserted at its new place.
      fireTableRowsDeleted(fromIndex, toIndex);

      // Shifts the range by distance: -1 for up, +1 for down.
      fromIndex += distance;
      toIndex += distance;
      for (int i = 0; i < count; i++)
        this.values.add(fromIndex, values[i]);

      fireTableRowsInserted(fromIndex, toIndex);
    }
  }

  //------------------------------------------------------------------------------------------------------------
  // CLASS:  ArrayTable
  //------------------------------------------------------------------------------------------------------------

  /**
   * This class implements the table for the tabular representation of an array.
   */
  public class ArrayTable extends JTable
  {
    private Border focusBorder;
    private boolean focusBorderLoaded;

    public ArrayTable(TableModel dm)
    {
      super(dm);

      // With a single column a header adds nothing, so the table shows a bare list of values.
      setTableHeader(null);
      // Keeps the selection contiguous, so the button handlers can derive the range from
      // getSelectedRow plus getSelectedRowCount.
      setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

      // Configure column.
      TableColumn column = getColumnModel().getColumn(0);
      // Both delegate to the outer renderer and editor element fields.
      column.setCellRenderer(new FieldRenderer());
      column.setCellEditor(new FieldEditor());

      // Adjust preferred height of the viewport.
      setPreferredScrollableViewportSize(new Dimension(
          getPreferredSize().width,
          4 * (getRowHeight() + getIntercellSpacing().height)));

      // JTable ends the edit when focus leaves the table, so a typed value is not left in an open
      // editor.
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      setSurrendersFocusOnKeystroke(true);
    }

    // Overrides: JTable
    public void setValueAt(Object aValue, int row, int column)
    {
      // Writes straight to the model with the view row unchanged; only the column index is
      // converted.
      getModel().setValueAt(aValue, row, convertColumnIndexToModel(column));
    }

    // Overrides: CellEditorListener
    public void editingStopped(ChangeEvent e)
    {
      // Commits the editor's value into the model; removeEditor sits in finally so the editor is
      // removed even if the write throws.
      TableCellEditor editor = getCellEditor();
      if (editor != null)
      {
        try
        {
          Object value = editor.getCellEditorValue();
          setValueAt(value, editingRow, editingColumn);
        }
        finally
        {
          removeEditor();
        }
      }
    }

    /** Overrides to paint the focus border around the editing or lead selected cell */
    public void paint(Graphics g)
    {
      super.paint(g);

      // Looks the border up once; if the look and feel supplies none, it stays null and no focus
      // border is painted.
      if (!focusBorderLoaded)
      {
        focusBorderLoaded = true;
        focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
      }

      boolean focussed;
      int row, column;

      // While editing, the editing cell gets the border whatever the focus is; otherwise the lead
      // cell gets it only when the table owns focus.
      if (isEditing())
      {
        // Paint focus border around editing cell.
        focussed = true;
        row = getEditingRow();
        column = getEditingColumn();
      }
      else
      {
        // Paint focus border from keyboard navigation.
        focussed = isFocusOwner();
        row = selectionModel.getLeadSelectionIndex();
        column = columnModel.getSelectionModel().getLeadSelectionIndex();
      }
      // Lead indexes can be -1, or past the end after rows are removed, so they are range-checked
      // first.
      if (focusBorder != null && focussed && row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount())
      {
        Rectangle bounds = getCellRect(row, column, false);
        // Skips painting when the cell lies outside the area being repainted.
        if (g.getClipBounds().intersects(bounds))
        {
          LOG.trace("painting focus on row {0}", row);
          focusBorder.paintBorder(this, g, bounds.x, bounds.y, bounds.width, bounds.height);
        }
      }
    }

  }

  //------------------------------------------------------------------------------------------------------------
  // CLASS: FieldRenderer
  //------------------------------------------------------------------------------------------------------------

  /**
   * This class renderers the cells of the array table from an element field object.
   */
  private class FieldRenderer implements TableCellRenderer
  {
    // Implements: TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      LOG.trace("getting renderer for row {0}, focus {1}", row, hasFocus);
      // One renderer field serves every cell, so its component is reconfigured on each call.
      renderer.setValue(value);

      Component component = renderer.getComponent();

      // Configure display cue.
      if (isSelected && !hasFocus)
      {
        // A selected cell without focus gets selection colours; the focused cell keeps normal
        // colours and is marked by the border from ArrayTable.paint.
        component.setForeground(table.getSelectionForeground());
        component.setBackground(table.getSelectionBackground());
      }
      else
      {
        component.setForeground(table.getForeground());
        component.setBackground(table.getBackground());
      }

      return component;
    }
  }

  //------------------------------------------------------------------------------------------------------------
  // CLASS: FieldEditor
  //------------------------------------------------------------------------------------------------------------

  /**
   * This class provides cell editing for table cells from an instance of the
   * field editor.
   */
  private class FieldEditor extends AbstractCellEditor implements TableCellEditor
  {
    /**
     * Holds the cell's value from the start of editing, replaced by the editor's value when
     * editing stops; ArrayTable.editingStopped writes it to the model.
     */
    private Object value;

    // Implements: CellEditor
    public Object getCellEditorValue()
    {
      LOG.trace("array field getting cell editor value {0}", value);
      return value;
    }

    // Overrides: CellEditor
    public boolean isCellEditable(EventObject event)
    {
      if (event instanceof MouseEvent)
      {
        // Accepts editing if there are at least 2 clicks with the mouse.
        return ((MouseEvent) event).getClickCount() >= 2;
      }

      // Non-mouse triggers, such as typing into a cell, start editing at once.
      return true;
    }

    // Implements: TableCellEditor
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      this.value = value;
      LOG.trace("getting editor for row {0}, focus {1}", row);

      editor.setValue(value);
      Component component = editor.getComponent();
      component.setForeground(table.getForeground());
      component.setBackground(table.getBackground());
      return component;
    }

    // Overrides: CellEditor
    public boolean shouldSelectCell(EventObject anEvent)
    {
      // Do not allow row selection.  This ensures that the single
      // cell will remain both editing and focused.
      return false;
    }

    // Overrides: CellEditor
    public boolean stopCellEditing()
    {
      try
      {
        // editor.getValue may throw, e.g. on input that cannot be parsed. Then false is returned,
        // editing does not stop, and this value is left as it was.
        value = editor.getValue();
        LOG.trace("array field cell editing stopped, value {0}", value);
        // This must follow the assignment above, because the stop notification reads the value
        // through getCellEditorValue.
        fireEditingStopped();

        return true;
      }
      catch (Throwable e)
      {
        LOG.trace("array field cell editing stopped, exception {0}", e);
        return false;
      }
    }

    // Overrides: CellEditor
    public void cancelCellEditing()
    {
      LOG.trace("array field cell editing cancelled");
      fireEditingCanceled();
    }
  }

  /**
   * Draws the same triangle as the enabled arrows, but in a darker shade of the painted
   * component's background; it is used as the buttons' disabled icon.
   */
  private class DisabledPolygonIcon extends PolygonIcon
  {
   //---------------------------------------------------- BEGIN: Overrides: PolygonIcon

    // Overrides: PolygonIcon
    public Color getColor(Component c)
    {
      return c.getBackground().darker();
    }

   //---------------------------------------------------- END: Overrides: PolygonIcon
  }

  /**
   * Must be initialised before table, which takes this model in its own initializer.
   */
  private ArrayField.ArrayTableModel model = new ArrayField.ArrayTableModel();
  private JTable table = new ArrayTable(model);
  private JPanel panel;

  /**
   * Element class of the array type; null until setType runs.
   */
  private Class componentType;

  private JButton addButton;
  private JButton removeButton;
  private JButton upButton;
  private JButton downButton;

  /**
   * Separate element fields for drawing and for editing. Only the editor is listened to, for
   * commit, enter and exit.
   */
  private PropertyField renderer;
  private PropertyField editor;

  private PolygonIcon arrowUp;
  private PolygonIcon arrowDown;

  private DisabledPolygonIcon disabledArrowUp;
  private DisabledPolygonIcon disabledArrowDown;

  private static final Log LOG = new Log("field");

  public ArrayField()
  {
    // Every model change and selection change comes back here to fire field events and update the
    // buttons.
    model.addTableModelListener(this);
    table.getSelectionModel().addListSelectionListener(this);

    // Create panel.
    panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(table), BorderLayout.CENTER);

    addButton = new JButton("Add");
    removeButton = new JButton("Remove");
    upButton = new JButton(getMoveUpIcon());
    upButton.setDisabledIcon(getDisabledMoveUpIcon());
    downButton = new JButton(getMoveDownIcon());
    downButton.setDisabledIcon(getDisabledMoveDownIcon());

    Font font = addButton.getFont();
    // Button text is drawn two points smaller than the default font.
    font = new Font(font.getFamily(), font.getStyle(), font.getSize() - 2);
    Insets margin = new Insets(0, 2, 0, 2);

    addButton.setActionCommand("add");
    addButton.setMargin(margin);
    addButton.setFont(font);
    addButton.addActionListener(this);

    removeButton.setActionCommand("remove");
    removeButton.setMargin(margin);
    removeButton.setFont(font);
    removeButton.addActionListener(this);
    // Remove, up and down start disabled because nothing is selected yet; resetButtons keeps them
    // in step afterwards.
    removeButton.setEnabled(false);

    upButton.setActionCommand("up");
    upButton.setMargin(margin);
    upButton.addActionListener(this);
    upButton.setEnabled(false);

    downButton.setActionCommand("down");
    downButton.setMargin(margin);
    downButton.addActionListener(this);
    downButton.setEnabled(false);

    // Ensure that all buttons are the same size.
    Dimension leftButtonSize = addButton.getPreferredSize();
    // Widens leftButtonSize in place to cover both text buttons, e.g. Add at 50x24 and Remove at
    // 70x22 give 70x24 for both.
    maximize(leftButtonSize, removeButton.getPreferredSize());
    Dimension rightButtonSize = upButton.getPreferredSize();
    maximize(rightButtonSize, downButton.getPreferredSize());
    // Both pairs share the taller height, and the arrow buttons are made at least as wide as they
    // are tall.
    leftButtonSize.height = rightButtonSize.height = Math.max(leftButtonSize.height, rightButtonSize.height);
    rightButtonSize.width = Math.max(rightButtonSize.width, rightButtonSize.height);

    addButton.setMinimumSize(leftButtonSize);
    addButton.setPreferredSize(leftButtonSize);
    removeButton.setMinimumSize(leftButtonSize);
    removeButton.setPreferredSize(leftButtonSize);
    upButton.setMinimumSize(rightButtonSize);
    upButton.setPreferredSize(rightButtonSize);
    downButton.setMinimumSize(rightButtonSize);
    downButton.setPreferredSize(rightButtonSize);

    JPanel buttons = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.VERTICAL;

    buttons.add(addButton, constraints);
    // The left inset set here stays on the constraints, so every later component gets a 5-pixel
    // gap before it.
    constraints.insets.left = 5;
    buttons.add(removeButton, constraints);

    // Glue takes all spare width, pushing the arrow buttons to the right edge.
    constraints.weightx = 1;
    buttons.add(Box.createHorizontalGlue(), constraints);
    constraints.weightx = 0;
    constraints.anchor = GridBagConstraints.EAST;

    buttons.add(upButton, constraints);
    buttons.add(downButton, constraints);
    panel.add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Grows size in place to the larger width and height of the two; fromSize is not modified.
   */
  private void maximize(Dimension size, Dimension fromSize)
  {
    if (fromSize.height > size.height)
      size.height = fromSize.height;
    if (fromSize.width > size.width)
      size.width = fromSize.width;
  }

  //----------------------------------------------------------- BEGIN: Overrides: PropertyField
  // Overrides: PropertyField
  public void setValue(Object value)
  {
    // The value must be null or an Object[]; a primitive array such as int[] fails this cast.
    model.setValue((Object[]) value);
  }

  // Overrides: PropertyField
  public Object getValue()
  {
    return model.getValue();
  }

  // Overrides: PropertyField
  public Component getComponent()
  {
    return panel;
  }

  // Overrides: PropertyField
  public void setType(Class type)
  {
    // Only one-dimensional arrays pass, e.g. String[] is accepted and String[][] is rejected.
    if (!type.isArray())
      throw new IllegalArgumentException(type + " not array type");

    if (type.getComponentType().isArray())
      throw new IllegalArgumentException(type + " is multi-dimensional array type");

    this.componentType = type.getComponentType();

    renderer = BeanFieldFactory.getField(componentType);
    // Stops listening to the previous editor, so a field that is retyped hears only its current
    // editor.
    if (editor != null)
      editor.removeFieldListener(this);

    this.editor = BeanFieldFactory.getField(componentType);
    editor.addFieldListener(this);

    // Called last, once the element fields for the new type exist.
    super.setType(type);
  }

  public boolean equals(Object left, Object right)
  {
    // Compares element by element with equals; two null arrays count as equal.
    return Arrays.equals((Object[])left, (Object[])right);
  }

  //----------------------------------------------------------- END: Overrides: PropertyField


  //--------------------------------------------------------------------- BEGIN: Overrides: MouseListener
  // Implements: MouseListener
  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
    {
      // rowAtPoint returns -1 below the last row, so clicks on empty space are ignored.
      int row = table.rowAtPoint(e.getPoint());
      if (row >= 0)
        edit(row);
    }
  }

  // Implements: MouseListener
  public void mouseEntered(MouseEvent e)
  {
  }

  // Implements: MouseListener
  public void mouseExited(MouseEvent e)
  {
  }

  // Implements: MouseListener
  public void mousePressed(MouseEvent e)
  {
  }

  // Implements: MouseListener
  public void mouseReleased(MouseEvent e)
  {
  }

  //--------------------------------------------------------------------- END: Overrides: MouseListener

  //--------------------------------------------------------------------- BEGIN: Overrides: ActionListener
  // Implements: ActionListener
  public void actionPerformed(ActionEvent event)
  {
    // Commits any open edit first, so the action works on current values and an open editor does
    // not sit on rows that are about to move.
    TableCellEditor editor = table.getCellEditor();
    if (editor != null)
      editor.stopCellEditing();

    String command = ((JButton) event.getSource()).getActionCommand();
    // With nothing selected, fromIndex is -1 and the count is 0, so toIndex is -2.
    int fromIndex = table.getSelectedRow();
    int toIndex = fromIndex + table.getSelectedRowCount() - 1;

    LOG.trace("*** action {2} requested on rows {0}-{1}", fromIndex, toIndex, command);

    if ("add".equals(command))
    {
      // With no selection Add appends; otherwise it inserts before the first selected row. Either
      // way the new row becomes selected.
      if (fromIndex < 0)
        fromIndex = model.getRowCount();
      model.addRows(fromIndex);
      setSelection(fromIndex, fromIndex);
    }
    else if ("remove".equals(command))
    {
      model.removeRows(fromIndex, toIndex);

      // Selects the row now at the old position, clamped to the last row, e.g. removing rows 3-4
      // of 5 leaves 3 rows, so index 3 clamps to 2.
      int rowCount = table.getRowCount();
      if (rowCount > 0)
      {
        if (fromIndex >= rowCount)
          fromIndex = rowCount - 1;
        setSelection(fromIndex, fromIndex);
      }
      else
        setSelection(-1, -1);
    }
    else if ("up".equals(command))
    {
      // resetButtons disables up at the top row, so fromIndex is at least 1 when this runs from
      // the button.
      model.moveRows(fromIndex, toIndex, -1);
      // The selection moves with the block, so repeated clicks keep moving the same rows.
      setSelection(fromIndex - 1, toIndex - 1);
    }
    else if ("down".equals(command))
    {
      model.moveRows(fromIndex, toIndex, 1);
      setSelection(fromIndex + 1, toIndex + 1);
    }
    // else unknown command!
  }

  public void setSelection(final int fromIndex, final int toIndex)
  {
    // Deferred so it runs after the model events already queued; the indexes are clamped to the
    // row count at run time, and a negative start or an empty table clears the selection.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        int count = table.getRowCount();
        if (fromIndex >= 0 && count > 0)
        {
          int from = fromIndex;
          int to = toIndex;
          if (from >= count)
            from = count - 1;
          if (to >= count)
            to = count -1;

          table.setRowSelectionInterval(from, to);
        }
        else
        {
          table.clearSelection();
        }
      }
    });
  }

  //--------------------------------------------------------------------- END: Overrides: ActionListener

  //--------------------------------------------------------------------- BEGIN: Overrides: ListSelectionListener
  // Implements: ListSelectionListener
  public void valueChanged(ListSelectionEvent event)
  {
    // Skips the intermediate events of a drag and reacts only to the final selection.
    if (event.getValueIsAdjusting())
      return;

    resetButtons();
  }

  //--------------------------------------------------------------------- END: Overrides: ListSelectionListener

  //--------------------------------------------------------------------- BEGIN: Overrides: TableModelListener
  // Implements: TableModelListener
  public void tableChanged(TableModelEvent event)
  {
    LOG.trace("handling table changed {0}", event);
    // Any row change counts as a change of the whole array value.
    fireFieldChanged();
    resetButtons();
  }

  //--------------------------------------------------------------------- END: Overrides: TableModelListener

  private void resetButtons()
  {
    int selectionCount = table.getSelectedRowCount();
    int fromIndex = table.getSelectedRow();
    int toIndex = fromIndex + selectionCount - 1;
    int rowCount = table.getRowCount();

    LOG.trace("selection changed to rows {0}-{1} of {2} rows", fromIndex, toIndex, rowCount);

    // Example: with 5 rows and rows 1-2 selected, remove, up (1 > 0) and down (2 < 4) are all
    // enabled; selecting only row 4 disables down. With no selection fromIndex is -1, so all three
    // are disabled.
    removeButton.setEnabled(selectionCount > 0 && fromIndex >= 0 && toIndex < rowCount);
    upButton.setEnabled(fromIndex > 0 && toIndex < rowCount);
    downButton.setEnabled(fromIndex >= 0 && toIndex < rowCount - 1);
  }

  //--------------------------------------------------------------------- BEGIN: Overrides: PropertyFieldListener
  // Implements: PropertyFieldListener
  public void fieldChanged(PropertyField field)
  {
  }

  // Implements: PropertyFieldListener
  public void fieldCommitted(PropertyField propertyField)
  {
    // A committed element edit is reported as a change of the whole array field.
    fireFieldChanged();
  }

  // Implements: PropertyFieldListener
  public void fieldEntered(PropertyField field)
  {
    fireFieldEntered();
  }

  // Implements: PropertyFieldListener
  public void fieldExited(PropertyField field)
  {
    fireFieldExited();
  }

  //--------------------------------------------------------------------- END: Overrides: PropertyFieldListener

  private void edit(int row)
  {
    // Edits one element in a dialog built around the editor field's component. Only the OK button
    // applies the result, and that write fires tableChanged, which fires a field change.
    Object value = model.getValueAt(row, 0);
    editor.setValue(value);

    Component component = editor.getComponent();

    // Create the dialog.
    DialogFactory dialog = new DialogFactory();
    dialog.setTitle("Edit '" + editor.getLabelText() + "'");

    // Set the dialog content.
    dialog.setTitle("Edit '" + editor.getLabelText() + "' value");
    dialog.setContent(component);

    // Add buttons.
    dialog.addCancelButton(null);
    JButton ok = dialog.addOkButton(null);

    // Show the dialog.
    JButton button = dialog.show();
    if (button == ok)
    {
      try
      {
        value = editor.getValue();
        model.setValueAt(value, row, 0);
      }
      catch (Throwable e)
      {
        // Keep currect value.
      }
    }
  }

  protected Icon getMoveUpIcon()
  {
    // Created lazily and cached: a triangle 6 pixels wide and 3 high pointing up.
    if (arrowUp == null)
    {
      arrowUp = new PolygonIcon();

      arrowUp.addPoint(0, 3);
      arrowUp.addPoint(3, 0);
      arrowUp.addPoint(6, 3);
    }

    return arrowUp;
  }

  protected Icon getMoveDownIcon()
  {
    // Same triangle as the up arrow, mirrored to point down.
    if (arrowDown == null)
    {
      arrowDown = new PolygonIcon();

      arrowDown.addPoint(0, 0);
      arrowDown.addPoint(3, 3);
      arrowDown.addPoint(6, 0);
    }

    return arrowDown;
  }

  protected Icon getDisabledMoveUpIcon()
  {
    // Same points as the enabled up arrow; only the colour differs.
    if (disabledArrowUp == null)
    {
      disabledArrowUp = new DisabledPolygonIcon();

      disabledArrowUp.addPoint(0, 3);
      disabledArrowUp.addPoint(3, 0);
      disabledArrowUp.addPoint(6, 3);
    }

    return disabledArrowUp;
  }

  protected Icon getDisabledMoveDownIcon()
  {
    if (disabledArrowDown == null)
    {
      disabledArrowDown = new DisabledPolygonIcon();

      disabledArrowDown.addPoint(0, 0);
      disabledArrowDown.addPoint(3, 3);
      disabledArrowDown.addPoint(6, 0);
    }

    return disabledArrowDown;
  }
}
