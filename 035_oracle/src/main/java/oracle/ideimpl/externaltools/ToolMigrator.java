package oracle.ideimpl.externaltools;

import java.io.File;
import java.io.IOException;

import oracle.ide.migration.Migrator;
import oracle.ide.util.Assert;

/**
 * Migrates the single tool definition file; only category 0 is known.
 */
public class ToolMigrator implements Migrator {

  /** A category for external tools settings, <code>int</code> value {@value} */
  private static final int EXTERNAL_TOOL_DEFINITIONS = 0;

  /**
   * getMigrationCategories returns this array itself, so changes made by a caller show up in later
   * calls.
   */
  private static final int[] CATEGORIES =
        {
          EXTERNAL_TOOL_DEFINITIONS
        };
  /**
   * One flag covers the only category; setSelected ignores any other category.
   */
  private boolean m_isSelected = true;
  /**
   * The default constructor.
   */
  public ToolMigrator() {
  }
  
  /**
   * Get an array which identifies the categories that are supported by this 
   * migrator.
   *
   * @return An array containing identifiers for all of the categories supported
   * by this migrator.
   *
   * @see #canMigrate
   */
  public int[] getMigrationCategories() {
    return CATEGORIES;
  }

  /**
   * Get an internationalized description of a category which can be displayed to
   * the user.
   *
   * @param category The identifier of a category for which a description (user
   * readable explanation) is to be returned.  This will be one of the values
   * returned from <b><code>getMigrationCategories()</code></b>
   *
   * @return A description of the specified category, or <b><code>null</code></b>
   * after an assertion failure if the category is not recognized.
   *
   * @see #getMigrationCategories
   */
  public String getDescription(int category) {
    switch (category) {
      case EXTERNAL_TOOL_DEFINITIONS:
      {
        return ExternalToolsArb.getString(ExternalToolsArb.MIGRATOR_DESCRIPTION);
      }
      default:
      {
        Assert.fail("Unrecognized category: " + category);
        return null;
      }
    }
  }

  /**
   * Report whether or not this migrator should consider the existing installation
   * in the specified <b><code>sourceDir</code></b> eligible for migrating a 
   * set of items from a previous instance of the IDE in the specified category.  
   * If this method says that the data from another IDE version 
   * can be migrated from the specified <b><code>sourceDir</code></b> then
   * <b><code>migrate()</code></b> may be called sometime later.
   *
   * @param category The category of items (settings) to be migrated, specified as
   * one of the values returned by <b><code>getMigrationCategories()</code></b>.
   * 
   * @param sourceDir The directory for an installation of the IDE which may be
   * migrated to the current installation.
   *
   * @return <b><code>true</code></b> if the IDE found in the specified 
   * <b><code>sourceDir</code></b> contains data (settings) which are eligible 
   * for migration.
   */
  public boolean canMigrate(int category, File sourceDir) {
    if (category == EXTERNAL_TOOL_DEFINITIONS) {
      File   f = new File(sourceDir, ToolPersistence.TOOL_DEFINITION_FILENAME);

      // True only when the file exists, is readable and parses with a "tools" element in either
      // known format.
      if (f.exists() && f.canRead()) {
        // File is present and readable; make sure it is a version we recognize
          try {
              int revision = ToolPersistence.getDefinitionRevision(f);
              // A well-formed file without a "tools" element gives VERSION_UNRECOGNIZED and is not
              // migrated. Malformed XML raises IOException, which is also reported as false.
              return revision != ToolPersistence.VERSION_UNRECOGNIZED;
          } catch (IOException ioe) {
              ioe.printStackTrace();
              return false;
          }
      }
      return false;
    }
    return false;                     // Don't know about this category
  }

  /**
   * Specify whether or not the migration service should migrate the settings in
   * the specified <b><code>category</code></b> if possible.  Since the default 
   * value returned from <b><code>isSelected()</code></b> is <b><code>true</code>
   * </b>, this method will normally not need to be invoked, but it may be called
   * to disable a particular category.
   *
   * @param category The category of items (settings) to be migrated, specified as
   * one of the values returned by <b><code>getMigrationCategories()</code></b>.
   *
   * @param isSelected <b><code>true</code></b> if the service should migrate 
   * (import) items (settings) in the specified category from another
   * installation of the IDE to the current IDE instance; otherwise 
   * <b><code>false</code></b> to specify that this category should <i>not</i> be
   * migrated.
   */
  public void setSelected(int category, boolean isSelected) {
    if (category == EXTERNAL_TOOL_DEFINITIONS) {
      m_isSelected = isSelected; 
    }
  }

  /**
   * Report whether or not the migration service will attempt to migrate (import)
   * the settings in the specified <b><code>category</code></b> from another
   * installation to the current IDE instance.  It is the responsibility of the
   * <b><code>migrate</code></b> method to actually copy the items (settings).
   * 
   * @param category The category of items (settings) to be migrated, specified as
   * one of the values returned by <b><code>getMigrationCategories()</code></b>.
   *
   * @return <b><code>true</code></b> if the settings in the specified 
   * <b><code>category</code></b> should be migrated (copied) from the source 
   * directory to the current IDE settings directory.
   */
  public boolean isSelected(int category) {
     // False for any other category, even when the flag is set.
     return category == EXTERNAL_TOOL_DEFINITIONS && m_isSelected; 
  }

  /**
   * Migrate the external tool definitions from the specified 
   * <b><code>sourceDir</code></b> to the specified <b><code>destDir</code></b> if
   * the category is selected.
   *
   * @param sourceDir The IDE settings directory from which desired items 
   * (settings) are to be migrated. 
   * @param destDir The IDE settings directory to which items (settings) are to be
   * copied. 
   *
   * @return An array containing the error message generated during the migration,
   * or an empty array if there were no problems.
   */
  public String[] migrate(File sourceDir, File destDir) {
    // An empty array means success and is shared by both success paths.
    final String[] result = new String[0];

    // If the caller has disabled the migration category, then we don't need
    // to do anything
    if (m_isSelected) {
      // Neither the category nor canMigrate is rechecked here; convertDefinitions detects the
      // format again. An unrecognized file writes nothing and still returns success.
      File source = new File(sourceDir, ToolPersistence.TOOL_DEFINITION_FILENAME);
      File dest = new File(destDir, ToolPersistence.TOOL_DEFINITION_FILENAME);

      try {
          ToolPersistence.convertDefinitions(source, dest, ToolPersistence.VERSION_UNRECOGNIZED);
          return result;
      } catch (IOException ioe) {
          // Pass the error text to the caller.
          ioe.printStackTrace();
          // Only the message is reported, and the single element is null when the exception has no
          // message.
          return new String[] {ioe.getMessage()};
      }    
    }
    return result;
  }

}
