package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
	/**
	 * Rows match CompRes key for key. The files-in-use message keeps its \n\n, so it still shows
	 * as two paragraphs, and the error and shortcut keys keep their cs_ prefix so code that looks
	 * them up works unchanged.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "Bei der Registrierung von einigen der OLE-Steuerelementen, die Bestandteil von Oracle Objects for OLE sind, ist ein Problem aufgetreten." },
                                        { "Required_ALL", "Erforderliche Abh\u00e4ngigkeiten" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Hilfe f\u00fcr Oracle Object for OLE Class Library" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "Standard" },
                                        { "COMPONENT_DESC_ALL", "stellt einen nahtlosen Zugriff zu Oracle-Daten und -Funktionalit\u00e4t aus Windows-Anwendungen bereit, wie Microsoft Office, Visual Basic/C++, Internet Information Server und Microsoft Transaction Server." },
                                        { "cs_shortcut_folder_oo4o_ALL", "Anwendungsentwicklung" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE Readme" },
                                        { "cs_noServicesForProcessException_ALL", "Einige der Dateien, die von Oracle Objects for OLE erneut installiert werden m\u00fcssen, werden in einer oder mehreren Anwendungen benutzt.\n\nStoppen Sie alle Anwendungen, die diese Dateien benutzen, bevor Sie fortfahren." },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Hilfe zu Oracle Objects for OLE C++ Class Library" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "Vollst\u00e4ndige Installation" },
                                        { "Minimal_ALL", "Minimal" },
                                        { "Custom_ALL", "Benutzerdefiniert" }
    };

	/**
	 * Hands the static table to ListResourceBundle, which reads it once per bundle instance to
	 * build the key map that getString uses.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
