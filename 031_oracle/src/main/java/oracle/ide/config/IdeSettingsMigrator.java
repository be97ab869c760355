package oracle.ide.config;

import oracle.ide.migration.XMLMigrator;
import oracle.ide.resource.IdeArb;

/**
 * Moves the IDE's settings file from the settings directory of an older release. Extensions
 * that kept their options in the IDE settings check whether this migrator is selected before
 * they move their own.
 */
public final class IdeSettingsMigrator extends XMLMigrator
{
  public static final int IDE_SETTINGS = 0;

  public IdeSettingsMigrator()
  {
    super(new int[] { IDE_SETTINGS });
  }

  public String getDescription(int category)
  {
    return category == IDE_SETTINGS ? IdeArb.getString(IdeArb.IDE_SETTINGS_MIGRATION) : null;
  }

  protected String getFileName()
  {
    return Settings.FILE_NAME;
  }

  protected String getNamespaceURI()
  {
    return IdeSettings.NAMESPACE_URI;
  }

  protected String getRootTag()
  {
    return Settings.ROOT_TAG;
  }
}
