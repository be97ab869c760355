// Stand-in for the database UI library (oracle.bali.dbUI.db): a table whose columns and keys can be changed.
package oracle.bali.dbUI.db;

public abstract class DynamicTable extends Table
{
  public abstract void setName(String name);

  public abstract void addColumn(Column column, int index);

  public abstract void removeColumn(Column column);

  public abstract void addUniqueKey(Column column, int index);

  public abstract void removeUniqueKey(Column column);

  public abstract void addForeignKey(Relationship key, int index);

  public abstract void removeForeignKey(Relationship key);
}
