/*
 * Describes partitioning as a tree. This object holds the method, the ordered partition-column IDs
 * and the partitions, and it may nest another OracleTablePartitions as its subpartition model;
 * each TablePartition may also carry its own partition-level subpartitions. copyToImpl deep-copies
 * the partitions and the subpartition model and points each copied partition's owner at the copy,
 * and equalsImpl compares every field, including the nested ones. createPartition and
 * addPartitionColumn grow their arrays by copying into a new array one slot longer. validateAll
 * checks this level first, then the subpartition model, then each partition's own subpartitions,
 * which are allowed only under RANGE.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;
import java.util.Collection;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;

/**
 * How a table is partitioned: the partitioning method, the partitioning
 * columns, and either a list of partitions or (for hash) a partition count.
 * The same class describes the subpartitioning of a table (the
 * subpartition model or template) and the subpartitions of one partition.
 */
public class OracleTablePartitions extends AbstractDBObject
{
  public static final String KEY = "OracleTablePartitions";

  public static final String TYPE = "PARTITION MODEL";

  public static enum PartitionType
  {
    RANGE,
    LIST,
    HASH
  }

  /**
   * validate uses this value: range values are checked only for PARTITION, and the rule that
   * partitions or a hash quantity must be present applies only to PARTITION.
   */
  public static enum ObjectType
  {
    PARTITION,
    SUBPARTITION,
    SUBPARTITION_TEMPLATE,
    PARTITION_LEVEL_SUBPARTITION
  }

  private PartitionType _partitionType;
  private ObjectType _objectType;
  /**
   * Both arrays start empty, not null, because addPartitionColumn, createPartition, copyToImpl and
   * validate read their length directly; passing null to either setter makes those calls throw
   * NullPointerException.
   */
  private DBObjectID[] _partitionColumns = new DBObjectID[0];
  private TablePartition[] _partitions = new TablePartition[0];
  private OracleTablePartitions _subpartitionModel;
  /**
   * For HASH, this is a partition count used instead of named partitions; validate rejects having
   * both.
   */
  private Integer _hashQuantity;
  /**
   * Under HASH, validate allows a non-empty list only when a hash quantity is set; under RANGE or
   * LIST, it allows none.
   */
  private String[] _hashQuantityTablespaces;

  public OracleTablePartitions()
  {
  }

