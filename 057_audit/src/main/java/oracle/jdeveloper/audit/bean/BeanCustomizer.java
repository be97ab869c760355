package oracle.jdeveloper.audit.bean;

/**
 * Customized bean layout.
 */
public abstract class BeanCustomizer
{


  //---------------------------------------------------------------------------
  // Results.
  //---------------------------------------------------------------------------

  /**
   * Returns the bean type.
   */
  abstract public Class getType();


  /**
   * Returns whether an item is visible.
   *
   * @param itemKey The item key.
   * @return The visible flag.
   */
  public Boolean visible(Object bean, String itemKey)
  {
    // Each query returns null by default, which gives no answer for the item; subclasses override
    // only the queries they customize.
    return null;
  }


  /**
   * Returns the items in a vertical layout group.
   *
   * @param groupKey The group key.
   * @return The item keys.
   */
  public String[] items(Object bean, String groupKey)
  {
    return null;
  }


  /**
   * Returns a property type.
   *
   * @param propertyName The property name.
   * @return The property type.
   */
  public Class type(Object bean, String propertyName)
  {
    return null;
  }


  /**
   * Returns the string label of an item.
   *
   * @param itemKey The item key.
   * @return The label.
   */
  public String label(Object bean, String itemKey)
  {
    return null;
  }


  /**
   * Returns a property field.
   *
   * @param propertyName The property name.
   * @return The property field.
   */
  public PropertyField field(Object bean, String propertyName)
  {
    // Null supplies no field for this property.
    return null;
  }


  /**
   * Returns whether an item is modifiable.
   *
   * @param itemKey The item key.
   * @return The modifiable flag.
   */
  public Boolean modifiable(Object bean, String itemKey)
  {
    return null;
  }


  /**
   * Returns the error message associated with some bean's validity.
   *
   * @return The error message.
   */
  public String valid(Object bean)
  {
    // Null means this customizer reports no error for the bean.
    return null;
  }


}
