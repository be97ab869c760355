/*
 * German text for the same twelve keys; ResourceBundle.getBundle picks this class for German
 * locales because its name is the base name CompRes plus the _de suffix.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Pairs are key then value; a key left out here is looked up in the parent CompRes, and a
   * repeated key keeps only its later value, because entries go into a map in array order.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","Vollständige Installation"
    }
    ,
    {
      "Minimal_DESC_ALL","Minimal"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","Client Shared Librarys werden erstellt"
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
      "COMPONENT_DESC_ALL","ist die prozedurale Oracle-Spracherweiterung von SQL "
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","Linken der ausführbaren PLSQL-Dateien"
    }
    ,
    {
      "Complete_DESC_ALL","Vollständige Installation"
    }
    ,
    {
      "Required_ALL","Obligatorisch"
    }
    ,
    {
      "Custom_ALL","Benutzerdefiniert"
    }
    ,
    {
      "Minimal_ALL","Minimal"
    }
    ,
    {
      "Custom_DESC_ALL","Benutzerdefiniert"
    }
  };
}
