package oracle.ide.db.controls;

import java.awt.datatransfer.Transferable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;

import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.javatools.db.DBObject;

/**
 * The "to" side of a shuttle of database objects: a list of the chosen
 * objects. It remembers the tree path each object came from, so that an
 * object taken back returns to its place in the "from" tree.
 */
public class DBObjectListPicker extends ReorderableListPicker
{
  private final Map<DBObject, DBObject[]> m_paths = new HashMap<DBObject, DBObject[]>();

  public DBObjectListPicker(JList list)
  {
    super(list);
  }

  /**
   * Remembers the path of the object the transferable carries.
   */
  protected void cachePath(DBObjectTransferable t)
  {
    if (t.getDBObject() != null)
    {
      m_paths.put(t.getDBObject(), t.getPath());
    }
  }

  /**
   * A listed object (or descriptor) leaves as a DBObjectTransferable with the
   * path it came from.
   */
  protected Transferable createTransferable(Object value)
  {
    DBObject obj = value instanceof SchemaObjectDescriptor ?
      ((SchemaObjectDescriptor)value).getObject() :
      value instanceof DBObject ? (DBObject)value : null;
    if (obj == null)
    {
      return super.createTransferable(value);
    }
    return new DBObjectTransferable(obj, m_paths.get(obj));
  }
}
