/*
 * Holds the German-locale texts for this component, using the same keys as the base CompRes table.
 * ResourceBundle picks this class for German locales by its _de suffix and falls back to the base
 * bundle for any key it lacks.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle
{
    /**
     * The ClientRuntime, ClientCustom and ClientTypical labels stay untranslated, and the
     * *_DESC_ALL entries stay empty as in the base table.
     */
    static final Object[][] contents = {{ "Optional_ALL", "Optionale Abhängigkeiten" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\nSie müssen <Oracle-Standardverzeichnis>\\bin\\SelectHome.bat auf Remote-Knoten ausführen, um die folgenden Produkte zu aktivieren:\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "ClientRuntime" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "Standard" }, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "installiert Windows-spezifische Produkte wie ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor" }, { "cs_getOrclVSFromOTN_ALL" , "\nDas Installationsprogramm hat Produkte in der Komponentengruppe \"Oracle Windows Interfaces\" installiert. Um eine nahtlose Entwicklung in Microsoft Visual Studio mit der Oracle-Datenbank zu unterstützen, empfiehlt Oracle, dass Sie die neueste Version von \"Oracle Developer Tools for Visual Studio .NET\" aus dem Oracle Technology Network herunterladen.\n" }, { "Custom_ALL" , "Benutzerdefiniert" }, { "Minimal_ALL" , "Minimal" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the shared static table unchanged.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
