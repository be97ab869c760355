package oracle.javatools.db;

import java.math.BigInteger;

import oracle.javatools.util.ModelUtil;

/**
 *  A database sequence
 */
public class Sequence extends AbstractSchemaObject
{
  /**
   * All numeric attributes use BigInteger, so values beyond the range of long fit. Null means the
   * value is unset.
   */
  private BigInteger _startWith;
  private BigInteger _minValue;
  private BigInteger _maxValue;
  private BigInteger _incrementBy;
  private BigInteger _lastNumber;
  /**
   * Boolean objects allow a third, unset state. Only the cycle and order flags get defaults.
   */
  private Boolean    _cycleFlag;
  private Boolean    _orderFlag;
  private Boolean    _cacheFlag;
  private BigInteger _cacheSize;

  public static final String TYPE = "SEQUENCE";

  // Initialize all field attributes
  private void initFields()
  {
    // _cacheFlag is left null, so an unset cache flag is distinguishable from FALSE.
    _cycleFlag = Boolean.FALSE;
    _orderFlag = Boolean.FALSE;
  }

  /**
   *  Constructor.
   */
  public Sequence()
  {
    super();
    initFields();
  }

  /**
   *  Constructor.
   *
   *  @param name   The sequence name
   *  @param schema The schema name where this sequence resides
   */
  public Sequence(String name, Schema schema)
  {
    super(name, schema);
    initFields();
  }

  public DBObject copyTo(DBObject target, DBObject copyParent,
                         IDPolicy idPolicy)
  {
    // A target that is given is reused and must be a Sequence. Otherwise a new, empty Sequence is
    // created.
    Sequence copy = (target != null) ? (Sequence)target : new Sequence();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  public boolean equals(Object target)
  {
    return (target instanceof Sequence) && equalsImpl((Sequence)target);
  }

  protected void copyToImpl(Sequence copy, DBObject copyParent,
                            IDPolicy idPolicy)
  {
    // The base state is copied first, then the nine sequence attributes. A new field must be added
    // here and in equalsImpl.
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._startWith = _startWith;
    copy._minValue = _minValue;
    copy._maxValue = _maxValue;
    copy._incrementBy = _incrementBy;
    copy._cycleFlag = _cycleFlag;
    copy._orderFlag = _orderFlag;
    copy._cacheFlag = _cacheFlag;
    copy._cacheSize = _cacheSize;
    // BigInteger and Boolean are immutable, so sharing the references between original and copy is
    // enough.
    copy._lastNumber = _lastNumber;
  }

  protected boolean equalsImpl(Sequence target)
  {
    // All nine attributes take part in equality, together with the base state.
    return super.equalsImpl(target) &&
           ModelUtil.areEqual(target._startWith,     _startWith) &&
           ModelUtil.areEqual(target._minValue,      _minValue) &&
           ModelUtil.areEqual(target._maxValue,      _maxValue) &&
           ModelUtil.areEqual(target._incrementBy,   _incrementBy) &&
           ModelUtil.areEqual(target._cycleFlag,     _cycleFlag) &&
           ModelUtil.areEqual(target._orderFlag,     _orderFlag) &&
           ModelUtil.areEqual(target._cacheFlag,     _cacheFlag) &&
           ModelUtil.areEqual(target._cacheSize,     _cacheSize) &&
           ModelUtil.areEqual(target._lastNumber,     _lastNumber) ;
  }

  /**
   *  Sets the sequence's start with value
   *
   *  @param startWith The start with value (may be null)
   */
  public void setStartWith(BigInteger startWith)
  {
    // Every accessor calls checkInit() before touching its field. A new accessor should do the
    // same.
    checkInit();
    _startWith = startWith;
  }

  /**
   *  Gets the sequence's start with value
   *
   *  @return The sequence's start with value. (may be null)
   */
  public BigInteger getStartWith()
  {
    checkInit();
    return _startWith;
  }

  /**
   *  Sets the sequence's minimum value
   *
   *  @param minValue     The minimum value (may be null)
   */
  public void setMinValue(BigInteger minValue)
  {
    checkInit();
    _minValue = minValue;
  }

  /**
   *  Gets the sequence's minimum value
   *
   *  @return The sequence's minimum value (may be null)
   */
  public BigInteger getMinValue()
  {
    checkInit();
    return _minValue;
  }

  /**
   *  Sets the sequence's maximum value
   *
   *  @param maxValue The maximum value (may be null)
   */
  public void setMaxValue(BigInteger maxValue)
  {
    checkInit();
    _maxValue = maxValue;
  }

  /**
   *  Gets the sequence's maxvalue
   *
   *  @return The sequence's maximum value (may be null)
   */
  public BigInteger getMaxValue()
  {
    checkInit();
    return _maxValue;
  }

  /**
   *  Sets the sequence's increment by value
   *
   *  @param incrementBy The increment by value (may be null)
   */
  public void setIncrementBy(BigInteger incrementBy)
  {
    checkInit();
    _incrementBy = incrementBy;
  }

  /**
   *  Gets the sequence's increment by value
   *
   *  @return The sequence's increment by value (may be null)
   */
  public BigInteger getIncrementBy()
  {
    checkInit();
    return _incrementBy;
  }

  /**
   *  Sets if sequence of this sequence should cycle after reaching the limit
   *
   *  @param cycleFlag    Should sequence cycle
   */
  public void setCycleFlag(Boolean cycleFlag)
  {
    checkInit();
    _cycleFlag = cycleFlag;
  }

  /**
   *  Gets if sequence of this sequence should cycle after reaching the limit
   *
   *  @return True or False
   */
  public Boolean getCycleFlag()
  {
    checkInit();
    return _cycleFlag;
  }

  /**
   *  Sets if the numbers should be generated in order request
   *  this should only be possible in Oracle Parallel Server environment
   *
   *  @param orderFlag     Should the number be generated in order
   */
  public void setOrderFlag(Boolean orderFlag)
  {
    checkInit();
    _orderFlag = orderFlag;
  }

  /**
   *  Gets if the numbers should be generated in order request
   *  this should only be possible in Oracle Parallel Server environment
   *
   *  @return True or False
   */
  public Boolean getOrderFlag()
  {
    checkInit();
    return _orderFlag;
  }

  /**
   *  Sets if the sequence are stored in the memory for better performance
   *
   *  @param cached        Should the sequence be cached
   */
  public void setCacheFlag(Boolean cached)
  {
    checkInit();
    _cacheFlag = cached;
  }

  /**
   *  Gets if the sequence are stored in the memory for better performance
   *
   *  @return True of False
   */
  public Boolean getCacheFlag()
  {
    checkInit();
    return _cacheFlag;
  }

  /**
   *  Sets the cache size
   *
   *  @param cacheSize    The number cache size
   */
  public void setCacheSize(BigInteger cacheSize)
  {
    checkInit();
    _cacheSize = cacheSize;
  }

  /**
   *  Gets the cache size
   *
   *  @return The number cache size
   */
  public BigInteger getCacheSize()
  {
    checkInit();
    return _cacheSize;
  }

  /**
   *  Gets last generated number
   *
   *  @return last generated number
   */
  public BigInteger getLastNumber()
  {
    checkInit();
    return _lastNumber;
  }

  /**
   *  Sets the last number
   *
   *  @param lastNumber
   */
  public void setLastNumber(BigInteger lastNumber)
  {
    checkInit();
    _lastNumber = lastNumber;
  }

  public String getType()
  {
    // This string is the type under which SchemaObjectManager keys danglers for sequences.
    return TYPE;
  }
}
