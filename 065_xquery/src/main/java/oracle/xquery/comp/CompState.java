/*
 * Holds per-compilation settings that callers set before compiling and compiler code reads back:
 * the resolver list, the connection and data-source tables, an integer option mask, the query
 * text, writers for XQueryX output, four boolean flags and a lazily built XSDBuilder. Nearly every
 * method is a plain setter or getter over one field. The five option tests each read one bit of
 * the mask. Only getDefaultConnection and getXSDBuilder contain logic of their own.
 */
package oracle.xquery.comp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDException;

public class CompState
{
    Vector resolvers;
    Hashtable connTable; // connTable contains Connection Object
    Hashtable dsTable; // contains appropriate datasource objects
    String queryString = null;
    private StringWriter xqxStr;
    PrintWriter    xqxOut;

    XSDBuilder xsdBuilder; // Singleton XSDBuilder should be used for dealing with XML Schema

    /**
     * Bit mask read by the five tests below, where 1, 2, 4, 8 and 0x10 each enable one test. For
     * example, a value of 6 makes isTreatUnknownVarsAsExternal and isLaxExternalFunctionDecl true
     * and leaves the other three false.
     */
    int xqOption = 0;
    public CompState() {
        xqOption = 0;
        xsdBuilder = null;
    }
    public void setResolvers(Vector r) {
        resolvers = r;
    }

    Vector getResolvers() {
        return resolvers;
    }

    public void setConnectionTable(Hashtable r) {
        connTable = r;
    }

    Hashtable getConnectionTable() {
        return connTable;
    }

    public void setDataSourceTable(Hashtable r) {
        dsTable = r;
    }

    Hashtable getDataSourceTable() {
        return dsTable;
    }

    public void setOptimizerFlag(int l) {
        xqOption = l;
    }

    public int getOptimizerFlag() {
        return xqOption;
    }

    boolean isTreatUnknownVarsAsExternal() {
        return (xqOption & 2) == 2;

    }

    public boolean isLaxExternalFunctionDecl() {
        return (xqOption & 4) == 4;

    }

    public boolean isXQueryPushdown() {
        return (xqOption & 1) == 1;
    }

    public boolean noXPathPushdown() {
        return (xqOption & 8) == 8;
    }

    public boolean noStaticTyping() {
        return (xqOption & 0x10) == 0x10;
    }

    public Connection getDefaultConnection() {

        // With no table set there is no default connection. Otherwise the lookup uses the fixed
        // key "default-oracle-connection" and casts whatever object is stored under it.
        if (connTable == null)
            return null;
        return (Connection) connTable.get("default-oracle-connection");
    }

    /* Methods for schema loading and XQueryX translation */
    private boolean xqueryx = false;

    private boolean schemaImp = false;

    private boolean iniCtxitem = false;

    private boolean hasRevAxis = false;

    public void setXQueryX(boolean x)
    {
        xqueryx = x;
    }

    public boolean isXQueryX()
    {
        return xqueryx;
    }

    public void setSchemaImp(boolean x)
    {
        schemaImp = x;
    }

    public boolean getSchemaImp()
    {
        return schemaImp;
    }

    public void setIniCtxitem(boolean x)
    {
        iniCtxitem = x;
    }

    public boolean getIniCtxitem()
    {
        return iniCtxitem;
    }

    public void setHasRevAxis(boolean x)
    {
        hasRevAxis = x;
    }

    public boolean getHasRevAxis()
    {
        return hasRevAxis;
    }

    public void setXQueryString(String x)
    {
        queryString = x;
    }

    public String getXQueryString()
    {
        return queryString;
    }

    public void setStringWriter(StringWriter x)
    {
        xqxStr = x;
    }

    public StringWriter getStringWriter()
    {
        return xqxStr;
    }

    public void setPrintWriter(PrintWriter x)
    {
        xqxOut = x;
    }

    PrintWriter getPrintWriter()
    {
        return xqxOut;
    }

    public XSDBuilder getXSDBuilder() throws XSDException
    {
        // The builder is created on the first call and reused after that, so every caller holding
        // this CompState shares one instance.
        if ( xsdBuilder == null )
            xsdBuilder = new XSDBuilder();
          // This runs on every call, not only on creation, so a resolver set by an earlier user of
          // the shared builder is cleared before the builder is handed out again.
          xsdBuilder.setEntityResolver(null);
          return xsdBuilder;
    }
}
