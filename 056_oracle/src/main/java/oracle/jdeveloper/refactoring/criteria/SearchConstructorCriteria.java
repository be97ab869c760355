/*
 * Find-usages criteria for a constructor, wrapping its method description. It adds flags for
 * declarations, allocations, super and this calls, overloads, comments and libraries, plus a
 * search scope. Only the first three flags and the scope get explicit defaults; the other flags
 * start false, as boolean fields do in Java.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchConstructorCriteria extends AbstractSearchCriteria {
  private MethodDescription _methodDescription;
  private boolean _includeDeclaration;
  private boolean _includeAllocation;
  private boolean _includeSuperAndThis;
  private boolean _overloadedMethods;
  private boolean _searchInComments;
  private boolean _searchInLibraries;
  private Scope _scope;

  /**
   * Declarations, allocations, and super and this calls all start on. The scope stays
   * Scope.DUMMY_SCOPE until setScope.
   */
  private void initDefaults() {
    _includeDeclaration = true;
    _includeAllocation = true;
    _includeSuperAndThis = true;
    _scope = Scope.DUMMY_SCOPE;
  }

  public SearchConstructorCriteria(MethodDescription methodDescription) {
    initDefaults();
    _methodDescription = methodDescription;
  }

  public int getSearchType() {
    return 4;
  }

  public String getShortTitle() {
    // The title is the usages pattern filled with the description's short name.
    String shortName = _methodDescription.getShortName();
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                shortName);
  }


  public String getClassName() {
    // This is the description's simple class name; getFqClassName below gives the qualified name.
    return _methodDescription.getClassName();
  }

  public String[] getParameterTypes() {
    // Unlike the method search, the parameter types are returned here whatever the overload flag
    // is.
    return _methodDescription.getParameterTypes();
  }

  public boolean isIncludeDeclaration() {
    return _includeDeclaration;
  }

  public void setIncludeDeclaration(boolean includeDeclaration) {
    this._includeDeclaration = includeDeclaration;
  }

  public boolean isIncludeAllocation() {
    return _includeAllocation;
  }

  public void setIncludeAllocation(boolean includeAllocation) {
    this._includeAllocation = includeAllocation;
  }

  public boolean isIncludeSuperAndThis() {
    return _includeSuperAndThis;
  }

  public void setIncludeSuperAndThis(boolean includeSuperAndThis) {
    this._includeSuperAndThis = includeSuperAndThis;
  }

  public String getFqClassName() {
    return _methodDescription.getFqClassName();
  }

  public boolean hasOverloadedMethods() {
    // This only reports the flag set through setOverloadedMethods and changes nothing else in this
    // class.
    return _overloadedMethods;
  }

  public void setOverloadedMethods(boolean overloadedMethods) {
    this._overloadedMethods = overloadedMethods;
  }

  public boolean isSearchInComments() {
    return _searchInComments;
  }

  public boolean isSearchInLibraries() {
    return _searchInLibraries;
  }

  public void setSearchInLibraries(boolean searchInLibraries) {
    this._searchInLibraries = searchInLibraries;
  }

  public Scope getScope() {
    return _scope;
  }

  public void setScope(Scope scope) {
    this._scope = scope;
  }
}
