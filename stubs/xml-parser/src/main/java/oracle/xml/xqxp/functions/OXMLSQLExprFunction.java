// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.functions;

import java.sql.Connection;

/** A function whose body is a SQL expression that may be run in the database. */
public abstract class OXMLSQLExprFunction extends OXMLFunction
{
  public abstract boolean willDelegateSQL();

  public abstract String getSQLExprString();

  public abstract Connection getDBConnection();

  public abstract boolean isXMLType();

  public abstract int getSQLExprColumnCount();

  public abstract String getSQLExprColumnName(int column);

  public abstract boolean isFirstArgSQLExpr();
}
