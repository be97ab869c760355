package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.diff.ResultSet;

/**
 * An object representing a single database connection or file-based metadata
 * repository.
 * <P>
 * Provides access to database objects and their metadata.  All
 * {@link SchemaObject} and {@link Schema} classes returned by this class have
 * non-<CODE>null</CODE> providers.
 */
public interface DBObjectProvider {

    /**
     * Asks if the user can create a given type of object.
     */
    public static final String CREATE_PRIVILEDGE = "CREATE";

    /**
     * Asks if the user can delete a given type of object.
     */
    public static final String DELETE_PRIVILEDGE = "DELETE";

    /**
     * Asks if the user can modify the attributes of some object.
     */
    public static final String MODIFY_PRIVILEDGE = "MODIFY";


    /**
     * Adds an event listener.
     *
     * @param l new listener
     */
    public void addProviderListener(DBObjectProviderListener l);

    /**
     * Removes an event listener.
     *
     * @param l listener to remove
     */
    public void removeProviderListener(DBObjectProviderListener l);

    /**
     * Asks if a <CODE>SchemaObject</CODE> type can be created.  This method
     * can return <CODE>false</CODE>, for example, if the user does not have
     * the proper priviledges to create objects of the given type.
     *
     * @param obj template for the object to create
     * @param withData if <CODE>true</CODE>, asks if a data table can be
     * created when the schema object is a table.
     * @return <CODE>true</CODE> if the object can be created,
     * <CODE>false</CODE> otherwise
     */
    public boolean canCreate(SchemaObject obj, boolean withData);

    /**
     * Creates an object, and any new objects contained within it.
     *
     * @param obj object to create
     * @param withData <CODE>true</CODE> to include any data contained by the
     * object (e.g., table datafiles, view data)
     * @throws DBException if the object cannot be created
     */
    public void createObject(SchemaObject obj, boolean withData)
                            throws DBException;

    /**
     * Creates objects, and any new objects contained within them.
     *
     * @param objects objects to create
     * @param withData <CODE>true</CODE> to include any data contained by each
     * object
     * @throws DBException if any object cannot be created
     */
    public void createObjects(SchemaObject[] objects, boolean withData)
                                                      throws DBException;

    /**
     * Deletes an object.
     *
     * @param obj object to delete
     * @param withData <CODE>true</CODE> to delete the object's data storage
     * (e.g., table data, view data)
     * @throws DBException if the object cannot be deleted
     */
    public void deleteObject(SchemaObject obj, boolean withData)
                            throws DBException;

    /**
     * Deletes objects.
     *
     * @param objects objects to delete
     * @param withData <CODE>true</CODE> to delete each object's data
     * @throws DBException if any object cannot be deleted
     */
    public void deleteObjects(SchemaObject[] objects, boolean withData)
                                                      throws DBException;

    /**
     * Recovers an object that was recently deleted.  An object can be
     * undeleted only immediately after it has been deleted by this provider.
     * <P>
     * If the undeletion of an object fails, attempts to undelete dependent
     * objects (objects that had bidirectional dependencies on this one) will
     * be undeleted as well.
     *
     * @param obj object to undelete
     * @throws DBException if the object cannot be undeleted
     */
    public void undeleteObject(SchemaObject obj) throws DBException;

    /**
     * Undeletes objects.
     *
     * @param objects objects to undelete
     * @throws DBException if any object cannot be undeleted
     */
    public void undeleteObjects(SchemaObject[] objects) throws DBException;


    /**
     * Asks if a user has a certain type of priviledge for a given object type
     * and schema.
     *
     * @param priviledge a priviledge, must be one of
     * <UL>
     * <LI>{@link #CREATE_PRIVILEDGE}
     * <LI>{@link #DELETE_PRIVILEDGE}
     * <LI>{@link #MODIFY_PRIVILEDGE}
     * </UL>
     * @param schema schema to check, or <CODE>null</CODE> if any schema
     * @param type type of object to check, or <CODE>null</CODE> if any type
     * @return <CODE>true</CODE> if a priviledge exists, <CODE>false</CODE> if
     * not, and <CODE>true</CODE> if the provider lacks security metadata
     */
    public boolean hasPriviledge(String priviledge, Schema schema, String type);

