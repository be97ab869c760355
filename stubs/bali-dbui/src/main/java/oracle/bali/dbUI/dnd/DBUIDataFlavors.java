// Stand-in for the database UI library (oracle.bali.dbUI.dnd): the data flavors dragged between the database UI parts.
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.dbUI.db.Table;

public final class DBUIDataFlavors
{
  /** A dragged table (oracle.bali.dbUI.db.Table). */
  public static final DataFlavor TABLE_FLAVOR = new DataFlavor(Table.class, "Table");

  private DBUIDataFlavors()
  {
  }
}
