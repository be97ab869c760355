/*
 * Implements every one of the eight DBObjectProviderListener callbacks as an empty method. A
 * subclass therefore overrides only the events it handles, and the rest are ignored.
 */
package oracle.javatools.db;

/**
 * A DBObjectProviderListener that does nothing, for listeners that want
 * only some of the events.
 */
public class DBObjectProviderAdapter implements DBObjectProviderListener
{
  public void providerOpened(DBObjectProvider provider) {}

  public void providerClosed(DBObjectProvider provider) {}

  public void providerReloaded(DBObjectProvider provider) {}

  public void schemaAdded(DBObjectProvider provider, Schema schema) {}

  /**
   * This callback receives a change description rather than the schema itself.
   */
  public void schemaUpdated(DBObjectProvider provider, DBObjectChange change) {}

  public void schemaRemoved(DBObjectProvider provider, Schema schema) {}

  public void schemaObjectsAdded(DBObjectProvider provider, Schema schema, SchemaObject[] objs) {}

  public void schemaObjectsRemoved(DBObjectProvider provider, Schema schema, SchemaObject[] objs) {}
}
