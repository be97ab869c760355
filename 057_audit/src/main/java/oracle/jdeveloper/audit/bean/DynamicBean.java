package oracle.jdeveloper.audit.bean;

import java.util.Set;

/**
 * Dynamic bean.
 */
public interface DynamicBean
{


  /**
   * Adds a property to this bean.
   *
   * @param name The property name.
   * @param type The property type.
   */
  public void addProperty(
    String name,
    Class type);


  /**
   * Removes a bean property.
   *
   * @param name The property name.
   */
  public void removeProperty(String name);


  /**
   * Returns the names of this bean's dynamic properties.
   *
   * @return The dynamic property names.
   */
  public Set propertyNames();


  /**
   * Returns a dynamic property type.
   *
   * @param name The property name.
   * @return The property type.
   */
  public Class getPropertyType(String name);


  /**
   * Sets a dynamic property value.
   *
   * @param name The property name.
   * @param value The property value.
   */
  public void setPropertyValue(
    String name,
    Object value);


  /**
   * Returns a dynamic property value.
   *
   * @param name The property name.
   * @return The property value.
   */
  public Object getPropertyValue(String name);


}
