/*
 * Criteria for renaming a local variable. It takes the variable search from the superclass,
 * including its text-buffer tracking, and adds only the new name. That name fills the long title
 * and is exposed through a getter.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.resource.RefactoringArb;

public class RenameVariableCriteria extends SearchVariableCriteria {
  private String _newVariableName;

  public RenameVariableCriteria(SourceVariable sourceVariable, SourceFile sourceFile,
                                String newVariableName, boolean searchInComments) {
    super(sourceVariable, sourceFile, searchInComments);
    _newVariableName = newVariableName;
  }

  public int getSearchType() {
    return -2147483542;
  }

  public String getShortTitle() {
    // The name comes from the source variable, so it is the current name, not the new one.
    String oldVariableName = getVariableName();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE),
                                oldVariableName);
  }

  public String getLongTitle() {
    // The old name is the first pattern argument and the new name the second.
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_LONG_TITLE),
                                getVariableName(), _newVariableName);
  }

  public String getNewVariableName() {
    return _newVariableName;
  }

}
