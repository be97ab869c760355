package oracle.javatools.db;

/**
 * Told when a schema object it listens to is changed.
 */
public interface SchemaObjectListener
{
  public void schemaObjectUpdated(DBObjectChange change);
}
