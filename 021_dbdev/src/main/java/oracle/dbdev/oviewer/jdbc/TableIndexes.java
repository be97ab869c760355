/*
 * Lists the indexes of one table through JDBC DatabaseMetaData.getIndexInfo and names the result
 * columns that repeat the table's catalog, schema and name, following the same getSkipCols and
 * getResultSet pattern as the column viewer.
 */
package oracle.dbdev.oviewer.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.dbdev.oviewer.base.TableBasedViewer;

public class TableIndexes extends TableBasedViewer {
        
        private ArrayList<String> _ret;
        
        @Override
        public String getDefaultExportName() {
                return "Columns";
        }

        @Override
        protected String getSelectStatement() {
                return null;
        }

        @Override
        protected void cleanUp() {
        }

        @Override
        protected ArrayList<String> getSkipCols() {
                if (_ret==null) {
                        _ret = new ArrayList<String>();
                        
                        _ret.add("TABLE_CAT");
                        _ret.add("TABLE_SCHEM");
                        _ret.add("TABLE_NAME");
                }
                return _ret;
        }

        @Override
        protected ResultSet getResultSet() {
                final ResultSet rset = null;
                try {
                        DatabaseMetaData meta = getDBObject().getConnection().getMetaData( );
                        String cat = getDBObject().getCatalog();
                        // Null skips schema filtering when the owner is the connected user.
                        String schema = getDBObject().getSchemaName().equalsIgnoreCase(meta.getUserName() )?null:getDBObject().getSchemaName();
                        String name = getDBObject().getObjectName();
                                        
                        // unique=false asks for every index, not only unique ones;
                        // approximate=true lets the driver return approximate or cached statistics
                        // instead of exact values.
                        return meta.getIndexInfo(cat, schema, name,false, true);
                } catch (SQLException e) {
                        e.printStackTrace();
                }
                // After an SQLException is printed, null is returned in place of a result set.
                return rset;
        }

}
