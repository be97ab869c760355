package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

/**
 * Chosen only for zh_CN and its variants; a zh_TW request goes to CompRes_zh_TW instead.
 */
public class CompRes_zh_CN extends ListResourceBundle
{
	static final Object[][] contents = 	{ { "Typical_ALL", "\u5178\u578b" },
			{ "Custom_DESC_ALL", "\u81ea\u5b9a\u4e49" },
			{ "Custom_ALL", "\u81ea\u5b9a\u4e49" },
			{ "Typical_DESC_ALL", "\u5178\u578b" },
			{ "group1_ALL", "\u53ef\u9009" },
			{ "COMPONENT_DESC_ALL", "Oracle \u901a\u77e5\u670d\u52a1" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
