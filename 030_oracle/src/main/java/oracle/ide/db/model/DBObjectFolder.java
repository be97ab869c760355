package oracle.ide.db.model;

import oracle.javatools.db.DBObjectProvider;

/**
 * A folder (in a navigator) that holds the database objects of one type in
 * one schema of a provider.
 */
public interface DBObjectFolder
{
  public DBObjectProvider getProvider();

  /**
   * The type of the objects in the folder (TABLE, PACKAGE...).
   */
  public String getObjectType();

  public String getSchemaName();
}
