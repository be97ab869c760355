package oracle.ide.migration;

import java.util.Collections;
import java.util.List;

import oracle.ide.panels.TraversableContext;

/**
 * Does one step of the migration of nodes of a type. A helper with a key records its version
 * in each node it migrated, so it does not run on that node again.
 * @see NodeMigrator#addHelper(NodeMigratorHelper)
 */
public abstract class NodeMigratorHelper
{
  /**
   * Migrates the nodes of the infos.
   */
  public abstract void migrate(MigrationInfo[] infos, TraversableContext context);

  /**
   * Returns the pages (Traversables) this helper adds to the migration wizard; by default none.
   */
  public List getPages(MigrationInfo[] infos, TraversableContext context)
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns the key under which the helper's version is recorded, or null.
   */
  public String getNodeMigratorHelperKey()
  {
    return null;
  }

  /**
   * Returns the version of this helper; by default the IDE's version.
   */
  public String getNodeMigratorHelperVersion()
  {
    return oracle.ide.Version.VER;
  }
}
