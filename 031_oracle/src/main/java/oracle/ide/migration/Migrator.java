package oracle.ide.migration;

import java.io.File;

/**
 * Moves settings of a category from the settings directory of an older release to this one.
 */
public interface Migrator
{
  /**
   * Returns the categories of settings this migrator moves.
   */
  public int[] getMigrationCategories();

  /**
   * Returns the text shown to the user for the category.
   */
  public String getDescription(int category);

  /**
   * Returns true if the older settings directory holds settings of the category.
   */
  public boolean canMigrate(int category, File sourceDir);

  public void setSelected(int category, boolean selected);

  public boolean isSelected(int category);

  /**
   * Moves the selected categories' settings.
   * @return the messages of the migration, or null
   */
  public String[] migrate(File sourceDir, File destDir);
}
