/*
 * Find-usages dialog for a single field. It supplies no what panel, so init shows only the where
 * panel, the scope combo and the new-tab box, and the title names the field with its owning class.
 */
package oracle.jdevimpl.refactoring.search;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Dialog to search for fields
 */
public class FindFieldDialog extends FindDialog {

    public static final String PREFERENCE_KEY = "FIND_FIELD_DLG_DEFAULTS";
    private JavaField _javaField;


    public FindFieldDialog(Context ctx, JavaField javaField) {
        super(PREFERENCE_KEY, ctx);
        _javaField = javaField;
        init();
    }


    /**
     * Returns title for dialog
     * @return Title
     */
    protected String getTitle() {
        JavaClass owningClass = _javaField.getOwningClass();
        String className = owningClass.getName();
        String fieldName = _javaField.getName();
        // An empty owning-class name drops the prefix: class Foo with field bar gives "Foo.bar",
        // while an empty class name gives just "bar".
        String fullName = (className.length() > 0 ? (className + ".") : "") + fieldName;
        String title = MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF), fullName);
        return title;
    }


    /**
     * @return Default preferences
     */
    protected int getDefaultPreferences() {
        return 0;
    }


    /**
     * Update CopyableInteger with current settings.
     */
    protected void updateSettings(CopyableInteger settings) {
        super.updateSettings(settings);
    }


    protected JPanel createWhatPanel() {
        // Returning null makes init put the where panel in column 0.
        return null;
    }


    /**
     * Left empty, so this dialog never changes the OK button's state.
     */
    protected void updateOKButton() {
    }

    protected JComponent getDefaultFocusedComponent() {
        return _searchComments;
    }

    protected String getHelpTopicID() {
        return "f1_jed_usages_of_field_dlg_html";
    }
}
