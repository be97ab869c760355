package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * <code>CompRes_zh_CN</code> class contains Bundle Info for Component
 */
public class CompRes_zh_CN extends ListResourceBundle
{

    static final Object[][] contents=
    {
        { "Optional_ALL","\u53EF\u9009\u7684\u76F8\u5173\u6027"},		// DD Optional value in Chinese
        { "ClientTypical_DESC_ALL",""},		// DD ClientTypical value in Chinese
        { "cs_runSelectHome_ALL",
      "\n"								// DD Instructions in Chinese
    + "\u60A8\u9700\u8981\u5728\u8FDC\u7A0B\u8282\u70B9\u4E0A\u6267\u884C <Oracle Home>\\bin\\SelectHome.bat \u4EE5\u6FC0\u6D3B"
    + "\u4EE5\u4E0B\u4EA7\u54C1:\n"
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
        { "Typical_ALL","\u5178\u578B"},		// DD Typical value in Chinese
        { "ClientTypical_ALL","ClientTypical"},		// DD ClientTypical value in Chinese
        { "COMPONENT_DESC_ALL","\u5B89\u88C5 Windows \u4E13\u7528\u7684\u4EA7\u54C1, \u4F8B\u5982 ODBC, Oracle Objects for OLE, Microsoft Transaction Server, \u6027\u80FD\u76D1\u89C6\u5668"},		// DD Common Component value in Chinese
        { "cs_getOrclVSFromOTN_ALL",
      "\n"								// DD getOrclVSFromOTN Instructions in Chinese
    + "\u5B89\u88C5\u7A0B\u5E8F\u5DF2\u5B89\u88C5\u4E86 \"Oracle Windows Interfaces\" \u7EC4\u4EF6\u7EC4\u4E2D\u7684"
    + "\u4EA7\u54C1\u3002\u82E5\u8981\u652F\u6301\u5728 Microsoft Visual Studio \u4E2D\u4F7F\u7528 Oracle Database "
    + "\u8FDB\u884C\u65E0\u7F1D\u5F00\u53D1, Oracle \u5EFA\u8BAE\u4ECE Oracle \u6280\u672F\u7F51\u4E0B\u8F7D\u548C"
    +   "\u5B89\u88C5\u6700\u65B0\u7248\u672C\u7684 "
    + "\"Oracle Developer Tools for Visual Studio .NET\"\u3002\n"},
        { "Custom_ALL","\u81EA\u5B9A\u4E49"},		// DD Custom value in Chinese
        { "Minimal_ALL","\u6700\u5C0F\u5B89\u88C5"},		// DD Minimal value in Chinese
        { "ClientRuntime_DESC_ALL",""},		// DD ClientRuntime value in Chinese
        { "ClientCustom_DESC_ALL",""},		// DD ClientCustom	value in Chinese

    };


// ------------------------ Override Methods -------------------------------

    public Object[][]         getContents() { return contents; }

}
