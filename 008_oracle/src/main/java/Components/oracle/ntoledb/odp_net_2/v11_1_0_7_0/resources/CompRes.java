/*
 * Default text for the component's installer: names and descriptions of the four install types, a
 * component description, a dependencies label, and a shortcut with its folder name. Locale bundles
 * fall back to these values through the ResourceBundle parent chain.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
    /**
     * Each row is a key and value; the *_DESC_ALL values are empty, so they read as blank text
     * rather than missing.
     */
    static final Object[][]     contents = {
        {"Complete_ALL", "Complete"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Typical"},
        {"COMPONENT_DESC_ALL", "provides optimized data access to the Oracle database from a .NET 2.0 environment"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "Required Dependencies"},
        {"cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET Readme"},
        {"Custom_ALL", "Custom"}, 
        {"Minimal_ALL", "Minimal"},
        {"cs_shortcut_folder_odp_net_ALL", "Application Development"},
        {"Custom_DESC_ALL", ""}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
