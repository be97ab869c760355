// Stand-in for the database UI library (oracle.bali.dbUI.queryBuilder): hands out alias names for further uses of a table
// (EMP gives EMP1, EMP2, ...) and takes them back when the alias goes.
package oracle.bali.dbUI.queryBuilder;

import java.util.HashSet;
import java.util.Set;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.db.TableAlias;

public class AliasManager
{
  private final Set<String> _used = new HashSet<String>();

  /** The lowest free numbered name for the table, now taken. */
  public String getAliasName(Table table)
  {
    String base = table.getName();
    int n = 1;
    while (_used.contains(base + n))
      n++;
    _used.add(base + n);
    return base + n;
  }

  public void removeAlias(TableAlias alias)
  {
    _used.remove(alias.getName());
  }
}
