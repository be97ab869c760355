/*
 * Wraps one StringBuilder behind chaining append and insert methods plus the CharSequence methods,
 * so text can be built and read without the locking a StringBuffer does. Every mutator works on
 * that single builder and returns this buffer, so calls can be chained. The String constructor
 * copies the text, and a null string there throws NullPointerException.
 */
package oracle.ide.util;

/**
 * A growable character buffer for building strings, not synchronized.
 */
public final class FastStringBuffer implements CharSequence
{
  private final StringBuilder _sb;

  public FastStringBuffer()
  {
    _sb = new StringBuilder();
  }

  public FastStringBuffer(int capacity)
  {
    _sb = new StringBuilder(capacity);
  }

  public FastStringBuffer(String s)
  {
    _sb = new StringBuilder(s);
  }

  public FastStringBuffer append(String s)
  {
    _sb.append(s);
    return this;
  }

  public FastStringBuffer append(Object o)
  {
    _sb.append(o);
    return this;
  }

  public FastStringBuffer append(char c)
  {
    _sb.append(c);
    return this;
  }

  public FastStringBuffer append(char[] chars)
  {
    _sb.append(chars);
    return this;
  }

  public FastStringBuffer append(char[] chars, int offset, int length)
  {
    _sb.append(chars, offset, length);
    return this;
  }

  public FastStringBuffer append(int i)
  {
    _sb.append(i);
    return this;
  }

  public FastStringBuffer append(long l)
  {
    _sb.append(l);
    return this;
  }

  public FastStringBuffer append(double d)
  {
    _sb.append(d);
    return this;
  }

  public FastStringBuffer append(boolean b)
  {
    _sb.append(b);
    return this;
  }

  public FastStringBuffer insert(int offset, String s)
  {
    _sb.insert(offset, s);
    return this;
  }

  public FastStringBuffer insert(int offset, char c)
  {
    _sb.insert(offset, c);
    return this;
  }

  public FastStringBuffer removeCharAt(int index)
  {
    // Shifts every later character left by one, so removing near the start of a long buffer costs
    // time in proportion to its length.
    _sb.deleteCharAt(index);
    return this;
  }

  public void setLength(int length)
  {
    _sb.setLength(length);
  }

  public void setCharAt(int index, char c)
  {
    _sb.setCharAt(index, c);
  }

  public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin)
  {
    _sb.getChars(srcBegin, srcEnd, dst, dstBegin);
  }

  public int length()
  {
    return _sb.length();
  }

  public char charAt(int index)
  {
    return _sb.charAt(index);
  }

  public CharSequence subSequence(int start, int end)
  {
    // Returns a String copy of the range; later changes to the buffer do not show in it.
    return _sb.subSequence(start, end);
  }

  public String toString()
  {
    return _sb.toString();
  }
}
