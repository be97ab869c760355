/*
 * Models a materialized view as a Table with extra settings: the defining query, refresh mode and
 * method, fast-refresh and rewrite capability, staleness, build and prebuilt options, master
 * names, rollback segment, tablespace and index storage values. Each property is a plain field
 * behind a getter and a setter, and every one of them calls checkInit first. copyTo and copyToImpl
 * carry every field into another instance after the Table part is copied, and equalsImpl compares
 * the same fields after the Table comparison, so a field added here must be added to both. The
 * query is held as a child: setSQLQuery moves its parent link, and the view text is read from it
 * and seeded into it.
 */
package oracle.javatools.db.ora;

import java.sql.Timestamp;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.property.Transient;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryOwner;
import oracle.javatools.util.ModelUtil;

/**
 * A materialized view: a table that holds the result of a query and is
 * refreshed from its master tables. Besides the table properties it holds
 * the query, how and when it is refreshed, whether it can be used for query
 * rewrite, and the storage of its primary key index.
 */
public class MaterializedView extends Table implements SQLQueryOwner
{
  /**
   * The value getType returns for every instance, in place of the Table type.
   */
  public static final String TYPE = "MATERIALIZED VIEW";

  public static enum BuildType
  {
    IMMEDIATE,
    DEFERRED
  }

  public static enum PrebuiltType
  {
    NONE,
    WITH_REDUCED_PRECISION,
    WITHOUT_REDUCED_PRECISION,
    UNSPECIFIED_PRECISION
  }

  /**
   * RefreshMethod serves both the configured refresh method and the last refresh type recorded in
   * _lastRefreshType.
   */
  public static enum RefreshMethod
  {
    COMPLETE,
    FAST,
    FORCE,
    NEVER
  }

  public static enum RefreshMode
  {
    DEMAND,
    COMMIT,
    NEVER,
    SPECIFY
  }

  public static enum RefreshWith
  {
    PRIMARY_KEY,
    ROWID,
    UNSPECIFIED
  }

  public static enum RollbackSegmentType
  {
    NONE,
    LOCAL,
    MASTER
  }

  public static enum UsingConstraints
  {
    ENFORCED,
    TRUSTED
  }

  public static enum FastRefreshable
  {
    NO,
    DIRLOAD,
    DML,
    DIRLOAD_DML,
    DIRLOAD_LIMITEDDML
  }

  public static enum RewriteCapability
  {
    NONE,
    TEXTMATCH,
    GENERAL
  }

  /**
   * Staleness and the other status values (FastRefreshable, RewriteCapability, last refresh type)
   * are stored as given; nothing in this class derives them from the refresh settings.
   */
  public static enum Staleness
  {
    FRESH,
    STALE,
    UNUSABLE,
    UNKNOWN,
    UNDEFINED,
    NEEDS_COMPILE,
    COMPILATION_ERROR,
    AUTHORIZATION_ERROR,
    IMPORT
  }

  /**
   * Fields keep Java defaults until set: enum, String, array, date and query fields are null,
   * numbers 0 and flags false; no getter substitutes a default, so callers must handle null enums.
   */
  private boolean _updatable;
  private boolean _rewrite;
  private RewriteCapability _rewriteType;
  private RefreshMode _refreshMode;
  private RefreshMethod _refreshMethod;
  private FastRefreshable _fastRefresh;
  private RefreshMethod _lastRefreshType;
  /**
   * Held as a Timestamp reference; copyToImpl hands the same object to the copy rather than
   * cloning it.
   */
  private Timestamp _lastRefreshDate;
  private Staleness _staleness;
  private BuildType _buildType;
  private PrebuiltType _onPrebuilt;
  private boolean _useNoIndex;
  private UsingConstraints _usingConstraints;
  private int _parallel;
  private int _initExtent;
  private int _nextExtent;
  private boolean _cache;
  /**
   * _nextRefresh and _interval are free text; they are not parsed or checked anywhere in this
   * class.
   */
  private String _nextRefresh;
  private String _interval;
  private String[] _masters;
  private RefreshWith _keyType;
  private RollbackSegmentType _rollbackSegmentType;
  private String _rollbackSegmentName;
  private String _tablespace;
  private int _indexPercentFree;
  private int _indexInitTrans;
  private int _indexMinExtent;
  private int _indexMaxExtent;
  /**
   * The defining query; setSQLQuery keeps its parent pointing at this view.
   */
  private SQLQuery _SQLQuery;

