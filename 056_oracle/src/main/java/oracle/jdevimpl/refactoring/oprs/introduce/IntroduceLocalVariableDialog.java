/*
 * Configures the shared variable-introduction dialog for a local variable. It supplies the title,
 * the preference key, the default preferences and the help topic. Name suggestions come from
 * JotNaming for the element held by the base class.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.util.List;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;

/**
 * Dialog for Introduce Variable Refactoring.
 */
public final class IntroduceLocalVariableDialog extends IntroduceVariableDialog {
    /**
     * The same key is passed to the superclass constructor and returned by getPreferenceKey, so
     * both refer to one preference entry.
     */
    public static final String PREFERENCE_KEY = "INTRODUCE_VARIABLE_PREFS";

    public IntroduceLocalVariableDialog(Context context,
                                        SourceExpression expression,
                                        SourceElement[] replacableExpressions) {
        super(PREFERENCE_KEY, context,
              expression, replacableExpressions);
    }

    @Override
    protected final String getTitle() {
        return RefactoringArb.getString(RefactoringArb.IVDLG_TITLE_VARIABLE);
    }

    @Override
    public final String getPreferenceKey() {
        return PREFERENCE_KEY;
    }

    @Override
    protected final int getDefaultPreferences() {
        return 0;
    }

    @Override
    protected final String getHelpTopicID() {
        return "f1_jrf_dintroducevar_html";
    }

    /**
     * Suggests names by passing the inherited _sourceElement and the chosen type name to
     * JotNaming.suggestVariableNames.
     */
    protected List getVariableNames(String typeName) {
        return JotNaming.suggestVariableNames(_sourceElement, typeName);
    }
}
