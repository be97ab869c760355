/*
 * Text for the zh_CN locale, keyed like the base bundle. Lookups for zh_CN find these values
 * first; a zh locale with another region would not reach this class and would use the base text.
 */
package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle
{
    static final Object[][]     contents = {
        {"Complete_ALL", "\u5B8C\u5168"},
        {"Minimal_DESC_ALL", ""},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "\u5178\u578B"},
        {"COMPONENT_DESC_ALL", "\u63D0\u4F9B\u4ECE .NET 2.0 \u73AF\u5883\u5BF9 Oracle \u6570\u636E\u5E93\u7684\u4F18\u5316\u7684\u6570\u636E\u8BBF\u95EE"},
        {"Complete_DESC_ALL", ""},
        {"Required_ALL", "\u5FC5\u9700\u7684\u76F8\u5173\u6027"},
        {"cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET \u81EA\u8FF0\u6587\u4EF6"}, 
        {"Custom_ALL", "\u81EA\u5B9A\u4E49"}, 
        {"Minimal_ALL", "\u6700\u5C0F\u5B89\u88C5"},
        {"cs_shortcut_folder_odp_net_ALL", "\u5E94\u7528\u7A0B\u5E8F\u5F00\u53D1"},
        {"Custom_DESC_ALL", ""}
    };

    /**
     * Returns the static table that ListResourceBundle loads into its lookup map.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
