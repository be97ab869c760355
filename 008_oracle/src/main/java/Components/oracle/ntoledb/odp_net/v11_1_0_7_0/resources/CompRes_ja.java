/*
 * Japanese variant of CompRes, selected through the _ja suffix; most values are written entirely
 * as Unicode escapes, while cs_shortcut_odp_net_ALL stays in plain ASCII.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
    /**
     * The same twelve keys as CompRes, each overriding the base for Japanese lookups; the
     * *_DESC_ALL values remain empty strings.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "\u5B8C\u5168" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "\u6A19\u6E96" },
    { "COMPONENT_DESC_ALL", ".NET\u74B0\u5883\u304B\u3089\u306EOracle\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u3078\u306E\u6700\u9069\u5316\u3055\u308C\u305F\u30C7\u30FC\u30BF\u30FB\u30A2\u30AF\u30BB\u30B9\u3092\u63D0\u4F9B\u3057\u307E\u3059\u3002" },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "\u5FC5\u8981\u306A\u4F9D\u5B58\u6027" },
    { "cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET Readme" },
    { "Custom_ALL", "\u30AB\u30B9\u30BF\u30E0" },
    { "Minimal_ALL", "\u6700\u5C0F" },
    { "cs_shortcut_folder_odp_net_ALL", "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u958B\u767A" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Returns the shared array that ListResourceBundle reads to build its lookup.
     */
    public Object[][] getContents(){
    return contents;
    }
}
