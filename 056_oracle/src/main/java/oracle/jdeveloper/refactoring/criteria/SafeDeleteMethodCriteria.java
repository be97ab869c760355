/*
 * Criteria for safely deleting one method, wrapping its method description. The short title uses
 * the description's short name. The long title rebuilds the full signature from the class name,
 * method name and parameter types through a shared helper.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.resource.RefactoringArb;

public class SafeDeleteMethodCriteria extends AbstractSearchCriteria {
  private MethodDescription _methodDescription;

  public SafeDeleteMethodCriteria(MethodDescription methodDescription) {
    _methodDescription = methodDescription;
  }

  public MethodDescription getMethodDescription() {
    return _methodDescription;
  }

  public int getSearchType() {
    return -2147483537;
  }

  public String getShortTitle() {
    String shortName = _methodDescription.getShortName();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.SDFDLG_TITLE2),
                                shortName);
  }

  public String getClassName() {
    return _methodDescription.getFqClassName();
  }

  public String getMethodName() {
    return _methodDescription.getMemberName();
  }

  public String[] getParameterTypes() {
    return _methodDescription.getParameterTypes();
  }

  public String getLongTitle() {
    String className = getClassName();
    String methodName = getMethodName();
    String[] parameterTypes = getParameterTypes();
    // The public getters are used here, so the signature carries the fully qualified class name
    // from the description.
    String fullName = Util.getFullMethodName(className, methodName, parameterTypes);
    String title =
      MessageFormat.format(RefactoringArb.getString(RefactoringArb.SD_OPR_TITLE),
                           fullName);
    return title;
  }
}