  public OracleTablePartitions(PartitionType partitionType, ObjectType objectType)
  {
    _partitionType = partitionType;
    _objectType = objectType;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return null;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A non-null target must be an OracleTablePartitions or the cast throws ClassCastException.
    OracleTablePartitions copy = (target != null) ? (OracleTablePartitions)target : new OracleTablePartitions();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(OracleTablePartitions copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._partitionType = _partitionType;
    copy._objectType = _objectType;
    // clone gives the copy its own array, but the DBObjectID elements are shared with the
    // original.
    copy._partitionColumns = _partitionColumns == null ? null : _partitionColumns.clone();
    copy._partitions = new TablePartition[_partitions.length];
    for (int i = 0; i < _partitions.length; i++)
    {
      // Each partition is copied with the new copy as its copy parent, and its owner is then set
      // to the copy so that it does not point back at the original.
      copy._partitions[i] = (TablePartition)_partitions[i].copyTo(null, copy, idPolicy);
      copy._partitions[i].setOwner(copy);
    }
    // The subpartition model is copied in depth with this copy as its parent, rather than shared.
    copy._subpartitionModel = _subpartitionModel == null ? null : (OracleTablePartitions)_subpartitionModel.copyTo(null, copy, idPolicy);
    copy._hashQuantity = _hashQuantity;
    // Like the column array, this is a shallow clone, so later changes to the original array do
    // not show in the copy.
    copy._hashQuantityTablespaces = _hashQuantityTablespaces == null ? null : _hashQuantityTablespaces.clone();
  }

  public boolean equals(Object target)
  {
    return (target instanceof OracleTablePartitions) && equalsImpl((OracleTablePartitions)target);
  }

  protected boolean equalsImpl(OracleTablePartitions target)
  {
    return super.equalsImpl(target)
      && ModelUtil.areEqual(_partitionType, target._partitionType)
      && ModelUtil.areEqual(_objectType, target._objectType)
      && ModelUtil.areEqual(_partitionColumns, target._partitionColumns)
      && ModelUtil.areEqual(_partitions, target._partitions)
      && ModelUtil.areEqual(_subpartitionModel, target._subpartitionModel)
      && ModelUtil.areEqual(_hashQuantity, target._hashQuantity)
      && ModelUtil.areEqual(_hashQuantityTablespaces, target._hashQuantityTablespaces);
  }

  public PartitionType getPartitionType()
  {
    return _partitionType;
  }

  public void setPartitionType(PartitionType partitionType)
  {
    _partitionType = partitionType;
  }

  public ObjectType getObjectType()
  {
    return _objectType;
  }

  public void setObjectType(ObjectType objectType)
  {
    _objectType = objectType;
  }

  public DBObjectID[] getPartitionColumns()
  {
    return _partitionColumns;
  }

  public void setPartitionColumns(DBObjectID[] partitionColumns)
  {
    // The array is stored as given, without a copy, so a caller that later changes it changes this
    // model too.
    _partitionColumns = partitionColumns;
  }

  public TablePartition[] getPartitions()
  {
    return _partitions;
  }

  public void setPartitions(TablePartition[] partitions)
  {
    _partitions = partitions;
  }

  public OracleTablePartitions getSubpartitionModel()
  {
    return _subpartitionModel;
  }

  public void setSubpartitionModel(OracleTablePartitions subpartitionModel)
  {
    _subpartitionModel = subpartitionModel;
  }

  public Integer getHashQuantity()
  {
    return _hashQuantity;
  }

  public void setHashQuantity(Integer hashQuantity)
  {
    _hashQuantity = hashQuantity;
  }

  public String[] getHashQuantityTablespaces()
  {
    return _hashQuantityTablespaces;
  }

  public void setHashQuantityTablespaces(String[] hashQuantityTablespaces)
  {
    _hashQuantityTablespaces = hashQuantityTablespaces;
  }

  public void addPartitionColumn(DBObjectID column)
  {
    // For example, columns [A, B] plus C give a new array [A, B, C]; the old array is left
    // unchanged, so an array returned earlier by getPartitionColumns does not see C.
    DBObjectID[] cols = new DBObjectID[_partitionColumns.length + 1];
    System.arraycopy(_partitionColumns, 0, cols, 0, _partitionColumns.length);
    cols[_partitionColumns.length] = column;
    _partitionColumns = cols;
  }

  /**
   * Creates a partition of this partitioning with the given name and adds
   * it at the end.
   */
  public TablePartition createPartition(String name)
  {
    // The partition is created with this object as its owner and added last; names are not checked
    // for duplicates.
    TablePartition partition = new TablePartition(name, this);
    TablePartition[] parts = new TablePartition[_partitions.length + 1];
    System.arraycopy(_partitions, 0, parts, 0, _partitions.length);
    parts[_partitions.length] = partition;
    _partitions = parts;
    return partition;
  }

  protected void getOwnedObjectsImpl(Collection<DBObject> objs, String... types)
  {
    // Only the direct partitions are reported, and only when the requested types include
    // TablePartition.TYPE; the subpartition model and partition-level subpartitions are not added
    // here.
    super.getOwnedObjectsImpl(objs, types);
    if (includesType(TablePartition.TYPE, types))
    {
      for (int i = 0; i < _partitions.length; i++)
        objs.add(_partitions[i]);
    }
  }

  /**
   * Checks this partitioning, its subpartitioning and every partition
   * against the rules for the partitioning method.
   */
  public void validateAll(Table table) throws ValidationException
  {
    validate(table);
    if (_subpartitionModel != null)
      _subpartitionModel.validate(table);
    for (int i = 0; i < _partitions.length; i++)
    {
      OracleTablePartitions pls = _partitions[i].getPartitionLevelSubpartitions();
      if (pls != null)
      {
        // Under LIST or HASH, any partition that has partition-level subpartitions fails, even
        // when those subpartitions are valid on their own.
        if (_partitionType != PartitionType.RANGE)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_RANGE_PARTITION_ERROR_INVALID_PARTITION_LEVEL_SUBPARTITION));
        pls.validate(table);
      }
    }
  }

  private void validate(Table table) throws ValidationException
  {
    // The null checks come first because a switch on a null enum throws NullPointerException.
    if (_partitionType == null)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_MISSING_PARTITION_TYPE));
    if (_objectType == null)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_MISSING_OBJECT_TYPE));
    int cols = _partitionColumns.length;
    switch (_partitionType)
    {
      case RANGE:
        if (cols == 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_COLUMN_COUNT));
        // Since && binds tighter than ||, this reads as: hashQuantity set, or tablespaces present
        // and non-empty.
        if (_hashQuantity != null || _hashQuantityTablespaces != null && _hashQuantityTablespaces.length > 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_PROPERTIES));
        // Only PARTITION objects check values: each partition needs exactly one value per column,
        // so with 2 columns a partition with values [100] fails.
        for (int i = 0; i < _partitions.length && _objectType == ObjectType.PARTITION; i++)
        {
          Object[] values = _partitions[i].getValues();
          if (values == null || values.length != cols)
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_RANGE_PARTITION_ERROR_MISSING_RANGE_VALUES));
        }
        break;
      case LIST:
        // LIST takes exactly one column, and each partition needs at least one value.
        if (cols != 1)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_LIST_PARTITION_ERROR_INVALID_COLUMN_COUNT));
        if (_hashQuantity != null || _hashQuantityTablespaces != null && _hashQuantityTablespaces.length > 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_PROPERTIES));
        for (int i = 0; i < _partitions.length; i++)
        {
          Object[] values = _partitions[i].getValues();
          if (values == null || values.length == 0)
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_LIST_PARTITION_ERROR_MISSING_LIST_VALUES));
          // DEFAULT is allowed only as the sole value: ["DEFAULT"] passes because the loop does
          // not run, while ["A", "default "] fails after trim and case-insensitive comparison.
          for (int j = 0; j < values.length && values.length > 1; j++)
          {
            if ("DEFAULT".equalsIgnoreCase(String.valueOf(values[j]).trim()))
              throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_LIST_VALUES_LIST));
          }
        }
        break;
      case HASH:
        if (cols == 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_COLUMN_COUNT));
        // HASH takes 1 to 16 columns: 16 passes, 17 fails.
        if (cols > 16)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_ERROR_TOO_MANY_COLUMNS));
        // A hash quantity and named partitions are mutually exclusive, and tablespaces require a
        // quantity.
        if (_hashQuantity != null && _partitions.length > 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_ERROR_INVALID_COMBINATION));
        if (_hashQuantity == null && _hashQuantityTablespaces != null && _hashQuantityTablespaces.length > 0)
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_ERROR_INVALID_TABLESPACES));
        for (int i = 0; i < _partitions.length; i++)
        {
          // Hash partitions must carry no values at all; even an empty array fails, because only
          // null passes.
          if (_partitions[i].getValues() != null)
            throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_INVALID_VALUES));
        }
        break;
    }
    // A PARTITION object needs named partitions or a hash quantity: RANGE with no partitions
    // fails, while HASH with quantity 4 and no partitions passes. The message carries the
    // partition type.
    if (_objectType == ObjectType.PARTITION && _partitions.length == 0 && _hashQuantity == null)
      throw new ValidationException(table, DBArb.format(DBArb.TABLE_PARTITION_ERROR_INVALID_PARTITION_COUNT, _partitionType));
  }

}
