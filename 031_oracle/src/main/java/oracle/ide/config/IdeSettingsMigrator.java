package oracle.ide.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.ide.migration.Migrator;
import oracle.ide.resource.IdeArb;

/**
 * Moves the IDE's settings file from the settings directory of an older release. Extensions
 * that kept their options in the IDE settings check whether this migrator is selected before
 * they move their own.
 */
public final class IdeSettingsMigrator implements Migrator
{
  public static final int IDE_SETTINGS = 0;

  private static final String FILE_NAME = "ide.properties";

  private boolean _selected = true;

  public int[] getMigrationCategories()
  {
    return new int[] { IDE_SETTINGS };
  }

  public String getDescription(int category)
  {
    return category == IDE_SETTINGS ? IdeArb.getString(186) : null;
  }

  public boolean canMigrate(int category, File sourceDir)
  {
    return category == IDE_SETTINGS && new File(sourceDir, FILE_NAME).isFile();
  }

  public void setSelected(int category, boolean selected)
  {
    if (category == IDE_SETTINGS)
    {
      _selected = selected;
    }
  }

  public boolean isSelected(int category)
  {
    return category == IDE_SETTINGS && _selected;
  }

  public String[] migrate(File sourceDir, File destDir)
  {
    if (!_selected || !canMigrate(IDE_SETTINGS, sourceDir))
    {
      return null;
    }
    try
    {
      destDir.mkdirs();
      Files.copy(new File(sourceDir, FILE_NAME).toPath(), new File(destDir, FILE_NAME).toPath(),
                 StandardCopyOption.REPLACE_EXISTING);
      return null;
    }
    catch (IOException e)
    {
      return new String[] { e.getMessage() };
    }
  }
}
