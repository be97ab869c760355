/*
 * Korean bundle for locale ko, written with literal characters rather than escapes; it defines the
 * same six keys as CompRes.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
	static final Object[][] contents = 	{ { "Typical_ALL", "기본" },
			{ "Custom_DESC_ALL", "사용자" },
			{ "Custom_ALL", "사용자" },
			{ "Typical_DESC_ALL", "기본" },
			{ "group1_ALL", "선택 사항" },
			{ "COMPONENT_DESC_ALL", "Oracle 통지 서비스" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
