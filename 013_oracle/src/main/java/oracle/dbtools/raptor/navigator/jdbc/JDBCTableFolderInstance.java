/*
 * Folder that lists the tables of one JDBC table type, such as TABLE or VIEW, through
 * DatabaseMetaData.getTables. It creates one object node per row, carrying the table name and the
 * folder's properties.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

public class JDBCTableFolderInstance extends AbstractJDBCFolderInstance {
    public JDBCTableFolderInstance(ObjectFactory fact, JDBCDBFolder item) {
        super(fact, item);
    }

    public List<DBObjectInstance> getChildren() {
        ResultSet rset = null;
        List<DBObjectInstance> tables = new ArrayList<DBObjectInstance>();
        Connection conn = getObjectFactory().getConnection();
        try {
            String type = getType();
            // system tables are listed without a schema restriction
            rset =
                    conn.getMetaData().getTables((String)getProperty("CATALOG"), "SYSTEM TABLE".equals(type) ? null :
                                                 (String)getProperty("SCHEMA"), null, new String[] { type });
            while (rset.next()) {
                rset.getString(1);
                rset.getString(2);
                // Column 3 holds TABLE_NAME. On a SQLException the stack trace is printed and the
                // rows read so far are returned.
                String name = rset.getString(3);
                DBObjectInstance tab = getObjectFactory().createNodeInstance(getType());
                tab.setProperty("NAME", name);
                for (String key : getPropertyKeys()) {
                    tab.setProperty(key, getProperty(key));
                }
                tables.add(tab);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
            }
        }
        return tables;
    }
}
