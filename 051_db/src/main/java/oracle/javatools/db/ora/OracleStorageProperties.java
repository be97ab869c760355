/*
 * Holds the settings of a storage clause as nullable boxed values, so unset and zero are different
 * states. copyTo assigns all fourteen fields to a given target or to a new instance, and equals
 * compares the same fourteen fields with ModelUtil.areEqual. validate runs range checks in a fixed
 * order and throws a ValidationException for the given table at the first failure. After that come
 * the PCTFREE plus PCTUSED sum rule and the rule against PCTUSED on an index-organized table.
 */
package oracle.javatools.db.ora;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;

/**
 * The physical storage settings of an Oracle segment (table, index,
 * partition, LOB ...): tablespace, extents, free space, transactions,
 * free lists, buffer pool and logging. A null value means the database default.
 */
public class OracleStorageProperties implements Copyable
{
  public static final String KEY = "OracleStorageProperties";

  public static final String TYPE = "OracleStorageProperties";

  public static enum BufferModes
  {
    DEFAULT,
    KEEP,
    RECYCLE
  }

  private String _tablespace;
  private Integer _initialExtent;
  private Integer _nextExtent;
  private Integer _minExtent;
  private Integer _maxExtent;
  private Integer _percentIncrease;
  private Integer _freelists;
  private Integer _freelistGroups;
  private BufferModes _bufferMode;
  private Integer _percentFree;
  private Integer _percentUsed;
  private Integer _initrans;
  private Integer _maxtrans;
  private Boolean _logging;

  public OracleStorageProperties()
  {
  }

  public Object copyTo(Object target)
  {
    // A non-null target must be an OracleStorageProperties or the cast throws ClassCastException.
    // Every field is assigned, including nulls, so the target's earlier values are overwritten.
    // Because String, Integer, enum and Boolean values are immutable, later setter calls on either
    // object do not affect the other.
    OracleStorageProperties copy = (target != null) ? (OracleStorageProperties)target : new OracleStorageProperties();
    copy._tablespace = _tablespace;
    copy._initialExtent = _initialExtent;
    copy._nextExtent = _nextExtent;
    copy._minExtent = _minExtent;
    copy._maxExtent = _maxExtent;
    copy._percentIncrease = _percentIncrease;
    copy._freelists = _freelists;
    copy._freelistGroups = _freelistGroups;
    copy._bufferMode = _bufferMode;
    copy._percentFree = _percentFree;
    copy._percentUsed = _percentUsed;
    copy._initrans = _initrans;
    copy._maxtrans = _maxtrans;
    copy._logging = _logging;
    return copy;
  }

  public boolean equals(Object target)
  {
    // Anything that is not an OracleStorageProperties, including null, is unequal.
    return (target instanceof OracleStorageProperties) && equalsImpl((OracleStorageProperties)target);
  }

  protected boolean equalsImpl(OracleStorageProperties target)
  {
    // The && chain stops at the first field pair that differs; the field list here must match the
    // one in copyTo.
    return ModelUtil.areEqual(_tablespace, target._tablespace)
      && ModelUtil.areEqual(_initialExtent, target._initialExtent)
      && ModelUtil.areEqual(_nextExtent, target._nextExtent)
      && ModelUtil.areEqual(_minExtent, target._minExtent)
      && ModelUtil.areEqual(_maxExtent, target._maxExtent)
      && ModelUtil.areEqual(_percentIncrease, target._percentIncrease)
      && ModelUtil.areEqual(_freelists, target._freelists)
      && ModelUtil.areEqual(_freelistGroups, target._freelistGroups)
      && ModelUtil.areEqual(_bufferMode, target._bufferMode)
      && ModelUtil.areEqual(_percentFree, target._percentFree)
      && ModelUtil.areEqual(_percentUsed, target._percentUsed)
      && ModelUtil.areEqual(_initrans, target._initrans)
      && ModelUtil.areEqual(_maxtrans, target._maxtrans)
      && ModelUtil.areEqual(_logging, target._logging);
  }

  public String getTablespace()
  {
    return _tablespace;
  }

  /**
   * Setters store values as given, with no range check; the limits are enforced only by validate.
   */
  public void setTablespace(String tablespace)
  {
    _tablespace = tablespace;
  }

  public Integer getInitialExtent()
  {
    return _initialExtent;
  }

  public void setInitialExtent(Integer initialExtent)
  {
    _initialExtent = initialExtent;
  }

  public Integer getNextExtent()
  {
    return _nextExtent;
  }

  public void setNextExtent(Integer nextExtent)
  {
    _nextExtent = nextExtent;
  }

  public Integer getMinExtent()
  {
    return _minExtent;
  }

