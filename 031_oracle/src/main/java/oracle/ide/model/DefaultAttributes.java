package oracle.ide.model;

/**
 * Attributes held as the bits of an int. Attribute values are single bits, from
 * {@link #minAttr()} (lowest bit) up to {@link #maxAttr()} (highest bit).
 */
public class DefaultAttributes implements Attributes
{
  /** No attributes, shared by the elements that have none: setting one on it has no effect. */
  public static final Attributes EMPTY_ATTRIBUTES = new DefaultAttributes()
  {
    public void set(int attribute)
    {
    }

    public void unset(int attribute)
    {
    }
  };

  private int _bits;

  public DefaultAttributes()
  {
  }

  public DefaultAttributes(int attribute)
  {
    _bits = attribute;
  }

  public DefaultAttributes(DefaultAttributes attributes)
  {
    _bits = attributes != null ? attributes._bits : 0;
  }

  public synchronized boolean isSet(int attribute)
  {
    return (_bits & attribute) == attribute && attribute != 0;
  }

  public synchronized void set(int attribute)
  {
    _bits |= attribute;
  }

  public void set(int attribute, boolean on)
  {
    if (on)
    {
      set(attribute);
    }
    else
    {
      unset(attribute);
    }
  }

  public synchronized void unset(int attribute)
  {
    _bits &= ~attribute;
  }

  public synchronized void clear()
  {
    _bits = 0;
  }

  public Attributes duplicate()
  {
    return new DefaultAttributes(this);
  }

  public boolean equals(Object o)
  {
    return o instanceof DefaultAttributes && ((DefaultAttributes) o)._bits == _bits;
  }

  public int hashCode()
  {
    return _bits;
  }

  protected static int minAttr()
  {
    return 1;
  }

  protected static int maxAttr()
  {
    return 0x80000000;
  }

  protected static int incAttr(int attribute)
  {
    return attribute << 1;
  }

  protected static int decAttr(int attribute)
  {
    return attribute >>> 1;
  }
}
