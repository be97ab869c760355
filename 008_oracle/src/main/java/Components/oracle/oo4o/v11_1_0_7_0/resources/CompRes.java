/*
 * Default-language text for the component's install types, shortcut and help names, and two error
 * messages, served as a ListResourceBundle. The locale-specific siblings supply the same sixteen
 * keys.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
	/**
	 * Keys must be Strings and values non-null. The four *_DESC_ALL keys are present with empty
	 * text, so a lookup such as getString("Minimal_DESC_ALL") finds its row here instead of
	 * throwing MissingResourceException. The \n\n in the files-in-use message splits it into two
	 * paragraphs.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "There was a problem registering some of the OLE Controls that are part of Oracle Objects for OLE." },
                                        { "Required_ALL", "Required Dependencies" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Oracle Object for OLE Class Library Help" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "Typical" },
                                        { "COMPONENT_DESC_ALL", "provides seamless access to Oracle data and functionality from Windows applications, such as Microsoft Office, Visual Basic/C++, Internet Information Server, and Microsoft Transaction Server." },
                                        { "cs_shortcut_folder_oo4o_ALL", "Application Development" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE Readme" },
                                        { "cs_noServicesForProcessException_ALL", "Some of the files which need to be reinstalled by Oracle Objects for OLE are in use by one or more applications.\n\nPlease stop all applications which may be using these files before continuing." },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Oracle Objects for OLE C++ Class Library Help" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "Complete" },
                                        { "Minimal_ALL", "Minimal" },
                                        { "Custom_ALL", "Custom" }
	};

	/**
	 * The base class reads this table on the first lookup to build its key map, so row order does
	 * not matter; for example, Custom_ALL is last yet is found like any other key.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
