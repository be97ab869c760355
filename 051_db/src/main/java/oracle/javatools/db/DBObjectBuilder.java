package oracle.javatools.db;

/**
 * Creates schema objects of one type and fills in their details from the
 * database, either all at once or one component (e.g. COLUMN) at a time.
 */
public interface DBObjectBuilder
{
  public SchemaObject createObject(String name, Schema schema, DBObjectID id);

  public void buildObject(SchemaObject object) throws DBException;

  public void buildObjectComponent(SchemaObject object, String key) throws DBException;
}
