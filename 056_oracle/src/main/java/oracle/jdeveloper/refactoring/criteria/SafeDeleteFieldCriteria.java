/*
 * Criteria for safely deleting one field, wrapping its field description. Both titles use a
 * display name built from the parsed field and its owning class. The getters pass through the
 * description's class name, member name and type.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.resource.RefactoringArb;

public class SafeDeleteFieldCriteria extends AbstractSearchCriteria {
  private FieldDescription _fieldDescription;

  public SafeDeleteFieldCriteria(FieldDescription fieldDescription) {
    _fieldDescription = fieldDescription;
  }

  public FieldDescription getFieldDescription() {
    return _fieldDescription;
  }

  public int getSearchType() {
    return -2147483536;
  }

  /**
   * If the owning class's name is empty, only the field name is returned. Otherwise the owning
   * class's qualified name and the field name are joined by a dot, e.g. "pkg.Outer.count". Both
   * titles use this same name, so they differ only in their pattern.
   */
  private String getFullFieldName() {
    JavaField javaField = _fieldDescription.getJavaField();
    JavaClass owningClass = javaField.getOwningClass();
    String name = owningClass.getName();
    String fieldName = javaField.getName();
    if (name.length() == 0) {
      return fieldName;
    }
    return owningClass.getQualifiedName() + "." + fieldName;
  }

  public String getShortTitle() {
    String shortName = getFullFieldName();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.SDFDLG_TITLE2),
                                shortName);
  }

  public String getClassName() {
    // This comes from the description, not from the parsed owning class used for the titles.
    return _fieldDescription.getFqClassName();
  }

  public String getFieldName() {
    return _fieldDescription.getMemberName();
  }

  public String getLongTitle() {
    String fullName = getFullFieldName();
    String title =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.SD_OPR_TITLE),
                           fullName);
    return title;
  }

  public String getFieldType() {
    return _fieldDescription.getType();
  }

}
