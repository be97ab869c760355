/*
 * Specializes the rename dialog for a source variable. The old name comes from the variable, the
 * non-Java files box is turned off, and validation decides whether OK is enabled and which message
 * to show.
 */
package oracle.jdevimpl.refactoring.oprs.rename;

import java.text.MessageFormat;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.JotNaming;

public class RenameVariableDialog extends RenameDialog
{
    
  public static final String PREFERENCE_KEY = "RENAME_VARIABLE_DEFAULTS";
  private SourceVariable _sourceVariable;

  public RenameVariableDialog(Context context, SourceVariable sourceVariable)
  {
    super(context, PREFERENCE_KEY);
    _sourceVariable = sourceVariable;

    final String nameBefore = getNameBefore();
    setOldName(nameBefore);
  }
  
  private String getNameBefore()
  {
    return _sourceVariable.getName();
  }

  protected String getTitle()
  {
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE), 
                                new Object[]{getNameBefore()});
  }

  /**
   * The first failing check wins. Empty or unchanged names disable OK silently. An invalid
   * identifier, a reserved word or a name JotNaming.canIntroduceVariable rejects disables OK with
   * a message. An upper-case first letter only warns.
   */
  protected void updateOKButton()
  {
      if (!isInitialized())
        return;
 
      String message = "";
      boolean isValid = true;
      
      final String text = getNewName();
      if (text.length() == 0)
      {
          isValid= false;
      }
      else if (getNameBefore().equals(text))
      {
          isValid = false;
      }
      else if (!NamingUtil.isJavaIdentifier(text))
      {
          message = RefactoringArb.getString(RefactoringArb.RVDLG_INMESSAGE);
          isValid = false;
      }
      else if (NamingUtil.isJavaReservedWord(text))
      {
          message = RefactoringArb.getString(RefactoringArb.RVDLG_INMESSAGE);
          isValid = false;
      }
      else if( ! JotNaming.canIntroduceVariable( _sourceVariable, text ) )
      {
          message = MessageFormat.format( RefactoringArb.getString(RefactoringArb.RVDLG_AEMESSAGE), text );
          isValid = false;
      }
      else if (Character.isUpperCase(text.charAt(0)))
      {
          message = RefactoringArb.getString(RefactoringArb.RVDLG_LCMESSAGE);
      }
  
      setMessage(message, isValid);
      setOKButtonEnabled(isValid);
  }
  
  protected String getHelpTopicID()
  {
      return "f1_jrf_drenamevar_html";
  }
  
  /**
   * This is called from the base constructor, so it returns a constant rather than reading any
   * field of this class.
   */
  protected boolean useSearchNonJavaFiles()
  {
      return false;
  }
  
}
