package oracle.ide.util;

/**
 * The BitField class is a modifiable set of bits. All operations are O(1), ie
 * they are constant-time operations.
 **/
public class BitField
{
  /**
   * Constructs a bit field. The initial size of the field is zero.
   **/
  public BitField()
  {
    _bits = 0;
  }


  /**
   * Constructs a bit field based upon the bits set in the int
   * <code>bits</code>.
   **/
  public BitField(int bits)
  {
    setField(bits);
  }


  /**
   * Returns the size of the bit set: that is, the bit such that all bits set
   * are to the right.
   **/
  public int getSize()
  {
    return _size;
  }


  /**
   * Sets the specified bit index.
   **/
  public void set(int bit)
  {
    checkIndex(bit);

    _bits |= bitmask(bit);
    determineSize();
  }


  /**
   * Clears the specified bit index. <code>clear(n)</code> is equivalent to
   * {@link #unset unset(n)}.
   **/
  public void unset(int bit)
  {
    checkIndex(bit);

    // Set the Nth bit, then invert all the bits
    _bits &= ~bitmask(bit);
    determineSize();
  }


  /**
   * Clears the specified bit index. <code>clear(n)</code> is equivalent to
   * {@link #unset unset(n)}.
   **/
  public void clear(int bit)
  {
    unset(bit);
  }


  /**
   * Toggles the specified bit index.
   **/
  public void toggle(int bit)
  {
    checkIndex(bit);

    _bits ^= bitmask(bit);
    determineSize();
  }


  /**
   * Returns true iff the specified bit index is on.
   * @see #get
   **/
  public boolean isSet(int bit)
  {
    checkIndex(bit);

    final int bitmask = bitmask(bit);
    return ((_bits & bitmask) == bitmask);
  }


  /**
   * Returns
   * <code>(<i>x</i>&amp;(1&lt;&lt;<i>n</i>))</code><br>
   * This is similar to calling {@link #isSet isSet(n)}.
   * @see #isSet
   * @see #getField
   **/
  public int get(int bit)
  {
    checkIndex(bit);
    // Returns the masked value, not 0 or 1: with bit 3 set this is 8, and for bit 31 it is
    // Integer.MIN_VALUE.
    return (_bits & bitmask(bit));
  }


  /**
   * Gets the field.
   * @see #get(int)
   **/
  public int getField()
  {
    return _bits;
  }


  /**
   * Sets the field.
   * @see #getField
   **/
  public void setField(int bits)
  {
    _bits = bits;
    determineSize();
  }


  /**
   * This is a convenience method for determining whether all of the
   * bits in a given mask are set.
   * <br>For example:
   * <br>
   * <code>
   * if (BitField.isSet(flag,INSERT_MODE_FLAG)) { ... }
   * </code>
   **/
  public static boolean isSet(int x, int bitmask)
  {
    // A zero mask yields false; without this check x & 0 == 0 would report true for any x.
    return ((bitmask != 0) ?  (x&bitmask) == bitmask : false);
  }


  /**
   * Returns <code>x | bitmask</code>
   **/
  public static int set(int x, int bitmask)
  {
    x |= bitmask;
    return x;
  }


  /**
   * Returns <code>x &#038; ~bitmask</code>
   **/
  public static int unset(int x, int bitmask)
  {
    x &= ~bitmask;
    return x;
  }


  /**
   * Returns <code>(<i>x</i>^bitmask)</code>.
   **/
  public static int toggle(int x, int bitmask)
  {
    x ^= bitmask;
    return x;
  }


  /**
   * Recomputes _size after every change by scanning all 32 bits; _size is one past the highest set
   * bit. For example, bits 0b1010 give a size of 4, a field with bit 31 set (a negative int) gives
   * 32, and an empty field gives 0.
   */
  private void determineSize()
  {
    _size = 0;

    // Find the most-significant set bit.
    for (int i = 0; i < FIELD_SIZE; ++i)
      if (isSet(i))
        _size = i + 1;
  }


  private static int bitmask(int bit)
  {
    return 1 << bit;
  }


  private static void checkIndex(int bit)
  {
    // Valid indexes are 0 to 31. bitmask relies on this check because Java shifts an int by the
    // count modulo 32, so 1 << 32 would be 1.
    if ((bit < 0) || (bit >= FIELD_SIZE))
      throw new IndexOutOfBoundsException(Integer.toString(bit));
  }


  private int _size = 0;
  private int _bits;

  private static final int FIELD_SIZE = 32;
}
