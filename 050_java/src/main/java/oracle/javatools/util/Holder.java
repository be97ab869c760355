package oracle.javatools.util;

/**
 * A mutable cell holding one value, for results set from inside an anonymous class.
 *
 * @param <T> the value's type
 */
public class Holder<T>
{
  public Holder()
  {
  }

  public Holder(T value)
  {
    _value = value;
  }

  public T get()
  {
    return _value;
  }

  public void set(T value)
  {
    _value = value;
  }

  public String toString()
  {
    return "Holder[" + _value + "]";
  }

  private T _value;
}
