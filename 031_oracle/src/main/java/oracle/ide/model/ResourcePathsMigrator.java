/*
 * Gives migrated projects a resources root when they have none. migrate walks the migration infos,
 * skips any node that is not a Project, and adds the directory holding the project file to a
 * project whose resources content set has no roots. Callers share one instance, keyed by the
 * resources content set key.
 */
package oracle.ide.model;

import java.net.URL;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;

/**
 * Gives projects of older releases, which had no resources content set, one rooted at the
 * project's directory.
 */
public final class ResourcePathsMigrator extends NodeMigratorHelper
{
  private static final ResourcePathsMigrator _instance = new ResourcePathsMigrator();

  private ResourcePathsMigrator()
  {
  }

  public static ResourcePathsMigrator getInstance()
  {
    return _instance;
  }

  public void migrate(MigrationInfo[] infos, TraversableContext context)
  {
    for (int i = 0; i < infos.length; i++)
    {
      Node node = infos[i].getNode();
      if (node instanceof Project)
      {
        ResourcePaths paths = ResourcePaths.getInstance((Project) node);
        // A project that already lists a root keeps it, so running the migration twice adds
        // nothing the second time.
        if (paths.getProjectResourcesPath().size() == 0)
        {
          URL dir = URLFileSystem.getParent(node.getURL());
          paths.getProjectResourcesPath().add(dir);
        }
      }
    }
  }

  public String getNodeMigratorHelperKey()
  {
    return ResourcePaths.RESOURCES_CONTENT_SET_KEY;
  }
}
