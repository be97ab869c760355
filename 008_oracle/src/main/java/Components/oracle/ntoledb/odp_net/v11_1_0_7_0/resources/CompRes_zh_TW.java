/*
 * Traditional Chinese variant of CompRes, chosen by ResourceBundle when the locale is zh_TW; it
 * supplies the same twelve keys, mostly as Unicode escapes, and the shortcut label mixes ASCII
 * with escaped text.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
    /**
     * Entries here take precedence over CompRes for zh_TW lookups; the *_DESC_ALL values remain
     * empty, as in every other variant.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "\u5B8C\u6574" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "\u4E00\u822C" },
    { "COMPONENT_DESC_ALL", "\u63D0\u4F9B\u5F9E .NET \u74B0\u5883\u5B58\u53D6 Oracle \u8CC7\u6599\u5EAB\u8CC7\u6599\u7684\u6700\u4F73\u65B9\u6CD5" },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "\u5FC5\u8981\u7684\u76F8\u4F9D\u6027" },
    { "cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET \u8B80\u6211\u6A94\u6848" },
    { "Custom_ALL", "\u81EA\u8A02" },
    { "Minimal_ALL", "\u6700\u5C0F\u7684" },
    { "cs_shortcut_folder_odp_net_ALL", "\u61C9\u7528\u7A0B\u5F0F\u958B\u767C" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Returns the shared array that ListResourceBundle indexes.
     */
    public Object[][] getContents(){
    return contents;
    }
}
