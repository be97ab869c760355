/*
 * Static helpers that turn IDE connection-browser nodes into database schema objects and look up
 * connection nodes by name.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.javatools.db.Database;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.RelationNode;
import oracle.jdeveloper.cm.dt.net.JDevCmURLFileSystemHelper;

public class CMHelper {
	public CMHelper() {
	}

	public static ConnectionNode getConnectionNode(String connName) {
		Connections c = Connections.getInstance();
		return (c.getDBConnectionNode(connName));
	}

	/**
	 * For a PlSqlBaseNode the object type, owning schema and name all come from the node's URL and
	 * are looked up in the node's Database, and any exception leaves the result null. A
	 * RelationNode supplies its schema object directly, and every other node type yields null.
	 */
	public static SchemaObject getbaseObject(Node node) {
		SchemaObject ret=null;

		if (node instanceof PlSqlBaseNode) {
				PlSqlBaseNode plsqlNode = (PlSqlBaseNode)node;

				URL url = node.getURL();
				String id = null;
				try {
					Database db = plsqlNode.getDatabase();
					String type = CmUtil.getDbObjectType(url);

					String schemaName = CmUtil.getUserName(url);
					String name = JDevCmURLFileSystemHelper.getRealName(type,
																		CmUtil.getName(url));

					PlSql plsql =
							(PlSql)db.getObject(type, db.getSchema(schemaName),
												name);
					ret = db.getObject(type, db.getSchema(schemaName),
												name);


				} catch (Exception e) {}
		} else if ((Object) node instanceof RelationNode) {
			ret = ((RelationNode) (Object) node).getSchemaObject();
		}
		return ret;
	}

	public static String getObjectId(SchemaObject schemaObject) {
		// Throws ClassCastException if the object's ID is not an IdentifierBasedID.
		return ((IdentifierBasedID) schemaObject.getID()).toString() ;


	}
}
