/*
 * Folder that lists stored procedures through DatabaseMetaData.getProcedures. Each row becomes an
 * object node from the provider and receives the folder's properties. Its descriptor is one shared
 * procedures folder item rather than the item passed in.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;

public class JDBCProceduresFolderInstance extends AbstractJDBCFolderInstance {
    private static DatabaseItem s_procedureItem = new JDBCDBFolder("/oracle/dbtools/raptor/images/procedure_folder.png",
                                                                   "Procedures", "Procedure");

    public JDBCProceduresFolderInstance(ObjectFactory fact, JDBCDBFolder item) {
        super(fact, item);
    }

    public ArrayList<DBObjectInstance> getChildren() {
        ResultSet rset = null;
        ArrayList<DBObjectInstance> tables = new ArrayList<DBObjectInstance>();
        Connection conn = getObjectFactory().getConnection();
        try {
            // The catalog comes from the connection and the schema from the factory, not from this
            // folder's properties. The pattern % matches every procedure name, and column 3 holds
            // PROCEDURE_NAME.
            rset = getObjectFactory().getConnection().getMetaData().getProcedures(conn.getCatalog(), getObjectFactory().getSchema(), "%");
            while (rset.next()) {
                String name = rset.getString(3);
                DBObjectInstance tab = getObjectFactory().createNodeInstance(getType());
                tab.setProperty("NAME", name);
                // Folder properties are copied after NAME is set, so a NAME key on the folder
                // would replace the procedure name.
                for (String key : getPropertyKeys()) {
                    tab.setProperty(key, getProperty(key));
                }
                tables.add(tab);
            }
        } catch (SQLException e) {
            // On a SQLException the stack trace is printed and the procedures read so far are
            // returned.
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

    @Override
	public DatabaseItem getDescriptor() {
        return s_procedureItem;
    }
}
