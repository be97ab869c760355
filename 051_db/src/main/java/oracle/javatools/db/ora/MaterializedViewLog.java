package oracle.javatools.db.ora;

import java.util.ArrayList;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Schema;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle materialized view log
 */
public class MaterializedViewLog extends AbstractSchemaObject
{
    /** Type */
    public static final String TYPE = "MATERIALIZED VIEW LOG";

    /* container */
    /** Name of the log table. */
    private String _logTable;

    /* object */

    /** Are the rowids logged? */
    private Boolean _rowid;

    /** Are the primary keys logged? */
    private Boolean _pk;

    /** Are the object IDs logged? */
    private Boolean _objectid;

    /** Is a sequence logged? */
    private Boolean _sequence;

    /** Is the log table logging? */
    private Boolean _logging;

    /** Are the new values logged? */
    private Boolean _newValues;

    /** Degree of parallelism */
    private int _parallel;

    /** Is this log cached? */
    private Boolean _cache;

    /** Tablespace */
    private String _tablespace;

    /** Columns recorded by the log filter */
    private ArrayList<String> _columns;

    /** Is the column filter in use? */
    private boolean _filter;

    /**
     * Runs from both constructors so every instance has its own non-null column list and starts
     * with the column filter off.
     */
    private void init()
    {
        _columns = new ArrayList<>();
        _filter = false;
    }

    /**
     * Create an unnamed materialized view log
     */
    public MaterializedViewLog()
    {
        init();
    }

