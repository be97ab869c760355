/*
 * Brazilian Portuguese text for the twelve keys; for a pt-BR locale, getBundle checks this
 * language-and-country class before the language-only and base names, and CompRes supplies any
 * absent key.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each _DESC_ALL key repeats its _ALL text, e.g. Custom_ALL and Custom_DESC_ALL both give
   * "Personalizar", so editing one of a pair without the other makes them differ.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Concluir"
    }
    ,
    {
      "Minimal_DESC_ALL","Mínima"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Construindo Bibliotecas Compartilhadas do Cliente"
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
      "COMPONENT_DESC_ALL","é a extensão de linguagem procedural da Oracle para SQL"
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Vinculando Executáveis PLSQL"
    }
    ,
    {
      "Complete_DESC_ALL","Concluir"
    }
    ,
    {
      "Required_ALL","Obrigatório"
    }
    ,
    {
      "Custom_ALL","Personalizar"
    }
    ,
    {
      "Minimal_ALL","Mínima"
    }
    ,
    {
      "Custom_DESC_ALL","Personalizar"
    }
  };
}
