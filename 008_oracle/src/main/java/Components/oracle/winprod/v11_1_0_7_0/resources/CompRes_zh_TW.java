package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * <code>CompRes_zh_TW</code> class contains Bundle Info for Component
 */
public class CompRes_zh_TW extends ListResourceBundle
{

    static final Object[][] contents=
    {
        { "Optional_ALL","\u9078\u64C7\u6027\u7684\u76F8\u4F9D\u6027"},		// DD Optional value in Chinese
        { "ClientTypical_DESC_ALL",""},		// DD ClientTypical value in Chinese
        { "cs_runSelectHome_ALL",
      "\n"								// DD Instructions in Chinese
    + "\u60A8\u5FC5\u9808\u5728\u9060\u7AEF\u7BC0\u9EDE\u57F7\u884C <Oracle \u672C\u4F4D\u76EE\u9304>\\bin\\SelectHome.bat, "
    + "\u4EE5\u555F\u52D5\u4E0B\u5217\u7522\u54C1:\n"
    + "Oracle Data Provider for .NET\n"
    + "Oracle Provider for OLE DB\n"
    + "Oracle Objects for OLE\n"
    + "Oracle Counters for Windows Performance Monitor\n"
    + "Oracle Administration Assistant\n"},
        { "ClientRuntime_ALL","ClientRuntime"},		// DD ClientRuntime value in Chinese
        { "Custom_DESC_ALL",""},		// DD Custom value in Chinese
        { "ClientCustom_ALL","ClientCustom"},		// DD ClientCustom	value in Chinese
        { "Minimal_DESC_ALL",""},		// DD Minimal value in Chinese
        { "Typical_DESC_ALL",""},		// DD Typical value in Chinese
        { "Typical_ALL","\u4E00\u822C"},		// DD Typical value in Chinese
        { "ClientTypical_ALL","ClientTypical"},		// DD ClientTypical value in Chinese
        { "COMPONENT_DESC_ALL","\u5B89\u88DD Windows \u7684\u7279\u5B9A\u7522\u54C1, \u4F8B\u5982 ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor"},		// DD Common Component value in Chinese
        { "cs_getOrclVSFromOTN_ALL",
      "\n"								// DD getOrclVSFromOTN Instructions in Chinese
    + "\u300C\u5B89\u88DD\u7A0B\u5F0F\u300D\u5DF2\u5C07\u7522\u54C1\u5B89\u88DD\u65BC \"Oracle Windows Interfaces\" \u5143\u4EF6\u7FA4\u7D44\u4E2D. "
    + "\u70BA\u4E86\u652F\u63F4\u5728 Oracle Database \u4F7F\u7528 Microsoft Visual Studio \u9032\u884C\u958B\u767C, Oracle \u5EFA\u8B70\u60A8\u5F9E"
    +   "\u7532\u9AA8\u6587\u5168\u7403\u958B\u767C\u8005\u6280\u8853\u7DB2\u8DEF (OTN) \u4E0B\u8F09\u4E26\u5B89\u88DD\u6700\u65B0\u7248\u672C\u7684\u0020"
    + "\"Oracle Developer Tools for Visual Studio .NET\".\n"},
        { "Custom_ALL","\u81EA\u8A02"},		// DD Custom value in Chinese
        { "Minimal_ALL","\u6700\u5C0F\u7684"},		// DD Minimal value in Chinese
        { "ClientRuntime_DESC_ALL",""},		// DD ClientRuntime value in Chinese
        { "ClientCustom_DESC_ALL",""},		// DD ClientCustom	value in Chinese

    };


// ------------------------ Override Methods -------------------------------

    public Object[][]         getContents() { return contents; }

}