  public MaterializedView()
  {
  }

  public MaterializedView(String name, Schema schema)
  {
    super(name, schema);
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A non-null target is filled in place and must be a MaterializedView, or the cast throws
    // ClassCastException; otherwise a new instance is made.
    MaterializedView copy = (target != null) ? (MaterializedView)target : new MaterializedView();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(MaterializedView copy, DBObject copyParent, IDPolicy idPolicy)
  {
    // Copies the inherited Table state before the fields declared here.
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._updatable = _updatable;
    copy._rewrite = _rewrite;
    copy._rewriteType = _rewriteType;
    copy._refreshMode = _refreshMode;
    copy._refreshMethod = _refreshMethod;
    copy._fastRefresh = _fastRefresh;
    copy._lastRefreshType = _lastRefreshType;
    copy._lastRefreshDate = _lastRefreshDate;
    copy._staleness = _staleness;
    copy._buildType = _buildType;
    copy._onPrebuilt = _onPrebuilt;
    copy._useNoIndex = _useNoIndex;
    copy._usingConstraints = _usingConstraints;
    copy._parallel = _parallel;
    copy._initExtent = _initExtent;
    copy._nextExtent = _nextExtent;
    copy._cache = _cache;
    copy._nextRefresh = _nextRefresh;
    copy._interval = _interval;
    // The copy gets its own clone of the masters array, so replacing an element in one view's
    // array leaves the other unchanged; getMasters and setMasters, by contrast, pass the array
    // itself in and out.
    copy._masters = _masters == null ? null : _masters.clone();
    copy._keyType = _keyType;
    copy._rollbackSegmentType = _rollbackSegmentType;
    copy._rollbackSegmentName = _rollbackSegmentName;
    copy._tablespace = _tablespace;
    copy._indexPercentFree = _indexPercentFree;
    copy._indexInitTrans = _indexInitTrans;
    copy._indexMinExtent = _indexMinExtent;
    copy._indexMaxExtent = _indexMaxExtent;
    // The query is copied with the copy as its parent, not shared, and is stored through
    // setSQLQuery so its parent link names the copy; it must be an AbstractDBObject for the cast
    // to work. A null query leaves the copy with none, and setSQLQuery detaches any query the
    // target already had.
    copy.setSQLQuery(_SQLQuery == null ? null : (SQLQuery)((oracle.javatools.db.AbstractDBObject)_SQLQuery).copyTo(null, copy, idPolicy));
  }

  /**
   * True only when target is a MaterializedView and equalsImpl agrees; any other type, or null,
   * gives false.
   */
  public boolean equals(Object target)
  {
    return (target instanceof MaterializedView) && equalsImpl((MaterializedView)target);
  }

  protected boolean equalsImpl(MaterializedView target)
  {
    // Compares the Table state, then each field in declaration order through ModelUtil.areEqual,
    // stopping at the first difference; primitives are boxed for the call, and the query is
    // compared the same way, so two views holding separately built queries depend on the query's
    // own equality.
    return super.equalsImpl(target)
      && ModelUtil.areEqual(_updatable, target._updatable)
      && ModelUtil.areEqual(_rewrite, target._rewrite)
      && ModelUtil.areEqual(_rewriteType, target._rewriteType)
      && ModelUtil.areEqual(_refreshMode, target._refreshMode)
      && ModelUtil.areEqual(_refreshMethod, target._refreshMethod)
      && ModelUtil.areEqual(_fastRefresh, target._fastRefresh)
      && ModelUtil.areEqual(_lastRefreshType, target._lastRefreshType)
      && ModelUtil.areEqual(_lastRefreshDate, target._lastRefreshDate)
      && ModelUtil.areEqual(_staleness, target._staleness)
      && ModelUtil.areEqual(_buildType, target._buildType)
      && ModelUtil.areEqual(_onPrebuilt, target._onPrebuilt)
      && ModelUtil.areEqual(_useNoIndex, target._useNoIndex)
      && ModelUtil.areEqual(_usingConstraints, target._usingConstraints)
      && ModelUtil.areEqual(_parallel, target._parallel)
      && ModelUtil.areEqual(_initExtent, target._initExtent)
      && ModelUtil.areEqual(_nextExtent, target._nextExtent)
      && ModelUtil.areEqual(_cache, target._cache)
      && ModelUtil.areEqual(_nextRefresh, target._nextRefresh)
      && ModelUtil.areEqual(_interval, target._interval)
      && ModelUtil.areEqual(_masters, target._masters)
      && ModelUtil.areEqual(_keyType, target._keyType)
      && ModelUtil.areEqual(_rollbackSegmentType, target._rollbackSegmentType)
      && ModelUtil.areEqual(_rollbackSegmentName, target._rollbackSegmentName)
      && ModelUtil.areEqual(_tablespace, target._tablespace)
      && ModelUtil.areEqual(_indexPercentFree, target._indexPercentFree)
      && ModelUtil.areEqual(_indexInitTrans, target._indexInitTrans)
      && ModelUtil.areEqual(_indexMinExtent, target._indexMinExtent)
      && ModelUtil.areEqual(_indexMaxExtent, target._indexMaxExtent)
      && ModelUtil.areEqual(_SQLQuery, target._SQLQuery);
  }

  public boolean isUpdatable()
  {
    checkInit();
    return _updatable;
  }

  public void setUpdatable(boolean updatable)
  {
    checkInit();
    _updatable = updatable;
  }

  public boolean isRewrite()
  {
    checkInit();
    return _rewrite;
  }

  public void setRewrite(boolean rewrite)
  {
    checkInit();
    _rewrite = rewrite;
  }

  public RewriteCapability getRewriteType()
  {
    checkInit();
    return _rewriteType;
  }

  public void setRewriteType(RewriteCapability rewriteType)
  {
    checkInit();
    _rewriteType = rewriteType;
  }

  public RefreshMode getRefreshMode()
  {
    checkInit();
    return _refreshMode;
  }

  public void setRefreshMode(RefreshMode refreshMode)
  {
    checkInit();
    _refreshMode = refreshMode;
  }

  public RefreshMethod getRefreshMethod()
  {
    checkInit();
    return _refreshMethod;
  }

  public void setRefreshMethod(RefreshMethod refreshMethod)
  {
    checkInit();
    _refreshMethod = refreshMethod;
  }

  public FastRefreshable getFastRefresh()
  {
    checkInit();
    return _fastRefresh;
  }

  public void setFastRefresh(FastRefreshable fastRefresh)
  {
    checkInit();
    _fastRefresh = fastRefresh;
  }

  public RefreshMethod getLastRefreshType()
  {
    checkInit();
    return _lastRefreshType;
  }

  public void setLastRefreshType(RefreshMethod lastRefreshType)
  {
    checkInit();
    _lastRefreshType = lastRefreshType;
  }

  public Timestamp getLastRefreshDate()
  {
    checkInit();
    return _lastRefreshDate;
  }

  public void setLastRefreshDate(Timestamp lastRefreshDate)
  {
    checkInit();
    _lastRefreshDate = lastRefreshDate;
  }

  public Staleness getStaleness()
  {
    checkInit();
    return _staleness;
  }

  public void setStaleness(Staleness staleness)
  {
    checkInit();
    _staleness = staleness;
  }

  public BuildType getBuildType()
  {
    checkInit();
    return _buildType;
  }

  public void setBuildType(BuildType buildType)
  {
    checkInit();
    _buildType = buildType;
  }

  public PrebuiltType getOnPrebuilt()
  {
    checkInit();
    return _onPrebuilt;
  }

  public void setOnPrebuilt(PrebuiltType onPrebuilt)
  {
    checkInit();
    _onPrebuilt = onPrebuilt;
  }

  public boolean isUseNoIndex()
  {
    checkInit();
    return _useNoIndex;
  }

  public void setUseNoIndex(boolean useNoIndex)
  {
    checkInit();
    _useNoIndex = useNoIndex;
  }

  public UsingConstraints getUsingConstraints()
  {
    checkInit();
    return _usingConstraints;
  }

  public void setUsingConstraints(UsingConstraints usingConstraints)
  {
    checkInit();
    _usingConstraints = usingConstraints;
  }

  public int getParallel()
  {
    checkInit();
    return _parallel;
  }

  public void setParallel(int parallel)
  {
    checkInit();
    _parallel = parallel;
  }

  public int getInitExtent()
  {
    checkInit();
    return _initExtent;
  }

  public void setInitExtent(int initExtent)
  {
    checkInit();
    _initExtent = initExtent;
  }

  public int getNextExtent()
  {
    checkInit();
    return _nextExtent;
  }

  public void setNextExtent(int nextExtent)
  {
    checkInit();
    _nextExtent = nextExtent;
  }

  public boolean isCache()
  {
    checkInit();
    return _cache;
  }

  public void setCache(boolean cache)
  {
    checkInit();
    _cache = cache;
  }

  public String getNextRefresh()
  {
    checkInit();
    return _nextRefresh;
  }

  public void setNextRefresh(String nextRefresh)
  {
    checkInit();
    _nextRefresh = nextRefresh;
  }

  public String getInterval()
  {
    checkInit();
    return _interval;
  }

  public void setInterval(String interval)
  {
    checkInit();
    _interval = interval;
  }

  /**
   * Returns the stored array itself, so changing its elements changes this view.
   */
  public String[] getMasters()
  {
    checkInit();
    return _masters;
  }

  public void setMasters(String[] masters)
  {
    // Stores the caller's array without copying; later changes the caller makes show through
    // getMasters.
    checkInit();
    _masters = masters;
  }

  public RefreshWith getKeyType()
  {
    checkInit();
    return _keyType;
  }

  public void setKeyType(RefreshWith keyType)
  {
    checkInit();
    _keyType = keyType;
  }

  public RollbackSegmentType getRollbackSegmentType()
  {
    checkInit();
    return _rollbackSegmentType;
  }

  public void setRollbackSegmentType(RollbackSegmentType rollbackSegmentType)
  {
    checkInit();
    _rollbackSegmentType = rollbackSegmentType;
  }

  public String getRollbackSegmentName()
  {
    checkInit();
    return _rollbackSegmentName;
  }

  public void setRollbackSegmentName(String rollbackSegmentName)
  {
    checkInit();
    _rollbackSegmentName = rollbackSegmentName;
  }

  public String getTablespace()
  {
    checkInit();
    return _tablespace;
  }

  public void setTablespace(String tablespace)
  {
    checkInit();
    _tablespace = tablespace;
  }

  public int getIndexPercentFree()
  {
    checkInit();
    return _indexPercentFree;
  }

  public void setIndexPercentFree(int indexPercentFree)
  {
    checkInit();
    _indexPercentFree = indexPercentFree;
  }

  public int getIndexInitTrans()
  {
    checkInit();
    return _indexInitTrans;
  }

  public void setIndexInitTrans(int indexInitTrans)
  {
    checkInit();
    _indexInitTrans = indexInitTrans;
  }

  public int getIndexMinExtent()
  {
    checkInit();
    return _indexMinExtent;
  }

  public void setIndexMinExtent(int indexMinExtent)
  {
    checkInit();
    _indexMinExtent = indexMinExtent;
  }

  public int getIndexMaxExtent()
  {
    checkInit();
    return _indexMaxExtent;
  }

  public void setIndexMaxExtent(int indexMaxExtent)
  {
    checkInit();
    _indexMaxExtent = indexMaxExtent;
  }

  public SQLQuery getSQLQuery()
  {
    checkInit();
    return _SQLQuery;
  }

  public void setSQLQuery(SQLQuery query)
  {
    checkInit();
    // The old query is detached before the new one is stored, then the new one, if any, is
    // attached; passing null only detaches. Setting the same query again still ends with it
    // attached: it is detached, then reattached to this view.
    if (_SQLQuery != null) _SQLQuery.setParent(null);
    _SQLQuery = query;
    if (_SQLQuery != null) _SQLQuery.setParent(this);
  }

  /**
   * The text of the query.
   */
  @Transient
  public String getViewText()
  {
    checkInit();
    // The query's SQL text is trimmed, so text stored with leading or trailing blanks reads back
    // without them; with no query the result is null.
    return _SQLQuery == null ? null : _SQLQuery.getSQLText().trim();
  }

  /**
   * Sets the text of the query, if no query has been set yet.
   */
  public void setViewText(String text)
  {
    checkInit();
    // Only seeds a query when none exists: on a new view, setViewText("select 1 from dual")
    // creates a non-declarative query, but a second call with other text is ignored, so changing
    // the text after that needs setSQLQuery.
    if (_SQLQuery == null)
      setSQLQuery(new NonDeclarativeSQLQuery(text));
  }

  public boolean isDeclarative()
  {
    checkInit();
    // True only for a DeclarativeSQLQuery; a null query, or one made by setViewText, gives false.
    return _SQLQuery instanceof DeclarativeSQLQuery;
  }

}
