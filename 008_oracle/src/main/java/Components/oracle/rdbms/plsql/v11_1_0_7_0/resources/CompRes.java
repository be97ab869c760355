/*
 * Supplies the default text for twelve installer keys as a ListResourceBundle, and acts as the
 * parent and fallback for the locale-suffixed CompRes_* siblings when no sibling matches or a
 * sibling lacks a key.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{

  /**
   * Each call returns the same static array, not a copy; ListResourceBundle reads it once, on the
   * first lookup, and builds its key map from it.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each _DESC_ALL key holds the same text as its plain _ALL key, e.g. Typical_ALL and
   * Typical_DESC_ALL both give "Typical".
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Complete"
    }
    ,
    {
      "Minimal_DESC_ALL","Minimal"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Building Client Shared Libraries"
    }
    ,
    {
      "Typical_DESC_ALL","Typical"
    }
    ,
    {
      "Typical_ALL","Typical"
    }
    ,
    {
      "COMPONENT_DESC_ALL","is Oracle's procedural language extension to SQL"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Linking PLSQL Executables"
    }
    ,
    {
      "Complete_DESC_ALL","Complete"
    }
    ,
    {
      "Required_ALL","Required"
    }
    ,
    {
      "Custom_ALL","Custom"
    }
    ,
    {
      "Minimal_ALL","Minimal"
    }
    ,
    {
      "Custom_DESC_ALL","Custom"
    }
  };
}
