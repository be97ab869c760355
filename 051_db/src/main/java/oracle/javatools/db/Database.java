package oracle.javatools.db;

import java.sql.Connection;

/**
 * Database - Interface representing an instance of a database.
 *   
 */
public interface Database extends DBObjectProvider {
  /**
   * The default generic JDBC database type.
   */
  public static final String GENERIC_JDBC_DATABASE = "Generic JDBC";

  /**
   * 2G in bytes.
   */
  public static final long  TWO_GIG = 2147483647L;

  /**
   * 4G in bytes.
   */
  public static final long  FOUR_GIG = 4294967296L;

  /**
   * The source type of spec.
   */
  public static final String SOURCE_TYPE_SPEC="Spec";

  /**
   * The source type of body.
   */
  public static final String SOURCE_TYPE_BODY="Body";

  
  /**
   * Get a {@link Connection} to the database.
   * 
   * @return database connection.
   */
  public Connection getConnection();
  
  /**
   * Get the name of the database.
	 * 
	 * @return name of the database.
   */
  public String getConnectionName();

  /**
   * Perform any clean up operations.
	 * 
   */
  public void close();
    
  /**
   * Gets the current username.
   * 
   * @return the current username.
   * @throws DBException 
   */  
  public String getUserName() throws DBException;
  
  /**
   * Get the database Type.  Used for polymorphism.
   * @return the database type
   */
  public String getDatabaseType();
    
  /**
   * Checks for the corresponding DBObject in the database.
   * 
   * @param schema object in schema
   * @param type of object like RELATION, PACKAGE, TYPE.
   * @param objectName object name
   * @return true if the corresponding object exists in the database.
   */
  public boolean exists(String schema, String type, String objectName);
  
  /**
   * Returns identifier quote string.
   * 
   * @return the identifier quote string.  This may be used to determine
   *         if identifiers were quoted with something like "ident".
   */
  public String getIdentifierQuoteString();
  
  /**
   * Checks if the underlying object is Valid or not and returns the status.
   * 
   * @param schema schema
   * @param type type of object like RELATION, PACKAGE, TYPE.
   * @param objectName object name
   * @return true if the object is valid;
   *         false if the object is invalid;
   *         false if the object is not found.
   */
  
  public boolean isObjectValid(String schema, String type, String objectName);
    
  /**
   * Checks whether this database supports debugging.
   * 
   * @return true if debug is supported.
   */
  public boolean supportsDebugging();
  
  /**
   * Get the source of the object.
   * 
   * @param type type of object like RELATION, PACKAGE, TYPE.
   * @param schema schema
   * @param objectName object name
   * @return object source
   * @throws DBException thrown if an error occurred getting the object source, 
   *         such as when the object does not exist.
   */
  public String getDatabaseSource(String type, Schema schema, String objectName) throws DBException;
  
  /**
   * Get the source of the object.  For objects like PACKAGE, where
   * there can be multiple sources, such as Specification and Body, 
   * then the source identified by the given genType is retrieved.
   * 
   * @param type type of object like RELATION, PACKAGE, TYPE.
   * @param schema schema
   * @param objectName object name
   * @param genType source type
   * @return object source
   * @throws DBException thrown if an error occurred getting the object source, 
   *         such as when the object does not exist.  If object type does not support
   *         different source types (i.e. Specification vs. Body) such as for 
   *         types like TABLE, it is recommended to return null.
   */
  public String getDatabaseSource(String type, Schema schema, String objectName, String genType) throws DBException;
  
  /**
   * Get an array of Schemas owned, or visible by the current user.
   * 
   * @param restricted - if the list can be restricted based on parameters passed in to the constructor.
   * @return  array of Schemas owned, or visible by the current user.
   * @throws DBException thrown if an error occurred getting the list of visible schemas 
   */
  public Schema[] listSchemas(boolean restricted) throws DBException;

  /**
   * Determines whether the list of schemas returned from the listSchemas() method will support 
   * filter.
   * 
   * @return boolean true if the filter will be honoured
   */
  public boolean canRestrictSchemaList();
}
