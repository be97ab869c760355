/*
 * Find-usages criteria for one field, wrapping its field description. It carries flags for
 * comments, libraries and non-Java files, plus a scope, and each has a setter. Both constructors
 * call initDefaults first. Only the second one sets the comments flag; every other flag starts
 * false.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.text.MessageFormat;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchFieldCriteria extends AbstractSearchCriteria {
  private FieldDescription _fieldDescription;
  private boolean _searchInComments;
  private boolean _searchInLibraries;
  private boolean _searchInNonJavaFiles;
  private Scope _scope;

  private void initDefaults() {
    // Only the scope needs an explicit default, Scope.DUMMY_SCOPE, because the boolean flags
    // already start false.
    _scope = Scope.DUMMY_SCOPE;
  }

  public SearchFieldCriteria(FieldDescription fieldDescription) {
    initDefaults();
    _fieldDescription = fieldDescription;
  }

  public SearchFieldCriteria(FieldDescription fieldDescription, boolean searchInComments) {
    initDefaults();
    _fieldDescription = fieldDescription;
    _searchInComments = searchInComments;
  }

  public int getSearchType() {
    return 3;
  }

  public String getShortTitle() {
    // The title is the usages pattern filled with the description's short name.
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                _fieldDescription.getShortName());
  }


  public FieldDescription getFieldDescription() {
    return _fieldDescription;
  }

  /**
   * These getters pass straight through to the field description.
   */
  public String getFqClassName() {
    return _fieldDescription.getFqClassName();
  }

  public String getFieldName() {
    return _fieldDescription.getMemberName();
  }

  public String getFieldType() {
    return _fieldDescription.getType();
  }

  public void setSearchInComments(boolean searchInComments) {
    this._searchInComments = searchInComments;
  }

  public boolean isSearchInComments() {
    return _searchInComments;
  }

  public Scope getScope() {
    return _scope;
  }

  public void setScope(Scope scope) {
    this._scope = scope;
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
}
