package oracle.javatools.db;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;

/**
 * The values of an object's bean properties, read once, for comparing two
 * objects. Array valued properties are child lists and are kept apart from
 * the single valued attributes. A DBObject's dynamic properties are
 * included too.
 */
public class Properties
{
  private final Map<String, Object> m_attributes = new LinkedHashMap<String, Object>();
  private final Map<String, Object> m_children = new LinkedHashMap<String, Object>();
  private final Object m_bean;
  private final Map<String, PropertyInfo> m_infos;

  public Properties(Object bean)
  {
    m_bean = bean;
    m_infos = PropertyIterator.getPropertyInfos(bean);
    for (PropertyInfo info : m_infos.values())
    {
      add(info.getPropertyName(), info.getPropertyValue(bean));
    }
    if (bean instanceof DBObject)
    {
      Map dynamic = ((DBObject)bean).getProperties();
      if (dynamic != null)
      {
        for (Object key : dynamic.keySet())
        {
          add(String.valueOf(key), dynamic.get(key));
        }
      }
    }
  }

  private void add(String name, Object value)
  {
    if (value instanceof Object[])
      m_children.put(name, value);
    else
      m_attributes.put(name, value);
  }

  /**
   * The names of the single valued properties.
   */
  public Set<String> keySet()
  {
    return m_attributes.keySet();
  }

  /**
   * The names of the array valued (list) properties.
   */
  public Set<String> childKeySet()
  {
    return m_children.keySet();
  }

  public boolean containsKey(String name)
  {
    return m_attributes.containsKey(name) || m_children.containsKey(name);
  }

  public Object get(String name)
  {
    return m_attributes.containsKey(name) ? m_attributes.get(name) : m_children.get(name);
  }

  /**
   * The value as text for display: a DBObject by its name, an array by its
   * elements.
   */
  public String getStringVal(String name)
  {
    Object value = get(name);
    if (value == null)
      return null;
    if (value instanceof DBObject)
      return ((DBObject)value).getName();
    if (value instanceof Object[])
      return Arrays.toString((Object[])value);
    return value.toString();
  }

  /**
   * Sets the property on the object itself, through its setter or, for a
   * DBObject without one, as a dynamic property.
   */
  public void set(String name, Object value)
  {
    PropertyInfo info = m_infos.get(name);
    boolean done = false;
    if (info != null)
    {
      try
      {
        info.setPropertyValue(m_bean, value);
        done = true;
      }
      catch (Exception e)
      {
        DBUtil.getLogger().info("Cannot set " + name + ": " + e);
        return;
      }
    }
    if (!done && m_bean instanceof DBObject)
    {
      ((DBObject)m_bean).setProperty(name, value);
    }
    remove(name);
    add(name, value);
  }

  public Object remove(String name)
  {
    Object value = m_attributes.remove(name);
    Object child = m_children.remove(name);
    return value != null ? value : child;
  }
}
