/*
 * Models a table index: an ordered list of column expressions, a kind from IndexType, an optional
 * domain indextype ID with its parameter text, and a parallel degree. The operation status is kept
 * as a dynamic property instead. The list and setting accessors call checkInit before touching
 * their fields, while the table and status accessors do not. copyTo and equals extend the base
 * copyToImpl and equalsImpl with this class's fields. A copy therefore gets its own copies of the
 * column expressions, and two indexes are equal only when the base state and every field here
 * match.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.ModelUtil;

/**
 * An index on a table: a list of column expressions, each with an optional
 * sort order. A domain index also names its indextype and parameters.
 */
public class Index extends AbstractSchemaObject
{
  public static final String TYPE = "INDEX";

  /**
   * The kinds of index.
   */
  public static enum IndexType
  {
    NORMAL,
    UNIQUE,
    BITMAP,
    DOMAIN
  }

  /**
   * The owning table, also returned as the parent; it is null when the index was built with a null
   * table.
   */
  private Table _table;
  /**
   * Kept in insertion order; the positional add and the getter keep that order.
   */
  private List<IndexObject> _columnExpressions = new ArrayList<IndexObject>();
  private IndexType _indexType = IndexType.NORMAL;
  private DBObjectID _domainIndextype;
  private String _domainIndextypeParameters;
  /**
   * Defaults to 1, meaning no parallelism.
   */
  private int _parallelDegree = 1;

  public Index()
  {
  }

  public Index(String name, Table table)
  {
    // The schema is taken from the table, so a null table also gives a null schema.
    super(name, table == null ? null : table.getSchema());
    _table = table;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A given target is reused and must be an Index, or the cast throws ClassCastException;
    // otherwise a new Index is made.
    Index copy = (target != null) ? (Index)target : new Index();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(Index copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // When copied into a Table the copy belongs to that table; otherwise it keeps the original's
    // table.
    copy._table = (copyParent instanceof Table) ? (Table)copyParent : _table;
    // A new list, so copy and original never share one. Each expression is copied with the new
    // index as its parent.
    copy._columnExpressions = new ArrayList<IndexObject>();
    for (IndexObject io : _columnExpressions)
    {
      copy._columnExpressions.add((IndexObject)io.copyTo(null, copy, idPolicy));
    }
    copy._indexType = _indexType;
    // The indextype ID is shared by reference, not copied.
    copy._domainIndextype = _domainIndextype;
    copy._domainIndextypeParameters = _domainIndextypeParameters;
    copy._parallelDegree = _parallelDegree;
  }

  public boolean equals(Object target)
  {
    return (target instanceof Index) && equalsImpl((Index)target);
  }

  protected boolean equalsImpl(Index target)
  {
    // The index type is an enum, so it is compared by identity; the other fields go through
    // ModelUtil.areEqual.
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(_columnExpressions, target._columnExpressions) &&
           _indexType == target._indexType &&
           ModelUtil.areEqual(_domainIndextype, target._domainIndextype) &&
           ModelUtil.areEqual(_domainIndextypeParameters, target._domainIndextypeParameters) &&
           _parallelDegree == target._parallelDegree;
  }

  /**
   * The owning table.
   */
  public DBObject getParent()
  {
    return _table;
  }

  public Table getTable()
  {
    return _table;
  }

  public void setTable(Table table)
  {
    _table = table;
  }

  public IndexObject[] getColumnExpressions()
  {
    checkInit();
    // Returns a new array in list order; changing the array does not change the index.
    return _columnExpressions.toArray(new IndexObject[_columnExpressions.size()]);
  }

  public void setColumnExpressions(IndexObject[] exprs)
  {
    checkInit();
    // The old list is dropped and each element is appended in order; a null array leaves the index
    // with no expressions.
    _columnExpressions = new ArrayList<IndexObject>();
    if (exprs != null)
    {
      for (int i = 0; i < exprs.length; i++)
      {
        addColumnExpression(exprs[i]);
      }
    }
  }

  public void addColumnExpression(IndexObject expr)
  {
    checkInit();
    _columnExpressions.add(expr);
  }

  public void addColumnExpression(int index, IndexObject expr)
  {
    checkInit();
    // The index must lie between 0 and the list size, or ArrayList throws
    // IndexOutOfBoundsException.
    _columnExpressions.add(index, expr);
  }

  public void removeColumnExpression(IndexObject expr)
  {
    checkInit();
    // Removes the first equal element; an expression not in the list is ignored.
    _columnExpressions.remove(expr);
  }

  public IndexType getIndexType()
  {
    checkInit();
    return _indexType;
  }

  public void setIndexType(IndexType type)
  {
    checkInit();
    _indexType = type;
  }

  public DBObjectID getDomainIndextype()
  {
    checkInit();
    return _domainIndextype;
  }

  public void setDomainIndextype(DBObjectID id)
  {
    checkInit();
    _domainIndextype = id;
  }

  public String getDomainIndextypeParameters()
  {
    checkInit();
    return _domainIndextypeParameters;
  }

  public void setDomainIndextypeParameters(String params)
  {
    checkInit();
    _domainIndextypeParameters = params;
  }

  /**
   * The degree of parallelism; 1 means no parallel.
   */
  public int getParallelDegree()
  {
    checkInit();
    return _parallelDegree;
  }

  public void setParallelDegree(int degree)
  {
    checkInit();
    _parallelDegree = degree;
  }

  /**
   * The operation status of a domain index (VALID, FAILED...), as the
   * dictionary reports it; null when unknown.
   */
  public String getDomainIndextypeOpStatus()
  {
    // Read from the dynamic properties under the key "DomainIndextypeOpStatus", not from a field
    // of this class.
    return (String)getProperty("DomainIndextypeOpStatus");
  }

  public void setDomainIndextypeOpStatus(String status)
  {
    setProperty("DomainIndextypeOpStatus", status);
  }
}
