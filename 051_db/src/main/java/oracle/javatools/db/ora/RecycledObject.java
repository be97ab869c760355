/*
 * Models an entry of the recycle bin as a schema object whose type is always "RECYCLEBIN". It
 * records what the object was (original name and type, partition, tablespace), the operation that
 * put it there, its create and drop times as text, the drop SCN, whether it may be undropped or
 * purged, three related object IDs and its space. copyTo makes or reuses the target and copyToImpl
 * copies each field after the superclass's state, while equalsImpl compares the same fields after
 * the superclass's check. Every getter and setter calls checkInit() before it reads or writes its
 * field.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * An object in the recycle bin: a dropped object that can still be
 * restored (undropped) or purged.
 */
public class RecycledObject extends AbstractSchemaObject
{
  /**
   * Returned by getType for every instance, so all recycled objects report this one type; what the
   * object was before is kept in _originalType.
   */
  public static final String TYPE = "RECYCLEBIN";

  /**
   * The value held in _operation; the field stays null until setOperation is called.
   */
  public static enum Operation
  {
    DROP,
    TRUNCATE
  }

  private String _originalName;
  private String _originalType;
  private Operation _operation;
  private String _tablespaceName;
  /**
   * Both times are held as text and compared as strings in equalsImpl, so no date parsing takes
   * place here.
   */
  private String _createTime;
  private String _dropTime;
  /**
   * Boxed, so it may be null when no SCN has been set.
   */
  private Long _dropSCN;
  private String _partitionName;
  private boolean _canUndrop;
  private boolean _canPurge;
  private DBObjectID _relatedObjectID;
  private DBObjectID _baseObjectID;
  private DBObjectID _purgeObjectID;
  /**
   * A plain int, so it starts at 0 and can't mark an unknown value.
   */
  private int _space;

  public RecycledObject()
  {
  }

  public RecycledObject(String name, Schema schema, DBObjectID id)
  {
    super(name, schema, id);
  }

  public String getType()
  {
    return TYPE;
  }

  /**
   * A non-null target must already be a RecycledObject or the cast throws ClassCastException; with
   * null, a new empty instance is filled.
   */
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    RecycledObject copy = (target != null) ? (RecycledObject)target : new RecycledObject();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  /**
   * The superclass copies its own state first; the ID fields are assigned by reference, so the
   * copy and the source share the same DBObjectID objects.
   */
  protected void copyToImpl(RecycledObject copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._originalName = _originalName;
    copy._originalType = _originalType;
    copy._operation = _operation;
    copy._tablespaceName = _tablespaceName;
    copy._createTime = _createTime;
    copy._dropTime = _dropTime;
    copy._dropSCN = _dropSCN;
    copy._partitionName = _partitionName;
    copy._canUndrop = _canUndrop;
    copy._canPurge = _canPurge;
    copy._relatedObjectID = _relatedObjectID;
    copy._baseObjectID = _baseObjectID;
    copy._purgeObjectID = _purgeObjectID;
    copy._space = _space;
  }

  /**
   * Any other type, or null, is unequal at once because instanceof fails; otherwise every field
   * compared in equalsImpl must match.
   */
  public boolean equals(Object target)
  {
    return (target instanceof RecycledObject) && equalsImpl((RecycledObject)target);
  }

  protected boolean equalsImpl(RecycledObject target)
  {
    // The two booleans and the int space are boxed to pass through ModelUtil.areEqual; a field
    // added to the class must be added both here and in copyToImpl, or a copy may no longer equal
    // its source.
    return super.equalsImpl(target)
      && ModelUtil.areEqual(_originalName, target._originalName)
      && ModelUtil.areEqual(_originalType, target._originalType)
      && ModelUtil.areEqual(_operation, target._operation)
      && ModelUtil.areEqual(_tablespaceName, target._tablespaceName)
      && ModelUtil.areEqual(_createTime, target._createTime)
      && ModelUtil.areEqual(_dropTime, target._dropTime)
      && ModelUtil.areEqual(_dropSCN, target._dropSCN)
      && ModelUtil.areEqual(_partitionName, target._partitionName)
      && ModelUtil.areEqual(_canUndrop, target._canUndrop)
      && ModelUtil.areEqual(_canPurge, target._canPurge)
      && ModelUtil.areEqual(_relatedObjectID, target._relatedObjectID)
      && ModelUtil.areEqual(_baseObjectID, target._baseObjectID)
      && ModelUtil.areEqual(_purgeObjectID, target._purgeObjectID)
      && ModelUtil.areEqual(_space, target._space);
  }

