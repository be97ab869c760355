/*
 * Italian text for the twelve installer keys, loaded by getBundle for Italian locales through the
 * _it suffix and backed by CompRes.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Values must stay Strings, because getString casts the stored Object and throws
   * ClassCastException for any other type; COMPONENT_DESC_ALL is a sentence fragment with no
   * subject, like its base-bundle counterpart.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Completa"
    }
    ,
    {
      "Minimal_DESC_ALL","Minima"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Creazione delle librerie condivise client"
    }
    ,
    {
      "Typical_DESC_ALL","Tipico"
    }
    ,
    {
      "Typical_ALL","Tipico"
    }
    ,
    {
      "COMPONENT_DESC_ALL","è un'estensione Oracle del linguaggio SQL per il linguaggio procedurale"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Collegamento degli eseguibili PLSQL"
    }
    ,
    {
      "Complete_DESC_ALL","Completa"
    }
    ,
    {
      "Required_ALL","Obbligatorio"
    }
    ,
    {
      "Custom_ALL","Personalizzata"
    }
    ,
    {
      "Minimal_ALL","Minima"
    }
    ,
    {
      "Custom_DESC_ALL","Personalizzata"
    }
  };
}
