/*
 * Sets the IntroduceVariableDialog base up for Introduce Parameter with its own title, preference
 * key, help topic and default preference bits, and gets parameter name suggestions from JotNaming
 * for the selected element and type.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.util.List;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;

/**
 * Dialog for Introduce Parameter: the name and type of the new parameter.
 */
final class IntroduceParameterDialog extends IntroduceVariableDialog
{
  /**
   * This key goes both to the superclass constructor and to getPreferenceKey, so the two always
   * agree.
   */
  public static final String PREFERENCE_KEY = "INTRODUCE_PARAMETER_PREFS"; // NOI18N

  IntroduceParameterDialog(Context context, SourceExpression expression,
                           SourceElement[] replacableExpressions)
  {
    super(PREFERENCE_KEY, context, expression, replacableExpressions);
  }

  protected String getTitle()
  {
    return RefactoringArb.getString(RefactoringArb.IVDLG_TITLE_PARAMETER);
  }

  public String getPreferenceKey()
  {
    return PREFERENCE_KEY;
  }

  protected int getDefaultPreferences()
  {
    // No preference bits are set by default.
    return 0;
  }

  protected String getHelpTopicID()
  {
    return "f1_jrf_dintroduceparam_html"; // NOI18N
  }

  protected List getVariableNames(String typeName)
  {
    // Name suggestions come from the selected element held by the superclass in _sourceElement and
    // from the chosen type name.
    return JotNaming.suggestVariableNames(_sourceElement, typeName);
  }
}