    /**
     * Asks for a valid name based on a given name.  The returned name may be
     * an internal name; that is, it's safe for passing into methods on this
     * interface that accept a name.
     * <P>
     * If there is a conflict (a name already in use) in the supplied schema
     * then the name will have a distinguishing value added to the end of it.
     *
     * @param name either an internal name or an external name
     * @param context object used to determine the name's validity
     * @param type DBObject type for the input name
     * @return an internal name; never <CODE>null</CODE>
     * @see #isValidName(String)
     * @see #isValidName(String,String)
     * @see #getInternalName(String)
     * @see #getExternalName(String)
     */
    public String getUniqueName(String name, DBObject context, String type);

    /**
     * Ensures the provided name can be used for a <CODE>DBObject</CODE>-type
     *
     * @param name either an internal name or an external name
     * @param context object used to determine the name's validity
     * @param type DBObject source for the input name
     * @throws NameInUseException if a name already exists
     */
    public void validateUniqueName(String name, DBObject context, String type)
                                   throws NameInUseException;

    /**
     * Asks if a provided name conforms to requirements associated with this
     * provider.
     *
     * @param name either an internal name or an external name
     * @see #getUniqueName(String,DBObject,String)
     */
    public boolean isValidName(String name);

    /**
     * Asks if a provided name conforms to requirements associated with this
     * provider.
     *
     * @param name either an internal name or an external name
     * @param type a DBObject type, used to determine if certain naming
     * conditions apply
     * @see #canCreate(SchemaObject,boolean)
     */
    public boolean isValidName(String name, String type);

    /**
     * Ensures the provided name conforms to requirements associated with this
     * provider.
     *
     * @param name either an internal name or an external name
     * @throws InvalidNameException if the name is invalid
     * @see #getUniqueName(String,DBObject,String)
     */
    public void validateName(String name) throws InvalidNameException;

    /**
     * Ensures the provided name conforms to requirements associated with this
     * provider.
     *
     * @param name either an internal name or an external name
     * @param type a DBObject type, used to determine if certain naming
     * conditions apply
     * @throws InvalidNameException if the name is invalid
     * @see #canCreate(SchemaObject,boolean)
     */
    public void validateName(String name, String type)
                             throws InvalidNameException;

    /**
     * Adds quotes around an identifier if the identifier contains lower-case
     * or upper-case letters as well as special symbols.  This method does not
     * add quotes to strings that are already enclosed in quotes or if the
     * second argument is <CODE>false</CODE> and the identifier is upper-case.
     *
     * @param identifier identifier to quote
     * @param forCreateTable hint to include/exclude quotes
     * @return quoted identifier; may return a <CODE>null</CODE> if the input
     * is <CODE>null</CODE>
     */
    public String quoteIdentifier(String identifier, boolean forCreateTable)
                                  throws DBException;

    /**
     * Converts a name into the given repository's internal name form.
     *
     * @param argName name to convert
     * @return internal name
     */
    public String getInternalName(String argName);

    /**
     * Gets the internal name for a DBObject type.
     *
     * @param argName name to convert
     * @param type DBObject type hint
     */
    public String getInternalName(String argName, String type);

    /**
     * Converts a name into a repository's external name form.
     *
     * @param argName name to convert
     * @return external name
     */
    public String getExternalName(String argName);

    /**
     * Gets the external name for a DBObject type.
     *
     * @param argName name to convert
     * @param type DBObject type hint
     * @return external name
     */
    public String getExternalName(String argName, String type);

