/*
 * Maps a property's class to a PropertyField class and returns a new instance of that class on
 * each call. The static table covers String, Pattern and the boxed and primitive number and
 * boolean types. Array types map to ArrayField and TypeSafeEnumeration subtypes to
 * TypeSafeEnumerationField; both are added to the table when first looked up. Any other type gives
 * null.
 */
package oracle.jdevimpl.audit.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.bean.PropertyField;
import oracle.jdeveloper.audit.service.TypeSafeEnumeration;

public class BeanFieldFactory
{
  /**
   * Static and shared by all callers; it grows at run time as array and enumeration types are
   * looked up.
   */
  private static Map registry = new HashMap();
  private static final Log LOG = new Log("field");

  static
  {
    registry.put(Boolean.class, BooleanField.class);
    registry.put(boolean.class, BooleanField.class);

    registry.put(String.class, StringField.class);

    registry.put(Byte.class, ByteField.class);
    registry.put(byte.class, ByteField.class);
    registry.put(Short.class, ShortField.class);
    registry.put(short.class, ShortField.class);
    registry.put(Integer.class, IntegerField.class);
    registry.put(int.class, IntegerField.class);
    registry.put(Long.class, LongField.class);
    registry.put(long.class, LongField.class);
    registry.put(Float.class, FloatField.class);
    registry.put(float.class, FloatField.class);
    registry.put(Double.class, DoubleField.class);
    registry.put(double.class, DoubleField.class);

    registry.put(Pattern.class, PatternField.class);
  }

  public static PropertyField getField(Class type)
  {
    Class fieldClass = (Class)registry.get(type);

    // Arrays are tested before the table result, so every array type, whatever its element type,
    // gets ArrayField.
    if (type.isArray())
    {
      fieldClass = ArrayField.class;
      registry.put(type, fieldClass);
    }
    else if (fieldClass == null)
    {
      // Check for TypeSafeEnumeration.
      if (TypeSafeEnumeration.class.isAssignableFrom(type))
      {
        fieldClass = TypeSafeEnumerationField.class;
        registry.put(type, fieldClass);
      }
      else
      {
        LOG.trace("no field found for {0}", type);
        return null;
      }
    }

    LOG.trace("found field {0} for {1}", fieldClass, type);

    // Created initialized field.
    PropertyField field;
    try
    {
      // The field class is created through its no-argument constructor; any exception is wrapped
      // in an ExceptionField, so the caller gets a field instead of an exception.
      field = (PropertyField)fieldClass.newInstance();
    }
    catch (Exception e)
    {
      field = new ExceptionField(e);
    }

    LOG.trace("returning field {0}", field);
    return field;
  }
}
