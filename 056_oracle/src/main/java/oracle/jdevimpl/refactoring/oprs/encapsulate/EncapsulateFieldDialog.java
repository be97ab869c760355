/*
 * Builds the encapsulate-fields dialog. It shows a table of candidate fields, three radio groups
 * for accessor accessibility, field accessibility and replacement scope, and two check boxes whose
 * states persist as bits in the dialog settings. The _fields array is shared with FieldsTableModel
 * through getFields, so table edits change the same EncapsulatedField objects that callers read
 * afterwards. setDlg registers the dialog as a vetoable listener, so closing first ends any cell
 * edit and then rejects non-identifier getter or setter names. Callers read the chosen options
 * through the public getters once the dialog closes.
 */
package oracle.jdevimpl.refactoring.oprs.encapsulate;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.controls.RadioKeyController;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

public class EncapsulateFieldDialog extends BaseDialog implements VetoableChangeListener {
  /**
   * Key passed to the BaseDialog constructor under which this dialog's settings are stored.
   */
  private static final String PREFERENCE_KEY="ENCAP_DEFAULTS";
  /**
   * Bit flags in the stored settings integer: PREF_TASKS is value 1 and PREF_PREVIEW is value 2,
   * so a stored 3 checks both boxes.
   */
  protected static final int PREF_TASKS    = 1;
  protected static final int PREF_PREVIEW  = 1<<1;

  /**
   * The same array instance is read and written by FieldsTableModel, so edits in the table change
   * these objects in place.
   */
  private final EncapsulatedField[] _fields;

  private JTable _table;
  private JRadioButton _methodPublic;
  private JRadioButton _methodProtected;
  private JRadioButton _methodPrivate;
  private JRadioButton _fieldUnchanged;
  private JRadioButton _fieldProtected;
  private JRadioButton _fieldPrivate;
  private JRadioButton _replaceAll;
  private JRadioButton _replaceExceptClass;
  private JCheckBox    _preview;
  private JCheckBox    _addTasks;

  public EncapsulateFieldDialog(Context context, EncapsulatedField[] fields) {
    super(PREFERENCE_KEY, context);
    _fields = fields;
    init();
  }
  
  @Override
  protected String getTitle() {
    return RefactoringArb.getString(RefactoringArb.ENCAPSULATE_FIELDS);
  }

  @Override
  protected JComponent getDefaultFocusedComponent() {
    return _table;
  }
  
  // Returns default "tasks" setting
  @Override
  protected int getDefaultPreferences() {
    // Zero means neither PREF_TASKS nor PREF_PREVIEW is set, so both check boxes start cleared by
    // default.
    return 0;
  }
  
  @Override
  public void setDlg(JEWTDialog dlg) {
    super.setDlg(dlg);
    // Registering here is what routes close attempts through vetoableChange; without it, invalid
    // method names would not be blocked.
    dlg.addVetoableChangeListener(this);
  }

  // Updates the preference "tasks" and "preview" settings
  @Override
  protected void updateSettings(CopyableInteger settings) {
    // Writes the tasks and preview bits from their check boxes. init reads them back when the
    // dialog is next built.
    settings.setBit(PREF_TASKS, isAddTasksChecked());
    settings.setBit(PREF_PREVIEW, hasPreview());
  }
  
  @Override
  protected String getHelpTopicID() {
    return "f1_jrf_dencapsulatefields_html";
  }

  @Override
  protected void updateOKButton() {
    // Does nothing until the base dialog reports it is initialized, since the checks read state
    // that init sets up.
    if (isInitialized()) {
      String message = null;
      boolean isValid = true;
      if (!hasFieldSelected()) {
        isValid = false;
      }
      // The message stays null and only the valid flag varies, so OK is enabled exactly when at
      // least one row is included.
      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
    }
  }

  private boolean hasFieldSelected() {
    boolean hasFieldSelected = false;
    // Stops at the first included field; an empty array leaves the result false, which keeps OK
    // disabled.
    for (int i = 0; !hasFieldSelected && i < _fields.length; i++) {
      EncapsulatedField field = _fields[i];
      if (field.isIncluded()) {
        hasFieldSelected = true;
      }
    }
    return hasFieldSelected;
  }

