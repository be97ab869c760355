/*
 * Criteria for renaming a method, built on the rename-member state that the superclass holds. Each
 * getter here casts the stored member description back to a method description. Both titles are
 * made by filling resource-bundle patterns through MessageFormat.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.resource.RefactoringArb;

public class RenameMethodCriteria extends RenameMemberCriteria {
  public RenameMethodCriteria(MethodDescription methodDescription, String memberNameAfter,
                              boolean searchInComments, boolean searchInNonJavaFiles) {
    super(methodDescription, memberNameAfter, searchInComments, searchInNonJavaFiles);
  }

  public MethodDescription getMethodDescription() {
    // The constructor hands the superclass a MethodDescription, and this cast relies on that.
    return (MethodDescription) getMemberDescription();
  }

  public int getSearchType() {
    return -2147483546;
  }

  public String getShortTitle() {
    // The short title uses the simple class name and the old member name joined by a dot, e.g.
    // "Foo.bar". The long title below instead pairs the description's long name with the new name.
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE),
                                getClassName() + "." + getMemberNameBefore());
  }

  public String getLongTitle() {
    MethodDescription methodDescription = (MethodDescription) getMemberDescription();
    String fullMethodName = methodDescription.getLongName();
    String memberNameAfter = getMemberNameAfter();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_LONG_TITLE),
                                fullMethodName, memberNameAfter);
  }

  public String[] getParameterTypes() {
    MethodDescription methodDescription = (MethodDescription) getMemberDescription();
    return methodDescription.getParameterTypes();
  }
}
