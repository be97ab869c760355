package oracle.ide.model;

import java.net.URL;

import oracle.ide.dialogs.ProgressBar;

/**
 * Adds files to and removes them from the content set of one key.
 */
public class ContentSetHelper
{
  private final String _key;

  /** The set addContent is filling, which newContentSet nests further sets in. */
  private ContentSet _filling;

  public ContentSetHelper(String key)
  {
    _key = key;
  }

  public final String getKey()
  {
    return _key;
  }

  /**
   * Returns true if the URL can be added to the project's content set of this key.
   */
  public boolean canAddContent(URL url, ProjectContent projectContent)
  {
    return url != null && !projectContent.getContentSet(_key).canHaveMember(url);
  }

  /**
   * Adds the URL to the project's content set of this key; a helper that finds several roots
   * under the URL may put them in further sets nested in it (newContentSet).
   */
  public void addContent(URL url, ProjectContent projectContent, boolean includeSubFolders,
                         ProgressBar progressBar)
  {
    ContentSet contentSet = projectContent.getContentSet(_key);
    ContentSet previous = _filling;
    _filling = contentSet;
    try
    {
      addContentImpl(url, contentSet, includeSubFolders, progressBar);
    }
    finally
    {
      _filling = previous;
    }
  }

  /**
   * Puts back a URL removed from the project's content set of this key; returns true if it
   * came back.
   */
  public boolean restoreContent(URL url, ProjectContent projectContent)
  {
    return restoreContentImpl(url, projectContent.getContentSet(_key));
  }

  /**
   * A new content set for addContentImpl to fill: nested in the set addContent is filling, or,
   * outside addContent, a set of its own that nothing holds yet.
   */
  protected ContentSet newContentSet()
  {
    if (_filling != null)
    {
      return _filling.addContentSet();
    }
    return new ContentSet(oracle.javatools.data.HashStructure.newInstance());
  }

  /**
   * Drops the exclude rules of the pattern from the set's filters; returns true if there was
   * one.
   */
  protected boolean unExclude(String pattern, ContentSet contentSet)
  {
    if (pattern == null)
    {
      return false;
    }
    oracle.ide.util.PatternFilters filters = contentSet.getPatternFilters();
    oracle.ide.util.PatternFilter[] all = filters.getFilters();
    java.util.List kept = new java.util.ArrayList(all.length);
    boolean removed = false;
    for (int i = 0; i < all.length; i++)
    {
      if (all[i].isExclude() && pattern.equals(all[i].getPattern()))
      {
        removed = true;
      }
      else
      {
        kept.add(all[i]);
      }
    }
    if (removed)
    {
      filters.setFilters((oracle.ide.util.PatternFilter[]) kept.toArray(
        new oracle.ide.util.PatternFilter[kept.size()]));
    }
    return removed;
  }

  /**
   * Adds the URL to the content set.
   */
  protected void addContentImpl(URL url, ContentSet contentSet, boolean includeSubFolders,
                                ProgressBar progressBar)
  {
    contentSet.getURLPath().add(url);
  }

  /**
   * Puts back a URL that was removed; returns true if it was added again.
   */
  protected boolean restoreContentImpl(URL url, ContentSet contentSet)
  {
    if (unExclude(contentSet.toRelativePath(url), contentSet))
    {
      return true;
    }
    if (contentSet.getURLPath().contains(url))
    {
      return false;
    }
    contentSet.getURLPath().add(url);
    return true;
  }

  /**
   * Removes the URL from the project's content set of this key.
   */
  public void removeContent(URL url, ProjectContent projectContent)
  {
    removeContentImpl(url, projectContent.getContentSet(_key));
  }

  /**
   * Removes the URL's own entry; a URL that comes in under a root is kept out by an exclude.
   */
  protected void removeContentImpl(URL url, ContentSet contentSet)
  {
    if (!contentSet.getURLPath().remove(url) && contentSet.canHaveMember(url))
    {
      contentSet.getPatternFilters().addExclude(contentSet.toRelativePath(url));
    }
  }
}
