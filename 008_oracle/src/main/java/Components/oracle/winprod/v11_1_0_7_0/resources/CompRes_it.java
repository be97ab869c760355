/*
 * Holds the Italian-locale texts for this component, keyed exactly as in the base CompRes table.
 * ResourceBundle loads it for Italian locales from the _it suffix and falls back to CompRes for
 * missing keys.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle
{
    /**
     * Typical_ALL, Custom_ALL, Minimal_ALL and Optional_ALL are translated. The Client* labels are
     * kept as in the base table, and the *_DESC_ALL values remain empty.
     */
    static final Object[][] contents = {{ "Optional_ALL", "Dipendenze facoltative" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\nEseguire <Oracle Home>\\bin\\SelectHome.bat sui nodi remoti per attivare i seguenti prodotti:\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "ClientRuntime" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "Tipico" }, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "installa prodotti specifici di Windows, quali ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor" }, { "cs_getOrclVSFromOTN_ALL" , "\nInstaller ha installato i prodotti nel gruppo di componenti \"Oracle Windows Interfaces\". Per supportare lo sviluppo omogeneo in Microsoft Visual Studio con il database Oracle, la Oracle consiglia di scaricare e installare la versione più aggiornata di \"Oracle Developer Tools for Visual Studio .NET\" da Oracle Technology Network.\n" }, { "Custom_ALL" , "Personalizzata" }, { "Minimal_ALL" , "Minima" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the one static array shared by all instances.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
