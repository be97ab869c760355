package oracle.javatools.db;

/**
 * Told when a provider opens, closes or reloads, and when schemas or the
 * objects in them are added, changed or removed.
 */
public interface DBObjectProviderListener
{
  public void providerOpened(DBObjectProvider provider);

  public void providerClosed(DBObjectProvider provider);

  public void providerReloaded(DBObjectProvider provider);

  public void schemaAdded(DBObjectProvider provider, Schema schema);

  public void schemaUpdated(DBObjectProvider provider, DBObjectChange change);

  public void schemaRemoved(DBObjectProvider provider, Schema schema);

  public void schemaObjectsAdded(DBObjectProvider provider, Schema schema, SchemaObject[] objs);

  public void schemaObjectsRemoved(DBObjectProvider provider, Schema schema, SchemaObject[] objs);
}
