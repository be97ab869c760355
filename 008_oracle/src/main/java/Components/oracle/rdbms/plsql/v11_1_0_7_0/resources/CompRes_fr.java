/*
 * French text for the twelve installer keys, selected by getBundle for French locales through the
 * _fr class suffix.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Keys must match the base bundle's keys exactly: a misspelt key is just an extra entry, and
   * lookups of the real key fall through to the English text in CompRes.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Complète"
    }
    ,
    {
      "Minimal_DESC_ALL","Minimale"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Construction des bibliothèques partagées client"
    }
    ,
    {
      "Typical_DESC_ALL","Standard"
    }
    ,
    {
      "Typical_ALL","Standard"
    }
    ,
    {
      "COMPONENT_DESC_ALL","extension du langage procédural SQL d'Oracle"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Liaison avec les exécutables PLSQL"
    }
    ,
    {
      "Complete_DESC_ALL","Complète"
    }
    ,
    {
      "Required_ALL","Obligatoire"
    }
    ,
    {
      "Custom_ALL","Personnalisée"
    }
    ,
    {
      "Minimal_ALL","Minimale"
    }
    ,
    {
      "Custom_DESC_ALL","Personnalisée"
    }
  };
}
