/*
 * French bundle for locale fr, covering all sixteen keys of CompRes, so none of them falls back to
 * the default text. Unlike the escaped bundles, the accented letters here are literal, so the
 * source must be compiled with a matching source encoding.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
	/**
	 * Same keys as CompRes, with the four *_DESC_ALL rows left empty and the files-in-use message
	 * split into two paragraphs by \n\n. Keys must remain Strings and values non-null for
	 * ListResourceBundle to load the table.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "Un problème est survenu lors de l'inscription de certains contrôles OLE faisant partie d'Oracle Objects pour OLE." },
                                        { "Required_ALL", "Dépendances obligatoires" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Aide de la bibliothèque de classes Oracle Object pour OLE" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "Standard" },
                                        { "COMPONENT_DESC_ALL", "permet d'accéder aux données et aux fonctionnalités Oracle à partir des applications Windows, telles que Microsoft Office, Visual Basic/C++, Internet Information Server et Microsoft Transaction Server." },
                                        { "cs_shortcut_folder_oo4o_ALL", "Développement d'applications" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE - Fichier Readme" },
                                        { "cs_noServicesForProcessException_ALL", "Certains des fichiers qu'Oracle Objects for OLE doit réinstaller sont utilisés par des applications.\n\nAvant de continuer, arrêtez toutes les applications susceptibles d'employer ces fichiers." },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Oracle Objects for OLE - Aide de la bibliothèque de classes C++" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "Complète" },
                                        { "Minimal_ALL", "Minimale" },
                                        { "Custom_ALL", "Personnalisée" }
    };

	/**
	 * Read once by ListResourceBundle to fill the map behind getString and getObject.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
