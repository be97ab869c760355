package oracle.jdeveloper.audit.bean;

/**
 * Bean property accessor.
 */
public interface PropertyAdapter
  extends Comparable
{


  /**
   * Returns the property name.
   */
  public String getName();


  /**
   * Returns the property type.
   */
  public Class getType();


  /**
   * Updates the value of a property.
   *
   * @param value The property value.
   */
  public void setValue(
    Object bean,
    Object value)
    throws Exception;


  /**
   * Returns the value of a property.
   *
   * @return The property value.
   */
  public Object getValue(Object bean)
    throws Exception;


}