  /**
   * Every accessor below runs checkInit() first, so no field is read or written without it; keep
   * that call when adding an accessor.
   */
  public String getOriginalName()
  {
    checkInit();
    return _originalName;
  }

  public void setOriginalName(String originalName)
  {
    checkInit();
    _originalName = originalName;
  }

  public String getOriginalType()
  {
    checkInit();
    return _originalType;
  }

  public void setOriginalType(String originalType)
  {
    checkInit();
    _originalType = originalType;
  }

  public Operation getOperation()
  {
    checkInit();
    return _operation;
  }

  public void setOperation(Operation operation)
  {
    checkInit();
    _operation = operation;
  }

  public String getTablespaceName()
  {
    checkInit();
    return _tablespaceName;
  }

  public void setTablespaceName(String tablespaceName)
  {
    checkInit();
    _tablespaceName = tablespaceName;
  }

  public String getCreateTime()
  {
    checkInit();
    return _createTime;
  }

  public void setCreateTime(String createTime)
  {
    checkInit();
    _createTime = createTime;
  }

  public String getDropTime()
  {
    checkInit();
    return _dropTime;
  }

  public void setDropTime(String dropTime)
  {
    checkInit();
    _dropTime = dropTime;
  }

  public Long getDropSCN()
  {
    checkInit();
    return _dropSCN;
  }

  public void setDropSCN(Long dropSCN)
  {
    checkInit();
    _dropSCN = dropSCN;
  }

  public String getPartitionName()
  {
    checkInit();
    return _partitionName;
  }

  public void setPartitionName(String partitionName)
  {
    checkInit();
    _partitionName = partitionName;
  }

  public boolean isCanUndrop()
  {
    checkInit();
    return _canUndrop;
  }

  public void setCanUndrop(boolean canUndrop)
  {
    checkInit();
    _canUndrop = canUndrop;
  }

  public boolean isCanPurge()
  {
    checkInit();
    return _canPurge;
  }

  public void setCanPurge(boolean canPurge)
  {
    checkInit();
    _canPurge = canPurge;
  }

  /** Whether the object can be purged from the recycle bin (as isCanPurge). */
  public boolean canPurge()
  {
    return isCanPurge();
  }

  /** Whether the object can be restored from the recycle bin (as isCanUndrop). */
  public boolean canUndrop()
  {
    return isCanUndrop();
  }

  public DBObjectID getRelatedObjectID()
  {
    checkInit();
    return _relatedObjectID;
  }

  public void setRelatedObjectID(DBObjectID relatedObjectID)
  {
    checkInit();
    _relatedObjectID = relatedObjectID;
  }

  public DBObjectID getBaseObjectID()
  {
    checkInit();
    return _baseObjectID;
  }

  public void setBaseObjectID(DBObjectID baseObjectID)
  {
    checkInit();
    _baseObjectID = baseObjectID;
  }

  public DBObjectID getPurgeObjectID()
  {
    checkInit();
    return _purgeObjectID;
  }

  public void setPurgeObjectID(DBObjectID purgeObjectID)
  {
    checkInit();
    _purgeObjectID = purgeObjectID;
  }

  public int getSpace()
  {
    checkInit();
    return _space;
  }

  public void setSpace(int space)
  {
    checkInit();
    _space = space;
  }

}
