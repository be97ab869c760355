package oracle.jdevimpl.refactoring.oprs.metsig;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Holds one row per method parameter. Column 0 stores a Pair of the type text and the
 * SourceVariable. The SourceVariable is null for rows added through addRow(int).
 */
public class MetSigTableModel extends DefaultTableModel {

  // Column constants
  public static final int COL_TYPE = 0;
  public static final int COL_NAME = 1;
  public static final int COL_DEFAULT = 2;

  public MetSigTableModel() {
    addColumn(RefactoringArb.getString(RefactoringArb.TYPE));
    addColumn(RefactoringArb.getString(RefactoringArb.NAME2));
    addColumn(RefactoringArb.getString(RefactoringArb.DEFAULT_VALUE));
  }

  public void setMethod(SourceMethod sourceMethod) {
    List sourceParameters = sourceMethod.getSourceParameters();

    for (Iterator iter = sourceParameters.iterator(); iter.hasNext();) {
      SourceVariable sourceVariable = (SourceVariable)iter.next();

      SourceTypeReference sourceType = sourceVariable.getSourceType();
      JavaType resolvedType = sourceType.getResolvedType();

      String typeName;
      if (resolvedType == null) {
          typeName = sourceType.getName();
      } else {
            typeName = resolvedType.getQualifiedName();
      }

      String parameterName = sourceVariable.getName();
      // The type cell keeps the SourceVariable beside the displayed type text, so the row stays
      // tied to its original parameter after the type is edited. The default-value cell starts as
      // null.
      Object[] rowData = new Object[]{new Pair( typeName, sourceVariable ), parameterName, null};

      addRow(rowData);
    }
  }

  public void addRow(int row) {
    // A null SourceVariable marks the row as a new parameter, and isCellEditable then allows its
    // default-value cell to be edited.
    Object[] rowData = new Object[]{new Pair("", null), "", null};
    insertRow(row, rowData);
  }

  private final static int PAIR_COLUMN = 0;
  public void setValueAt(Object aValue, int row, int column) {
    // for the first column, the aValue will always be a string primitive, 
    // but we have a Pair object which is stored in the cell. This string
    // primitive is the text of the first item in the Pair. We get the existing
    // pair, and set its first item to be the aValue (which is the string
    // the user entered)
    if (column == PAIR_COLUMN) {
      Pair pair = (Pair)getValueAt(row, PAIR_COLUMN);
      // The stored Pair is replaced by one with the new text and the same second item, the
      // SourceVariable, which is so kept.
      super.setValueAt(new Pair(aValue, pair == null ? null : pair.second), row, column);
    } else {
      super.setValueAt(aValue, row, column);
    }
  }

  /**
   * Returns the SourceVariable for the row <param>at.
   */
  public SourceVariable getVariableAt(int at) {
    Pair pair = (Pair)getValueAt(at, PAIR_COLUMN);
    return (SourceVariable)pair.second;
  }

  /** 
   * returns the string at the specified column and row
   */
  public String getStringAt(int row, int column) {
    Object value = getValueAt(row, column);

    if (column == COL_TYPE) {
      Pair pair = (Pair)value;
      // Only column 0 is unwrapped. Every other column must hold a String or null, or the cast
      // below fails.
      value = (String)pair.first;
    }

    return (String)value;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == COL_DEFAULT) {
      // only allow the default value column cells to be editable if the cell
      // doesn't correspond to an existing parameter.
      SourceVariable sv = getVariableAt(rowIndex);
      return (sv == null);
    } else {
      return true;
    }
  }

}
