/*
 * Describes a search criterion made from two class descriptions, a type and its supertype, and
 * formats titles that name both of them. The short and long titles fill the same message pattern:
 * the short one uses simple class names and the long one uses qualified names. Java class lookup
 * goes through the type's description only.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.resource.RefactoringArb;

public class UseSupertypeCriteria extends AbstractSearchCriteria
{

  public UseSupertypeCriteria(ClassDescription classDescription,
                              ClassDescription superClassDescription)
  {
    super();
    _classDescription = classDescription;
    _superClassDescription = superClassDescription;
  }

  public int getSearchType()
  {
    return -2147483541;
  }

  public String getShortTitle()
  {
    String pattern = RefactoringArb.getString(RefactoringArb.USDLG_TITLE_2);    
    // The argument order fixes the placeholders: {0} receives the type name and {1} the supertype
    // name, so names A and B render the pattern with A then B.
    return MessageFormat.format(pattern, 
                new Object[] {getTypeShortName(), 
                              getSupertypeShortName()});
  }
  
  public String getLongTitle()
  {
    String pattern = RefactoringArb.getString(RefactoringArb.USDLG_TITLE_2);
    return MessageFormat.format(pattern, 
                                new Object[] {getFqTypeName(), 
                                              getFqSupertypeName()});
  }
  
  private String getSupertypeShortName()
  {
    return _superClassDescription.getClassName();
  }
  
  private String getTypeShortName()
  {
    return _classDescription.getClassName();
  }
  
  public String getFqTypeName()
  {
    return _classDescription.getQualifiedName();  
  }

  public String getFqSupertypeName()
  {
    return _superClassDescription.getQualifiedName();  
  }
  
  /**
   * Only the type's description is resolved through the provider, never the supertype's.
   */
  public JavaClass getJavaClass(JavaProvider jp)
  {
     return _classDescription.getJavaClass(jp);      
  }
    
  /**
   * Both fields are set only in the constructor; a null argument fails only when a title or lookup
   * method dereferences it.
   */
  private ClassDescription _classDescription;
  private ClassDescription _superClassDescription;
}
