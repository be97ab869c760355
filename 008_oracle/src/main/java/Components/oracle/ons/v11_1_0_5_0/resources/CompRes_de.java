/*
 * German bundle chosen for locale de; it carries all six keys of CompRes, so none of them falls
 * back to the default text.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
	static final Object[][] contents = 	{ { "Typical_ALL", "Standard" },
			{ "Custom_DESC_ALL", "Benutzerdefiniert" },
			{ "Custom_ALL", "Benutzerdefiniert" },
			{ "Typical_DESC_ALL", "Standard" },
			{ "group1_ALL", "Optional" },
			{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
		};

	public Object[][] getContents()
	{
		return contents;
	}
}
