/*
 * Chinese bundle for locale zh_TW, written with literal characters; it covers all six CompRes
 * keys, so none of them falls back to the default text.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle
{
	static final Object[][] contents = 	{ { "Typical_ALL", "一般" },
			{ "Custom_DESC_ALL", "自訂" },
			{ "Custom_ALL", "自訂" },
			{ "Typical_DESC_ALL", "一般" },
			{ "group1_ALL", "選擇性的" },
			{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
