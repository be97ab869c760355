package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.ObjectTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * Extended storage clause information to support table partitions.
 * Table may contain LOB columns that allow specification of LOB storage parameters.
 *
 */
public class LOBDescriptor extends AbstractDBObject
{
  /** LOB descriptor type **/
  public static final String TYPE = "LOB DESCRIPTOR";
  
  /** CACHE parameter value **/
  public static final String LOB_PARAMETER_CACHE = "CACHE";
  
  /** NOCACHE parameter value **/
  public static final String LOB_PARAMETER_NOCACHE = "NOCACHE";
  
  /** CACHE READS parameter value **/
  public static final String LOB_PARAMETER_CACHEREADS = "CACHE READS";
  
  
  
  private String _lobSegName;
  private List<DBObjectID>  _lobColumns;
  private Integer  _chunk;
  private Integer  _pctVersion;
  private Integer     _freepools;
  private boolean     _storageEnabledInRow;
  private boolean     _retention;
  private String      _cache;
  private OracleStorageProperties _storage;

  /**
   * Construct a new LOBDescriptor
   */
  public LOBDescriptor()
  {
    // The column list starts empty. Storage in row starts enabled and RETENTION starts off, and
    // copies and equality compare these defaults.
    initFields();
  }
  
  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A non-null target must be a LOBDescriptor, or the cast throws ClassCastException.
    LOBDescriptor copy = target != null ? (LOBDescriptor)target : new LOBDescriptor();
    copyToImpl(copy,copyParent,idPolicy);
    return copy;
  }

  @Override
  public String getName()
  {
    String name = super.getName();
    // With no explicit name, the name is built from the resolved column names, e.g. columns A and
    // B give "A, B". Columns that fail to resolve or resolve to null are skipped.
    if (!ModelUtil.hasLength(name)) {
      name = "";
      for (DBObjectID colID : _lobColumns ) {
        try {
          DBObject col = colID.resolveID();
          if (col != null) {
            if (name.length() > 0)
              name += ", ";
            name += col.getName();
          }
        } catch (DBException e) {
        }
      }
      // The derived name is stored, so once it is non-empty, later column changes do not alter it.
      setName(name);
      return name;
    }
    return name;
  }
  
  @Override
  public boolean equals(Object target)
  {
    // Equality compares every field, including columns, storage and the flags.
    return target instanceof LOBDescriptor && equalsImpl((LOBDescriptor)target);
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return null;
  }
  
  public void setLOBSegName(String name) 
  {
    _lobSegName = name;
  }
  
  public String getLOBSegName() 
  {
    return _lobSegName;
  }
  
  public void setColumns(DBObjectID[] columns) {
    // Removing the list from itself clears it, so a null array leaves the descriptor with no
    // columns.
    _lobColumns.removeAll(_lobColumns);
    if (columns != null) {
      // addColumn drops null entries and keeps duplicates and order.
      for (int i=0; i < columns.length; i++) 
        addColumn(columns[i]);
    }
  }
  
  public DBObjectID[] getColumns() 
  {
    // This returns a new array, so changing it does not change the descriptor.
    return _lobColumns.toArray(new DBObjectID[_lobColumns.size()]);
  }
  
  public void addColumn(DBObjectID column) 
  {
    if (column != null)
      _lobColumns.add(column);
  }
  
  public void removeColumn(DBObjectID column) 
  {
    // Only the first matching entry is removed.
    _lobColumns.remove(column);
  }

  public void setChunk(Integer chunk) 
  {
    _chunk = chunk;
  }
  
  public Integer getChunk() 
  {
    return _chunk;
  }

  public void setPctVersion(Integer pctVersion) 
  {
    _pctVersion = pctVersion;
  }
  
  public Integer getPctVersion() 
  {
    return _pctVersion;
  }

  public void setFreepools(Integer freepools) 
  {
    _freepools = freepools;
  }
  
  public Integer getFreepools() 
  {
    return _freepools;
  }

  public void setStorage(OracleStorageProperties storage) 
  {
    _storage = storage;
  }
  
  public OracleStorageProperties getStorage() 
  {
    return _storage;
  }

  public void setRetention(boolean retention) 
  {
    _retention = retention;
  }
  
  public boolean isRetention() 
  {
    return _retention;
  }

  public void setStorageEnabledInRow(boolean storageEnabledInRow) 
  {
    _storageEnabledInRow = storageEnabledInRow;
  }
  
  public boolean isStorageEnabledInRow() 
  {
    return _storageEnabledInRow;
  }

  public void setCache(String cache) 
  {
    _cache = cache;
  }
  
  public String getCache() 
  {
    return _cache;
  }
  
  @Override
  public boolean replaceReferenceIDs(Map<DBObjectID,DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);
    // IDs are replaced in place, so column order, and with it the VARRAY-first rule in
    // validateColumns, is kept.
    for (int i=0; i < _lobColumns.size(); i++)
    {
      DBObjectID next = _lobColumns.get(i);
      if (idMap.containsKey(next))
      {
        _lobColumns.set(i, idMap.get(next));
        replaced = true;
      }
    }
    return replaced;
  }
  
  /**
   * Validate the LOB parameters defined for the table.
   * @param table the table which the lob parameters are validated against
   * @param partitionType the partition type
   * @param objectType the partition object type
   * @throws ValidationException thrown when a parameter is not valid for a LOB 
   */
  public void validate(Table table, OracleTablePartitions.PartitionType partitionType, OracleTablePartitions.ObjectType objectType) throws ValidationException 
  {
    // The checks run in this order and stop at the first failure, so only one error is reported.
    validateColumns(table);
    validateChunk(table);
    validateCache(table);
    validateFreepools(table);
    validatePctVersion(table);
    validateStorage(table);
  }
  
  /**
   * Validate the cache value
   * @param table the table the LOB column is in
   * @throws ValidationException thrown if the cache value is invalid
   */
  public void validateCache(Table table) throws ValidationException 
  {
    if (_cache != null) {
      // The comparison ignores case. Null means the parameter is not given and is always accepted.
      if (!_cache.equalsIgnoreCase(LOB_PARAMETER_CACHE) && !_cache.equalsIgnoreCase(LOB_PARAMETER_NOCACHE) 
          && !_cache.equalsIgnoreCase(LOB_PARAMETER_CACHEREADS))
        throw new ValidationException(table, DBArb.format(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CACHE, _cache));
    }
  }
  
  /**
   * Validate chunk is > 0 and <= 32768 and not greater than the NEXT storage parameter's value.
   * @param table the table the chunk is in
   * @throws ValidationException thrown if chunk is < 1 or > 32768 or greater than NEXT
   */
  public void validateChunk(Table table) throws ValidationException 
  {
    if (_chunk != null) {
      // CHUNK must lie in 1..32768 inclusive: 8192 passes, 0 and 40000 fail.
      if ((_chunk.intValue() < 1) || (_chunk.intValue() > 32768))
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CHUNK1));
      // When NEXT is set, CHUNK must not exceed it, e.g. CHUNK 16384 with NEXT 8192 fails.
      if (_storage != null &&_storage.getNextExtent() != null) {  
	if (_chunk.intValue() > _storage.getNextExtent())
	  throw new ValidationException(table, DBArb.format(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CHUNK2, _storage.getNextExtent()));
      }
    }
  }

  /**
   * Validate freepools is >= 0 and not FREELIST GROUPS.
   * @param table the table the freepools is in
   * @throws ValidationException thrown if freepools is < 0 or if FREELIST GROUPS exists
   */
  public void validateFreepools(Table table) throws ValidationException 
  {
    if (_freepools != null) {
      if (_freepools.intValue() < 0)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_FREEPOOLS));
      // FREEPOOLS cannot be combined with FREELIST GROUPS in the storage clause.
      if (_storage != null && _storage.getFreelistGroups() != null)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_FREEPOOLS_AND_FREELIST_GROUPS));
    }
  }

  /**
   * Validate PCTVERSION > = 0 and <= 100.
   * @param table the table the pctversion is in
   * @throws ValidationException thrown if pctversion is < 0 or > 100
   */
  public void validatePctVersion(Table table) throws ValidationException 
  {
    // RETENTION is checked first, so having both RETENTION and PCTVERSION is reported before any
    // PCTVERSION range error.
    validateRetention(table);
    // The range 0..100 is inclusive.
    if (_pctVersion != null && (_pctVersion.intValue() < 0 || _pctVersion.intValue() > 100))
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_PCTVERSION));
  }

  /**
   * Validate RETENTION is not set when PCTVERSION is set.
   * @param table the table the LOB is in
   * @throws ValidationException if both RETENTION and PCTVERSION are set
   */
  public void validateRetention(Table table) throws ValidationException 
  {
    if (_retention && (_pctVersion != null))
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_PCTVERSION_AND_RETENTION));
  }

  /**
   * Validate the LOB storage parameters for a LOB.
   * @param table where the LOB is located
   * @throws ValidationException thrown if the storage parameters are invalid
   */
  public void validateStorage(Table table) throws ValidationException 
  {
    if (_storage != null)
      _storage.validate(table);
  }

  /**
   * Validate the LOB columns for the table.
   * @param table the table that the LOB columns are located in
   * @throws ValidationException if the LOB has no columns, has a segment name with more than 1 column,
   *   or has an invalid column
   */
  public void validateColumns(Table table) throws ValidationException 
  {
    // A descriptor must name at least one column.
    if (_lobColumns.size() < 1)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INCOMPLETE));
    else {
      // A segment name can only belong to a single column.
      if ((_lobSegName != null) && (_lobColumns.size() > 1))
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_TOO_MANY_COLUMNS));
      for (int i = 0; i < _lobColumns.size(); i++) {
        DBObjectID id = _lobColumns.get(i);
        try {
          oracle.javatools.db.Column column = (oracle.javatools.db.Column)id.resolveID();
          // A VARRAY column must be the first entry and needs a segment name. Together with the
          // check above, a VARRAY descriptor therefore has exactly one column.
          boolean isVarrayColumn = isVARRAYColumn(id);
          if (!isLOBColumn(id) && !isVarrayColumn)
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INCOMPLETE));
          else if ((isVarrayColumn && (i > 0)))
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INCOMPLETE));
          else if ((isVarrayColumn && (_lobSegName == null)))
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_STORAGE_ERROR_MISSING_LOB_SEGNAME));
        }
        catch (DBException exp) {
          // A column that fails to resolve is logged and skipped, so it does not fail validation.
          DBUtil.logStackTrace(exp);
        }
      }
    }
  }

  /**
   * This is true only for BLOB, CLOB and NCLOB, ignoring case. It is false when the ID does not
   * resolve, resolves to null, or has no data type.
   */
  public static boolean isLOBColumn(DBObjectID colID) {
    Column column = null;
    DataType dt = null;
    try {
      column = (Column)colID.resolveID();
      if (column != null)
        dt = DataTypeHelper.getDataType(column.getDataTypeUsage());
    } catch (DBException e) {
      //NOP
    }
    if (dt != null) {
      String name = dt.getName();
      return "BLOB".equalsIgnoreCase(name) || "CLOB".equalsIgnoreCase(name) || "NCLOB".equalsIgnoreCase(name);
    }
    return false;
  }
  
  /**
   * This is true only when the object type's collection type is exactly "VARYING ARRAY", matching
   * case. A resolution failure gives false.
   */
  public static boolean isVARRAYColumn(DBObjectID colID) {
    Column column = null;
    DataType dt = null;
    try {
      column = (Column)colID.resolveID();
      if (column != null) {
        DataTypeUsage dtu = column.getDataTypeUsage();
        if (dtu instanceof ObjectTypeUsage) {
          ObjectType typ = (ObjectType)dtu.getDataTypeID().resolveID();
          return (typ != null && "VARYING ARRAY".equals(typ.getCollectionType()));
        }
      }
    } catch (DBException e) {
      //NOP
    }
    return false;
  }
  
  protected void copyToImpl(LOBDescriptor target, DBObject copyParent, IDPolicy idPolicy) {
    super.copyToImpl(target,copyParent,idPolicy);
    target._lobSegName   = this._lobSegName;
    target._storageEnabledInRow = this._storageEnabledInRow;
    target._chunk        = this._chunk;
    target._pctVersion   = this._pctVersion;
    target._retention    = this._retention;
    target._freepools    = this._freepools;
    target._cache        = this._cache;
    // Storage is copied through copyTo, so the copy has its own storage object. The column IDs are
    // added as the same ID objects.
    target._storage      = this._storage == null ? null : (OracleStorageProperties)this._storage.copyTo(null);
    // Clearing first matters when copyTo reuses an existing target, which would otherwise keep its
    // old columns.
    target._lobColumns.clear();
    target._lobColumns.addAll(this._lobColumns);
  }
  
  protected boolean equalsImpl(LOBDescriptor target) 
  {
    return super.equalsImpl(target) && 
    ModelUtil.areEqual(_lobSegName,target._lobSegName) &&
    ModelUtil.areEqual(_lobColumns,target._lobColumns) &&
    target._storageEnabledInRow == this._storageEnabledInRow &&
    ModelUtil.areEqual(target._chunk,_chunk) &&
    ModelUtil.areEqual(target._pctVersion,_pctVersion) &&
    target._retention == this._retention &&
    ModelUtil.areEqual(target._freepools,_freepools) &&
    ModelUtil.areEqual(target._cache,_cache) &&
    ModelUtil.areEqual(target._storage,_storage)
    ;
  }
  
  @Override
  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    // Column IDs are reported as references so that ID remapping can reach them.
    refs.addAll(_lobColumns);
  }

  /**
   * The LOB check comes before the VARRAY check. Null is returned when there are no Oracle column
   * properties or the column is neither type.
   */
  public static LOBDescriptor findLOBDescriptorForColumn(Column column) {
    OracleColumnProperties ocp = (OracleColumnProperties)column.getProperty("OracleColumnProperties");
    if (ocp != null) {
      if (isLOBColumn(column.getID()))
        return ocp.getLOBProperties();
      else if (isVARRAYColumn(column.getID()))
        return ocp.getVAProperties();
    }
    return null;
  }

  private void initFields()
  {
    _lobColumns = new ArrayList<DBObjectID>();
    _storageEnabledInRow = true;
    _retention = false;
  }
}
