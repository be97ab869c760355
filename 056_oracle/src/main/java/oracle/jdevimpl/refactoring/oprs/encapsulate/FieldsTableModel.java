/*
 * Table model for the dialog's field list: each row is one EncapsulatedField from the array the
 * dialog exposes through getFields. Columns hold an include check box, the field name, and the
 * getter and setter names. Reads and writes go straight to those shared objects, so the dialog's
 * validation and callers see every edit. For final fields the setter cell shows blank and cannot
 * be edited, and the name column is never editable.
 */
package oracle.jdevimpl.refactoring.oprs.encapsulate;

import javax.swing.table.AbstractTableModel;

import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.jdeveloper.resource.RefactoringArb;

class FieldsTableModel extends AbstractTableModel {
  /**
   * Column indices; the dialog also uses COL_GETTER and COL_SETTER to select a cell holding an
   * invalid name.
   */
  public static final int COL_INCLUDE = 0;
  public static final int COL_FIELD = 1;
  public static final int COL_GETTER = 2;
  public static final int COL_SETTER = 3;

  private EncapsulateFieldDialog _encapsulateFieldDialog;
  
  public FieldsTableModel(EncapsulateFieldDialog encapsulateFieldDialog) {
    _encapsulateFieldDialog = encapsulateFieldDialog;
  }
  
  @Override
  public int getRowCount() {
    // The count is read from the dialog's array on every call.
    return _encapsulateFieldDialog.getFields().length;
  }

  @Override
  public int getColumnCount() {
    return 4;
  }

  @Override
  public String getColumnName(int column) {
    switch (column) {
      case COL_INCLUDE: return " ";
      case COL_FIELD: return RefactoringArb.getString(RefactoringArb.FIELD);
      case COL_GETTER: return RefactoringArb.getString(RefactoringArb.GETTER);
      case COL_SETTER: return RefactoringArb.getString(RefactoringArb.SETTER);
    }
    return null;
  }

  @Override
  public Object getValueAt(int row, int column) {
    EncapsulatedField field = _encapsulateFieldDialog.getFields()[row];
    switch (column) {
      // Autoboxes to Boolean, matching getColumnClass so the table shows a check box.
      case COL_INCLUDE: return field.isIncluded();
      case COL_FIELD: return field.getSourceFieldVariable().getName();
      case COL_GETTER: return field.getNewGetterName();
      case COL_SETTER: {
        SourceFieldVariable sourceFieldVariable = field.getSourceFieldVariable();
        if (sourceFieldVariable.isFinal()) {
          // A final field shows an empty setter name, and isCellEditable blocks editing this cell.
          return ""; // Final field
        }
        return field.getNewSetterName();        
      }
    }
    return null;
  }
  
  @Override
  public void setValueAt(Object aValue, int row, int column) {
    EncapsulatedField field = _encapsulateFieldDialog.getFields()[row];
    // Values for COL_FIELD and unknown columns are ignored.
    switch (column) {
      case COL_INCLUDE: {
        // Any value other than Boolean.TRUE, including null, clears the include flag.
        field.setIncluded(Boolean.TRUE.equals(aValue));
        fireTableCellUpdated(row, COL_INCLUDE);
        break;
      }
      case COL_GETTER: {
        field.setNewGetterName(aValue.toString());
        // Editing a getter or setter name also marks the row as included.
        field.setIncluded(true);
        fireTableCellUpdated(row, COL_GETTER);
        break;
      }
      case COL_SETTER: {
        field.setNewSetterName(aValue.toString());
        field.setIncluded(true);
        fireTableCellUpdated(row, COL_SETTER);
        break;
      }
    }
  }
  
  @Override
  public boolean isCellEditable(int row, int column) {
    switch (column) {
      case COL_INCLUDE:
      case COL_GETTER: {
        return true;
      }
      case COL_SETTER: {
        EncapsulatedField[] fields = _encapsulateFieldDialog.getFields();
        EncapsulatedField field = fields[row];
        SourceFieldVariable sourceFieldVariable = field.getSourceFieldVariable();
        // Editable only for non-final fields, matching the blank shown by getValueAt.
        return !sourceFieldVariable.isFinal();
      }
    }
    return false;
  }
  
  @Override
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case COL_INCLUDE: return Boolean.class;
    }
    // Other columns use the AbstractTableModel default, Object.class.
    return super.getColumnClass(columnIndex);
  }  
}
