package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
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

  private Object[] _values;
  private String _compression;
  private OracleStorageProperties _segmentAttributes;
  private LOBDescriptor[] _LOBDescriptors;
  private OracleTablePartitions _partitionLevelSubpartitions;

  public TablePartition()
  {
  }

  public TablePartition(String name, OracleTablePartitions owner)
  {
    super(name);
    _owner = owner;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    TablePartition copy = (target != null) ? (TablePartition)target : new TablePartition();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(TablePartition copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._values = _values == null ? null : _values.clone();
    copy._compression = _compression;
    copy._segmentAttributes = _segmentAttributes == null ? null : (OracleStorageProperties)_segmentAttributes.copyTo(null, copy, idPolicy);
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
    if (text == null)
    {
      _values = null;
      return;
    }
    List<String> values = new ArrayList<String>();
    int depth = 0;
    boolean quoted = false;
    int start = 0;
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
    values.add(text.substring(start).trim());
    _values = values.toArray(new String[values.size()]);
  }

  public void addLOBDescriptor(LOBDescriptor descriptor)
  {
    LOBDescriptor[] old = _LOBDescriptors == null ? new LOBDescriptor[0] : _LOBDescriptors;
    LOBDescriptor[] lobs = new LOBDescriptor[old.length + 1];
    System.arraycopy(old, 0, lobs, 0, old.length);
    lobs[old.length] = descriptor;
    _LOBDescriptors = lobs;
  }

}
