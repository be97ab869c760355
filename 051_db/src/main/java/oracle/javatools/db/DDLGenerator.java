package oracle.javatools.db;

import oracle.javatools.db.diff.ResultSet;

/**
 * Interface for generating DDL to create, drop, or update
 * a {@link DBObject}.
 */
public interface DDLGenerator {
  /**
   * Returns Ddl to create a SchemaObject.
   *
   * @param object        database object
   * @param includePrefix boolean true to include CREATE OR REPLACE, ALTER clause pefixes
   * @param forCopy       boolean true if the create is for copying a schema object.
   *                      If true, generated DDL will not include the
   *                      trailing semi-colon.
   * @return a Ddl.  The "getPrefix()" method returns the ddl with the prefix
   *         and "getBody()" returns the ddl with the prefix stripped.
   */
  public Ddl getCreateDDL(SchemaObject object, boolean includePrefix, boolean forCopy);

  /**
   * Returns the CREATE Ddl to create an array of SchemaObject.
   *
   * @param object        array of SchemaObject
   * @param includePrefix true to include CREATE OR REPLACE/ALTER clause pefixes
   * @param objectsOnly   true if the generated create DDL is only used for
   *                      the purpose of creating its referencing objects.
   *                      Implementation to return no or minimum create DDL
   *                      for the case where recursive creation of view objects
   *                      is needed.
   * @return the Create Ddl for all the objects
   */
  public Ddl getCreateDDL(SchemaObject[] object, boolean includePrefix, boolean objectsOnly);

  /**
   * Returns array of DDL string to update the oldObject.
   * <p/>
   * <p/>
   * Implementation returns the minimum needed to transform oldObject
   * to newObject.
   */
  public Ddl[] getUpdateDDL(SchemaObject oldObject, SchemaObject newObject);

  /**
   * Returns array of DDL string to update the oldObjects
   * to newObjects.
   */
  public Ddl[] getUpdateDDL(SchemaObject[] oldObjects, SchemaObject[] newObjects);

  /**
   * Returns Ddl for the minimum updates to transform the given
   * ResultSet.
   *
   * @param rs ResultSet
   * @return array of Ddl
   */
  public Ddl[] getUpdateDDL(ResultSet rs);

  /**
   * Returns Ddl to drop a SchemaObject.
   *
   * @param object       SchemaObject
   * @param cascadeFlags true if CASCADE option present
   * @return Ddl drop ddl
   */
  public Ddl getDeleteDDL(SchemaObject object, boolean cascadeFlags);

  /**
   * Returns Ddl to drop array of SchemaObjects.
   *
   * @param object       array of SchemaObject
   * @param cascadeFlags true if CASCADE option present
   * @return DDL Ddl to drop array of SchemaObject.
   */
  public Ddl getDeleteDDL(SchemaObject[] object, boolean cascadeFlags);

  /**
   * Get the Ddl to create the schema
   *
   * @param schema Schema
   * @return Ddl
   */
  public Ddl getCreateDDL(Schema schema);

  /**
   * Get the Ddl to delete the schema
   *
   * @param schema
   * @param cascadeFlags flag to indicate if cascade should be used
   * @return Ddl
   */
  public Ddl getDeleteDDL(Schema schema, boolean cascadeFlags);
}
