package oracle.jdeveloper.audit.bean;

/*
 * Dynamic property adapter.
 */
public class DynamicPropertyAdapter
  implements PropertyAdapter
{


  /**
   * The name is both the key passed to the DynamicBean and the sort key.
   */
  private String name;
  private Class type;


  /**
   * Constructs a new dynamic property adapter.
   *
   * @param name The property name.
   * @param type The property type.
   */
  public DynamicPropertyAdapter(
    String name,
    Class type)
  {
    this.name = name;
    this.type = type;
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
    ((DynamicBean)bean).setPropertyValue(this.name, value);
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
    // bean must implement DynamicBean, or a ClassCastException is thrown; the same holds for
    // setValue.
    return ((DynamicBean)bean).getPropertyValue(this.name);
  }


  /**
   * Returns the sort order relative to another object.
   */
  public int compareTo(Object object)
  {
    // Orders by name in case-sensitive String order; object must be a PropertyAdapter with a
    // non-null name.
    return this.name.compareTo(((PropertyAdapter)object).getName());
  }


}
