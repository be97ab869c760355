/*
 * Shared base for rename searches: it stores the described member, its new name and two search
 * flags. The class names and the old member name are read from the description on each call.
 * Subclasses supply getSearchType.
 */
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.refactoring.model.MemberDescription;

/**
 * Search criteria for a find usages operation called by a rename refactoring.
 */
public abstract class RenameMemberCriteria extends AbstractSearchCriteria
{
  private MemberDescription _memberDescription;
  private String _memberNameAfter;

  /**
   * Protected so that subclasses can read the flags directly.
   */
  protected boolean _searchInComments;
  protected boolean _searchNonJavaFiles;

  public RenameMemberCriteria(MemberDescription memberDescription,
                              String memberNameAfter,
                              boolean searchInComments,
                              boolean searchNonJavaFiles)
  {
    _memberDescription = memberDescription;
    _memberNameAfter = memberNameAfter;
    _searchInComments = searchInComments;
    _searchNonJavaFiles = searchNonJavaFiles;
  }

  public abstract int getSearchType();

  /**
   * Subclasses cast this to their own description type, as RenameFieldCriteria does for fields.
   */
  protected MemberDescription getMemberDescription()
  {
    return _memberDescription;
  }

  public String getClassName()
  {
    return _memberDescription.getClassName();
  }

  public String getFqClassName()
  {
    return _memberDescription.getFqClassName();
  }

  public String getMemberNameBefore()
  {
    // The old name comes from the description, while the new name is the one given to the
    // constructor.
    return _memberDescription.getMemberName();
  }
  public String getMemberNameAfter()
  {
    return _memberNameAfter;
  }

  public boolean isSearchInComments()
  {
    return _searchInComments;
  }
  public boolean isSearchNonJavaFiles()
  {
    return _searchNonJavaFiles;
  }
}
