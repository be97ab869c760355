package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
	/**
	 * Each row pairs a key from CompRes with its Spanish text. The *_DESC_ALL rows stay empty as
	 * in the default bundle, and the files-in-use message keeps its blank line between its two
	 * parts.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "Se ha producido un problema al registrar algunos controles OLE que forman parte de Oracle Objects para OLE." },
                                        { "Required_ALL", "Dependencias Necesarias" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Ayuda de la Biblioteca de Clases de Oracle Object for OLE" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "T\u00edpica" },
                                        { "COMPONENT_DESC_ALL", "proporciona un acceso uniforme a la funcionalidad y los datos de Oracle desde las aplicaciones de Windows, como Microsoft Office, Visual Basic/C++, Internet Information Server y Microsoft Transaction Server." },
                                        { "cs_shortcut_folder_oo4o_ALL", "Desarrollo de Aplicaciones" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Archivo L\u00e9ame de Oracle Objects for OLE" },
                                        { "cs_noServicesForProcessException_ALL", "Algunos de los archivos que Oracle Objects for OLE tiene que volver a instalar los est\u00e1n utilizando una o m\u00e1s aplicaciones.\n\nPare todas las aplicaciones que puedan estar utilizando estos archivos antes de continuar." },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Ayuda de la Biblioteca de Clases C++ de Oracle Objects for OLE" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "Completo" },
                                        { "Minimal_ALL", "M\u00ednima" },
                                        { "Custom_ALL", "Personalizado" }
    };

	/**
	 * Returns the static table itself; ListResourceBundle turns it into its lookup map the first
	 * time a key is requested.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
