/*
 * German text for the same twelve keys as the base bundle, chosen by ResourceBundle.getBundle for
 * German locales through the _de class-name suffix. Because every key is present here, no lookup
 * falls through to the base text.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
    static final Object[][]     contents = {
        {"Complete_ALL", "Vollst\u00E4ndige Installation"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Standard"},
        {"COMPONENT_DESC_ALL", "stellt optimierten Datenzugriff zu der Oracle-Datenbank aus einer .NET 2.0-Umgebung bereit"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "Erforderliche Abh\u00E4ngigkeiten"},
        {"cs_shortcut_odp_net_ALL", "Readme-Datei zu Oracle Data Provider for .NET"}, 
        {"Custom_ALL", "Benutzerdefiniert"}, 
        {"Minimal_ALL", "Minimal"},
        {"cs_shortcut_folder_odp_net_ALL", "Anwendungsentwicklung"},
        {"Custom_DESC_ALL", ""}
    };

    /**
     * Returns the shared static array itself, which ListResourceBundle reads when it first builds
     * its lookup table.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
