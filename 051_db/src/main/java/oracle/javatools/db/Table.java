/*
 * Models a table as a relation that also owns a list of indexes, and keeps each index's back link
 * to its table in step with that list. Adding, removing or replacing indexes sets or clears the
 * index's table, and copying makes a new copy of each index under the copied table. Moving the
 * table to another schema also moves the indexes that share its schema. Index access first calls
 * checkInit with "INDEX" before touching the list.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A table: a relation with columns and constraints that also owns its
 * indexes. The kind of table is held in the "TableType" property.
 */
public class Table extends Relation
{
  public static final String TYPE = "TABLE";

  /**
   * The kinds of table, held in the "TableType" property.
   */
  public static enum TableType
  {
    NORMAL,
    INDEX_ORGANIZED,
    OBJECT,
    XML,
    EXTERNAL,
    SESSION_TEMP,
    TRANSACTION_TEMP
  }

  /**
   * Each index in this list has had setTable(this) called on it by addIndex or setIndexes.
   */
  private List<Index> _indexes = new ArrayList<Index>();

  public Table()
  {
  }

  public Table(String name, Schema schema)
  {
    super(name, schema);
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    Table copy = (target != null) ? (Table)target : new Table();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(Table copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The target may already hold indexes when it was passed in, so it is emptied before this
    // table's indexes are copied in with the copy as their parent.
    copy._indexes.clear();
    for (Index idx : _indexes)
    {
      copy.addIndex((Index)idx.copyTo(null, copy, idPolicy));
    }
  }

  /**
   * Moves the table to the schema, with its indexes that are in its schema.
   */
  public void setSchema(Schema schema)
  {
    // The indexes must be moved before super.setSchema runs, because the test compares each index
    // with the table's current schema, which that call replaces.
    for (Index idx : _indexes)
    {
      if (ModelUtil.areEqual(idx.getSchema(), getSchema()))
      {
        idx.setSchema(schema);
      }
    }
    super.setSchema(schema);
  }

  public boolean equals(Object target)
  {
    return (target instanceof Table) && equalsImpl((Table)target);
  }

  protected boolean equalsImpl(Table target)
  {
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(_indexes, target._indexes);
  }

  public Index[] getIndexes()
  {
    checkInit("INDEX");
    // Returns a new array, so changing the array does not change the table's list.
    return _indexes.toArray(new Index[_indexes.size()]);
  }

  public void setIndexes(Index[] indexes)
  {
    checkInit("INDEX");
    // The old indexes are detached first, so none of them still points at this table once the list
    // is replaced.
    for (Index idx : _indexes)
    {
      idx.setTable(null);
    }
    _indexes = new ArrayList<Index>();
    // A null array leaves the table with no indexes.
    if (indexes != null)
    {
      for (int i = 0; i < indexes.length; i++)
      {
        indexes[i].setTable(this);
        _indexes.add(indexes[i]);
      }
    }
  }

  public void addIndex(Index index)
  {
    checkInit("INDEX");
    // An index already in the list, as found by equals, is ignored, so it is never added twice.
    if (!_indexes.contains(index))
    {
      index.setTable(this);
      _indexes.add(index);
    }
  }

  public void removeIndex(Index index)
  {
    checkInit("INDEX");
    // setTable(null) is called only when the index was actually in the list.
    if (_indexes.remove(index))
    {
      index.setTable(null);
    }
  }

  public Index getIndex(String name)
  {
    checkInit("INDEX");
    for (Index idx : _indexes)
    {
      if (ModelUtil.areEqual(idx.getName(), name))
      {
        return idx;
      }
    }
    return null;
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types)
  {
    super.getOwnedObjectsImpl(c, types);
    // Indexes are added only when the requested types include "INDEX".
    if (includesType("INDEX", types))
    {
      c.addAll(_indexes);
    }
  }
}
