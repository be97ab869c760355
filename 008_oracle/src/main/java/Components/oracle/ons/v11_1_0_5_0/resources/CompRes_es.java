package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
	static final Object[][] contents =	{ { "Typical_ALL", "T\u00edpica" },
			{ "Custom_DESC_ALL",  "Personalizado"},
			{ "Custom_ALL", "Personalizado" },
			{ "Typical_DESC_ALL", "T\u00edpica" },
			{ "group1_ALL", "Opcional" },
			{ "COMPONENT_DESC_ALL", "Oracle Notification Service" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
