/*
 * Reads index definitions from the Oracle data dictionary views ALL_INDEXES, ALL_IND_COLUMNS and
 * ALL_IND_EXPRESSIONS and turns them into Index objects. A single index goes through fillInObject,
 * which runs INDEX_QUERY, attaches the index to its table and then reads its columns. All the
 * indexes of a table go through fillInIndexes, which runs INDEXES_QUERY, builds each Index and
 * then reads the columns of each. Both paths use readIndex for type, parallel degree and domain
 * settings, and fillInColumns for the ordered column expressions. Every query runs while holding
 * the monitor of the builder's connection, and a materialized-view index name set beforehand
 * affects only the next fillInIndexes call.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.BaseObjectID;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.util.ModelUtil;

/**
 * Builds indexes from the Oracle data dictionary: the index type, its
 * parallel degree and domain indextype, and its column expressions in
 * order. Indexes are built for one index or for all the indexes of a table.
 */
public class OracleIndexBuilder extends OracleDBObjectBuilder
{
  /**
   * Keeps only rows with GENERATED = 'N' for one table owner and table name, sorted by index name;
   * because fillInIndexes keeps insertion order, this sort fixes the order of the table's index
   * array. Columns 1 to 8 are the ones readIndex and fillInIndexes read.
   */
  private static final String INDEXES_QUERY =
    "SELECT I.INDEX_NAME, I.INDEX_TYPE, I.UNIQUENESS, I.DEGREE, I.ITYP_OWNER, I.ITYP_NAME, " +
    "I.PARAMETERS, I.OWNER FROM SYS.ALL_INDEXES I WHERE I.TABLE_OWNER = ? AND I.TABLE_NAME = ? " +
    "AND I.GENERATED = 'N' ORDER BY I.INDEX_NAME";

  /**
   * Finds one index by its own owner and name, with columns 1 to 8 in the same order as
   * INDEXES_QUERY so that readIndex serves both; TABLE_OWNER and TABLE_NAME come back as columns 9
   * and 10 for fillInObject.
   */
  private static final String INDEX_QUERY =
    "SELECT I.INDEX_NAME, I.INDEX_TYPE, I.UNIQUENESS, I.DEGREE, I.ITYP_OWNER, I.ITYP_NAME, " +
    "I.PARAMETERS, I.OWNER, I.TABLE_OWNER, I.TABLE_NAME FROM SYS.ALL_INDEXES I " +
    "WHERE I.OWNER = ? AND I.INDEX_NAME = ?";

  /**
   * The (+) outer join on ALL_IND_EXPRESSIONS returns every indexed column, with COLUMN_EXPRESSION
   * null for a plain column and set for an expression entry; ORDER BY COLUMN_POSITION keeps the
   * key order of the index.
   */
  private static final String COLUMNS_QUERY =
    "SELECT C.COLUMN_NAME, C.DESCEND, E.COLUMN_EXPRESSION FROM SYS.ALL_IND_COLUMNS C, " +
    "SYS.ALL_IND_EXPRESSIONS E WHERE C.INDEX_OWNER = ? AND C.INDEX_NAME = ? " +
    "AND E.INDEX_OWNER (+) = C.INDEX_OWNER AND E.INDEX_NAME (+) = C.INDEX_NAME " +
    "AND E.COLUMN_POSITION (+) = C.COLUMN_POSITION ORDER BY C.COLUMN_POSITION";

  /** The index a materialized view uses for its key, left out of its indexes. */
  private String m_matViewUsingIndexIndexName;

  public OracleIndexBuilder(BaseOracleDatabase db)
  {
    super(db, "INDEX");
  }

  /**
   * Sets only the name, schema and ID here; the table, type and column expressions stay unset
   * until fillInObject fills them in.
   */
  public SchemaObject createObject(String name, Schema schema, DBObjectID id)
  {
    Index index = new Index(name, null);
    index.setSchema(schema);
    index.setID(id);
    return index;
  }

  /**
   * Leaves the named index out when the indexes of a materialized view are
   * built next.
   */
  public void setMatViewUsingIndexIndexName(String name)
  {
    // The name stays set until the next fillInIndexes call, which skips a row with this name and
    // then clears the field, so this must be called right before that fillInIndexes.
    m_matViewUsingIndexIndexName = name;
  }

  protected void fillInObject(SchemaObject object) throws DBException
  {
    Index index = (Index)object;
    QueryWrapper wrap = newQueryWrapper(INDEX_QUERY, index.getSchema(), index);
    String tableOwner = null;
    String tableName = null;
    // Holding the connection's monitor keeps this query and its result set from overlapping with
    // other code that locks the same connection.
    synchronized (getConnection())
    {
      try
      {
        ResultSet rs = wrap.executeQuery();
        // When no row is found, tableName stays null, so no table is attached, but the column
        // query below still runs.
        if (rs.next())
        {
          readIndex(index, rs);
          tableOwner = rs.getString(9);
          tableName = rs.getString(10);
        }
      }
      catch (SQLException ex)
      {
        wrap.throwDBException(index, ex);
      }
      finally
      {
        // The wrapper is closed on both the success path and the failure path.
        wrap.close();
      }
    }
    // The table is looked up after the lock is released; if the owner schema is not found or the
    // object found is not a Table, the index is left without a table.
    if (tableName != null)
    {
      Schema owner = getDatabase().getSchema(tableOwner);
      SchemaObject table = owner == null ? null : getDatabase().getObject("TABLE", owner, tableName);
      if (table instanceof Table)
        index.setTable((Table)table);
    }
    // Columns are read after the table is set because createExpression matches each entry against
    // index.getTable()'s columns; with no table, every entry becomes plain text.
    fillInColumns(index);
  }