    /**
     * Create a named materialized view log
     * 
     * @param name Materialized view log name
     * @param schema Materialized view log schema
     */
    public MaterializedViewLog(String name,
                               Schema schema)
    {
        // The name given here is the master table name; getMaster and setMaster read and write the
        // same value.
        super(name, schema);
        init();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DBObject copyTo(DBObject target,
                           DBObject copyParent,
                           AbstractDBObject.IDPolicy idPolicy)
    {
        // Only a MaterializedViewLog target is filled in place; any other target is ignored and a
        // fresh log is filled instead.
        MaterializedViewLog copy;
        if(target instanceof MaterializedViewLog)
        {
            copy = (MaterializedViewLog)target;
        }
        else
        {
            copy = new MaterializedViewLog();
        }
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    /**
     * Copy implementation for use by subclasses
     *
     * @param copy Copy target
     * @param copyParent New parent for the copy
     * @param idPolicy Does the copy use the same ID as the source?
     */
    protected void copyToImpl(MaterializedViewLog copy,
                              DBObject copyParent,
                              AbstractDBObject.IDPolicy idPolicy)
    {
        // The superclass copies the inherited state first; the fields below are then copied one by
        // one.
        super.copyToImpl(copy, copyParent, idPolicy);
        copy._logTable = _logTable;
        copy._rowid = _rowid;
        copy._pk = _pk;
        copy._objectid = _objectid;
        copy._sequence = _sequence;
        copy._filter = _filter;
        copy._logging = _logging;
        copy._newValues = _newValues;
        copy._parallel = _parallel;
        copy._cache = _cache;
        copy._tablespace = _tablespace;

        // Clearing first keeps an existing target from merging its old columns with these. The
        // copy keeps its own list, so later changes to either list do not reach the other.
        copy._columns.clear();
        copy._columns.addAll(_columns);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o)
    {
        // Any other type, including null, is unequal.
        return (o instanceof MaterializedViewLog) && equalsImpl((MaterializedViewLog)o);
    }

    /**
     * Subclass equals implementation
     *
     * @param copy Materialized view log to compare
     * @return true if equal, false if not
     */
    protected boolean equalsImpl(MaterializedViewLog copy)
    {
        // Compares the inherited state first, then the log table, tablespace, column list, each
        // logging option, the filter flag and the degree of parallelism.
        return super.equalsImpl(copy) &&
                ModelUtil.areEqual(_logTable, copy._logTable) &&
                ModelUtil.areEqual(_tablespace, copy._tablespace) &&
                ModelUtil.areEqual(_columns, copy._columns) &&
                _rowid == copy._rowid &&
                _pk == copy._pk &&
                _sequence == copy._sequence &&
                _objectid == copy._objectid &&
                _filter == copy._filter &&
                _logging == copy._logging &&
                _newValues == copy._newValues &&
                _parallel == copy._parallel &&
                _cache == copy._cache;
    }

    /**
     * Get the object type
     *
     * @return the materialized view log type
     */
    @Override
    public String getType()
    {
        return TYPE;
    }

    /**
     * Get the table this log is associated with
     *
     * @return Table name
     */
    public String getMaster()
    {
        // The master table name doubles as this object's name, so this is the same value getName
        // returns.
        checkInit();
        return getName();
    }

    /**
     * Set the name of the table this log is associated with
     *
     * @param master table name
     */
    public void setMaster(String master)
    {
        // Setting the master renames this object.
        checkInit();
        setName(master);
    }

    /**
     * Get the log table
     * 
     * @return Materialized view log table name
     */
    public String getLogTable()
    {
        checkInit();
        return _logTable;
    }

    /** Set the log table 
     */
    public void setLogTable(String logTable)
    {
        checkInit();
        _logTable = logTable;
    }

    /**
     * Get the tablespace, null if none specified, i.e. the default tablespace
     * 
     * @return Tablespace name or null if non-specified
     */
    public String getTablespace()
    {
        checkInit();
        return _tablespace;
    }

    /** Set the tablespace, null if you want the default tablespace
     * @param tablespace the tablespace to set
     */
    public void setTablespace(String tablespace)
    {
        checkInit();
        _tablespace = tablespace;
    }

    /**
     * Get whether or not the rowid is logged
     *
     * @return true if rows are recorded in log tables false otherwise
     */
    public Boolean getRowidLogged()
    {
        checkInit();
        return _rowid;
    }

    /**
     * Set whether the rowid should be recorded in the log tables 
     *
     * @param rowid true if the rowid should be recorded
     */
    public void setRowidLogged(Boolean rowid)
    {
        checkInit();
        _rowid = rowid;
    }

    /**
     * Does the log record the primary keys
     *
     * @return if primary keys are recorded in log tables, false otherwise
     */
    public Boolean getPrimaryKeyLogged()
    {
        checkInit();
        return _pk;
    }

    /**
     * Set the primary keys to be recorded in the log tables
     *
     * @param pk true if the primary keys should be recorded
     */
    public void setPrimaryKeyLogged(Boolean pk)
    {
        checkInit();
        _pk = pk;
    }

    /**
     * Does the log record the object ids?
     *
     * @return true if object ids are recorded in log tables, false otherwise
     */
    public Boolean getObjectIdLogged()
    {
        checkInit();
        return _objectid;
    }

    /**
     * Set the object ids to be recorded in the log tables
     *
     * @param objectid true if the object ids should be recorded in the logs
     */
    public void setObjectIdLogged(Boolean objectid)
    {
        checkInit();
        _objectid = objectid;
    }

    /**
     * Does the log record a sequence number
     *
     * @return true if the sequences are recoded in log tables, false otherwise
     */
    public Boolean getSequenceLogged()
    {
        checkInit();
        return _sequence;
    }

    /**
     * Set whether the sequence number should be logged
     *
     * @param sequence true if the sequence should be logged
     */
    public void setSequenceLogged(Boolean sequence)
    {
        checkInit();
        _sequence = sequence;
    }

    /** 
     * Is the filter list for columns in use
     * @return if column filtering for the log is enabled
     */
    @Transient
    public boolean isColumsFiltered()
    {
        checkInit();
        return _filter;
    }

    /**
     * Enable the column filters
     * @param filter true if the column filters should be used in the log 
     */
    public void setColumnsFiltered(boolean filter)
    {
        checkInit();
        _filter = filter;
    }

    /**
     * Does the log table record log changes?
     *
     * @return true if the log is generated, false otherwise
     */
    public Boolean getLogging()
    {
        checkInit();
        return _logging;
    }

    /** 
     * Control whether changes to the log table are recorded in the logs
     *
     * @param logging true if changes to the log should be recorded.
     */
    public void setLogging(Boolean logging)
    {
        checkInit();
        _logging = logging;
    }

    /**
     * Does the log table record new values?
     *
     * @return true if new values are recorded, false otherwise
     */
    public Boolean getNewValues()
    {
        checkInit();
        return _newValues;
    }

    /** 
     * Should the log table record new values?
     *
     * @param newValues true if new values should be recorded
     */
    public void setNewValues(Boolean newValues)
    {
        checkInit();
        _newValues = newValues;
    }

    /** 
     * Set the degree of parallel
     *
     * @param parallel the degree of parallel 
     */
    public void setParallel(int parallel)
    {
        // The degree is stored as given, with no range check.
        checkInit();
        _parallel = parallel;
    }

    /**
     * Get the degree of parallel
     * @return the degree of parallel 
     */
    public int getParallel()
    {
        checkInit();
        return _parallel;
    }

    /**
     * Does the log table cache log changes?
     *
     * @return true if the log table is cached, false otherwise
     */
    public Boolean getCache()
    {
        checkInit();
        return _cache;
    }

    /** 
     * Should the log table cache log changes?
     *
     * @param cache true if the log table should be cached
     */
    public void setCache(Boolean cache)
    {
        checkInit();
        _cache = cache;
    }

    /** 
     * get the list of columns being filtered
     * @return the list of columns being filtered
     */
    public String[] getColumns()
    {
        checkInit();
        // Returns a new array on each call, so changes to it never reach the stored list.
        return _columns.toArray(new String[_columns.size()]);
    }

    /** 
     * set the list of columns being filtered
     * @param cols the list of columns being filtered
     */
    public void setColumns(String[] cols)
    {
        checkInit();
        // Empties the stored list before refilling it, so this replaces the columns rather than
        // adding to them.
        _columns.removeAll(_columns);
        // Null entries are skipped. For example, {"A", null, "B"} stores A and B.
        for(int i = 0; i < cols.length; i++)
            if(cols[i] != null)
                _columns.add(cols[i]);
        // Filtering is switched on exactly when at least one column is stored, so an empty array
        // turns it off.
        _filter = _columns.size() > 0;
    }

    /**
     * Get the query that lists all candidate tables for log creation.
     * 
     * @return Query to list all table candidates
     */
    public static String getCandidateTablesQuery()
    {
        // The single bind parameter is the owner. The query leaves out tables that already have a
        // log or are themselves log tables, as well as materialized view containers and external
        // tables. Rows are ordered by table name.
        return "SELECT T.TABLE_NAME ,     " + "(SELECT O.OBJECT_ID        FROM   ALL_OBJECTS O        WHERE  O.OWNER = T.OWNER        AND    O.OBJECT_TYPE = 'TABLE'        AND    O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID " +

               "FROM   ALL_TABLES T " +
               "WHERE  T.OWNER = ? " +
               "AND    T.TEMPORARY = 'N' " + // filter out temporary tables
               "AND    T.NESTED = 'NO' " + // filter out nested tables
               "AND    T.IOT_NAME IS NULL " + // filter out index organized tables
               "AND    T.SECONDARY = 'N' " + // filter out secondary index tables
               "AND    NOT EXISTS (SELECT 1                    FROM   ALL_MVIEW_LOGS L                    WHERE  (L.MASTER = T.TABLE_NAME OR                            L.LOG_TABLE = T.TABLE_NAME)                    AND    L.LOG_OWNER = T.OWNER) " +

               "AND    NOT EXISTS (SELECT 1                    FROM   ALL_MVIEWS M                    WHERE  M.MVIEW_NAME = T.TABLE_NAME                    AND    M.OWNER = T.OWNER) " +

               // filter out the external tables
               "AND    NOT EXISTS (SELECT 1                    FROM   ALL_EXTERNAL_TABLES E                    WHERE  E.TABLE_NAME = T.TABLE_NAME                    AND    E.OWNER = T.OWNER) " +


               "ORDER BY 1 ";
    }
}