  public void setMinExtent(Integer minExtent)
  {
    _minExtent = minExtent;
  }

  public Integer getMaxExtent()
  {
    return _maxExtent;
  }

  public void setMaxExtent(Integer maxExtent)
  {
    _maxExtent = maxExtent;
  }

  public Integer getPercentIncrease()
  {
    return _percentIncrease;
  }

  public void setPercentIncrease(Integer percentIncrease)
  {
    _percentIncrease = percentIncrease;
  }

  public Integer getFreelists()
  {
    return _freelists;
  }

  public void setFreelists(Integer freelists)
  {
    _freelists = freelists;
  }

  public Integer getFreelistGroups()
  {
    return _freelistGroups;
  }

  public void setFreelistGroups(Integer freelistGroups)
  {
    _freelistGroups = freelistGroups;
  }

  public BufferModes getBufferMode()
  {
    return _bufferMode;
  }

  public void setBufferMode(BufferModes bufferMode)
  {
    _bufferMode = bufferMode;
  }

  public Integer getPercentFree()
  {
    return _percentFree;
  }

  public void setPercentFree(Integer percentFree)
  {
    _percentFree = percentFree;
  }

  public Integer getPercentUsed()
  {
    return _percentUsed;
  }

  public void setPercentUsed(Integer percentUsed)
  {
    _percentUsed = percentUsed;
  }

  public Integer getInitrans()
  {
    return _initrans;
  }

  public void setInitrans(Integer initrans)
  {
    _initrans = initrans;
  }

  public Integer getMaxtrans()
  {
    return _maxtrans;
  }

  public void setMaxtrans(Integer maxtrans)
  {
    _maxtrans = maxtrans;
  }

  public Boolean getLogging()
  {
    return _logging;
  }

  public void setLogging(Boolean logging)
  {
    _logging = logging;
  }

  /**
   * Checks the settings against the ranges the database allows. The table
   * says whether PCTUSED is allowed (not for an index-organized table).
   */
  public void validate(Table table) throws ValidationException
  {
    // Ranges are inclusive: a PCTFREE of 99 passes, 100 fails, and -1 fails.
    checkRange(table, "PCTFREE", _percentFree, 0, 99);
    checkRange(table, "PCTUSED", _percentUsed, 1, 99);
    checkRange(table, "INITRANS", _initrans, 1, 255);
    checkRange(table, "MAXTRANS", _maxtrans, 1, 255);
    // With Integer.MAX_VALUE as the upper bound, this check only enforces a minimum of 0.
    checkRange(table, "PCTINCREASE", _percentIncrease, 0, Integer.MAX_VALUE);
    // Only MINEXTENTS, FREELISTS and FREELIST GROUPS have a lower bound of 1; tablespace, initial,
    // next and max extents, buffer mode and logging are not checked.
    checkMin(table, "MINEXTENTS", _minExtent, 1);
    checkMin(table, "FREELISTS", _freelists, 1);
    checkMin(table, "FREELIST GROUPS", _freelistGroups, 1);
    // Runs only when both values are set and each is already in range; for example, 40 + 70 = 110
    // fails, while 40 + 60 = 100 passes.
    if (_percentFree != null && _percentUsed != null &&
        _percentFree.intValue() + _percentUsed.intValue() > 100)
      throw new ValidationException(table, DBArb.getString(DBArb.STORAGE_PROPERTY_ERROR_PCTFREE_PCTUSED_INVALID_VALUE));
    // A null table skips this rule; the TableType property is compared with the enum by identity.
    if (_percentUsed != null && table != null &&
        table.getProperty("TableType") == Table.TableType.INDEX_ORGANIZED)
      throw new ValidationException(table, DBArb.getString(DBArb.STORAGE_PROPERTY_ERROR_PCTUSED_NOT_ALLOWED));
  }

  private static void checkRange(Table table, String name, Integer value, int min, int max)
    throws ValidationException
  {
    // A null value passes; the message carries the property name, min and max.
    if (value != null && (value.intValue() < min || value.intValue() > max))
      throw new ValidationException(table, DBArb.format(DBArb.STORAGE_PROPERTY_ERROR_INVALID_RANGE_VALUE, name, Integer.valueOf(min), Integer.valueOf(max)));
  }

  private static void checkMin(Table table, String name, Integer value, int min)
    throws ValidationException
  {
    // A null value passes; only a value below min fails, and the message carries the name and min.
    if (value != null && value.intValue() < min)
      throw new ValidationException(table, DBArb.format(DBArb.STORAGE_PROPERTY_ERROR_TOO_SMALL, name, Integer.valueOf(min)));
  }

}
