package oracle.jdeveloper.refactoring.model;

import java.net.URL;

import oracle.ide.model.Project;

/**
 * The URLs one handler was given to search in one project, and the usages it
 * found there once the search has run.
 */
public class SearchResultsPerHandler
{
  private URLHandler _handler;
  private Project _project;
  private URL[] _urls;
  private UsageModel _usageModel;

  public SearchResultsPerHandler(URLHandler handler, Project project, URL[] urls)
  {
    _handler = handler;
    _project = project;
    _urls = urls;
  }

  public URLHandler getHandler()
  {
    return _handler;
  }

  public Project getProject()
  {
    return _project;
  }

  public URL[] getUrls()
  {
    return _urls;
  }

  public UsageModel getUsageModel()
  {
    return _usageModel;
  }

  public void setUsageModel(UsageModel usageModel)
  {
    _usageModel = usageModel;
  }
}
