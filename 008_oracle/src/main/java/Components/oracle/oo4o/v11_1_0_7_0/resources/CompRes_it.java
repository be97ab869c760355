/*
 * Italian bundle for locale it, defining all sixteen keys of CompRes so that no lookup under this
 * locale reaches the default text. Accented letters are literal characters, so the compiler's
 * source encoding must match the file's encoding.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
	/**
	 * Rows mirror CompRes: the four *_DESC_ALL entries are empty, the cs_ keys carry the shortcut
	 * names and messages, and \n\n splits the files-in-use message into two paragraphs.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "Si è verificato un problema nella registrazione di alcuni controlli OLE che appartengono a Oracle Objects for OLE." },
                                        { "Required_ALL", "Dipendenze obbligatorie" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Guida in linea di Oracle Object for OLE Class Library" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "Tipico" },
                                        { "COMPONENT_DESC_ALL", "fornisce accesso trasparente ai dati e alle funzionalità Oracle da applicazioni Windows come Microsoft Office, Visual Basic/C++, Internet Information Server e Microsoft Transaction Server." },
                                        { "cs_shortcut_folder_oo4o_ALL", "Sviluppo di applicazioni" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Readme di Oracle Objects for OLE" },
                                        { "cs_noServicesForProcessException_ALL", "Alcuni dei file che devono essere reinstallati da Oracle Objects for OLE sono utilizzati da una o più applicazioni.\n\nPrima di continuare, chiudere tutte le applicazioni che potrebbero utilizzare questi file." },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Guida in linea di Oracle Objects for OLE C++ Class Library" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "Completa" },
                                        { "Minimal_ALL", "Minima" },
                                        { "Custom_ALL", "Personalizzata" }
    };

	/**
	 * ListResourceBundle calls this on the first lookup and builds its key map from the returned
	 * rows.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
