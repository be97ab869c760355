/*
 * Spanish text for the base bundle's keys, selected for Spanish locales by the _es suffix. Keys
 * must match the base bundle exactly; a misspelled key would quietly show the base text instead.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
    /**
     * Empty description strings still count as found, so getString returns "" instead of throwing
     * MissingResourceException.
     */
    static final Object[][]     contents = {
    {"Complete_ALL", "Completo"},
    {"Minimal_DESC_ALL", ""},
    {"Typical_DESC_ALL", ""},
    {"Typical_ALL", "T\u00EDpica"},
    {"COMPONENT_DESC_ALL", "proporciona acceso optimizado a los datos de la base de datos Oracle desde un entorno .NET 2.0"},
    {"Complete_DESC_ALL", ""},
    {"Required_ALL", "Dependencias Necesarias"},
    {"cs_shortcut_odp_net_ALL", "Archivo L\u00E9ame de Oracle Data Provider for .NET"}, 
    {"Custom_ALL", "Personalizado"}, 
    {"Minimal_ALL", "M\u00EDnima"},
    {"cs_shortcut_folder_odp_net_ALL", "Desarrollo de Aplicaciones"},
    {"Custom_DESC_ALL", ""}
    };

    /**
     * Hands back the static table unchanged; no per-call copy is made.
     */
    public Object[][] getContents()
    {
      return contents;
    }
}
