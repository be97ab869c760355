/*
 * Supplies the default localized texts for this component as key/value pairs through
 * ListResourceBundle. getContents hands the table to the base class, which serves lookups by key.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle
{
    /**
     * Every key ends in _ALL, and the *_DESC_ALL entries map to empty strings.
     * cs_runSelectHome_ALL and cs_getOrclVSFromOTN_ALL share their prefixes with the constants
     * read in CompInstallPhase2.
     */
    static final Object[][] contents = {{ "Optional_ALL", "Optional Dependencies" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\nYou need to execute <Oracle Home>\\bin\\SelectHome.bat on remote nodes to activate the following products:\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "ClientRuntime" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "Typical" }, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "installs Windows specific products like ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor" }, { "cs_getOrclVSFromOTN_ALL" , "\nThe Installer has installed products in the \"Oracle Windows Interfaces\" component group. To support seamless development in Microsoft Visual Studio with the Oracle Database, Oracle recommends that you download and install the latest version of \"Oracle Developer Tools for Visual Studio .NET\" from the Oracle Technology Network.\n" }, { "Custom_ALL" , "Custom" }, { "Minimal_ALL" , "Minimal" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the static array itself rather than a copy, so every instance shares one table.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
