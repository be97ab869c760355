/*
 * Holds the French-locale texts for this component under the same sixteen keys as the base CompRes
 * table. ResourceBundle chooses it for French locales by the _fr suffix and uses CompRes for any
 * key not found here.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle
{
    /**
     * The two message entries keep the leading and trailing newline of the base texts, and the
     * Client* labels stay as in the base table.
     */
    static final Object[][] contents = {{ "Optional_ALL", "Dépendances facultatives" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\nVous devez exécuter <Oracle Home>\\bin\\SelectHome.bat sur les noeuds distants pour activer les produits suivants :\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "ClientRuntime" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "Standard" }, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "installe des produits propres à Windows, tels que ODBC, Oracle Objects pour OLE, Microsoft Transaction Server et Performance Monitor" }, { "cs_getOrclVSFromOTN_ALL" , "\nLe programme d'installation a placé les produits dans le groupe de composants \"Interfaces Windows Oracle\". Pour la prise en charge transparente du développement dans Microsoft Visual Studio avec Oracle Database, Oracle vous recommande de télécharger et d'installer la dernière version d'\"Oracle Developer Tools for Visual Studio .NET\" à partir du site Oracle Technology Network.\n" }, { "Custom_ALL" , "Personnalisée" }, { "Minimal_ALL" , "Minimale" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the static table as it is, shared by all instances.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
