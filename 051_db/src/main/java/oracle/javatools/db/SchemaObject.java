package oracle.javatools.db;

/**
 * A database object that stands at the top level of a schema, such as a
 * table, view or sequence. Listeners are told when the object changes.
 */
public interface SchemaObject extends DBObject
{
  public Schema getSchema();

  public void setSchema(Schema schema);

  public void addObjectListener(SchemaObjectListener list);

  public void removeObjectListener(SchemaObjectListener list);

  public void fireObjectUpdated(DBObjectChange change);
}
