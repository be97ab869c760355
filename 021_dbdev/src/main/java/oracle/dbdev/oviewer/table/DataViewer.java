/*
 * Gives the table-based viewer a query that selects every column of the node's object, qualified
 * by its schema; binds, variables, the result set and the export name are all null.
 */
package oracle.dbdev.oviewer.table;

import java.sql.ResultSet;
import java.text.MessageFormat;

import oracle.dbdev.oviewer.base.TableBasedViewer;
import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

/**
 * 
 * Data Viewer
 *
 */
public class DataViewer extends TableBasedViewer {

    private static String SELECT_STMT = "SELECT * FROM {0}.{1}"; //$NON-NLS-1$

	@Override
	protected String getSelectStatement() {
		 ViewerNode viewerNode = getViewerNode( );
	     DBObject obj = viewerNode.getDBObject();
	     Database db = obj.getDatabase();
	     String schema, name;
	        try {
	            schema = db.quoteIdentifier ( obj.getSchemaName(), true );
	            name = db.quoteIdentifier ( obj.getObjectName(), true );
	        }
	        catch ( DBException dbex ) {
	            schema = "\"" + obj.getSchemaName() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	            name = "\"" + obj.getObjectName() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	        }
	        return MessageFormat.format( SELECT_STMT, schema, name );
	}

	protected String getBinds() {
		return null;
	}

	protected Object[] getVariables() {
		return null;
	}

	@Override
	public String getDefaultExportName() {
		return null;
	}

	@Override
	protected void cleanUp() {
		((ResultSetTableModel)this.getTable().getModel( )).close();
	}

	@Override
	protected ResultSet getResultSet() {
		return null;
	}

}
