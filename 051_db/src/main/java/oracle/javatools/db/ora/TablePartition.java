/*
 * Holds one partition, subpartition or subpartition template of a partitioned table and checks it
 * against the partitioning rules. The partition has no type of its own: getPartitionType and
 * getObjectType read them from the owning OracleTablePartitions, which getParent also returns, and
 * both are null when there is no owner. Values arrive either as an array or as SQL text that
 * setValues(String) splits, and LOB storage grows one descriptor at a time. Each validate method
 * uses the table to read its partitioning or to attach it to a ValidationException, and throws on
 * the first rule broken.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.db.ora.OracleTablePartitions.ObjectType;
import oracle.javatools.db.ora.OracleTablePartitions.PartitionType;
import java.util.ArrayList;
import java.util.List;

/**
 * One partition or subpartition of a partitioned table: its name, the
 * values that bound it (range) or select it (list), its storage and LOB
 * storage, and for a range partition its own subpartitions. Its type comes
 * from the partitioning it belongs to.
 */
public class TablePartition extends AbstractDBObject
{
  public static final String TYPE = "PARTITION";

  /**
   * For a range partition, one bound per partitioning column; for a list partition, the listed
   * values. After setValues(String) the array is a String[].
   */
  private Object[] _values;
  private String _compression;
  private OracleStorageProperties _segmentAttributes;
  /**
   * Null and an empty array both mean no LOB storage; addLOBDescriptor treats null as empty.
   */
  private LOBDescriptor[] _LOBDescriptors;
  /**
   * Subpartitions defined for this partition alone; validatePartitionLevelSubpartitions allows
   * them only under a range partition.
   */
  private OracleTablePartitions _partitionLevelSubpartitions;

  public TablePartition()
  {
  }

  /**
   * The owner supplies the partition and object types; afterwards it can be changed only through
   * the package-private setOwner.
   */
  public TablePartition(String name, OracleTablePartitions owner)
  {
    super(name);
    _owner = owner;
  }

  /**
   * A partition of the given kind that belongs to no table yet.
   */
  public TablePartition(PartitionType partitionType, ObjectType objectType)
  {
    this(null, new OracleTablePartitions(partitionType, objectType));
  }

  public String getType()
  {
    return TYPE;
  }

  /**
   * A non-null target must be a TablePartition or the cast fails; with null, a new ownerless
   * instance receives the copy.
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    TablePartition copy = (target != null) ? (TablePartition)target : new TablePartition();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(TablePartition copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // Array clones are shallow: the copy gets its own values and LOB arrays but shares their
    // elements with the source, while the segment attributes and the subpartitions are copied
    // themselves, the subpartitions with the copy passed as copyParent.
    copy._values = _values == null ? null : _values.clone();
    copy._compression = _compression;
    copy._segmentAttributes = _segmentAttributes == null ? null : (OracleStorageProperties)_segmentAttributes.copyTo(null);
    copy._LOBDescriptors = _LOBDescriptors == null ? null : _LOBDescriptors.clone();
    copy._partitionLevelSubpartitions = _partitionLevelSubpartitions == null ? null : (OracleTablePartitions)_partitionLevelSubpartitions.copyTo(null, copy, idPolicy);
  }

  public boolean equals(Object target)
  {
    return (target instanceof TablePartition) && equalsImpl((TablePartition)target);
  }

  protected boolean equalsImpl(TablePartition target)
  {
    return super.equalsImpl(target)
      && ModelUtil.areEqual(_values, target._values)
      && ModelUtil.areEqual(_compression, target._compression)
      && ModelUtil.areEqual(_segmentAttributes, target._segmentAttributes)
      && ModelUtil.areEqual(_LOBDescriptors, target._LOBDescriptors)
      && ModelUtil.areEqual(_partitionLevelSubpartitions, target._partitionLevelSubpartitions);
  }

  public Object[] getValues()
  {
    return _values;
  }

  public void setValues(Object[] values)
  {
    _values = values;
  }

  public String getCompression()
  {
    return _compression;
  }

  public void setCompression(String compression)
  {
    _compression = compression;
  }

  public OracleStorageProperties getSegmentAttributes()
  {
    return _segmentAttributes;
  }

  public void setSegmentAttributes(OracleStorageProperties segmentAttributes)
  {
    _segmentAttributes = segmentAttributes;
  }

  public LOBDescriptor[] getLOBDescriptors()
  {
    return _LOBDescriptors;
  }

  public void setLOBDescriptors(LOBDescriptor[] LOBDescriptors)
  {
    _LOBDescriptors = LOBDescriptors;
  }

  public OracleTablePartitions getPartitionLevelSubpartitions()
  {
    return _partitionLevelSubpartitions;
  }

  public void setPartitionLevelSubpartitions(OracleTablePartitions partitionLevelSubpartitions)
  {
    _partitionLevelSubpartitions = partitionLevelSubpartitions;
  }

  private OracleTablePartitions _owner;

  /**
   * The parent in the model is the partitioning object, not the table.
   */
  public DBObject getParent()
  {
    return _owner;
  }

