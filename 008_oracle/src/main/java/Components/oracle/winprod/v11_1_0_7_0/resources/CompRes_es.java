/*
 * Holds the Spanish-locale texts for this component under the same keys as the base CompRes table.
 * ResourceBundle selects it for Spanish locales through the _es suffix, with CompRes as the parent
 * for missing keys.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle
{
    /**
     * Unlike the German and French tables, this one translates ClientRuntime_ALL, ClientCustom_ALL
     * and ClientTypical_ALL. The *_DESC_ALL keys still map to empty strings.
     */
    static final Object[][] contents = {{ "Optional_ALL", "Dependencias Opcionales" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\nDebe ejecutar <Directorio raíz de Oracle>\\bin\\SelectHome.bat en los nodos remotos para activar los siguientes productos:\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "Tiempo de Ejecución del Cliente" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientePersonalizada" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "Típica" }, { "ClientTypical_ALL" , "ClienteTípica" }, { "COMPONENT_DESC_ALL" , "instala productos específicos de Windows como ODBC, Oracle Objects para OLE, Microsoft Transaction Server,  Performance Monitor" }, { "cs_getOrclVSFromOTN_ALL" , "\nInstaller ha instalado productos en el grupo de componentes \"Oracle Windows Interfaces\". Para soportar un desarrollo perfecto en Microsoft Visual Studio con la base de datos Oracle, Oracle recomienda descargar e instalar la última versión de \"Oracle Developer Tools for Visual Studio .NET\" de Oracle Technology Network.\n" }, { "Custom_ALL" , "Personalizado" }, { "Minimal_ALL" , "Mínima" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Hands the static table to ListResourceBundle, which builds its key lookup from it.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
