package oracle.ide.model;

import java.net.URL;

import oracle.ide.dialogs.ProgressBar;

/**
 * Adds files to and removes them from the content set of one key.
 */
public class ContentSetHelper
{
  private final String _key;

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

  protected void removeContentImpl(URL url, ContentSet contentSet)
  {
    contentSet.getURLPath().remove(url);
  }
}
