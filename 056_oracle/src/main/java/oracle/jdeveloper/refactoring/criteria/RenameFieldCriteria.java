/*
 * Extends the member rename criteria with a getter and a setter description, each with its new
 * name, that travel alongside the field rename. The field and its new name live in the superclass,
 * which also builds the class and member names used in the titles.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Search criteria for a find usages operation called by the
 * rename field refactoring command.
 */
public class RenameFieldCriteria extends RenameMemberCriteria
{
  private MethodDescription _getterDescription;
  private String _getterNameAfter;
  private MethodDescription _setterDescription;
  private String _setterNameAfter;

  public RenameFieldCriteria(FieldDescription fieldDescription,
                             String fieldNameAfter,
                             MethodDescription getterDescription,
                             String getterNameAfter,
                             MethodDescription setterDescription,
                             String setterNameAfter,
                             boolean searchInComments,
                             boolean searchNonJavaFiles)
  {
    super(fieldDescription, fieldNameAfter, searchInComments, searchNonJavaFiles);
    _getterDescription = getterDescription;
    _getterNameAfter = getterNameAfter;
    _setterDescription = setterDescription;
    _setterNameAfter = setterNameAfter;
  }

  public FieldDescription getFieldDescription()
  {
    // The cast holds because the constructor passes only a FieldDescription to the superclass.
    return (FieldDescription)getMemberDescription();
  }

  public MethodDescription getGetterDescription()
  {
    return _getterDescription;
  }
  public String getGetterNameAfter()
  {
    return _getterNameAfter;
  }

  public MethodDescription getSetterDescription()
  {
    return _setterDescription;
  }
  public String getSetterNameAfter()
  {
    return _setterNameAfter;
  }

  public int getSearchType()
  {
    return -2147483545;
  }

  /**
   * Uses the simple class name, e.g. "Foo.count".
   */
  public String getShortTitle()
  {
    String fieldName = getClassName() + "." + getMemberNameBefore();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_TITLE),
                                new Object[]{fieldName});
  }

  /**
   * Uses the fully qualified class name plus the new name, e.g. "a.b.Foo.count" and "total".
   */
  public String getLongTitle()
  {
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.RENAME_LONG_TITLE),
                                new Object[]{getFqClassName() + "." + getMemberNameBefore(),
                                             getMemberNameAfter()});
  }

  /**
   * Reads the type from the field description each time instead of storing it.
   */
  public String getFieldType()
  {
    return getFieldDescription().getType();
  }
}
