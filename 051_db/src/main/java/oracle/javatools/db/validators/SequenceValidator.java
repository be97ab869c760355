package oracle.javatools.db.validators;

import java.math.BigInteger;
import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.ValidationException;

/**
 * Sequence validation code
 */
public class SequenceValidator extends AbstractValidator {

  // Methods to return an int that specify the the validation status.
  // This is in order of decreasing precedence. IE, the most important validation
  // error is numbered -2, the next most important -3, the third most important -4
  // This ordering is assumed by the validation methods. So if a sequence has
  // a zero increment *AND* start with > max value, the reported error will be
  // the zero increment.
  // Note that if you decide to tweak the order of validation checks, this requires
  // a corresponding tweak to the code that calls fix-methods and possibly to the
  // fix-methods themselves.
  public  static final int OK = 1;
  /**
   * Lower (more negative) codes have lower precedence, matching the order in which
   * validateSequence runs the checks. Example: a zero increment is reported even if the start also
   * exceeds the max.
   */
  public  static final int ERROR_ZERO_INCREMENT = -2;
  public  static final int ERROR_INCREMENT_TOO_MANY_DIGITS = -3;
  public  static final int ERROR_INCREMENT_TOO_BIG = -4;
  public  static final int ERROR_START_TOO_MANY_DIGITS = -5;
  public  static final int ERROR_START_LESS_THAN_MIN = -6;
  public  static final int ERROR_START_GREATER_THAN_MAX = -7;
  public  static final int ERROR_MIN_TOO_MANY_DIGITS = -8;
  public  static final int ERROR_MIN_GREATER_THAN_START = -9;
  public  static final int ERROR_MIN_GREATER_THAN_MAX = -10;
  public  static final int ERROR_MAX_TOO_MANY_DIGITS = -11;
  public  static final int ERROR_MAX_LESS_THAN_START = -12;
  public  static final int ERROR_MAX_LESS_THAN_MIN = -13;
  public  static final int ERROR_CACHE_TOO_MANY_DIGITS = -14;
  public  static final int ERROR_CACHE_TOO_SMALL = -15;
  public  static final int ERROR_CACHE_TOO_BIG = -16;
  public  static final int ERROR_MAX_REQD_FOR_ASCENDING_CYCLE = -17;

  /**
   * MAX27 = 10^27 is the implied max of an ascending sequence. MIN26 = -10^26 is the implied min
   * of a descending one. DIGITS28 = 10^28 - 1 is the largest 28-digit magnitude.
   */
  private static final BigInteger MAX27 = BigInteger.valueOf(10).pow(27);
  private static final BigInteger MIN26 = BigInteger.valueOf(10).pow(26).negate();
  private static final BigInteger DIGITS28 = BigInteger.valueOf(10).pow(28).subtract(BigInteger.ONE);

  /**
   * Construct a Sequence Validator with the given provider
   * @param prov Provides access to DBModel
   */
  public SequenceValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate the various parameters of the sequence
   * @param seq Sequence to validate
   * @throws ValidationException If any of the parameters make the sequence invalid
   */
  protected void validateSequence(Sequence seq) throws ValidationException {
    // Each check throws on its first error, so this order sets which error the user sees when
    // several apply.
    validateIncrement(seq);
    validateStartWith(seq);
    validateMinValue(seq);
    validateMaxValue(seq);
    validateCache(seq);
  }

  /**
   * Check the validity of the given sequence
   *
   * @param original Original Sequence, may be null
   * @param updated Updated version of the Sequence
   * @throws ValidationException If the named object appears invalid
   */
  public void validateObject(DBObject original, DBObject updated)
    throws ValidationException {
    super.validateObject(original, updated);
    // Objects that are not Sequences receive only the generic checks.
    if (updated instanceof Sequence) {
      validateSequence((Sequence)updated);
    }
  }

  /**
   * When the user gave no value, the defaulted value is wrapped in message 65 so the message shows
   * the value was implied rather than entered.
   */
  private String formatBigInteger(BigInteger value, BigInteger defaultedValue) {
    String result = defaultedValue.toString();
    if (value == null) {
      result = MessageFormat.format(DBArb.getString(DBArb.SEQUENCE_DEFAULT),
                                    result);
    }
    return result;
  }

  /**
   * Compares magnitude, so the sign does not count as a digit. Example: -(10^28 - 1) passes, while
   * 10^28 fails.
   */
  private boolean tooBig(BigInteger val) {
    return val.abs().compareTo(DIGITS28) > 0;
  }

