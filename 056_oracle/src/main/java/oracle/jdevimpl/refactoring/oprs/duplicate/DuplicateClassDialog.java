/*
 * Modal dialog that collects the fully qualified name for a duplicated top-level class. The
 * constructor builds the single text field and prefills it with the source class's qualified name,
 * fully selected. Every edit goes through updateOKButton, which validates the text, shows a
 * message and enables OK. After the user confirms, runDialog additionally rejects names whose
 * resulting file path would be too long.
 */
package oracle.jdevimpl.refactoring.oprs.duplicate;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

public class DuplicateClassDialog extends BaseDialog {
    /**
     * Key under which BaseDialog keeps this dialog's preferences.
     */
    public static final String PREFERENCE_KEY = "DUPLICATE_CLASS_DEFAULTS";
    private JTextField _textField;
    /**
     * Original qualified name; entering it unchanged keeps OK disabled.
     */
    private String _oldName;
    private SourceClass _sourceClass;

    public DuplicateClassDialog(Context context, SourceClass sourceClass) {
        super(PREFERENCE_KEY, context);
        // Only top-level classes are accepted, matching the controller's eligibility check.
        Assert.check(!sourceClass.isMemberClass());
        _sourceClass=sourceClass;
        // init must run before setOldName because it creates the text field that setOldName fills.
        init();
        _oldName = _sourceClass.getQualifiedName();
        setOldName(_oldName);
    }

    /**
     * The candidate path puts the entire entered text plus ".java" in the source file's directory,
     * e.g. "a.b.Copy" becomes "a.b.Copy.java" there; if that platform path exceeds 255 characters
     * an error is shown and false is returned despite OK.
     */
    public boolean runDialog() {
        boolean ret = super.runDialog();
        if (ret) {
            // check that new name of package+class does not exceed limit
            SourceFile owningFile=_sourceClass.getOwningSourceFile();
            URL url=owningFile.getURL();
            URL parent = URLFileSystem.getParent (url);
            URL newUrl= URLFactory.newURL(parent, getNewName()+".java");
            String platformPathName=URLFileSystem.getPlatformPathName(newUrl);
            if (platformPathName.length()>255) {
                Util.showRefactoringErrorMessage(40);
                ret=false;
            }
        }
        return ret;
    }
    
    private void init() {
        JLabel renameToLbl = new JLabel();
        _textField = new JTextField(30);
        // Registers the field so that edits trigger revalidation through updateOKButton.
        updateOnChanges(_textField);
        // The label text key differs for interfaces and classes.
        int key = _sourceClass.isInterface() ? 111:110;
        ResourceUtils.resLabel(renameToLbl, _textField, RefactoringArb.getString(key));
        JLabel message = new JLabel();
        // The message label is sized like the text field, so messages do not resize the dialog.
        message.setPreferredSize(_textField.getPreferredSize());
        setMessageLabel(message);
        Insets insets = new Insets(2, 2, 2, 2);
        add(renameToLbl,
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, insets, 0, 0));
        add(_textField,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL, insets, 0,
                                   0));
        // The message sits on row 9 across both columns with weighty 1, so it takes the spare
        // vertical space at the bottom.
        add(message,
            new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0,
                                   GridBagConstraints.SOUTHWEST,
                                   GridBagConstraints.HORIZONTAL, insets, 0,
                                   0));
    }

    public String getNewName() {
        return _textField.getText();
    }

    /**
     * The whole prefilled name is selected, so typing replaces it at once.
     */
    private void setOldName(String oldName) {
        _textField.setText(oldName);
        _textField.setCaretPosition(0);
        _textField.setSelectionEnd(oldName.length());
    }

    /**
     * No settings are stored for this dialog, and the default preferences are 0.
     */
    protected void updateSettings(CopyableInteger settings) {
    }

    protected JComponent getDefaultFocusedComponent() {
        return _textField;
    }

    protected String getHelpTopicID() {
        return "f1_jrf_dduplicatetype_html";
    }

    protected int getDefaultPreferences() {
        return 0;
    }

    /**
     * The title is formatted with the simple class name, using a different key for interfaces.
     */
    protected String getTitle() {
        String oldClassName = _sourceClass.getName();
        int key = _sourceClass.isInterface() ?
                  109 : 108; // duplicate interface : duplicate class
        String title = MessageFormat.format(RefactoringArb.getString(key), 
                                            new Object[] { oldClassName });
        return title;
    }

    /**
     * Checks run in order and the first failure wins: empty text, the unchanged name or a trailing
     * dot disable OK with a blank message; a name that is not a package identifier, or contains
     * '$' such as "p.Foo$Bar", gets the identifier message; an existing class gets the exists
     * message. Calls before initialization are ignored.
     */
    protected void updateOKButton() {
        if (isInitialized()) {
            String message = "";
            boolean isValid = true;
            String text = getNewName();
            if (text.length() == 0) {
                isValid = false;
            } else if (_oldName.equals(text)) {
                isValid = false;
            } else if (text.endsWith(".")) {
                isValid = false;
            } else if (!NamingUtil.isPackageIdentifier(text)) {
                message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE); // identifier error
                isValid = false;
            } else if (text.lastIndexOf('$') >= 0) {
                message = RefactoringArb.getString(RefactoringArb.RCDLG_ICMESSAGE); // identifier error
                isValid = false;
            } else if (isClassAlreadyPresent(text)) {
                message =
                        MessageFormat.format(RefactoringArb.getString(RefactoringArb.EEXIST), new Object[] { text });
                isValid = false;
            }
            setMessage(message, isValid);
            setOKButtonEnabled(isValid);
        }
    }

    /**
     * Resolves the text through the source file's provider; any class it finds means the duplicate
     * would clash.
     */
    private boolean isClassAlreadyPresent(String text) {
        SourceFile owningFile=_sourceClass.getOwningSourceFile();
        JavaProvider provider = owningFile.getProvider();
        SourceClass newClass = provider.getSourceClass(text);
        return newClass != null;
    }
}
