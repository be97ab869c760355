/*
 * Loads an Oracle materialized view definition from the data dictionary into a MaterializedView
 * object. createObject makes an empty object, and fillInObject then fills columns, non-index
 * properties, primary-key index properties and indexes, in that order. Each property query binds
 * owner and view name, runs while synchronized on the shared connection, and takes scalar values
 * from the first row only. fillInIndexProperties records the primary key index name in
 * _usingIndexIndexName, and fillInIndexes hands it to the index builder, so properties must be
 * filled before indexes.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.util.ModelUtil;

/**
 * SchemaObjectBuilder for Oracle materialized views.
 */

class MaterializedViewBuilder extends OracleTableBuilder
{
  /**
   * Fills the %1$S slot of getQuery when the database type is 5 or more; below that the literal
   * 'NULL' string column is selected instead.
   */
  private static String TENG_REPLACE_COL = "A.UNKNOWN_TRUSTED_FD";
  private static String NON_TENG_REPLACE_COL = "'NULL'";
  
  
  // name of the primary key index, passed on to the index builder
  private String _usingIndexIndexName;

  private void initFields()
  {
    _usingIndexIndexName = null;
  }

  MaterializedViewBuilder(BaseOracleDatabase db)
  {
    super(db, "MATERIALIZED VIEW");
    initFields();
  }

  @Override
  public SchemaObject createObject(String name, Schema schema, DBObjectID id)
  {
    MaterializedView mview = new MaterializedView(name, schema);
    mview.setID(id);
    return mview;
  }

  @Override
  protected void fillInObject(SchemaObject object) throws DBException
  {
    MaterializedView mview = (MaterializedView)object;

    // Properties must come before indexes, because fillInIndexProperties sets the index name that
    // fillInIndexes passes on.
    fillInColumns(mview);
    fillInProperties(mview);
    fillInIndexes(mview);
  }

  // fill in properties
  private void fillInProperties(MaterializedView mview) throws DBException
  {
    fillInNonIndexProperties(mview);
    fillInIndexProperties(mview);
  }
  
  // fill in indexes
  private void fillInIndexes(MaterializedView mview) throws DBException
  {
    OracleIndexBuilder ib = (OracleIndexBuilder) getDatabase().
        getBuilderForType("INDEX");
    ib.setMatViewUsingIndexIndexName(_usingIndexIndexName);
    ib.fillInIndexes(mview);
  }

  // fill in non index related properties
  private void fillInNonIndexProperties(MaterializedView mview) throws DBException
  {
    QueryWrapper wrap = newQueryWrapper(
        getQuery(getDatabase().getOracleDatabaseType()), mview.getSchema(), mview);
    
    // Locks on the connection object so other code that synchronizes on it cannot interleave
    // statements with this query.
    synchronized (getConnection())
    {
      try
      {
        ResultSet rs = wrap.executeQuery();
        if (rs.next())
        {
          // QUERY is the 21st column of getQuery's select list; it is read first and then skipped
          // when index reaches it below.
          SQLQuery query = OracleViewBuilder.buildQuery(getDatabase(), mview.getSchema(), rs.getString(21));
          mview.setSQLQuery(query);
          
          int index = 1;
          mview.setUpdatable(_parseYNBoolean(rs.getString(index++)));
          mview.setRewrite(_parseYNBoolean(rs.getString(index++)));
          mview.setRewriteType(_parseRewriteCapability(rs.getString(index++)));
          mview.setRefreshMode(_parseRefreshMode(rs.getString(index++)));
          mview.setRefreshMethod(_parseRefreshMethod(rs.getString(index++)));
          mview.setFastRefresh(_parseFastRefreshable(rs.getString(index++)));
          // LAST_REFRESH_TYPE uses the same value set as REFRESH_METHOD, so it is parsed by the
          // same enum.
          mview.setLastRefreshType(_parseRefreshMethod(rs.getString(index++)));
          mview.setLastRefreshDate(rs.getTimestamp(index++));
          mview.setStaleness(_parseStaleness(rs.getString(index++)));
          mview.setBuildType(_parseBuildType(rs.getString(index++)));
          mview.setOnPrebuilt(_parsePrebuilt(rs.getString(index++)));
          mview.setUseNoIndex(_parseYNBoolean(rs.getString(index++)));
          // Column 13 is either the trusted column or the literal 'NULL'; for 'NULL'
          // _parseYNNullBoolean gives null, so UsingConstraints stays unset.
          mview.setUsingConstraints(_parseUsingConstraints(rs.getString(index++)));
          mview.setParallel(_parseParallel(rs.getString(index++)));
          // getInt returns 0 when the extent column is SQL NULL.
          mview.setInitExtent(rs.getInt(index++));
          mview.setNextExtent(rs.getInt(index++));
          mview.setCache(_parseYNBoolean(rs.getString(index++)));
          // Partition details are loaded only when PARTITIONED is exactly "YES".
          if ("YES".equals(rs.getString(index++))) {
            mview.setProperty("PARTITIONED TABLE", Boolean.TRUE);
            mview.setProperty("OracleTablePartitions", _getOracleTablePartitions(mview));
          }
          mview.setNextRefresh(rs.getString(index++));
          mview.setInterval(rs.getString(index++));
          // skip the QUERY column, already read above
          index++;
          // Here index is 22, so index and index+1 read DETAILOBJ_OWNER and DETAILOBJ_NAME. The
          // outer join repeats the view row once per detail relation, so the loop walks the
          // remaining rows. A view with no relations yields nulls, which become an empty name and
          // are skipped. The loop stops when rs.next() returns false.
          ArrayList masters = new ArrayList();
          String master=_parseMasterName(
              rs.getString(index),rs.getString(index+1));
          while (master!=null) {
            if (master.length()>0)
              masters.add(master);
            master=rs.next() ? _parseMasterName(
                rs.getString(index),rs.getString(index+1)):null;
          }
          mview.setMasters((String[])masters.toArray(
              new String[masters.size()]));
        }
      }
      catch (SQLException ex)
      {
        wrap.throwDBException(ex);
      }
      finally
      {
        wrap.close();
      }
    }
  }

