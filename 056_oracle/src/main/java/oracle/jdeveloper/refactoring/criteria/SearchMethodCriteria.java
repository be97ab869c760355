/*
 * Find-usages criteria for a method. It can target either the one signature in the description or
 * every overload with that name. The overload flag is fixed at construction and changes both
 * titles; it also makes getParameterTypes return null instead of the description's types.
 * Declarations and invocations default to on, while comments, libraries and non-Java files default
 * to off, and the scope is settable.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchMethodCriteria extends AbstractSearchCriteria {
  private MethodDescription _methodDescription;
  private boolean _overloadedMethods;
  private boolean _searchInComments;
  private boolean _searchInLibraries;
  private boolean _searchInNonJavaFiles;
  private boolean _includeDeclaration;
  private boolean _includeInvocation;
  private Scope _scope;

  /**
   * Declarations and invocations start on. The scope stays Scope.DUMMY_SCOPE until setScope.
   */
  private void initDefaults() {
    _includeDeclaration = true;
    _includeInvocation = true;
    _scope = Scope.DUMMY_SCOPE;
  }

  public SearchMethodCriteria(MethodDescription methodDescription) {
    // The one-argument form searches only the described signature, with overloads off.
    this(methodDescription, false);
  }

  public SearchMethodCriteria(MethodDescription methodDescription, boolean overloadedMethods) {
    initDefaults();
    _methodDescription = methodDescription;
    _overloadedMethods = overloadedMethods;
  }

  public int getSearchType() {
    return 2;
  }

  public String getShortTitle() {
    String shortName;
    // With overloads, "(_)" replaces the parameter list, e.g. "Foo.bar(_)". Otherwise the title
    // takes the description's short name.
    if (_overloadedMethods) {
      shortName = _methodDescription.getClassName() + "." + _methodDescription.getMemberName() + "(_)";
    }
    else {
      shortName = _methodDescription.getShortName();
    }
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                shortName);
  }
  
  public String getLongTitle() {
    String methodName;
    // This makes the same choice as the short title, but uses the fully qualified class name or
    // the description's long name.
    if (_overloadedMethods) {
      methodName = _methodDescription.getFqClassName() + "." + _methodDescription.getMemberName() + "(_)";
    }
    else {
      methodName = _methodDescription.getLongName();
    }
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF), methodName);
  }

  public MethodDescription getMethodDescription() {
    return _methodDescription;
  }

  public String getFqClassName() {
    return _methodDescription.getFqClassName();
  }

  public String getMethodName() {
    return _methodDescription.getMemberName();
  }

  public boolean isOverloadedMethods() {
    return _overloadedMethods;
  }

  public String[] getParameterTypes() {
    // This returns null when overloads are searched, so callers must handle a null array.
    if (isOverloadedMethods()) {
      return null;
    }
    return _methodDescription.getParameterTypes();
  }

  public boolean isIncludeDeclaration() {
    return _includeDeclaration;
  }

  public void setIncludeDeclaration(boolean includeDeclaration) {
    this._includeDeclaration = includeDeclaration;
  }

  public boolean isIncludeInvocation() {
    return _includeInvocation;
  }

  public void setIncludeInvocation(boolean includeInvocation) {
    this._includeInvocation = includeInvocation;
  }

  public boolean isSearchInComments() {
    return _searchInComments;
  }

  public void setSearchInComments(boolean searchInComments) {
    this._searchInComments = searchInComments;
  }

  public boolean isSearchInLibraries() {
    return _searchInLibraries;
  }

  public void setSearchInLibraries(boolean searchInLibraries) {
    this._searchInLibraries = searchInLibraries;
  }

  public boolean isSearchInNonJavaFiles() {
    return _searchInNonJavaFiles;
  }

  public void setSearchInNonJavaFiles(boolean searchInNonJavaFiles) {
    this._searchInNonJavaFiles = searchInNonJavaFiles;
  }

  public Scope getScope() {
    return _scope;
  }

  public void setScope(Scope scope) {
    this._scope = scope;
  }

}