    /**
     * Gets a string to use with {@link #quoteIdentifier(String,boolean)} when
     * a caller, for performance reasons, would like to quote the identifier
     * on their own.  For example, some repositories enclose identifiers in
     * double-quotes.
     *
     * @return a string, never <CODE>null</CODE>
     */
    public String getIdentifierQuoteString();

    /**
     * Asks if a <CODE>SchemaObject</CODE> can be deleted.
     *
     * @param obj object to check
     * @param withData when <CODE>true</CODE>, asks if an object's data can
     * be deleted when the object is a table.
     */
    public boolean canDelete(SchemaObject obj, boolean withData);

    /**
     * Ensures that the input <CODE>DBObject</CODE> is being used properly.
     *
     * @throws ValidationException if the object fails any internal tests
     * @see #validateObject(DBObject,String)
     */
    public void validateObject(DBObject obj) throws ValidationException;

    /**
     * Ensures that the input <CODE>DBObject</CODE> is being used properly.
     *
     * @param obj object to test
     * @param validation level of completeness and accuracy checking to use.
     * @throws ValidationException if the object fails any internal tests
     */
    public void validateObject(DBObject obj, String validation)
                               throws ValidationException;

    /**
     * Ensures that the input <CODE>DBObject</CODE> is being used properly.
     *
     * @throws ValidationException if the object fails any internal tests
     * @see #validateObject(DBObject,DBObject,String)
     */
    public void validateObject(DBObject obj, DBObject parent)
                               throws ValidationException;

    /**
     * Ensures that the input <CODE>DBObject</CODE> is being used properly.
     *
     * @param obj object to test
     * @param parent object's parent (owner)
     * @param validation level of completeness and accuracy checking to use.
     * @throws ValidationException if the object fails any internal tests
     */
    public void validateObject(DBObject obj, DBObject parent, String validation)
                               throws ValidationException;
    /**
     * Ensures that the input <CODE>Schema</CODE> is being used properly.
     *
     * @param schema schema to test
     * @throws ValidationException if the schema fails any internal tests
     */
    public void validateSchema(Schema schema) throws ValidationException;

    /**
     * Ensures that the input <CODE>Schema</CODE> is being used properly.
     *
     * @param schema schema to test
     * @param instance the instance of the schema to test
     * @throws ValidationException if the schema fails any internal tests
     */
    public void validateSchema(Schema schema, Schema instance)
                               throws ValidationException;

    /**
     * Fetches an object by unique name.  This query will not return objects
     * owned by other objects (objects such as indexed columns, like
     * constraint columns, etc).
     *
     * @param name object's name
     * @param type object's type
     * @param schema optional <CODE>Schema</CODE> in which the object resides,
     * or <CODE>null</CODE> if the owning schema is irrelevant to the query.
     * @return object, or <CODE>null</CODE> if no matching object can be found
     */
    public SchemaObject getObject(String name, Schema schema, String type)
                                  throws DBException;


    /**
     * Updates properties for objects or creates new objects based on the data
     * in the provided <CODE>ResultSet</CODE>.
     * <P>
     * This method only updates objects; no objects falling outside the result
     * set will be removed from this <CODE>DBObjectProvider</CODE>.
     *
     * @param rs differences to apply and changes to make to this provider
     * @param unused (currently not used and must be set to <CODE>false</CODE>)
     * @throws DBException if any operation in the <CODE>ResultSet</CODE>
     * cannot be completed
     */
    public void updateObjects(ResultSet rs, boolean unused) throws DBException;

    /**
     * Updates the newObject by using stored data from another object.
     * This method preserves any data in newObject that's not expressed in the
     * base-class API.
     * @param oldObject the object to copy
     * @param newObject the <CODE>SchemaObject</CODE> to update
     * @throws DBException the object cannot be altered
     */
    public void updateObject(SchemaObject oldObject, SchemaObject newObject)
                             throws DBException;

