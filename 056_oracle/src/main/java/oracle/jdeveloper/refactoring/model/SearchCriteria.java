package oracle.jdeveloper.refactoring.model;

/**
 * What a find-usages or refactoring search looks for. The search type tells
 * the URL handlers which kind of element the criteria describe.
 */
public interface SearchCriteria
{
  public int getSearchType();

  public String getShortTitle();

  public String getLongTitle();

  public boolean isValid();
}
