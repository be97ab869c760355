/*
 * Dialog for renaming a method: it shows the method's current name, puts it in the title, and
 * enables OK only for a new name that differs from the old one and passes NameValidation for that
 * method. Defaults are stored through RenameDialog under PREFERENCE_KEY.
 */
package oracle.jdevimpl.refactoring.oprs.rename.member;

import java.text.MessageFormat;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.oprs.rename.RenameDialog;
import oracle.jdevimpl.refactoring.util.NameValidation;

public class RenameMethodDialog extends RenameDialog {
    public final static String PREFERENCE_KEY = "RENAME_METHOD_DEFAULTS";
    private SourceMethod _sourceMethod;

    public RenameMethodDialog(Context context, SourceMethod method) {
        super(context, PREFERENCE_KEY);
        _sourceMethod = method;
        String oldName = _sourceMethod.getName();
        setOldName(oldName);
    }

    protected String getTitle(){
        String oldMethodName = _sourceMethod.getName();
        String title =
            MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_METHOD_0), new Object[] { oldMethodName });
        return title;
    }

    /**
     * Before initialization nothing is updated. An unchanged name disables OK with an empty
     * message; otherwise the validator's message and verdict are shown.
     */
    protected void updateOKButton() {
        if (isInitialized()) {
            String message = "";
            boolean isValid = true;
            String text = getNewName();
            if (_sourceMethod.getName().equals(text))
                isValid = false;
            else {
                NameValidation nameValidation =
                    NameValidation.validateMethod(_sourceMethod, getNewName());
                message = nameValidation.getMessage();
                isValid = nameValidation.isValid();
            }
            setMessage(message, isValid);
            setOKButtonEnabled(isValid);
        }
    }


    protected String getHelpTopicID() {
        return "f1_jrf_drename_html";
    }
}