  void setOwner(OracleTablePartitions owner)
  {
    _owner = owner;
  }

  public PartitionType getPartitionType()
  {
    return _owner == null ? null : _owner.getPartitionType();
  }

  public ObjectType getObjectType()
  {
    return _owner == null ? null : _owner.getObjectType();
  }

  /**
   * Sets the values from their SQL text, as the dictionary holds them
   * (e.g. "10, 'A'"): the text is split at top level commas.
   */
  public void setValues(String text)
  {
    // Null text clears the values, unlike empty text, which leaves one empty value.
    if (text == null)
    {
      _values = null;
      return;
    }
    List<String> values = new ArrayList<String>();
    int depth = 0;
    boolean quoted = false;
    int start = 0;
    // A quote toggles the quoted state, so a doubled quote inside a literal toggles twice and the
    // text stays quoted; parentheses change the depth only outside quotes, and a comma splits only
    // at depth 0 outside quotes. For "5, FN(1, 'x'), 'a,b'" the result is three values: 5, the
    // whole FN(1, 'x') call, and 'a,b' with its quotes kept.
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      else if (!quoted && c == '(')
        depth++;
      else if (!quoted && c == ')')
        depth--;
      else if (!quoted && depth == 0 && c == ',')
      {
        values.add(text.substring(start, i).trim());
        start = i + 1;
      }
    }
    // The piece after the last top-level comma is always added, so text with no comma gives
    // exactly one value.
    values.add(text.substring(start).trim());
    // The array is a String[], so storing any other kind of object into the array getValues
    // returns throws ArrayStoreException.
    _values = values.toArray(new String[values.size()]);
  }

  public void addLOBDescriptor(LOBDescriptor descriptor)
  {
    // Each call copies into an array one longer and puts the new descriptor last, which keeps the
    // order of addition.
    LOBDescriptor[] old = _LOBDescriptors == null ? new LOBDescriptor[0] : _LOBDescriptors;
    LOBDescriptor[] lobs = new LOBDescriptor[old.length + 1];
    System.arraycopy(old, 0, lobs, 0, old.length);
    lobs[old.length] = descriptor;
    _LOBDescriptors = lobs;
  }


  /**
   * Checks the partition's name and values against its partitioning method:
   * a range partition has one value per partitioning column of the table, a
   * list partition at least one value (DEFAULT only alone), a hash partition
   * none; a subpartition template is named; the compression is COMPRESS or
   * NOCOMPRESS.
   */
  public void validate(Table table) throws ValidationException
  {
    // Both come from the owner; with no owner they are null and none of the value checks below
    // match, so only the compression is checked.
    PartitionType type = getPartitionType();
    ObjectType objType = getObjectType();
    if (objType == ObjectType.SUBPARTITION_TEMPLATE &&
        (getName() == null || getName().trim().length() == 0))
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_SUBPARTITION_TEMPLATE_ERROR_MISSING_NAME));
    Object[] values = getValues();
    int count = values == null ? 0 : values.length;
    // Only a range partition is checked for bounds; range subpartitions and templates pass with
    // any count. The column count comes from the table's OracleTablePartitions property, and
    // without that property the count is compared with itself, so only zero values fail. With two
    // partitioning columns and values {"100"}, 1 differs from 2 and the missing-range-values error
    // is thrown.
    if (type == PartitionType.RANGE && objType == ObjectType.PARTITION)
    {
      OracleTablePartitions otp = (OracleTablePartitions)table.getProperty("OracleTablePartitions");
      int cols = otp != null ? otp.getPartitionColumns().length : count;
      if (count == 0 || count != cols)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_RANGE_PARTITION_ERROR_MISSING_RANGE_VALUES));
    }
    else if (type == PartitionType.LIST)
    {
      if (count == 0)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_LIST_PARTITION_ERROR_MISSING_LIST_VALUES));
      // The count > 1 term lets a lone DEFAULT through while a DEFAULT among several values fails:
      // {"DEFAULT"} passes, and {"1", " default"} throws because the match ignores case and
      // surrounding spaces.
      for (int i = 0; i < count && count > 1; i++)
      {
        if ("DEFAULT".equalsIgnoreCase(String.valueOf(values[i]).trim()))
          throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_ERROR_INVALID_LIST_VALUES_LIST));
      }
    }
    else if (type == PartitionType.HASH && count > 0)
    {
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_INVALID_VALUES));
    }
    // A null compression passes; any other text must be COMPRESS or NOCOMPRESS in any case, and
    // the error message names the text that was given.
    if (_compression != null && !"COMPRESS".equalsIgnoreCase(_compression) &&
        !"NOCOMPRESS".equalsIgnoreCase(_compression))
      throw new ValidationException(table, DBArb.format(DBArb.TABLE_PARTITION_DESCRIPTION_ERROR_INVALID_COMPRESSION, _compression));
  }

  /**
   * A subpartition or a hash partition may give only a tablespace.
   */
  public void validateSegmentAttributes(Table table) throws ValidationException
  {
    OracleStorageProperties sa = _segmentAttributes;
    // A non-hash partition may give any attributes; the checks run for subpartitions, templates,
    // hash partitions and an ownerless partition, whose object type is null.
    if (sa == null || (getObjectType() == ObjectType.PARTITION &&
                       getPartitionType() != PartitionType.HASH))
      return;
    // The names and values arrays are parallel, so the error names the first listed property that
    // is set; a hash partition with PCTFREE and LOGGING both set reports PCTFREE. Storage
    // properties not in the list, such as the tablespace, aren't checked here.
    String[] names = { "PCTFREE", "PCTUSED", "INITRANS", "MAXTRANS", "INITIAL", "NEXT",
                       "MINEXTENTS", "MAXEXTENTS", "PCTINCREASE", "FREELISTS",
                       "FREELIST GROUPS", "BUFFER_POOL", "LOGGING" };
    Object[] values = { sa.getPercentFree(), sa.getPercentUsed(), sa.getInitrans(),
                        sa.getMaxtrans(), sa.getInitialExtent(), sa.getNextExtent(),
                        sa.getMinExtent(), sa.getMaxExtent(), sa.getPercentIncrease(),
                        sa.getFreelists(), sa.getFreelistGroups(), sa.getBufferMode(),
                        sa.getLogging() };
    for (int i = 0; i < names.length; i++)
    {
      if (values[i] != null)
        throw new ValidationException(table, DBArb.format(DBArb.TABLE_PARTITION_DESCRIPTION_ERROR_INVALID_PROPERTY, names[i]));
    }
  }

  /**
   * Subpartitions of a single partition: only under a range partition, with
   * no columns of their own (they use the subpartitioning columns); a list
   * set has at least one subpartition, a hash set a quantity or
   * subpartitions but not both.
   */
  public void validatePartitionLevelSubpartitions(Table table) throws ValidationException
  {
    OracleTablePartitions pls = _partitionLevelSubpartitions;
    if (pls == null)
      return;
    // Checked in this order: the parent is a range partition, the set has no columns of its own, a
    // list set is not empty, and a hash set doesn't give both a quantity and subpartitions; a hash
    // set with neither passes.
    if (getPartitionType() != PartitionType.RANGE)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_RANGE_PARTITION_ERROR_INVALID_PARTITION_LEVEL_SUBPARTITION));
    if (pls.getPartitionColumns().length > 0)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LEVEL_SUBPARTITION_ERROR_INVALID_COLUMN_COUNT));
    int parts = pls.getPartitions().length;
    if (pls.getPartitionType() == PartitionType.LIST && parts == 0)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_LIST_SUBPARTITION_ERROR_MISSING_SUBPARTITIONS));
    if (pls.getPartitionType() == PartitionType.HASH && pls.getHashQuantity() != null &&
        parts > 0)
      throw new ValidationException(table, DBArb.getString(DBArb.TABLE_HASH_PARTITION_ERROR_INVALID_COMBINATION));
  }

  /**
   * Each LOB storage names its LOB column(s) (one only with a segment name)
   * and has valid parameters.
   */
  public void validateLOBDescriptors(Table table) throws ValidationException
  {
    if (_LOBDescriptors == null)
      return;
    for (int i = 0; i < _LOBDescriptors.length; i++)
    {
      LOBDescriptor lob = _LOBDescriptors[i];
      // Null columns count as zero, so a descriptor without columns fails before its segment name
      // is looked at.
      int cols = lob.getColumns() == null ? 0 : lob.getColumns().length;
      if (cols == 0)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INCOMPLETE));
      if (lob.getLOBSegName() != null && cols > 1)
        throw new ValidationException(table, DBArb.getString(DBArb.TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_TOO_MANY_COLUMNS));
      // The descriptor's own checks run only after the column checks, in this order, and the first
      // failure also stops the loop for the descriptors after it.
      lob.validateCache(table);
      lob.validateChunk(table);
      lob.validateFreepools(table);
      lob.validatePctVersion(table);
      lob.validateStorage(table);
    }
  }
}
