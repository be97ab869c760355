package oracle.jdeveloper.audit.bean;

import java.lang.reflect.Method;

/**
 * Static property adapter, accessing a property through its getter and
 * setter methods.
 */
public class StaticPropertyAdapter
  implements PropertyAdapter
{


  private String name;
  private Class type;
  private Method getter;
  private Method setter;


  /**
   * Constructs a new static property adapter.
   *
   * @param name The property name.
   * @param type The property type.
   * @param getter The property getter.
   * @param setter The property setter.
   */
  public StaticPropertyAdapter(
    String name,
    Class type,
    Method getter,
    Method setter)
  {
    this.name = name;
    this.type = type;
    this.getter = getter;
    this.setter = setter;
  }


  /**
   * Returns the property name.
   */
  public String getName()
  {
    return this.name;
  }


  /**
   * Returns the property type.
   */
  public Class getType()
  {
    return this.type;
  }


  /**
   * Returns the property setter.
   */
  public Method getSetter()
  {
    return this.setter;
  }


  /**
   * Updates the value of a property.
   *
   * @param bean The JavaBean.
   * @param value The property value.
   * @exception Exception If the property cannot be assigned.
   */
  public void setValue(
    Object bean,
    Object value)
    throws Exception
  {
    this.setter.invoke(bean, new Object[] { value });
  }


  /**
   * Returns the value of a property.
   *
   * @param bean The JavaBean.
   * @return The property value.
   * @exception Exception If the property cannot be retrieved.
   */
  public Object getValue(Object bean)
    throws Exception
  {
    return this.getter.invoke(bean, (Object[])null);
  }


  /**
   * Returns the sort order relative to another object.
   */
  public int compareTo(Object object)
  {
    // Orders by name, as DynamicPropertyAdapter does, so both kinds sort together.
    return this.name.compareTo(((PropertyAdapter)object).getName());
  }


  public String toString()
  {
    return this.name;
  }


}