  // fill in index related properties
  private void fillInIndexProperties(MaterializedView mview) throws DBException
  {
    QueryWrapper wrap = newQueryWrapper(
      "SELECT I.INDEX_NAME , " +
        "     I.PCT_FREE , " +
        "     I.INI_TRANS , " +
        "     I.MIN_EXTENTS , " +
        "     I.MAX_EXTENTS , " +
        "     I.TABLESPACE_NAME " +
        "FROM   SYS.ALL_MVIEWS A , " +
        "     SYS.ALL_INDEXES I , " +
        "     SYS.ALL_CONSTRAINTS C " +
        "WHERE  A.MVIEW_NAME = I.TABLE_NAME " +
        "AND    C.OWNER = A.OWNER " +
        "AND    C.TABLE_NAME = A.MVIEW_NAME " +
        "AND    C.CONSTRAINT_TYPE = 'P' " +
        "AND    C.INDEX_NAME = I.INDEX_NAME " +
        "AND    A.OWNER = ? " +
        "AND    A.MVIEW_NAME = ? ",
        mview.getSchema(),
        mview);
    // Reset first so a view without a primary key does not pass the index name left over from an
    // earlier object to the index builder.
    _usingIndexIndexName = null;
    synchronized (getConnection())
    {
      try
      {
        ResultSet rs = wrap.executeQuery();
        // Only the first matching primary key index row is used.
        if (rs.next())
        {
          int index = 1;
          _usingIndexIndexName = rs.getString(index++);
          mview.setIndexPercentFree(rs.getInt(index++));
          mview.setIndexInitTrans(rs.getInt(index++));
          mview.setIndexMinExtent(rs.getInt(index++));
          mview.setIndexMaxExtent(rs.getInt(index++));
          mview.setTablespace(rs.getString(index++));
        }
      }
      catch (SQLException ex)
      {
        wrap.throwDBException(ex);
      }
      finally
      {
        wrap.close();
      }
    }
  }

  private String getQuery(int databaseType)
  {
    String toFormat = "SELECT A.UPDATABLE, " +
    "A.REWRITE_ENABLED, " +
    "A.REWRITE_CAPABILITY, " +
    "A.REFRESH_MODE, " +
    "A.REFRESH_METHOD, " +
    "A.FAST_REFRESHABLE, " +
    "A.LAST_REFRESH_TYPE, " +
    "A.LAST_REFRESH_DATE, " +
    "A.STALENESS, " +
    "A.BUILD_MODE, " +
    "A.UNKNOWN_PREBUILT, " +
    "A.USE_NO_INDEX, " +
    "%1$S, " +
    "C.DEGREE, " +
    "C.INITIAL_EXTENT, " +
    "C.NEXT_EXTENT, " +
    "C.CACHE, " +
    "C.PARTITIONED, " +
    "D.NEXT_DATE, " +
    "D.INTERVAL, " +
    "A.QUERY, " +
    "B.DETAILOBJ_OWNER, " +
    "B.DETAILOBJ_NAME " +
  "FROM SYS.ALL_MVIEWS A, " +
    "SYS.ALL_MVIEW_DETAIL_RELATIONS B, " +
    "SYS.ALL_TABLES C, " +
    "SYS.ALL_REFRESH D " +
  "WHERE A.OWNER = B.OWNER(+) " +
  "AND A.MVIEW_NAME = B.MVIEW_NAME(+) " +
  "AND A.MVIEW_NAME = C.TABLE_NAME " +
  "AND A.OWNER = C.OWNER " +
  "AND A.OWNER = D.ROWNER(+) " +
  "AND A.MVIEW_NAME = D.RNAME(+) " +
  "AND A.OWNER = ? " +
  "AND A.MVIEW_NAME = ?";

   String qry;
  // databaseType 5 or higher selects TENG_REPLACE_COL; any lower value selects
  // NON_TENG_REPLACE_COL.
  if (databaseType>=5)
  {
    // The String[] is passed as the varargs array, so its element 0 is argument 1 for %1$S; the S
    // conversion uppercases the inserted text.
    qry =  String.format(toFormat, new String[]{TENG_REPLACE_COL});
  } else {
    qry =  String.format(toFormat, new String[]{NON_TENG_REPLACE_COL});
  }
  return qry;
  }

