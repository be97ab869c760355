/*
 * Validates a value against the database character set: isValid looks up the named connection,
 * reads NLS_CHARACTERSET from its NLS settings and asks OraSQLUtil whether the value's text is a
 * valid identifier in that character set.
 */
package oracle.dbtools.raptor.controls.validators;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.i18n.util.OraSQLUtil;
import oracle.jdeveloper.cm.CMException;

public class DBCharset implements IValidator {
    
    public DBCharset() {
    }
    
    public String getMessage() {
        return "{0} is not a valid in the characterset of the database.";
    }

    public boolean isValid(String conn, Object o) {

        // Stays false if the connection lookup or the encoding check fails, because both
        // exceptions are caught and ignored.
        boolean ret = false;

        try {
                Connection c = Connections.getInstance().getConnection(conn);
                String charset =
                        NLSUtils.getNLSMap(c).get("NLS_CHARACTERSET");
                ret = OraSQLUtil.isValidIdentifier(o.toString(), charset);
        } catch (CMException e) {

        } catch (UnsupportedEncodingException e) {

        }

        return ret;
    }
}