  /**
   * Reads all the indexes of the table and sets them on it.
   */
  public void fillInIndexes(Table table) throws DBException
  {
    // A LinkedHashMap keeps the query's name order for the final array; a repeated name would
    // replace the earlier entry but keep its position.
    Map<String, Index> indexes = new LinkedHashMap<String, Index>();
    QueryWrapper wrap = newQueryWrapper(INDEXES_QUERY, table.getSchema(), table);
    synchronized (getConnection())
    {
      try
      {
        ResultSet rs = wrap.executeQuery();
        while (rs.next())
        {
          String name = rs.getString(1);
          if (ModelUtil.areEqual(name, m_matViewUsingIndexIndexName))
            continue;
          Index index = new Index(name, table);
          // owned by the table, as its constraints are: its copies match it by this ID
          index.setID(BaseObjectID.createObjectID(table.getID(), name, index.getType()));
          String owner = rs.getString(8);
          // The index's schema is changed only when its owner differs from the table's schema;
          // otherwise it keeps what the Index constructor gave it.
          if (owner != null && table.getSchema() != null && !owner.equals(table.getSchema().getName()))
            index.setSchema(getDatabase().getSchema(owner));
          readIndex(index, rs);
          indexes.put(name, index);
        }
      }
      catch (SQLException ex)
      {
        wrap.throwDBException(table, ex);
      }
      finally
      {
        wrap.close();
      }
    }
    // Cleared after the scan so that the exclusion applies to one call only.
    m_matViewUsingIndexIndexName = null;
    // The column queries run only after the outer result set is closed, one query per index, so no
    // second query runs while the first is still open.
    for (Index index : indexes.values())
    {
      fillInColumns(index);
    }
    // This replaces the table's whole index array, in index-name order.
    table.setIndexes(indexes.values().toArray(new Index[indexes.size()]));
  }

  /**
   * The checks run in order, so the first match wins: an index of type BITMAP that is also unique
   * becomes BITMAP, and a DOMAIN index never becomes UNIQUE. A row such as "FUNCTION-BASED NORMAL"
   * with UNIQUENESS "UNIQUE" becomes UNIQUE, and anything else becomes NORMAL.
   */
  private void readIndex(Index index, ResultSet rs) throws SQLException
  {
    String type = rs.getString(2);
    if ("BITMAP".equals(type) || "FUNCTION-BASED BITMAP".equals(type))
      index.setIndexType(Index.IndexType.BITMAP);
    else if ("DOMAIN".equals(type))
      index.setIndexType(Index.IndexType.DOMAIN);
    else if ("UNIQUE".equals(rs.getString(3)))
      index.setIndexType(Index.IndexType.UNIQUE);
    else
      index.setIndexType(Index.IndexType.NORMAL);
    // DEGREE is read as padded text: "DEFAULT" maps to 0 and "  4" trims to 4. Any other
    // non-numeric text makes Integer.parseInt throw NumberFormatException, which this method does
    // not catch.
    String degree = rs.getString(4);
    if (degree != null)
    {
      degree = degree.trim();
      index.setParallelDegree("DEFAULT".equals(degree) ? 0 : Integer.parseInt(degree));
    }
    // The domain indextype is set only when ITYP_NAME (column 6) is present. Its owner (column 5)
    // is passed as read, and PARAMETERS (column 7) is copied unchanged.
    if (rs.getString(6) != null)
    {
      index.setDomainIndextype(new NameBasedRefID(rs.getString(5), rs.getString(6)));
      index.setDomainIndextypeParameters(rs.getString(7));
    }
  }

  private void fillInColumns(Index index) throws DBException
  {
    List<IndexObject> exprs = new ArrayList<IndexObject>();
    QueryWrapper wrap = newQueryWrapper(COLUMNS_QUERY, index.getSchema(), index);
    synchronized (getConnection())
    {
      try
      {
        ResultSet rs = wrap.executeQuery();
        while (rs.next())
        {
          String colName = rs.getString(1);
          // Ascending columns get a null order; only a DESCEND value of "DESC" maps to
          // IndexObject.DESC.
          String order = "DESC".equals(rs.getString(2)) ? IndexObject.DESC : null;
          String expression = rs.getString(3);
          // The expression text is used when it is present; otherwise the column name is used.
          SQLFragment exp = createExpression(expression != null ? expression : colName,
                                             index.getTable(), getDatabase());
          exprs.add(new IndexObject(exp, order));
        }
      }
      catch (SQLException ex)
      {
        wrap.throwDBException(index, ex);
      }
      finally
      {
        wrap.close();
      }
    }
    // An index with no column rows gets an empty array, not null.
    index.setColumnExpressions(exprs.toArray(new IndexObject[exprs.size()]));
  }

  /**
   * The fragment for one indexed expression: a use of the table's column
   * when the expression names one, otherwise the expression as written.
   */
  public static SQLFragment createExpression(String colExpr, Table table, DBObjectProvider prov)
  {
    // A null expression gives a null fragment.
    if (colExpr == null)
      return null;
    String text = colExpr.trim();
    if (table != null)
    {
      // The provider's internal form of the trimmed text is tried first, then the trimmed text
      // itself; for example, " ENAME " becomes "ENAME" before either lookup.
      String name = prov == null ? text : prov.getInternalName(text);
      Column col = table.getColumn(name);
      if (col == null)
        col = table.getColumn(text);
      // A matched column without an ID falls through to plain text, as does any expression such as
      // "UPPER(ENAME)" that names no column.
      if (col != null && col.getID() != null)
        return new ColumnUsage(col.getID());
    }
    return new SimpleSQLFragment(text);
  }
}
