package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * <code>CompRes_pt_BR</code> class contains Bundle Info for Component
 */
public class CompRes_pt_BR extends ListResourceBundle
{

    /**
     * Loaded by ResourceBundle for the pt_BR locale under the CompRes family name. A key missing
     * here falls back to the parent bundle. A key present with "", such as the *_DESC_ALL entries,
     * returns the empty string and does not fall back. A repeated key silently replaces the
     * earlier entry. A null key or value makes the first lookup throw NullPointerException.
     * Product names stay in English, and each "\n" is part of the message.
     */
    static final Object[][] contents=
    {
        { "Optional_ALL","Depend\u00EAncias Opcionais"},		// DD Optional value in Portuguese
        { "ClientTypical_DESC_ALL",""},		// DD ClientTypical value in Portuguese
        { "cs_runSelectHome_ALL",
      "\n"								// DD Instructions in Portuguese
    + "Voc\u00EA precisa executar <Oracle Home>\\bin\\SelectHome.bat nos n\u00F3s remotos para ativar os seguintes produtos:\n"
    + "Oracle Data Provider for .NET\n"
    + "Oracle Data Provider for OLE DB\n"
    + "Oracle Objects for OLE\n"
    + "Oracle Counters for Windows Performance Monitor\n"
    + "Oracle Administration Assistant\n"},
        { "ClientRuntime_ALL","ClientRuntime"},		// DD ClientRuntime value in Portuguese
        { "Custom_DESC_ALL",""},		// DD Custom value in Portuguese
        { "ClientCustom_ALL","ClientCustom"},		// DD ClientCustom	value in Portuguese
        { "Minimal_DESC_ALL",""},		// DD Minimal value in Portuguese
        { "Typical_DESC_ALL",""},		// DD Typical value in Portuguese
        { "Typical_ALL","T\u00EDpica"},		// DD Typical value in Portuguese
        { "ClientTypical_ALL","ClientTypical"},		// DD ClientTypical value in Portuguese
        { "COMPONENT_DESC_ALL","instala produtos espec\u00EDficos Windows, tais como ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor"},		// DD Common Component value in Portuguese
        { "cs_getOrclVSFromOTN_ALL",
      "\n"								// DD getOrclVSFromOTN Instructions in Portuguese
    + "O Installer instalou produtos no grupo de componentes \"Interfaces Windows da Oracle\". Para "
    + "suportar um desenvolvimento integral no Microsoft Visual Studio com o Oracle Database, a "
    + "Oracle recomenda que voc\u00EA fa\u00E7a download e instale a vers\u00E3o mais recente do "
    +   "\"Oracle Developer Tools for Visual Studio .NET\" "
    + "na Oracle Technology Network.\n"},
        { "Custom_ALL","Personalizar"},		// DD Custom value in Portuguese
        { "Minimal_ALL","M\u00EDnima"},		// DD Minimal value in Portuguese
        { "ClientRuntime_DESC_ALL",""},		// DD ClientRuntime value in Portuguese
        { "ClientCustom_DESC_ALL",""},		// DD ClientCustom	value in Portuguese

    };


// ------------------------ Override Methods -------------------------------

    public Object[][]         getContents() { return contents; }

}
