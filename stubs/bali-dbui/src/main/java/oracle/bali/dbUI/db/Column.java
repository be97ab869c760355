// Stand-in for the database UI library (oracle.bali.dbUI.db): a column of a table.
package oracle.bali.dbUI.db;

import java.util.Locale;

public abstract class Column implements DataDescriptor
{
  public abstract String getName();

  public abstract Table getTable();

  public abstract Class getDataType();

  /** The name unless a subclass gives the column another label. */
  public String getDisplayName(Locale locale)
  {
    return getName();
  }

  public String toString()
  {
    Table t = getTable();
    return t != null ? t.getName() + "." + getName() : getName();
  }
}
