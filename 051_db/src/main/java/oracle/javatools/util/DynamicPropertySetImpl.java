/*
 * Keeps named properties in one map. setProperty removes the key on null, so getProperty with a
 * default falls back when the key is absent or maps to null. copyTo gives the target, or a new
 * instance, a fresh map with the same entries.
 */
package oracle.javatools.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A DynamicPropertySet of its own: a map of named properties, kept in the
 * settings as a Copyable.
 */
public class DynamicPropertySetImpl implements DynamicPropertySet, Copyable
{
  private Map _properties = new HashMap();

  public Map getProperties()
  {
    return _properties;
  }

  public void setProperties(Map properties)
  {
    // A null map becomes an empty one, so the other methods never meet a null map.
    _properties = properties != null ? properties : new HashMap();
  }

  public Object getProperty(String key)
  {
    return _properties.get(key);
  }

  public Object getProperty(String key, Object defaultValue)
  {
    Object value = _properties.get(key);
    return value != null ? value : defaultValue;
  }

  public void setProperty(String key, Object value)
  {
    if (value == null)
    {
      _properties.remove(key);
    }
    else
    {
      _properties.put(key, value);
    }
  }

  public Object copyTo(Object target)
  {
    // The target, when given, must be a DynamicPropertySetImpl or the cast fails.
    DynamicPropertySetImpl copy = (target != null) ? (DynamicPropertySetImpl)target :
      new DynamicPropertySetImpl();
    // A new map, so later puts and removes on either object don't reach the other; the values
    // themselves are shared.
    copy._properties = new HashMap(_properties);
    return copy;
  }
}
