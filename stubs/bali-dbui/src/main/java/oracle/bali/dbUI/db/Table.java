// Stand-in for the database UI library (oracle.bali.dbUI.db): a table or view with its columns, keys and foreign keys.
package oracle.bali.dbUI.db;

import java.util.Locale;

public abstract class Table
{
  public abstract String getName();

  public abstract String getDisplayName(Locale locale);

  public abstract Schema getSchema();

  public abstract int getColumnCount();

  public abstract Column getColumn(int index);

  public abstract int getPrimaryKeyCount();

  public abstract Column getPrimaryKey(int index);

  public abstract int getUniqueKeyCount();

  public abstract Column getUniqueKey(int index);

  public abstract int getForeignKeyCount();

  /** A foreign key: its columns are this table's, its referenced columns another table's. */
  public abstract Relationship getForeignKey(int index);

  /** The column of that name, or null. */
  public Column getColumn(String name)
  {
    for (int i = 0; i < getColumnCount(); i++)
      if (getColumn(i).getName().equals(name))
        return getColumn(i);
    return null;
  }

  public String toString()
  {
    return getName();
  }
}
