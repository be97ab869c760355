package oracle.jdeveloper.refactoring.model;

/**
 * Base for search criteria. Criteria are valid unless a subclass says
 * otherwise, and the long title is the short one unless a subclass gives a
 * fuller one.
 */
public abstract class AbstractSearchCriteria implements SearchCriteria
{
  public abstract int getSearchType();

  public abstract String getShortTitle();

  public String getLongTitle()
  {
    return getShortTitle();
  }

  public boolean isValid()
  {
    return true;
  }
}
