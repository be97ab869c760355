package oracle.ide.model;

import oracle.ide.migration.MigrationInfo;
import oracle.ide.resource.MigratorArb;

/**
 * Migrates project files written by older releases. Its name keys the version of it that ran,
 * recorded in each project; extensions add their helpers to it.
 */
public final class ProjectMigrator extends HashStructureNodeMigrator
{
  public static final String MIGRATOR_NAME = "oracle.ide.model.ProjectMigrator";

  public ProjectMigrator()
  {
    super();
  }

  String getRootQname()
  {
    return "jpr:project";
  }

  protected String getTitle()
  {
    return MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_TITLE);
  }

  protected String getMsg(MigrationInfo[] infos)
  {
    return MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_WELCOME_PAGE_TEXT);
  }

  protected String getSummaryMsg(MigrationInfo[] infos)
  {
    return MigratorArb.getString(MigratorArb.MIGRATION_WIZARD_SUMMARY_DESCRIPTION);
  }
}
