package oracle.jdeveloper.cm.ds.db.insight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An item of the tree code insight offers for a database: the root holds one
 * item per schema, a schema its objects, an object its columns. Children are
 * read from the database when first needed (an InsightableDatabase loads
 * them) and are found by name.
 */
public class BaseInsightableItem
{
  private final String _type;
  private final String _schema;
  private final String _name;
  private final Map<String, BaseInsightableItem> _children =
    new LinkedHashMap<String, BaseInsightableItem>();
  private boolean _childrenLoaded;
  private final BaseInsightableItem _parent;

  /**
   * @param type the object type ("TABLE", "COLUMN", ...; null for the root)
   */
  public BaseInsightableItem(String type, String schema, String name)
  {
    this(type, schema, name, null);
  }

  /**
   * @param parent the item this one is a child of (null for the root)
   */
  public BaseInsightableItem(String type, String schema, String name,
                             BaseInsightableItem parent)
  {
    _type = type;
    _schema = schema;
    _name = name;
    _parent = parent;
  }

  public BaseInsightableItem getParent()
  {
    return _parent;
  }

  public String getType()
  {
    return _type;
  }

  public String getSchema()
  {
    return _schema;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * Adds (or replaces) the child of that name; the children count as loaded.
   */
  public synchronized void putChild(BaseInsightableItem child)
  {
    _children.put(child.getName(), child);
    _childrenLoaded = true;
  }

  /**
   * The child of that name, or null.
   */
  public synchronized BaseInsightableItem getChild(String name)
  {
    return name == null ? null : _children.get(name);
  }

  public synchronized Iterator getChildrenIterator()
  {
    return new ArrayList<BaseInsightableItem>(_children.values()).iterator();
  }

  public synchronized boolean isChildrenLoaded()
  {
    return _childrenLoaded;
  }

  public synchronized void setChildrenLoaded(boolean loaded)
  {
    _childrenLoaded = loaded;
  }

  /**
   * The items below the root: the schemas.
   */
  public static Iterator getTopLevelIterator(BaseInsightableItem root)
  {
    return root.getChildrenIterator();
  }

  /**
   * The objects of the schema, then the public ones, then the schemas.
   */
  public static Iterator getSchemaLevelIterator(BaseInsightableItem root, String schema)
  {
    List<Object> items = new ArrayList<Object>();
    addChildren(items, root.getChild(schema));
    if (!"PUBLIC".equals(schema))
    {
      addChildren(items, root.getChild("PUBLIC"));
    }
    addChildren(items, root);
    return items.iterator();
  }

  private static void addChildren(List<Object> items, BaseInsightableItem item)
  {
    if (item != null)
    {
      for (Iterator it = item.getChildrenIterator(); it.hasNext(); )
      {
        items.add(it.next());
      }
    }
  }

  public String toString()
  {
    return _type + " " + _schema + "." + _name;
  }
}
