/*
 * Default text for the Typical and Custom keys, the option-group label and the component
 * description, read by ListResourceBundle through getContents.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
	static final Object[][] contents = { { "Typical_ALL", "Typical" },
			{ "Custom_DESC_ALL", "Custom" },
			{ "Custom_ALL", "Custom" },
			{ "Typical_DESC_ALL", "Typical" },
			{ "group1_ALL", "Optional" },
			{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
