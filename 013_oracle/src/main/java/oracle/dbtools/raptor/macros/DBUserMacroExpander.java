/*
 * Expands the sqldev.dbuser macro to the user name of the context's connection, or to an empty
 * string when no connection descriptor is found.
 */
package oracle.dbtools.raptor.macros;

import oracle.ide.Context;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public class DBUserMacroExpander extends AbstractRaptorExpander {
  public String expand(Context ctx) {
    ConnectionDescriptor info = getConnectionInfo(ctx);
    return info == null ? "" : info.getUsername();
  }

  public String getMacro() {
    return "sqldev.dbuser";
  }

  public String getLongLabel() {
    return "Database UserName";
  }

  public String getShortLabel() {
    return "DB UserName";
  }
}
