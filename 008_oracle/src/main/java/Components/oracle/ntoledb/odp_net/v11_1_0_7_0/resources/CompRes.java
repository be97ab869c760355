/*
 * Default resource bundle for this component: twelve string keys covering labels such as Complete,
 * Typical and Custom, their descriptions, a component description and two shortcut labels.
 * ResourceBundle falls back to this class when no locale variant matches or a variant lacks a key.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
    /**
     * Keys must be unique non-null Strings and values must be non-null; the four *_DESC_ALL
     * entries are empty strings, so lookups for them return "" rather than failing.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "Complete" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "Typical" },
    { "COMPONENT_DESC_ALL", "provides optimized data access to the Oracle database from a .NET environment" },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "Required Dependencies" },
    { "cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET Readme" },
    { "Custom_ALL", "Custom" },
    { "Minimal_ALL", "Minimal" },
    { "cs_shortcut_folder_odp_net_ALL", "Application Development" },
    { "Custom_DESC_ALL", "" }
    };

    /**
     * Returns the static array itself; ListResourceBundle reads it to build its lookup table.
     */
    public Object[][] getContents(){
    return contents;
    }
}
