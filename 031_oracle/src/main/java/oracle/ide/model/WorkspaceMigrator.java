package oracle.ide.model;

import oracle.ide.resource.MigratorArb;
import oracle.ide.migration.MigrationInfo;

/**
 * Migrates workspace files written by older releases. Its name keys the version of it that
 * ran, recorded in each workspace.
 */
public final class WorkspaceMigrator extends HashStructureNodeMigrator
{
  public static final String MIGRATOR_NAME = "oracle.ide.model.WorkspaceMigrator";

  public WorkspaceMigrator()
  {
    super();
  }

  String getRootQname()
  {
    return "jws:workspace";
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
