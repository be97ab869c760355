/*
 * Spanish text for the twelve installer keys, found by getBundle through the _es suffix, with
 * CompRes as its parent bundle.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{

  /**
   * Returns the shared static array; the bundle builds its lookup table from it on the first
   * getString or getObject call and does not call it again.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * As in the base bundle, each _DESC_ALL key repeats its _ALL text, e.g. Complete_ALL and
   * Complete_DESC_ALL both give "Completo".
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Completo"
    }
    ,
    {
      "Minimal_DESC_ALL","Mínima"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Creando Bibliotecas Compartidas del Cliente"
    }
    ,
    {
      "Typical_DESC_ALL","Típica"
    }
    ,
    {
      "Typical_ALL","Típica"
    }
    ,
    {
      "COMPONENT_DESC_ALL","es lenguaje de procedimientos de Oracle como extensión a SQL"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Enlazando a Ejecutables de PLSQL"
    }
    ,
    {
      "Complete_DESC_ALL","Completo"
    }
    ,
    {
      "Required_ALL","Necesario"
    }
    ,
    {
      "Custom_ALL","Personalizado"
    }
    ,
    {
      "Minimal_ALL","Mínima"
    }
    ,
    {
      "Custom_DESC_ALL","Personalizado"
    }
  };
}
