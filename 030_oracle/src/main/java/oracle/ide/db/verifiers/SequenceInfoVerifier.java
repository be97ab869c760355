package oracle.ide.db.verifiers;

import java.math.BigInteger;

import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Sequence;

/**
 * A sequence's start value is fixed once it exists; its other properties
 * can be altered. The values entered must make a usable sequence.
 */
public class SequenceInfoVerifier extends SchemaObjectInfoVerifier
{
  private Sequence getSequence()
  {
    return (Sequence)getNewObject();
  }

  public boolean canEditStartWith()
  {
    return isEditable() && !isEditing();
  }

  public boolean canChangeIncrement()
  {
    return isEditable();
  }

  public boolean canChangeMinValue()
  {
    return isEditable();
  }

  public boolean canChangeMaxValue()
  {
    return isEditable();
  }

  public boolean canChangeCycle()
  {
    return isEditable();
  }

  public boolean canChangeOrder()
  {
    return isEditable();
  }

  public boolean canChangeCache()
  {
    return isEditable();
  }

  public boolean canChangeCacheSize()
  {
    return isEditable();
  }

  /**
   * The minimum must lie below the maximum.
   */
  public void verifyMinValue()
    throws TraversalException
  {
    Sequence seq = getSequence();
    BigInteger min = seq.getMinValue();
    BigInteger max = seq.getMaxValue();
    if (min != null && max != null && min.compareTo(max) >= 0)
    {
      throw new TraversalException("The minimum value must be less than the maximum value.");
    }
  }

  /**
   * The maximum must not lie below the start value.
   */
  public void verifyMaxValue()
    throws TraversalException
  {
    Sequence seq = getSequence();
    BigInteger max = seq.getMaxValue();
    BigInteger start = seq.getStartWith();
    if (max != null && start != null && start.compareTo(max) > 0)
    {
      throw new TraversalException("The maximum value must not be less than the start value.");
    }
  }

  /**
   * The increment must not be zero, the start value must not lie below the
   * minimum, and a cache must hold at least two values.
   */
  public void verifySequence()
    throws TraversalException
  {
    Sequence seq = getSequence();
    BigInteger inc = seq.getIncrementBy();
    if (inc != null && inc.signum() == 0)
    {
      throw new TraversalException("The increment must not be zero.");
    }
    BigInteger min = seq.getMinValue();
    BigInteger start = seq.getStartWith();
    if (min != null && start != null && start.compareTo(min) < 0)
    {
      throw new TraversalException("The start value must not be less than the minimum value.");
    }
    BigInteger cache = seq.getCacheSize();
    if (Boolean.TRUE.equals(seq.getCacheFlag()) && cache != null &&
        cache.compareTo(BigInteger.valueOf(2)) < 0)
    {
      throw new TraversalException("The cache size must be at least 2.");
    }
  }
}