    /**
     * Updates the <CODE>newObject</CODE> arrays by using stored data from the
     * <CODE>oldObject</CODE> arrays.  This method preserves any data in
     * arrays that's not expressed in the base-class API (the
     * <CODE>SchemaObject</CODE> API).<P>
     * Elements in the two arrays must be paired correctly; for example,
     * <CODE>oldObjects[1]</CODE> must have a matching <CODE>newObjects[1]
     * </CODE> that represents the same object.  If the arrays don't match, a
     * {@link DBException} will be thrown.  If an object cannot be altered, a
     * <CODE>DBException</CODE> will be thrown and modifications to the objects
     * already made will be left in place.
     *
     * @param oldObjects array of old objects
     * @param newObjects array of new objects
     * @throws DBException the object cannot be altered
     */
    public void updateObjects(SchemaObject[] oldObjects,
                              SchemaObject[] newObjects) throws DBException;


    /**
     * Lists the names of objects with a given type in a <CODE>Schema</CODE>.
     * Comparing names is an inefficient way to compare schemas or find
     * changes; use {@link #updateObjects(ResultSet,boolean)} to get changed
     * characteristics.
     *
     * @param type object type (e.g., "TABLE", "COLUMN", "USER")
     * @param schema schema to query
     * @return names of objects (never <CODE>null</CODE>)
     * @throws DBException if the objects cannot be found or the query fails
     * @see #listSchemas
     */
    public String[] listObjects(String type, Schema schema) throws DBException;

    /**
     * Lists the names of objects with a given type in a <CODE>Schema</CODE>.
     * Comparing names is an inefficient way to compare schemas; use
     * {@link #updateObjects(ResultSet,boolean)} to get changed
     * characteristics.
     *
     * @param type object type (e.g., "TABLE", "COLUMN", "USER")
     * @param schema schema to query, or <CODE>null</CODE> to query objects
     * across all schemas
     * @param repository namespace in which the object is located, or any-case
     * string to match all repositories namespaces
     * @return names of objects (never <CODE>null</CODE>)
     * @throws DBException if the objects cannot be found or the query fails
     * @see #listSchemas
     */
    public String[] listObjects(String type, Schema schema, String repository)
                                throws DBException;

    /**
     * Gets all the objects of the given types.
     * <P>
     * Comparing objects is an inefficient way to find changes;
     * use {@link #updateObjects(ResultSet,boolean)} to get changed
     * characteristics.
     *
     * @param types types of objects (e.g., "TABLE", "COLUMN", "USER")
     * @param schema schema to query
     * @return objects, or a zero-length array if no objects
     * @throws DBException if the query fails
     * @see #listSchemas
     */
    public SchemaObject[] listObjects(String[] types, Schema schema)
                                       throws DBException;

    /**
     * Gets all the objects of a given type and owner in a repository.
     *
     * @param types types of objects (e.g., "TABLE", "COLUMN", "USER")
     * @param schema schema to query, or <CODE>null</CODE> for all schemas
     * @param repository namespace in which the objects are located, or an
     * any-case string to match all namespaces
     * @return objects, or a zero-length array if no objects
     * @throws DBException if the objects cannot be found or the query fails
     * @see #listSchemas
     */
    public SchemaObject[] listObjects(String[] types, Schema schema,
                                      String repository) throws DBException;

    /**
     * Gets the time at which the database object was last modified,
     * in milliseconds since an epoch.
     *
     * @param name object's name
     * @param type object's type
     * @param schema optional <CODE>Schema</CODE> in which the object resides,
     * or <CODE>null</CODE> if the owning schema is irrelevant to the query.
     * @return the last modified time, or <CODE>null</CODE> if not known
     */
    public Long getTimestamp(String name, Schema schema, String type)
                             throws DBException;

    /**
     * Gets the time at which the database object was last modified,
     * in milliseconds since an epoch.
     *
     * @param id object's identifier
     * @return the last modified time, or <CODE>null</CODE> if not known
     */
    public Long getTimestamp(DBObjectID id) throws DBException;

