package oracle.ide.migration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;

/**
 * Runs the migrators of the IDE's settings from the settings directory of an older release,
 * given by the <code>ide.migrate.from</code> property, into this release's one.
 */
public class MigrationManager
{
  private static MigrationManager _instance;

  private final List _migrators = new ArrayList();

  protected MigrationManager()
  {
  }

  public static synchronized MigrationManager getMigrationManager()
  {
    if (_instance == null)
    {
      _instance = new MigrationManager();
    }
    return _instance;
  }

  public synchronized void registerMigrator(Migrator migrator)
  {
    _migrators.add(migrator);
  }

  /**
   * Returns the registered migrator of the class, or null.
   */
  public synchronized Migrator getMigrator(Class type)
  {
    for (int i = 0; i < _migrators.size(); i++)
    {
      if (type.isInstance(_migrators.get(i)))
      {
        return (Migrator) _migrators.get(i);
      }
    }
    return null;
  }

  /**
   * Returns the directory of the older release's settings, or null when none was given.
   */
  public File getOracleHomeDirectory()
  {
    String from = System.getProperty("ide.migrate.from");
    return from != null ? new File(from) : null;
  }

  /**
   * Runs every registered migrator whose settings the older directory holds.
   * @return the messages of the migrators
   */
  public synchronized List migrate()
  {
    List messages = new ArrayList();
    File source = getOracleHomeDirectory();
    if (source == null || !source.isDirectory())
    {
      return messages;
    }
    File dest = new File(Ide.getSystemDirectory());
    for (int i = 0; i < _migrators.size(); i++)
    {
      Migrator m = (Migrator) _migrators.get(i);
      int[] categories = m.getMigrationCategories();
      boolean any = false;
      for (int c = 0; c < categories.length; c++)
      {
        boolean can = m.canMigrate(categories[c], source);
        m.setSelected(categories[c], can);
        any |= can;
      }
      if (any)
      {
        String[] result = m.migrate(source, dest);
        for (int r = 0; result != null && r < result.length; r++)
        {
          messages.add(result[r]);
        }
      }
    }
    return messages;
  }
}
