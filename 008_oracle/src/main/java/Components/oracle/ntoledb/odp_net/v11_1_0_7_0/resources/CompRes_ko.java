/*
 * Korean variant of CompRes, selected through the _ko suffix; most values are written as Unicode
 * escapes, while cs_shortcut_odp_net_ALL stays in plain ASCII.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
    /**
     * The same twelve keys as the base bundle; the four description entries are empty, and because
     * they are present they still take precedence over CompRes.
     */
    static final Object[][] contents = {
    { "Complete_ALL", "\uC804\uCCB4" },
    { "Minimal_DESC_ALL", "" },
    { "Typical_DESC_ALL", "" },
    { "Typical_ALL", "\uAE30\uBCF8" },
    { "COMPONENT_DESC_ALL", ".NET \uD658\uACBD\uC5D0\uC11C \uC624\uB77C\uD074 \uB370\uC774\uD130\uBCA0\uC774\uC2A4\uC5D0 \uB300\uD574 \uCD5C\uC801\uD654\uB41C \uB370\uC774\uD130 \uC561\uC138\uC2A4\uB97C \uC81C\uACF5\uD569\uB2C8\uB2E4." },
    { "Complete_DESC_ALL", "" },
    { "Required_ALL", "\uD544\uC694\uD55C \uC885\uC18D\uC131" },
    { "cs_shortcut_odp_net_ALL", "Oracle Data Provider for .NET Readme" },
    { "Custom_ALL", "\uC0AC\uC6A9\uC790" },
    { "Minimal_ALL", "\uCD5C\uC18C" },
    { "cs_shortcut_folder_odp_net_ALL", "\uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8 \uAC1C\uBC1C" },
    { "Custom_DESC_ALL", "" }
    };
    /**
     * Returns the static array directly.
     */
    public Object[][] getContents(){
    return contents;
    }
}