    /**
     * Lists the types of <CODE>SchemaObject</CODE>s this provider knows about.
     *
     * @return an array of objet types, or a zero-length <CODE>String[]</CODE>
     * if this provider does not support any object types
     */
    public String[] listObjectTypes();

    /**
     * Asks if a given object type is supported by this repository.
     */
    public boolean supportsObjectType(String type);

    /**
     * Gets a list of all the <CODE>DataType</CODE>s defined for this
     * repository.
     *
     * @see #getDataType
     */
    public DataType[] listSupportedDataTypes();

    /**
     * Gets a specific data type.
     *
     * @param name name of the data type
     * @return data type with the given name, or a <CODE>null</CODE> if the
     * type is unknown to this provider
     * @see #listSupportedDataTypes
     */
    public DataType getDataType(String name);

    /**
     * Lists all the schemas known to this <CODE>DBObjectProvider</CODE>.
     *
     * @return schemas in this provider, or a <CODE>null</CODE> or zero-length
     * array if the repository does not support <CODE>Schema</CODE>-like
     * entities
     * @throws DBException if the schemas cannot be listed
     */
    public Schema[] listSchemas() throws DBException;

    /**
     * Fetches a named <CODE>Schema</CODE>.
     *
     * @param name look up schema with this name, or <CODE>null</CODE> if
     * the user's default schema is desired.
     * @throws DBException if the schemas cannot be listed
     * @return named schema, or <CODE>null</CODE> if no <CODE>Schema</CODE>
     * data exists.
     * @see #getDefaultSchema()
     */
    public Schema getSchema(String name) throws DBException;

    /**
     * Gets the default schema.
     *
     * @throws DBException if the schemas cannot be listed
     * @return default schema, or <CODE>null</CODE> if no <CODE>Schema</CODE>
     * data exists.
     * @see #getSchema(String)
     */
    public Schema getDefaultSchema() throws DBException;

    /**
     * Asks if a <CODE>Schema</CODE> can be created.
     *
     * @param schema object template for the new <CODE>Schema</CODE>
     * @return <CODE>true</CODE> if the object can be created,
     * <CODE>false</CODE> otherwise
     * @see #createSchema(Schema,boolean)
     */
    public boolean canCreate(Schema schema, boolean errorIfExists);

    /**
     * Creates a new <CODE>Schema</CODE>.
     *
     * @param schema schema to create
     * @param errorIfExists <CODE>true</CODE> if an exception should be thrown
     * if the schema already exists
     * @throws DBException if the schema cannot be created
     * @see #canCreate(Schema,boolean)
     */
    public void createSchema(Schema schema, boolean errorIfExists)
                             throws DBException;

    /**
     * Updates a <CODE>Schema</CODE> that already exists.  The
     * <CODE>oldSchema</CODE> parameter cannot be related to a provider other
     * than the one on which this method is called.
     *
     * @param oldSchema schema to modifiy
     * @param newSchema properties to change
     * @throws DBException if the schema cannot be updated
     */
    public void updateSchema(Schema oldSchema, Schema newSchema)
                             throws DBException;

    /**
     * Asks if a <CODE>Schema</CODE> can be deleted.
     *
     * @param schema schema to delete
     * @return <CODE>true</CODE> if the object can be deleted,
     * <CODE>false</CODE> otherwise
     * @see #deleteSchema(Schema,boolean)
     */
    public boolean canDelete(Schema schema, boolean dropContents);

    /**
     * Deletes a <CODE>Schema</CODE>.
     *
     * @param schema schema to delete
     * @param dropContents <CODE>true</CODE> to delete any objects contained
     * in the <CODE>Schema</CODE>
     * @throws DBException if the schema cannot be deleted
     * @see #canDelete(Schema,boolean)
     */
    public void deleteSchema(Schema schema, boolean dropContents)
                             throws DBException;

}
