// Stand-in for the database UI library (oracle.bali.dbUI.laf): look-and-feel helpers of the database UI.
package oracle.bali.dbUI.laf;

import java.awt.Component;
import java.awt.Cursor;

public class DBUILookAndFeel
{
  private static final DBUILookAndFeel _INSTANCE = new DBUILookAndFeel();

  public static DBUILookAndFeel getLookAndFeel()
  {
    return _INSTANCE;
  }

  /** Shows the wait cursor on the component while busy, the default one otherwise. */
  public void setCursor(Component c, boolean busy)
  {
    c.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }
}
