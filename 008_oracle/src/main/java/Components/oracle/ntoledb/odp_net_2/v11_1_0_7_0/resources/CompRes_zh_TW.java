/*
 * Text for the zh_TW locale with the same twelve keys as the base bundle. Because it is a separate
 * class from zh_CN, each region keeps its own wording and neither falls back to the other.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
    static final Object[][]     contents = {
        {"Complete_ALL", "\u5B8C\u6574"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "\u4E00\u822C"},
        {"COMPONENT_DESC_ALL", "\u63D0\u4F9B\u6700\u4F73\u5B58\u53D6 .NET 2.0 \u74B0\u5883\u7684 Oracle \u8CC7\u6599\u5EAB\u8CC7\u6599"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "\u5FC5\u8981\u7684\u76F8\u4F9D\u6027"},
        {"cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET \u8B80\u6211\u6A94\u6848"}, 
        {"Custom_ALL", "\u81EA\u8A02"},
        {"Minimal_ALL", "\u6700\u5C0F\u7684"},
        {"cs_shortcut_folder_odp_net_ALL", "\u61C9\u7528\u7A0B\u5F0F\u958B\u767C"},
        {"Custom_DESC_ALL", ""}
    };

    /**
     * Returns the static table directly; lookups read from the map built from it.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
