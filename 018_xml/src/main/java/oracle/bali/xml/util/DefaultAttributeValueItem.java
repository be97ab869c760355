/*
 * Holds one attribute value choice as the text shown to the user and the string stored when it is
 * picked. The one-argument constructor uses the same string for both.
 */
package oracle.bali.xml.util;

/**
 * A choice whose stored value is its display text.
 */
public class DefaultAttributeValueItem implements AttributeValueItem
{
  public DefaultAttributeValueItem(String value)
  {
    this(value, value);
  }

  public DefaultAttributeValueItem(String displayText, String value)
  {
    _displayText = displayText;
    _value = value;
  }

  public String getDisplayText()
  {
    return _displayText;
  }

  public Object selectValue()
  {
    return _value;
  }

  /**
   * @return true when picking this choice stores the value
   */
  public boolean equalsSelectedValue(Object value)
  {
    // Compares as text. A non-null value matches when its toString equals the stored string, so an
    // Integer 5 matches a choice storing "5". Null matches only a choice that stores null.
    return value == null ? _value == null : value.toString().equals(_value);
  }

  public boolean equalsSelectedValue(String value)
  {
    return equalsSelectedValue((Object)value);
  }

  public String toString()
  {
    return _displayText;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof DefaultAttributeValueItem))
      return false;
    DefaultAttributeValueItem other = (DefaultAttributeValueItem)o;
    return _displayText.equals(other._displayText) &&
           (_value == null ? other._value == null : _value.equals(other._value));
  }

  public int hashCode()
  {
    // Hashes only the display text, which equals also requires to match, so equal items hash
    // alike.
    return _displayText.hashCode();
  }

  private final String _displayText;
  private final String _value;
}
