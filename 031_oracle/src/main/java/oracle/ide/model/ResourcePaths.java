package oracle.ide.model;

import oracle.ide.net.URLPath;
import oracle.javatools.data.PropertyStorage;

/**
 * The resource directories of a project: the roots of its resources content set.
 */
public final class ResourcePaths
{
  public static final String RESOURCES_CONTENT_SET_KEY = ProjectContent.RESOURCES_KEY;

  private final PropertyStorage _project;

  private ResourcePaths(PropertyStorage project)
  {
    _project = project;
  }

  public static ResourcePaths getInstance(PropertyStorage project)
  {
    return new ResourcePaths(project);
  }

  public URLPath getProjectResourcesPath()
  {
    return ContentSet.getInstance(_project, RESOURCES_CONTENT_SET_KEY).getURLPath();
  }
}
