/*
 * Italian bundle for locale it; it has the same six keys as CompRes, and the two Typical keys
 * share one text, as do the two Custom keys.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
	static final Object[][] contents =	{ { "Typical_ALL", "Tipico" },
		{ "Custom_DESC_ALL", "Personalizzata" },
		{ "Custom_ALL", "Personalizzata" },
		{ "Typical_DESC_ALL", "Tipico" },
		{ "group1_ALL", "Facoltativo" },
		{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
