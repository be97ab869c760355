/*
 * Supplies the migration wizard's titles, page text and confirmation choices as a table of ten
 * strings, indexed by the constants 0 to 9. The static getters call one shared ArrayResourceBundle
 * that BundleLoader fetches when the class initializes, and getContents exposes the table those
 * constants index.
 */
package oracle.ide.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class MigratorArb extends ArrayResourceBundle
{
  /**
   * Initialized before contents, which comes later in the file. The cast fails with
   * ClassCastException if BundleLoader returns some other bundle type.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)
      BundleLoader.getBundle(MigratorArb.class.getName(),MigratorArb.class.getClassLoader());

  public static final int MIGRATION_WIZARD_TITLE = 0;
  public static final int MIGRATION_WIZARD_WELCOME_PAGE_TITLE = 1;
  public static final int MIGRATION_WIZARD_WELCOME_PAGE_TEXT = 2;
  public static final int MIGRATION_WIZARD_WELCOME_TITLE = 3;
  public static final int MIGRATION_WIZARD_INTRO_TITLE = 4;
  public static final int MIGRATION_WIZARD_SUMMARY_TITLE = 5;
  public static final int MIGRATION_WIZARD_SUMMARY_TEXT = 6;
  public static final int MIGRATION_WIZARD_SUMMARY_DESCRIPTION = 7;
  /**
   * Indices 8 and 9 are the two answers of the confirmation step. Their text embeds an ampersand
   * before one letter instead of having separate mnemonic entries.
   */
  public static final int MIGRATION_WIZARD_INTRO_CONTINUE_OPTION = 8;
  public static final int MIGRATION_WIZARD_INTRO_DONT_CONTINUE_OPTION = 9;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * This class offers only string, char and Integer lookups, with no format, icon or mnemonic
   * helper, so text is read by index here.
   */
  public static String getString(final int index)
  {
    return resources.getStringImpl(index);
  }

  public static char getChar(final int index)
  {
    return resources.getCharImpl(index);
  }
  
  public static Integer getInteger(final int index)
  {
    return resources.getIntegerImpl(index);
  }

  protected Object[] getContents(){ return contents; }

  /**
   * Ten entries in constant order; a new text must go at the position its constant names, or every
   * later lookup returns a neighbour's text.
   */
  private static final Object[] contents =
  {
    /* MIGRATION_WIZARD_TITLE */
    "Migration Wizard"
    ,/* MIGRATION_WIZARD_WELCOME_PAGE_TITLE */
    "Welcome to the Migration Wizard"
    ,/* MIGRATION_WIZARD_WELCOME_PAGE_TEXT */
    "This wizard will guide you through the process of migrating files that were created in an older release to the current release."
    ,/* MIGRATION_WIZARD_WELCOME_TITLE */
    "Welcome"
    ,/* MIGRATION_WIZARD_INTRO_TITLE */
    "Confirmation"
    ,/* MIGRATION_WIZARD_SUMMARY_TITLE */
    "Summary"
    ,/* MIGRATION_WIZARD_SUMMARY_TEXT */
    "Migration setup is complete." // NOTRANS
    ,/* MIGRATION_WIZARD_SUMMARY_DESCRIPTION */
    "Click Finish to migrate the selected files."
    ,/* MIGRATION_WIZARD_INTRO_CONTINUE_OPTION */
    "&Yes"
    ,/* MIGRATION_WIZARD_INTRO_DONT_CONTINUE_OPTION */
    "N&o"
  };

}
