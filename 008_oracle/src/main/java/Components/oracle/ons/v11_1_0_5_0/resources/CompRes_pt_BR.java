/*
 * Brazilian Portuguese bundle for locale pt_BR; ResourceBundle tries it before any CompRes_pt and
 * before CompRes, and it holds all six keys itself.
 */
package Components.oracle.ons.v11_1_0_5_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle
{
	static final Object[][] contents = 	{ { "Typical_ALL", "T\u00edpica" },
			{ "Custom_DESC_ALL", "Personalizar" },
			{ "Custom_ALL", "Personalizar" },
			{ "Typical_DESC_ALL", "T\u00edpica" },
			{ "group1_ALL", "Opcional" },
			{ "COMPONENT_DESC_ALL", "Servi\u00e7o de Notifica\u00e7\u00e3o Oracle" }
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
