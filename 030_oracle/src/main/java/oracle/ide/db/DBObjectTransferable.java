package oracle.ide.db;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import oracle.javatools.db.DBObject;

/**
 * A database object moved between pickers (by drag or by the shuttle's
 * buttons), with the path of objects it was reached through in the source
 * tree (schema, table, ...), if any.
 */
public class DBObjectTransferable implements Transferable
{
  public static final DataFlavor DB_OBJECT_FLAVOR =
    new DataFlavor(DBObject.class, "Database Object");

  private final DBObject m_object;
  private final DBObject[] m_path;

  public DBObjectTransferable(DBObject object)
  {
    this(object, null);
  }

  public DBObjectTransferable(DBObject object, DBObject[] path)
  {
    m_object = object;
    m_path = path;
  }

  public DBObject getDBObject()
  {
    return m_object;
  }

  /**
   * The objects above this one in the source tree, outermost first; null
   * when it was not picked from a tree.
   */
  public DBObject[] getPath()
  {
    return m_path;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { DB_OBJECT_FLAVOR, DataFlavor.stringFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return DB_OBJECT_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException
  {
    if (DB_OBJECT_FLAVOR.equals(flavor))
    {
      return m_object;
    }
    if (DataFlavor.stringFlavor.equals(flavor))
    {
      return m_object != null ? m_object.getName() : "";
    }
    throw new UnsupportedFlavorException(flavor);
  }
}
