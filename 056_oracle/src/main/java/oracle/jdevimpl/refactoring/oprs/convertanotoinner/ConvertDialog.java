/*
 * Shows a dialog that gathers what converting an anonymous class into a named inner class needs: a
 * name for the new class, which variables become constructor parameters, and whether the class is
 * made static. The constructor stores the anonymous class and variables before init builds the
 * widgets, because init reads both. updateOKButton checks the name against Java naming rules and
 * against the owning class's declared classes, and enables OK only for an acceptable name. After
 * runDialog returns, callers read getClassName, getVariableNames and isMakeStaticSelected.
 */
package oracle.jdevimpl.refactoring.oprs.convertanotoinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

public class ConvertDialog extends BaseDialog
{
  private static final String PREFERENCE_KEY = "CVT_ANO2INNER_PREF";

  private JTextField _classNameField;
  private JTable _parameters;
  /**
   * Element i of this array is shown in table row i, so the array returned by getVariableNames
   * lines up with it index for index.
   */
  private SourceVariable[] _sourceVariables;
  private JCheckBox _makeStatic;
  private DefaultTableModel _tableModel;
  private SourceClass _anonymousClass;

  public ConvertDialog(Context context, SourceClass anonymousClass,
                       SourceVariable[] sourceVariables,
                       boolean canBeStatic)
  {
    super(PREFERENCE_KEY, context);
    
    _sourceVariables = sourceVariables;
    _anonymousClass = anonymousClass;

    init(canBeStatic);
  }

