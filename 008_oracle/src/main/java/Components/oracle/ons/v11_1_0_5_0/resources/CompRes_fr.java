/*
 * French bundle for locale fr; it defines every key of CompRes, so lookups for these six keys are
 * answered here without reaching the parent bundle.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
	static final Object[][] contents =	{ { "Typical_ALL", "Standard" },
			{ "Custom_DESC_ALL", "Personnalis\u00e9e" },
			{ "Custom_ALL", "Personnalis\u00e9e" },
			{ "Typical_DESC_ALL", "Standard" },
			{ "group1_ALL", "En option" },
			{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
