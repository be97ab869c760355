package oracle.ide.model;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.panels.Navigable;

/**
 * Describes one kind of project content (Java sources, resources...): its key, its label, how
 * a new project's content set of it starts, and the page of the project properties that edits
 * it.
 * @see ProjectContent#registerContentSetProvider(ContentSetProvider)
 */
public class ContentSetProvider
{
  private final String _key;
  private final String _label;

  public ContentSetProvider(String key, String label)
  {
    _key = key;
    _label = label;
  }

  public String getKey()
  {
    return _key;
  }

  public String getLabel()
  {
    return _label;
  }

  /**
   * Sets up the content set of a new project in the directory.
   */
  public void initContentSet(ContentSet contentSet, URL projectDir, Context context)
  {
    if (contentSet.getURLPath().size() == 0)
    {
      contentSet.getURLPath().add(projectDir);
    }
  }

  /**
   * Returns the page of the project properties for this content, named by the label.
   */
  public Navigable getNavigable()
  {
    return new Navigable(_label, null);
  }

  public ContentSetHelper getContentSetHelper()
  {
    return new ContentSetHelper(_key);
  }

  public boolean displayFoldersAsPackages()
  {
    return false;
  }

  public boolean canContainJavaSources()
  {
    return false;
  }
}
