/*
 * Expands the sqldev.conn macro to the URL of the context's connection, or to an empty string when
 * no connection descriptor is found.
 */
package oracle.dbtools.raptor.macros;

import oracle.ide.Context;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public class ConnMacroExpander extends AbstractRaptorExpander{
  public String expand(Context ctx){
    ConnectionDescriptor info = getConnectionInfo(ctx);
    return info == null ? "" : info.getURL();
  }

  public String getMacro(){
    return "sqldev.conn";
  }
  public String getLongLabel(){
    return "Database Connection String";
  }
  public String getShortLabel(){
    return "DB Connection String";
  }
}