  protected void init() {
    JLabel fieldsLabel = new JLabel();
    
    // The model reads rows through getFields, so _fields must already be assigned before init
    // runs, as the constructor ensures.
    FieldsTableModel fieldsTableModel = new FieldsTableModel(this);
    this._table = new NiceTable(fieldsTableModel);
    ResourceUtils.resLabel(fieldsLabel, _table, RefactoringArb.getString(RefactoringArb.FIELDS));    
    
    TableColumnModel columnModel = _table.getColumnModel();
    TableColumn column = columnModel.getColumn(0);
    // Column 0 is COL_INCLUDE, the Boolean check-box column, so it is capped at 25 pixels.
    column.setMaxWidth(25);
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setInitialSelection();
    updateOnChanges(_table);

    JPanel methodBox = new JPanel();
    methodBox.setLayout(new BoxLayout(methodBox, BoxLayout.Y_AXIS));
    methodBox.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.METHOD_ACCESSIBILITY)));
    ButtonGroup buttonGroup = new ButtonGroup();
    _methodPublic = createRadioButton(methodBox, buttonGroup, "&Public");
    _methodProtected = createRadioButton(methodBox, buttonGroup, "P&rotected");
    // The package-private button is not kept in a field; when it is selected, all three tests in
    // getMethodAccessibility fail and the result is 0.
    createRadioButton(methodBox, buttonGroup, "Pac&kage Private");
    _methodPrivate = createRadioButton(methodBox, buttonGroup, "Pr&ivate");
    RadioKeyController.attach(buttonGroup);
    // Initial choices are public accessors, a private field and replacement everywhere.
    _methodPublic.setSelected(true);

    JPanel fieldBox = new JPanel();
    fieldBox.setLayout(new BoxLayout(fieldBox, BoxLayout.Y_AXIS));
    fieldBox.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.FIELD_ACCESSIBILITY)));
    ButtonGroup fieldButtonGroup = new ButtonGroup();
    _fieldUnchanged = createRadioButton(fieldBox, fieldButtonGroup, RefactoringArb.getString(RefactoringArb.UNCHANGED));
    _fieldProtected = createRadioButton(fieldBox, fieldButtonGroup, "Pr&otected");
    createRadioButton(fieldBox, fieldButtonGroup, "Pa&ckage Private");
    _fieldPrivate = createRadioButton(fieldBox, fieldButtonGroup, "Priva&te");
    RadioKeyController.attach(fieldButtonGroup);
    _fieldPrivate.setSelected(true);

    JPanel replaceBox = new JPanel();
    replaceBox.setLayout(new BoxLayout(replaceBox, BoxLayout.Y_AXIS));
    replaceBox.setBorder(BorderFactory.createTitledBorder(RefactoringArb.getString(RefactoringArb.REPLACE_ACCESSORS)));
    ButtonGroup replaceButtonGroup = new ButtonGroup();
    _replaceAll = createRadioButton(replaceBox, replaceButtonGroup, RefactoringArb.getString(RefactoringArb.EVERYWHERE));
    createRadioButton(replaceBox, replaceButtonGroup, RefactoringArb.getString(RefactoringArb.EVERYWHERE_EXCEPT_IN_CLASS_HIERARCHY));
    _replaceExceptClass = createRadioButton(replaceBox, replaceButtonGroup, RefactoringArb.getString(RefactoringArb.EVERYWHERE_EXCEPT_DECLCLS));
    RadioKeyController.attach(replaceButtonGroup);
    _replaceAll.setSelected(true);

    this._addTasks = new JCheckBox();
    ResourceUtils.resButton(_addTasks, RefactoringArb.getString(RefactoringArb.ADD_TASKS));
    this._preview = new JCheckBox();
    ResourceUtils.resButton(_preview, RefactoringArb.getString(RefactoringArb.DLG_PREVIEW));

    JLabel message = new JLabel();
    // Make sure we always have some message text, so the dialog always gets the
    // same size
    message.setPreferredSize(fieldsLabel.getPreferredSize());
    setMessageLabel(message);
    
    // Grid rows: 0 label, 1 table spanning two columns with both weights 1 so it takes all spare
    // space, 2 method and field boxes side by side, 3 replace box, 4 and 5 check boxes, and 9 the
    // message anchored southwest.
    Insets insets = new Insets(2, 2, 2, 2);
    add(fieldsLabel,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.NONE, insets, 0, 0));
    add(new JScrollPane(_table), 
        new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.BOTH, insets, 0, 0));
    add(methodBox,
        new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(fieldBox,
        new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(replaceBox,
        new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(_addTasks,
        new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.NONE, insets, 0, 0));
    add(_preview,
        new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, 
                               GridBagConstraints.NONE, insets, 0, 0));
    add(message,
        new GridBagConstraints(0, 9, 2, 1, 1, 0, GridBagConstraints.SOUTHWEST, 
                               GridBagConstraints.HORIZONTAL, insets, 0, 0));

    // The stored bits are applied only after the check boxes exist; updateSettings writes them
    // back from these same boxes.
    CopyableInteger settings = getSettings();
    _addTasks.setSelected(settings.isBitSet(PREF_TASKS));
    _preview.setSelected(settings.isBitSet(PREF_PREVIEW));
  }

  /**
   * Selects the first included field, or the first row if none is included.
   */
  private void setInitialSelection() {
    // With no fields, nothing is selected. For example, included flags [false, true, true] select
    // row 1, and all false selects row 0.
    if (_fields.length > 0) {
      int bestSel = 0;
      for (int i = 0; i < _fields.length; i++) {
        EncapsulatedField field = _fields[i];
        if (field.isIncluded()) {
          bestSel = i;
          break;
        }
      }
      _table.changeSelection(bestSel, 0, false, false);
    }
  }
  
  private static JRadioButton createRadioButton(JPanel box, 
                                                ButtonGroup buttonGroup, 
                                                String label) {
    // The button is added both to the group, for mutual exclusion, and to the panel, for display.
    JRadioButton radioButton = new JRadioButton();
    ResourceUtils.resButton(radioButton, label);    
    buttonGroup.add(radioButton);
    box.add(radioButton);
    return radioButton;
  }
    
  /**
   * Package-private accessor for FieldsTableModel; it returns the dialog's own array, not a copy.
   */
  EncapsulatedField[] getFields() {
    return _fields;
  }
  
  public void vetoableChange(PropertyChangeEvent evt) 
    throws PropertyVetoException {
    // Only a "closed" change whose new value is Boolean.TRUE is checked; any other property or
    // value passes without a veto.
    if ("closed".equals(evt.getPropertyName())) {
      if (Boolean.TRUE.equals(evt.getNewValue())) {
        TableCellEditor cellEditor = _table.getCellEditor();
        if (cellEditor != null) { // Need to stop the table cell editing, in
          // case the focus is inside the JTable.
          cellEditor.stopCellEditing();
        }
        // Rows are checked top to bottom, getter before setter. The first invalid name gets its
        // cell selected, a message, and a veto, so later rows wait for the next close attempt. For
        // example, a row 2 getter named "1abc" selects cell (2, COL_GETTER).
        for (int i = 0; i < _fields.length; i++) {
          EncapsulatedField field = _fields[i];
          
          // Only rows that need a new getter are validated; any other getter name is not checked
          // here.
          if (field.isNeedsNewGetter()) {
            String newGetterName = field.getNewGetterName();
            if (!NamingUtil.isJavaIdentifier(newGetterName)) {
              _table.changeSelection(i, FieldsTableModel.COL_GETTER, false, false);
              String message = 
                MessageFormat.format(RefactoringArb.getString(RefactoringArb.INVALID_METHOD_NAME_0),
                                     newGetterName);
              JOptionPane.showMessageDialog(this, message);
              // Throwing vetoes the close, so the dialog stays open with the offending cell
              // selected.
              throw new PropertyVetoException("", evt);
            }            
          }
          if (field.isNeedsNewSetter()) {
            String newSetterName = field.getNewSetterName();
            if (!NamingUtil.isJavaIdentifier(newSetterName)) {
              _table.changeSelection(i, FieldsTableModel.COL_SETTER, false, false);
              String message =
                MessageFormat.format(RefactoringArb.getString(RefactoringArb.INVALID_METHOD_NAME_0),
                                     newSetterName);
              JOptionPane.showMessageDialog(this, message);
              throw new PropertyVetoException("", evt);
            }
          }
        }
      }
    }
  }
  
  public int getMethodAccessibility() {
    // Returns java.lang.reflect.Modifier bits, with 0 (no modifier bit) when the package-private
    // button is selected.
    return _methodPublic.isSelected() ? Modifier.PUBLIC : 
      _methodProtected.isSelected() ? Modifier.PROTECTED :
      _methodPrivate.isSelected() ? Modifier.PRIVATE :
      0; // Default
  }
    
  public int getFieldAccessibility() {
    // The mapping is Unchanged to Modifier.PUBLIC, protected to PROTECTED, private to PRIVATE, and
    // the package-private button to 0.
    return _fieldUnchanged.isSelected() ? Modifier.PUBLIC : 
      _fieldProtected.isSelected() ? Modifier.PROTECTED :
      _fieldPrivate.isSelected() ? Modifier.PRIVATE :
      0; // Default
  }
  
  public int getReplaceType() {
    // The first option gives 7 and the third gives 6. The middle option, everywhere except the
    // class hierarchy, makes both tests fail and falls through to 4.
    return _replaceAll.isSelected() ? 7 : 
      _replaceExceptClass.isSelected() ? 6 :
      4; // Default. i.e., Use getters/setters.
  }

  public boolean isAddTasksChecked() {
    return _addTasks.isSelected();
  }
  
  public boolean hasPreview() {
    return _preview.isSelected();
  }
}
