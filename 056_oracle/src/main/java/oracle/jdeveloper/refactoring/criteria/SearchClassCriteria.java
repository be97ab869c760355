/*
 * Find-usages criteria for one class. It holds a class description, flags that choose which kinds
 * of usage to report, flags for libraries, comments and non-Java files, and a search scope.
 * Defaults are set before the constructor's arguments are applied, so every usage kind starts on
 * while libraries, comments and non-Java files start off. The comment and non-Java flags can be
 * set only through the constructor.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchClassCriteria extends AbstractSearchCriteria {
  private ClassDescription _classDescription;
  private boolean _includeDeclaration;
  private boolean _includeClass;
  private boolean _includeAllocation;
  private boolean _includeImports;
  private boolean _includeMembers;
  private boolean _includeExtends;
  private boolean _includeLibraries;
  private boolean _searchInComments;
  private boolean _searchInNonJavaFiles;
  private Scope _scope;

  /**
   * This must run first in the constructor, because it also writes the two search flags that the
   * constructor then overwrites. The scope stays Scope.DUMMY_SCOPE until setScope replaces it.
   */
  private void initDefaults() {
    _includeDeclaration = true;
    _includeClass = true;
    _includeAllocation = true;
    _includeImports = true;
    _includeMembers = true;
    _includeExtends = true;
    _includeLibraries = false;
    _searchInComments = false;
    _searchInNonJavaFiles = false;
    _scope = Scope.DUMMY_SCOPE;
  }
  public SearchClassCriteria(ClassDescription classDescription, boolean searchInComments,
                              boolean searchInNonJavaFiles) {
    initDefaults();
    _classDescription = classDescription;
    _searchInComments = searchInComments;
    _searchInNonJavaFiles = searchInNonJavaFiles;
  }

  public int getSearchType() {
    return 1;
  }

  public String getShortTitle() {
    // The short title uses the simple class name and the long title the qualified name, both in
    // the same usages pattern.
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                getClassName());
  }

  public String getLongTitle() {
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                getFqClassName());
  }

  public String getPackageName() {
    return _classDescription.getPackageName();
  }

  public String getClassName() {
    return _classDescription.getClassName();
  }

  public String getFqClassName() {
    return _classDescription.getQualifiedName();
  }

  /**
   * Sets all six usage kinds in one call. Libraries, comments, non-Java files and scope are left
   * untouched.
   */
  public void setInclude(boolean includeDeclaration, boolean includeClass,
                         boolean includeAllocation, boolean includeImports,
                         boolean includeMembers, boolean includeExtends) {
    _includeDeclaration = includeDeclaration;
    _includeClass = includeClass;
    _includeAllocation = includeAllocation;
    _includeImports = includeImports;
    _includeMembers = includeMembers;
    _includeExtends = includeExtends;
  }

  public void setScope(Scope scope) {
    this._scope = scope;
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

  public boolean isIncludeClass() {
    return _includeClass;
  }

  public void setIncludeClass(boolean includeClass) {
    this._includeClass = includeClass;
  }

  public boolean isIncludeImports() {
    return _includeImports;
  }

  public void setIncludeImports(boolean includeImports) {
    this._includeImports = includeImports;
  }

  public boolean isIncludeMembers() {
    return _includeMembers;
  }

  public void setIncludeMembers(boolean includeMembers) {
    this._includeMembers = includeMembers;
  }

  public boolean isIncludeExtends() {
    return _includeExtends;
  }

  public void setIncludeExtends(boolean includeExtends) {
    this._includeExtends = includeExtends;
  }

  public boolean isIncludeLibraries() {
    return _includeLibraries;
  }

  public void setIncludeLibraries(boolean includeLibraries) {
    this._includeLibraries = includeLibraries;
  }

  public boolean isSearchInComments() {
    return _searchInComments;
  }

  public boolean isSearchInNonJavaFiles() {
    return _searchInNonJavaFiles;
  }

  public Scope getScope() {
    return _scope;
  }

}
