package oracle.dbtools.raptor.navigator.net;

import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.DBURLFactory;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Database URL factory helper.
 * It allows the platform to create URLs without needing to know the details of the format.
 * This is a helper class only.  All the details of the URL format are delegated to the 
 * the static DBURLFormatHelper class.
 */
public class DBURLFactoryHelper implements DBURLFactory.Helper {

	@Override
	public URL createURL(DBObjectProvider provider, SchemaObject dbObject, String objectType) {
		// Only a Database provider with a known connection name yields a URL. Every other provider
		// gets null, which matches canCreateURL.
		String cName = getConnectionName(provider);
		if (cName == null) return null;
		
        // A "Body" subtype turns PACKAGE and TYPE into their body types.
        String type = dbObject.getType();
        // Only PACKAGE and TYPE have body forms. For any other type the "Body" subtype leaves the
        // type unchanged.
        if("Body".equals(objectType)) {
            if("PACKAGE".equals(type)) 
                type = "PACKAGE BODY";
            else if("TYPE".equals(type)) 
                type = "TYPE BODY";
        }
		
		Schema schema = dbObject.getSchema();
		String name = dbObject.getName();
		
		// The catalog is left empty and the name is appended after the type. For example, body P
		// in schema S on connection dev gives the path dev//S/PACKAGE+BODY/P.
		return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL(DBURLFileSystemHelper.DB_PROTOCOL, cName, null, schema.getName(), type), name);

	}

	@Override
	public boolean canCreateURL(DBObjectProvider provider) {
		return getConnectionName(provider) != null;
	}
	
	/**
	 * Get the connection name from the DBObjectProvider, or null if the
	 * provider is not a Database.
	 * 
	 * @param provider
	 * @return the connection name
	 */
	private String getConnectionName(DBObjectProvider provider) {
		String cName = null; 
		if (provider instanceof Database) {
			Database db = (Database)provider;
			Connection conn = db.getConnection();
			cName = Connections.getInstance().getConnectioName(conn);
		}
		
		return cName;
	}

}
