/*
 * Shows a dialog that asks for the type and name of a field or constant to be made from a method
 * parameter. The type combo lists the parameter's resolved type and the entries of its hierarchy,
 * or only java.lang.Object when no type resolves. Choosing a type refills the editable name combo
 * with suggestions for that type, and a flag keeps any name the user has typed. Every edit to the
 * name is checked by NameValidation, which sets the message and enables or disables OK. The caller
 * reads the result through getFieldName and getFieldType.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class IntroduceFieldFromParamDialog extends BaseDialog {

    private static final String PREFERENCE_KEY =
        "INTRO_FIELD_FROM_PARAM_PREF";
    /**
     * Parameter that will become the field; the type list, the name suggestions and the name
     * validation are all built from it.
     */
    private SourceFormalParameter _sourceLocalVariable;
    /**
     * Picks constant naming over field naming, the validation mode and the help topic.
     */
    private boolean _constant;
    private JComboBox _typeCombo;
    private JComboBox _nameComponent;
    private DefaultListComboBoxModel _nameModel;
    /**
     * Becomes true on any edit in the name editor, so a refill of the suggestions keeps what the
     * user typed instead of replacing it.
     */
    private boolean _userChangedName;

    // Field defaults.
    private void initDefaults() {
        _constant = false;
    }

    // Build the dialog.
    public IntroduceFieldFromParamDialog(Context context,
                                         SourceFormalParameter sourceLocalVariable,
                                         boolean isConstant) {
        super(PREFERENCE_KEY, context);
        initDefaults();
        _sourceLocalVariable = sourceLocalVariable;
        // Overwrites the default set by initDefaults, and must run before init, because init fills
        // the name suggestions from this flag.
        _constant = isConstant;
        init();
    }

    @Override
    protected String getTitle() {
        return RefactoringArb.getString(RefactoringArb.IFDLG_TITLE);
    }

    protected int getDefaultPreferences() {
        return 0;
    }

    /*
     * Prepare the dialog contents.
     */
    private void init() {
        // The type component offers the type of the parameter and its
        // hierarchy.
        JLabel typeLabel = new JLabel();
        // The model is built from _sourceLocalVariable, so it must be assigned before init runs.
        _typeCombo = new JComboBox(buidTypeModel());
        ResourceUtils.resLabel(typeLabel, _typeCombo, RefactoringArb.getString(RefactoringArb.IFDLG_TYPE));

        _typeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fillSuggestedNames();
            }
        });
        // Selects the first entry, which is the parameter's own type or java.lang.Object when none
        // resolved.
        _typeCombo.setSelectedIndex(0);

        JLabel nameLabel = new JLabel();
        _nameModel = new DefaultListComboBoxModel();
        _nameComponent = new JComboBox(_nameModel);
        _nameComponent.setEditable(true);
        ResourceUtils.resLabel(nameLabel, _nameComponent, RefactoringArb.getString(RefactoringArb.IFDLG_NAME));

        ComboBoxEditor editor = _nameComponent.getEditor();
        JTextField nameTextField = (JTextField)editor.getEditorComponent();
        Document document = nameTextField.getDocument();
        // All three document callbacks do the same work: revalidate the name and mark it as
        // user-edited, including edits made by the code itself.
        document.addDocumentListener(new DocumentListener() {
                                         public void insertUpdate(DocumentEvent e) {
                                             updateOKButton();
                                             _userChangedName = true;
                                         }

                                         public void removeUpdate(DocumentEvent e) {
                                                    updateOKButton();
                                                    _userChangedName = true;
                                         }

                                         public void changedUpdate(DocumentEvent e) {
                                             updateOKButton();
                                             _userChangedName = true;
                                         }
                                     });

        JLabel message = new JLabel();
        // An empty JLabel has almost no preferred height, so borrowing the type label's size keeps
        // room for the message before one is shown.
        message.setPreferredSize(typeLabel.getPreferredSize());
        setMessageLabel(message);
        Insets insets = new Insets(2, 2, 2, 2);
        add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              insets, 0, 0));
        add(_typeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               insets, 0, 0));
        add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              insets, 0, 0));
        add(_nameComponent, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   insets, 0, 0));
        // Row 9 puts the message below the two input rows; the empty rows in between take no space
        // in GridBagLayout.
        add(message, new GridBagConstraints(0, 9, 2, 1, 1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            insets, 0, 0));
        // Fills the name combo once at the end, because the item listener only fires on a later
        // change of type.
        fillSuggestedNames();
    }

    /**
     * This does that part of the chore of initializing the combo box that
     * has to do with actually populating it with suggested names for the
     * field or constant.
     */
    private void fillSuggestedNames() {
        String typeName = (String)_typeCombo.getSelectedItem();
        List names = _constant ?
                     JotNaming.suggestConstantNames(_sourceLocalVariable,
                                                    typeName) :
                     JotNaming.suggestFieldNames(_sourceLocalVariable,
                                                 typeName);
        // The first suggestion becomes the default name; with no suggestions the editor is cleared
        // to an empty string.
        String preferredName = names.isEmpty() ? "" : names.get(0).toString();

        // Saved now because setting the editor item below fires the document listener, which sets
        // the flag to true.
        boolean userChangedName = _userChangedName;

        /*
         * Remember the name currently in the editor, since re-filling the
         * combo model will clobber it.
         */
        ComboBoxEditor editor = _nameComponent.getEditor();
        Object currentName = editor.getItem();

        _nameModel.removeAllElements();
        for (int i = 0; i < names.size(); i++) {
            Object name = names.get(i);
            _nameModel.addElement(name);
        }

        // For example, if the user typed "count" and then picks another type, the list gets the
        // new suggestions but the editor keeps "count"; if the name was never edited, the editor
        // shows the new type's first suggestion.
        Object newName = userChangedName ? currentName : preferredName;
        editor.setItem(newName);

        /*
         * Restore "userChangedName", since setting the editor item fires the
         * document listener, which marks the name as changed by the user.
         */
        _userChangedName = userChangedName;
    }

    /**
   *  prepopulation of combo-box with type of local variable, plus with super classes and interfaces
   */
    private ComboBoxModel buidTypeModel() {
        DefaultComboBoxModel ret = new DefaultComboBoxModel();
        JavaType resolvedType =
            _sourceLocalVariable.getResolvedType();
        if (resolvedType != null) {
            ret.addElement(resolvedType.getQualifiedName());
            Collection hierarchy = resolvedType.getHierarchy();
            Iterator iterator = hierarchy.iterator();
            while (iterator.hasNext()) {
                // Each hierarchy entry is cast to JavaClass, so any other element type would throw
                // ClassCastException.
                JavaClass javaClass = (JavaClass)iterator.next();
                String qualifiedName = javaClass.getQualifiedName();
                ret.addElement(qualifiedName);

            }
        }
        // defaulting to java.lang.Object if no type is resolved
        if (ret.getSize() == 0) {
            ret.addElement("java.lang.Object");
        }
        return ret;
    }

    protected JComponent getDefaultFocusedComponent() {
        return _nameComponent;
    }

    protected void updateSettings(CopyableInteger settings) {
    }

    /**
     * Runs on every name edit. The OK button and the message both follow the same validity result,
     * so an invalid name cannot be confirmed.
     */
    protected void updateOKButton() {
        if (isInitialized()) {
            String fieldName = getFieldName();
            NameValidation nameValidation =
                NameValidation.validateFieldName(fieldName, _constant,
                                                 _sourceLocalVariable);

            setMessage(nameValidation.getMessage(),
                       nameValidation.isValid());
            setOKButtonEnabled(nameValidation.isValid());
        }
    }

    @Override
    protected String getHelpTopicID() {
        // Constants and fields open different help topics.
        return _constant ?
               "f1_jrf_dintroduceconst_html" : "f1_jrf_dintroducefield_html";
    }

    // Returns the field name chosen by the user.
    public String getFieldName() {
        ComboBoxEditor editor = _nameComponent.getEditor();
        Object item = editor.getItem();
        // Reads the editor rather than the selected item, so a typed name counts even when it is
        // not in the suggestion list.
        return item.toString();
    }

    // Returns the field type chosen by the user.
    public String getFieldType() {
        // Always non-null, because the type model holds at least one entry and one is selected in
        // init.
        return _typeCombo.getSelectedItem().toString();
    }
}
