package oracle.jdeveloper.refactoring.model;

import java.util.HashSet;

import oracle.ide.Context;
import oracle.ide.model.ContentSet;
import oracle.ide.net.URLPath;

/**
 * A search run for some criteria in an IDE context. URL handlers keep their
 * per-project state in the operation's properties.
 */
public interface SearchOperation
{
  public SearchCriteria getCriteria();

  public Context getContext();

  public void setProperty(String key, Object value);

  public Object getProperty(String key);

  public void clear();

  public HashSet getKeywordHits(URLPath path, String[] keywords,
                                ProgressIndicator progress);

  public HashSet getKeywordHits(ContentSet contentSet, String[] keywords,
                                ProgressIndicator progress);

  public boolean isUserCancelled();
}
