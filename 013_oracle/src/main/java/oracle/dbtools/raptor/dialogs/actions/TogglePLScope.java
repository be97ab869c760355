/*
 * Toggles the session's PL/Scope identifier collection for the selected object's connection. It
 * requires a major version of 11 or higher, reads the current setting from v$parameter, and
 * switches between IDENTIFIERS:ALL and IDENTIFIERS:NONE.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class TogglePLScope extends AbstractMenuAction {

    @Override
    public void launch() {
        try {
            Connection c = null;
            try {
                c = getDBObject().getConnection();

            } catch (Exception e){
                MessageDialog.error(Ide.getMainWindow(), "Could not connect", "Connection Error", null);
                return;
            }
            // Example: a major version of 10 is rejected with an error dialog and nothing runs.
            int v = c.getMetaData().getDatabaseMajorVersion();
            if (v < 11) {
                MessageDialog.error(Ide.getMainWindow(), "This feature is supported from version 11 and above", "Not supported feature", null);
                return;
            }
            Statement s = c.createStatement();
            try {
                ResultSet rs = null;
                try {
                    rs = s.executeQuery("select value from v$parameter where lower(name) = 'plscope_settings'");
                } catch (Exception e){
                    MessageDialog.error(Ide.getMainWindow(), "Can't query v$parameter. Grant SELECT_CATALOG role to user", "Permission problem", null);
                    return;
                }
                rs.next();
                // Any value other than exactly IDENTIFIERS:ALL counts as off, so it is switched to
                // ALL.
                boolean collectIdentifiers = "IDENTIFIERS:ALL".equals(rs.getString("value"));
                rs.close();

                if (collectIdentifiers) {
                    s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:NONE'");
                } else {
                    s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:ALL'");
                }
                MessageDialog.information(Ide.getMainWindow(), "PLSCOPE identifier collection switched " + (collectIdentifiers ? "off" : "on"), "PLSCOPE_SETTINGS", null);
            } finally {
                s.close();
            }
        } catch (Exception e){
            // Errors other than the reported connect and query failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setArgs(String args) {
    }
}