  private boolean _parseYNBoolean(String s)
  {
    // Trims the value and returns true only for exactly "Y"; for example " Y " gives true, while
    // "N" or "YES" gives false.
    return "Y".equals(s.trim());
  }

  private MaterializedView.UsingConstraints _parseUsingConstraints(String s)
  {
    // Y or YES maps to TRUSTED, N or NO maps to ENFORCED, and any other text returns null.
    Boolean boo = _parseYNNullBoolean(s);
    if (boo != null) {
       return boo.booleanValue() ? 
             MaterializedView.UsingConstraints.TRUSTED :
             MaterializedView.UsingConstraints.ENFORCED;
    }
    return null;
  }

  private Boolean _parseYNNullBoolean(String s)
  {
    // Accepts both the one-letter and the full-word forms, so it works for columns that use either
    // style.
    String trim = s.trim();
    if ("Y".equals(trim) || "YES".equals(trim)) {
      return Boolean.TRUE;
    } else if ("N".equals(trim) || "NO".equals(trim)) {
      return Boolean.FALSE;
    } else {
      return null;
    }
  }

  private int _parseParallel(String s)
  {
    // Defaults to a degree of 1 when the text is not an integer; for example " 4" gives 4, while
    // non-numeric text gives 1.
    int ret = 1;
    try
    {
      Integer i = new Integer(s.trim());
      ret = i.intValue();
    }
    catch (NumberFormatException nfe)
    {
    }
    return ret;
  }

  private MaterializedView.RewriteCapability _parseRewriteCapability(String s)
  {
    // valueOf needs the exact enum constant name; null or empty input returns null instead of
    // calling it.
    return ModelUtil.hasLength(s) ? MaterializedView.RewriteCapability.valueOf(s) : null;
  }

  private MaterializedView.RefreshMode _parseRefreshMode(String s)
  {
    return ModelUtil.hasLength(s) ? MaterializedView.RefreshMode.valueOf(s) : null;
  }

  private MaterializedView.RefreshMethod _parseRefreshMethod(String s)
  {
    return ModelUtil.hasLength(s) ? MaterializedView.RefreshMethod.valueOf(s) : null;
  }

  private MaterializedView.FastRefreshable _parseFastRefreshable(String s)
  {
    return ModelUtil.hasLength(s) ? MaterializedView.FastRefreshable.valueOf(s) : null;
  }

  private MaterializedView.PrebuiltType _parsePrebuilt(String s)
  {
    // Compared without trimming, so only the exact string "Y" selects UNSPECIFIED_PRECISION; every
    // other value gives NONE.
    MaterializedView.PrebuiltType result = MaterializedView.PrebuiltType.NONE;
    if ("Y".equals(s))
    {
   /* If unknown is set to 'Y' then precision needs to be set.
    * Here we set the value that is defined as unspecified. */
        result = MaterializedView.PrebuiltType.UNSPECIFIED_PRECISION;
    }
    return result;
  }

  private MaterializedView.Staleness _parseStaleness(String s)
  {
    return ModelUtil.hasLength(s) ? MaterializedView.Staleness.valueOf(s) : null;
  }

  private MaterializedView.BuildType _parseBuildType(String s)
  {
    return ModelUtil.hasLength(s) ? MaterializedView.BuildType.valueOf(s) : null;
  }
  
  // builds a master name string from parts
  private String _parseMasterName(String schema,String name)
  { 
    // Joins the parts with a dot only when both are present; for example ("SCOTT","EMP") gives
    // "SCOTT.EMP", (null,"EMP") gives "EMP", and (null,null) gives "", which the caller skips.
    StringBuffer buf=new StringBuffer(64);
    if (ModelUtil.hasLength(schema))
      buf.append(schema);
    if (ModelUtil.hasLength(name))
    {
      if (buf.length()>0)
        buf.append('.');
      buf.append(name);
    }
    return buf.toString();
  }
}