  private void init(boolean canBeStatic)
  {
    JLabel classNameLabel = new JLabel();
    _classNameField = new JTextField();

    ResourceUtils.resLabel(classNameLabel, _classNameField, RefactoringArb.getString(RefactoringArb.DCDLG_CLASSNAME));

    // Proposes a default name built from the anonymous class's superclass: a superclass named
    // Thread gives "MyThread".
    _classNameField.setText("My" + _anonymousClass.getSuperclass().getName());
    updateOnChanges(_classNameField);

    JLabel paramLabel = new JLabel();

    // Two columns: column 0 holds the Boolean include flag and column 1 the variable name.
    _tableModel = new DefaultTableModel(0,2);
    DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
    _parameters = new JTable(_tableModel,tableColumnModel);

    // DefaultTableModel reports Object as the class of every column, so the Boolean renderer and
    // editor are passed in explicitly here to draw and toggle column 0 as a checkbox rather than
    // as text.
    TableColumn includeCol = new TableColumn(0, 10, _parameters.getDefaultRenderer(Boolean.class), _parameters.getDefaultEditor(Boolean.class ));
    includeCol.setHeaderValue(" ");
    tableColumnModel.addColumn(includeCol);

    TableColumn variableCol = new TableColumn(1, 500, _parameters.getDefaultRenderer(String.class), _parameters.getDefaultEditor(String.class ));
    variableCol.setHeaderValue(RefactoringArb.getString(RefactoringArb.PARAMETER_NAME2));
    tableColumnModel.addColumn(variableCol);
    // Every variable starts included, and rows are added in array order.
    for (int i = 0; i < _sourceVariables.length; i++)
    {
      SourceVariable sourceVariable = _sourceVariables[i];
      String variableName = sourceVariable.getName();
      Object[] row = new Object[]{Boolean.TRUE, variableName};
      _tableModel.addRow(row);
    }

    ResourceUtils.resLabel(paramLabel, _parameters, RefactoringArb.getString(RefactoringArb.CONSTRUCTOR_PARAMETERS));
    
    _makeStatic = new JCheckBox();
    ResourceUtils.resButton(_makeStatic, RefactoringArb.getString(RefactoringArb.STATIC));
    // When the class cannot be static the box is both cleared and disabled, so
    // isMakeStaticSelected then returns false.
    _makeStatic.setSelected(canBeStatic);
    _makeStatic.setEnabled(canBeStatic);

    JLabel message = new JLabel();
    message.setPreferredSize(_classNameField.getPreferredSize());
    setMessageLabel(message);
 
    Insets insets = new Insets(2, 2, 2, 2);

    this.add(classNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    this.add(_classNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // The parameter table appears only when there are variables; with none, the dialog shows just
    // the name row, the static box and the message.
    if (_sourceVariables.length > 0)
    {
      JScrollPane scrollPane = new JScrollPane(_parameters);
      scrollPane.setPreferredSize(new Dimension(100,100));
      // Painting the viewport in the table's background makes the empty area below the last row
      // match the rows.
      scrollPane.getViewport().setBackground(_parameters.getBackground());

      this.add(paramLabel, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
      // Weighty 1 lets the table area take up extra height when the dialog is enlarged.
      this.add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
    }

    this.add(_makeStatic, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

    // Row 9 only fixes the order; GridBagLayout gives the empty rows 4 to 8 no height, so the
    // message sits directly under the static box.
    this.add(message, new GridBagConstraints(0, 9, 2, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
  }


  protected JComponent getDefaultFocusedComponent()
  {
    return _classNameField;
  }

  protected int getDefaultPreferences()
  {
    return 0;
  }

  protected String getHelpTopicID()
  {
    return "f1_jrf_danontoinner_html";
  }

  protected String getTitle()
  {
    return RefactoringArb.getString(RefactoringArb.CVRT_ANON_TO_INNER);
  }

  protected void updateSettings(CopyableInteger settings)
  {
    // nothing to do here
  }

  protected void updateOKButton()
  {
    if (isInitialized())
    {
      String message = "";
      boolean isValid = true;

      String className = getClassName();
      // The checks stop at the first that matches: an empty name disables OK with no message; a
      // non-identifier such as "1Task" or a reserved word such as "class" disables OK with the
      // invalid-name message; a lowercase start such as "myTask" shows a warning but leaves OK
      // enabled; a name already declared in the owning class disables OK.
      if (className.length() == 0)
      {
        isValid = false;
      }
      else if (!NamingUtil.isJavaIdentifier(className))
      {
        message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
        isValid = false;
      }
      else if (NamingUtil.isJavaReservedWord(className))
      {
        message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE);
        isValid = false;
      }
      else if (Character.isLowerCase(className.charAt(0)))
      {
        message = RefactoringArb.getString(RefactoringArb.EIDLG_ILCMESSAGE);
      }
      else if (owningClassContains(className))
      {
        message = MessageFormat.format(RefactoringArb.getString(RefactoringArb.OWNING_CLASS_ALREADY_CONTAINS_0), new Object[]{className});
        isValid = false;
      }
      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
    }
  }
  
  public boolean runDialog()
  {
    boolean ret = super.runDialog();
    TableCellEditor cellEditor = _parameters.getCellEditor();
    if (cellEditor != null)
    {
      // stopCellEditing writes a value still held by the cell editor into the table model, so
      // getVariableNames sees the user's last change.
      cellEditor.stopCellEditing();
    }
    return ret;
  }

  private boolean owningClassContains(String className)
  {
    // Compares the name with exact, case-sensitive equality against each class from
    // getDeclaredClasses of the class that owns the anonymous class; an empty collection yields
    // false.
    JavaClass owningClass = _anonymousClass.getOwningClass();
    Collection declaredClasses = owningClass.getDeclaredClasses();
    for (Iterator iterator = declaredClasses.iterator(); iterator.hasNext();)
    {
      JavaClass javaClass = (JavaClass)iterator.next();
      if (className.equals(javaClass.getName()))
      {
        return true;
      }
    }
    return false;
  }
  public String getClassName()
  {
    return _classNameField.getText();
  }

  /**
   * Returns one entry per table row: the variable name if the row is
   * checked, otherwise null.
   */
  public String[] getVariableNames()
  {
    // Entries keep row order, which is the order of _sourceVariables. An unchecked row leaves its
    // slot null, so rows a (checked) and b (unchecked) give {"a", null}. Column 1 uses a String
    // editor, so a checked entry returns the name as it now stands in the table, edits included.
    int rowCount = _tableModel.getRowCount();
    String[] ret = new String[rowCount];
    for (int j = 0; j < ret.length; j++)
    {
      Boolean included = (Boolean)_tableModel.getValueAt(j, 0);
      if (included)
      {
        Object variableName = _tableModel.getValueAt(j, 1);
        ret[j] = (String)variableName;
      }
    }
    return ret;
  }

  public boolean isMakeStaticSelected()
  {
    return _makeStatic.isSelected();
  }
}