  /**
   * A missing increment behaves as 1, that is, an ascending sequence.
   */
  private BigInteger getIncrement(BigInteger increment) {
    BigInteger incr = BigInteger.ONE;
    if (increment != null) {
      incr = increment;
    }
    return incr;
  }

  /**
   * The implied bounds depend only on the increment's sign. Example: increment -5 with no bounds
   * gives min -10^26 and max -1.
   */
  private BigInteger getMaxValue(BigInteger incr, BigInteger maxValue) {
    // If no max value specified, the max value will be the maximum valued
    // identifier, or -1 for a descending sequence.
    BigInteger max = MAX27;
    if (maxValue != null) {
      max = maxValue;
    } else if (incr.signum() < 0) {
      max = BigInteger.ONE.negate();
    }
    return max;
  }

  private BigInteger getMinValue(BigInteger incr, BigInteger minValue) {
    // If no min value specified, the min value will be 1, or the minimum
    // valued identifier for a descending sequence.
    BigInteger min = BigInteger.ONE;
    if (minValue != null) {
      min = minValue;
    } else if (incr.signum() < 0) {
      min = MIN26;
    }
    return min;
  }

  /**
   * Checks if increment value is OK
   * <ul>
   *  <li>can't be 0
   *  <li>must be <= 28 digits
   *  <li>absolute value must be less than the difference between min and max
   * </ul>
   * @param seq    - the sequence to be validated
   * @throws ValidationException if increment invalid.
   */
  public void validateIncrement(Sequence seq) throws ValidationException {
    BigInteger seqIncr = seq.getIncrementBy();
    BigInteger seqMin = seq.getMinValue();
    BigInteger seqMax = seq.getMaxValue();

    // The int-returning overload holds the rules, so callers can get a status code without
    // catching an exception.
    int v = validateIncrement(seqIncr, seqMin, seqMax);
    switch (v) {
    case ERROR_ZERO_INCREMENT:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_ZERO_INCREMENT),
                seq.getName()));
    case ERROR_INCREMENT_TOO_MANY_DIGITS:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_INCREMENT_TOO_MANY_DIGITS)   ,
                seq.getName()));
    case ERROR_INCREMENT_TOO_BIG:
      {
        // The implied bounds are recomputed so the message shows the effective values.
        // formatBigInteger marks the ones that were not entered.
        BigInteger incr = getIncrement(seqIncr);
        BigInteger min = getMinValue(incr, seqMin);
        BigInteger max = getMaxValue(incr, seqMax);
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_INCREMENT_TOO_BIG),
                formatBigInteger(seqIncr,
                                                                   incr),
                formatBigInteger(seqMin, min),
                formatBigInteger(seqMax, max)));
      }
    default:
      return;
    }
  }

  // verifies that an increment value is OK
  public int validateIncrement(BigInteger increment, BigInteger minValue, BigInteger
                               maxValue) {
    int result = OK;
    // A null increment passes every increment check.
    if (increment != null) {
      if (increment.equals(BigInteger.ZERO)) {
        result = ERROR_ZERO_INCREMENT;
      } else if (tooBig(increment)) {
        result = ERROR_INCREMENT_TOO_MANY_DIGITS;
      } else {
        // Significance of signum method: we want to consider whether this is an
        // ascending or a descending sequence, but we don't really care *how*
        // big the number is. +1 or +1024 have the same significance, so
        // incr.signum() ranges over {-1, 0, 1}.
        BigInteger incr = increment;
        BigInteger max = getMaxValue(incr, maxValue);
        BigInteger min = getMinValue(incr, minValue);
        // The increment must be strictly smaller than the span. Example: min 1, max 10 gives a
        // span of 9, so increment 8 passes and 9 fails.
        if (incr.abs().
            compareTo(max.subtract(min).abs()) >= 0) {
          result = ERROR_INCREMENT_TOO_BIG;
        }
      }
    }
    return result;
  }

  /**
   * Validates the start-with value of an identifier.
   * First check for conformance to range limitations, then check for consistency
   * with the sequence's min and max values.
   *
   * <ul>
   *   <li>start-with must have no more than 28 digits
   *   <li>start-with must be between min and max
   * </ul>
   *
   * @param seq   - the sequence to be validated
   * @throws ValidationException if start-with is invalid
   */
  public void validateStartWith(Sequence seq) throws ValidationException {
    BigInteger seqIncr = seq.getIncrementBy();
    // incr is used only to choose the implied bound shown in the messages.
    BigInteger incr = getIncrement(seqIncr);
    BigInteger seqStart = seq.getStartWith();
    BigInteger seqMin = seq.getMinValue();
    BigInteger seqMax = seq.getMaxValue();

    int v = validateStartWith(seqStart, seqIncr, seqMin, seqMax);
    switch (v) {
    case ERROR_START_TOO_MANY_DIGITS:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_START_TOO_MANY_DIGITS),
                seq.getName()));
    case ERROR_START_LESS_THAN_MIN:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_START_LESS_THAN_MIN),
                seqStart,
                formatBigInteger(seqMin, getMinValue(incr,
                                                     seqMin))));
    case ERROR_START_GREATER_THAN_MAX:
      {
        // seqStart is non-null here, because this status is only returned when a start value was
        // given.
        String start = seqStart.toString();
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_START_GREATER_THAN_MAX),
            start,
            formatBigInteger(seqMax, getMaxValue(incr, seqMax))));
      }
    default:
      return;
    }
  }

  /**
   *   Validates the start-with value of an identifier.
   *
   * @param startWith
   * @param increment
   * @param minValue
   * @param maxValue
   * @return One of the OK, ERROR_START_TOO_MANY_DIGITS, ERROR_START_LESS_THAN_MIN,
   * ERROR_START_GREATER_THAN_MAX values.
   * @throws ValidationException
   */
  public int validateStartWith(BigInteger startWith, BigInteger increment,
                               BigInteger minValue, BigInteger maxValue) throws ValidationException {
    int result = OK;
    if (startWith != null) {
      if (tooBig(startWith)) {
        result = ERROR_START_TOO_MANY_DIGITS;
      } else {
        BigInteger incr = getIncrement(increment);
        BigInteger start = startWith;
        // Only the bound the sequence starts from is checked: min when ascending, max when
        // descending. A start beyond the far bound is caught later by validateMaxValue or
        // validateMinValue.
        if (incr.signum() > 0) {
          BigInteger min = getMinValue(incr, minValue);
          if (start.compareTo(min) < 0) {
            result = ERROR_START_LESS_THAN_MIN;
          }
        } else {
          BigInteger max = getMaxValue(incr, maxValue);
          if (start.compareTo(max) > 0) {
            result = ERROR_START_GREATER_THAN_MAX;
          }
        }
      }
    }
    return result;
  }

  /**
   * Validates the min value of a sequence.
   * First check for conformance to range limitations.
   *
   *
   * @param seq   - the sequence to be validated
   * @throws ValidationException if minValue is invalid
   */
  public void validateMinValue(Sequence seq) throws ValidationException {
    BigInteger seqStart = seq.getStartWith();
    BigInteger seqMin = seq.getMinValue();
    BigInteger seqMax = seq.getMaxValue();

    int v = validateMinValue(seqMin, seqStart, seqMax);
    switch (v) {
    case ERROR_MIN_TOO_MANY_DIGITS:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_MIN_TOO_MANY_DIGITS),
                seq.getName()));
    case ERROR_MIN_GREATER_THAN_START:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_MIN_GREATER_THAN_START),
                seq.getMinValue(),
                                          seq.getStartWith()));
    case ERROR_MIN_GREATER_THAN_MAX:
      throw new ValidationException(seq,
                                    MessageFormat.format(
              DBArb.getString(DBArb.SEQUENCE_ERROR_MIN_GREATER_THAN_MAX),
              seq.getMinValue(),
                                        seq.getMaxValue()));
    default:
      return;
    }
  }

  /**
   * Validation for the Min-Value value of a sequence. A null minValue is
   * not checked.
   *
   * @param minValue
   * @param startWith
   * @param maxValue
   * @return One of the OK, ERROR_MIN_TOO_MANY_DIGITS, ERROR_MIN_GREATER_THAN_START,
   * ERROR_MIN_GREATER_THAN_MAX values.
   * @throws ValidationException
   */
  public int validateMinValue(BigInteger minValue, BigInteger startWith, BigInteger
                              maxValue)    throws ValidationException {
    int result = OK;
    // Only explicitly entered start and max are compared. Implied defaults are not used here.
    if (minValue != null) {
      if (tooBig(minValue)) {
        result = ERROR_MIN_TOO_MANY_DIGITS;
      } else {
        if (startWith != null &&
            minValue.compareTo(startWith) > 0) {
          result = ERROR_MIN_GREATER_THAN_START;
        }
        // Runs after the start comparison and overwrites its result, so when both fail, min
        // greater than max is reported.
        if (maxValue != null && minValue.compareTo(maxValue) > 0) {
          result = ERROR_MIN_GREATER_THAN_MAX;
        }
      }
    }
    return result;
  }


  /**
   * Validation for a sequence's max value.
   * <ul>
   *   <li>max value can be null or have no more than 28 digits
   *   <li>max must be >= start and > min
   *   <li>an ascending cycling sequence requires a max value
   * </ul>
   *
   * @param seq - sequence to be validated
   * @throws ValidationException if sequence is invalid.
   */
  public void validateMaxValue(Sequence seq) throws ValidationException {
    BigInteger seqStart = seq.getStartWith();
    BigInteger seqMin = seq.getMinValue();
    BigInteger seqMax= seq.getMaxValue();
    BigInteger seqIncr= seq.getIncrementBy();
    Boolean    seqCycle = seq.getCycleFlag();

    int v = validateMaxValue(seqMax, seqStart, seqMin, seqIncr, seqCycle);
    switch (v) {
    case ERROR_MAX_REQD_FOR_ASCENDING_CYCLE:
        throw new ValidationException(
          seq, DBArb.getString(DBArb.SEQUENCE_ERROR_ASC_CYCLIC_NO_MAXVALUE));
    case ERROR_MAX_LESS_THAN_MIN:
        throw new ValidationException(
          seq,
          MessageFormat.format(
              DBArb.getString(DBArb.SEQUENCE_ERROR_MAX_LESS_THAN_MIN),
              seq.getMaxValue(),
              seq.getMinValue()));
    case ERROR_MAX_LESS_THAN_START:
        throw new ValidationException(
          seq,
          MessageFormat.format(
            DBArb.getString(DBArb.SEQUENCE_ERROR_MAX_LESS_THAN_START),
              seq.getMaxValue(),
              seq.getStartWith()));
    case ERROR_MAX_TOO_MANY_DIGITS:
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_MAX_TOO_MANY_DIGITS),
                seq.getName()));
     default:
      return;
    }
  }
    /**
     *   Validates the max value of a sequence.
     * @param maxValue
     * @param startWith
     * @param minValue
     * @param increment
     * @param cycle
     * @return One of the OK, ERROR_MAX_REQD_FOR_ASCENDING_CYCLE,
     *  ERROR_MAX_TOO_MANY_DIGITS, ERROR_MAX_LESS_THAN_START,
     *  ERROR_MAX_LESS_THAN_MIN values.
     * @throws ValidationException
     */
  public int validateMaxValue(BigInteger maxValue, BigInteger startWith,
                              BigInteger minValue, BigInteger increment,
                              Boolean cycle) throws ValidationException {
    int result = OK;
    BigInteger incr = getIncrement(increment);
    // An ascending cycling sequence must state where it wraps. A descending one does not need a
    // max, since it falls back to -1. A null cycle flag counts as no cycle.
    if (cycle != null && cycle.equals(Boolean.TRUE) &&
        incr.signum() > 0 && maxValue == null) {
      result = ERROR_MAX_REQD_FOR_ASCENDING_CYCLE;
    } else {
      if (maxValue != null) {
        if (tooBig(maxValue)) {
          result = ERROR_MAX_TOO_MANY_DIGITS;
        } else {
          if (startWith != null &&
              maxValue.compareTo(startWith) < 0) {
            result = ERROR_MAX_LESS_THAN_START;
          }
          // Runs last and overwrites the start result. A max equal to the min is rejected,
          // although validateMinValue accepts that case.
          if (minValue != null &&
              maxValue.compareTo(minValue) <= 0) {
            result = ERROR_MAX_LESS_THAN_MIN;
          }
        }
      }
    }
    return result;
  }

  /**
   * Validation for a sequence's cache value.
   * cache value can be null. If present must have no more than 28 digits,
   * must be at least 2, and for a cycling sequence must not exceed the
   * max cache size.
   *
   * @param seq - sequence to be validated
   * @throws ValidationException if sequence is invalid.
   */
  public void validateCache(Sequence seq)
    throws ValidationException {
    BigInteger seqIncr= seq.getIncrementBy();
    BigInteger seqCache = seq.getCacheSize();
    BigInteger seqMin = seq.getMinValue();
    BigInteger seqMax= seq.getMaxValue();
    Boolean    seqCycle = seq.getCycleFlag();
    Boolean seqCacheFlag = seq.getCacheFlag();

    boolean usedDefaultCacheSize = false;
    // An explicit FALSE cache flag skips all cache checks.
    if (seqCacheFlag == null || !seqCacheFlag.equals(Boolean.FALSE)) {
      // no cache clause was specified. While the DB does have an implicit cache size
      // of 20, the model does not. (User must explicitly specify cache size).
      // this is because 'nocache' results in a 'cacheFlag' = false, whereas no cache
      // specification results in cacheFlag = null. Make the assumption here that
      // if no cache flag has been specified, then a default cache size of 20 is being
      // used.
      if (seqCacheFlag == null && seqCache == null) {
        // Example: neither flag nor size is set, so 20 is checked. With min 1, max 10, increment 1
        // and cycle, the max cache of 9 makes this fail with the default-size message 83.
        seqCache = BigInteger.valueOf(20);
        usedDefaultCacheSize = true;
      }
      // Reached when the cache flag is TRUE but no size was given.
      if (seqCache == null) {
        throw new ValidationException(seq,
                                      MessageFormat.format(
                DBArb.getString(DBArb.SEQUENCE_ERROR_CACHE_TOO_SMALL),
                "", seq.getName()));
      }
      int v = validateCache(seqCache, seqIncr, seqMin, seqMax, seqCycle);
      switch (v) {
      case ERROR_CACHE_TOO_BIG:
          BigInteger maxCache = maxCacheSize(seqIncr, seqMin, seqMax);
          if (usedDefaultCacheSize) {
            throw new ValidationException(
              seq, MessageFormat.format(
                      DBArb.getString(DBArb.SEQUENCE_ERROR_DFLT_CACHE_TOO_BIG),
                      maxCache.toString()));
          } else {
            throw new ValidationException(
              seq, MessageFormat.format(
                               DBArb.getString(DBArb.SEQUENCE_ERROR_CACHE_TOO_BIG),
                               seqCache.toString(),
                               maxCache.toString()));
          }
      case ERROR_CACHE_TOO_SMALL:
            throw new ValidationException(
              seq, MessageFormat.format(
              DBArb.getString(DBArb.SEQUENCE_ERROR_CACHE_TOO_SMALL),
                               seqCache.toString()));
      case ERROR_CACHE_TOO_MANY_DIGITS:
              throw new ValidationException(seq,
                                            MessageFormat.format(
                      DBArb.getString(DBArb.SEQUENCE_ERROR_CACHE_TOO_MANY_DIGITS),
                      seq.getName()));
       default:
        break;
      }
    }
  }
  /**
 *   Validates the cache value of a sequence.
 *      cache size is OK if the sequence is nocycle or if cache size is not
 *      greater than the max cache size.
 * @param cache
 * @param increment
 * @param minValue
 * @param maxValue
 * @param cycle
 * @return One of the OK, ERROR_CACHE_TOO_MANY_DIGITS, ERROR_CACHE_TOO_SMALL
 *          or ERROR_CACHE_TOO_BIG values.
 * @throws ValidationException
 */
  public int validateCache(BigInteger cache, BigInteger increment,
                           BigInteger minValue, BigInteger maxValue,
                           Boolean cycle)throws ValidationException {
    int result = OK;
    if (cache != null) {
      if (tooBig(cache)) {
        result = ERROR_CACHE_TOO_MANY_DIGITS;
      } else if (cache.compareTo(BigInteger.valueOf(2)) < 0) {
        result = ERROR_CACHE_TOO_SMALL;
      } else if (cycle != null && cycle.equals(Boolean.TRUE)) {
        BigInteger maxCache = maxCacheSize(increment, minValue, maxValue);
        if (cache.compareTo(maxCache) > 0) {
          result = ERROR_CACHE_TOO_BIG;
        }
      }
    }
    return result;
  }

  /**
   * Calculates the maximum possible cache size.
   * @param increment
   * @param minValue
   * @param maxValue
   * @return the maximum possible cache size
   */
  public BigInteger maxCacheSize(BigInteger increment, BigInteger minValue, BigInteger maxValue) {
    BigInteger incr = getIncrement(increment);
    BigInteger max  = getMaxValue(incr, maxValue);
    BigInteger min  = getMinValue(incr, minValue);
    // Returns the ceiling of |max - min| / |increment|. Example: min 1, max 10, increment 4 gives
    // 9 / 4 = 2 remainder 1, so 3. Increment 3 gives exactly 3.
    BigInteger[] dr = max.subtract(min).abs().
      divideAndRemainder(incr.abs());
    BigInteger maxCache = dr[0];
    if (dr[1].signum() > 0) {
      maxCache = maxCache.add(BigInteger.ONE);
    }
    return maxCache;
  }
}
