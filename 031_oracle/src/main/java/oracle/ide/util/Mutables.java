package oracle.ide.util;

/**
 * Numbers that can be changed in place, for counters kept in maps.
 */
public final class Mutables
{
  private Mutables()
  {
  }

  public static final class Integer
  {
    private int _value;

    public Integer(int value)
    {
      _value = value;
    }

    public int intValue()
    {
      return _value;
    }

    public void set(int value)
    {
      _value = value;
    }

    /**
     * Adds one and returns the value before.
     */
    public int postincrement()
    {
      return _value++;
    }

    /**
     * Takes one away and returns the value after.
     */
    public int predecrement()
    {
      return --_value;
    }

    public String toString()
    {
      return String.valueOf(_value);
    }
  }

  public static final class Long
  {
    private long _value;

    public Long(long value)
    {
      _value = value;
    }

    public long longValue()
    {
      return _value;
    }

    public void set(long value)
    {
      _value = value;
    }

    public String toString()
    {
      return String.valueOf(_value);
    }
  }
}
