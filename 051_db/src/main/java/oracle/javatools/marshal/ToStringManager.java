/*
 * Converts values to text and back for marshalling. Both directions first look for a custom
 * converter registered for the class or one of its superclasses, and call its static toString or
 * fromString by reflection. Otherwise toString uses an enum's name or the object's own toString,
 * and fromString parses through a fixed chain of class tests. Primitive classes are mapped to
 * their wrappers first, so int.class and Integer.class behave the same.
 */
package oracle.javatools.marshal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts simple values to and from text for marshalling: strings,
 * primitives and their wrappers, big numbers, characters, SQL dates and
 * times, and enum constants.
 */
public final class ToStringManager
{
  /**
   * Maps each primitive to its wrapper; wrapPrimitive reads the keys, and converterAvailable reads
   * the values to accept any wrapper.
   */
  private static final Map<Class, Class> s_wrappers = new HashMap<Class, Class>();
  static
  {
    s_wrappers.put(Boolean.TYPE, Boolean.class);
    s_wrappers.put(Byte.TYPE, Byte.class);
    s_wrappers.put(Short.TYPE, Short.class);
    s_wrappers.put(Integer.TYPE, Integer.class);
    s_wrappers.put(Long.TYPE, Long.class);
    s_wrappers.put(Float.TYPE, Float.class);
    s_wrappers.put(Double.TYPE, Double.class);
    s_wrappers.put(Character.TYPE, Character.class);
  }

  /** Custom converter classes by the class they convert. */
  private static final Map<Class, Class> s_custom = new HashMap<Class, Class>();

  private ToStringManager()
  {
  }

  /**
   * Registers a converter class: one with static methods <code>supportedClass()</code>, the
   * class it converts, <code>toString(value)</code> and <code>fromString(String)</code>.
   */
  public static synchronized void registerCustomConverter(Class converter)
  {
    // supportedClass is invoked as a static method with a null target. A converter without that
    // method, or one whose call fails, is rejected with IllegalArgumentException. A later
    // registration for the same class replaces the earlier one.
    try
    {
      Class supported = (Class) converter.getMethod("supportedClass").invoke(null);
      s_custom.put(supported, converter);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("Not a converter: " + converter.getName(), e);
    }
  }

  /**
   * Walks up the superclass chain, so a converter registered for a base class also serves its
   * subclasses; interfaces are not searched. It is synchronized on the class like registration, so
   * s_custom is never read while it is being changed.
   */
  private static synchronized Class customConverter(Class clz)
  {
    for (Class c = clz; c != null; c = c.getSuperclass())
    {
      Class converter = s_custom.get(c);
      if (converter != null)
        return converter;
    }
    return null;
  }

  /**
   * Calls the first public static one-argument method with the given name whose parameter type
   * accepts parameterType; for example, a toString(Object) serves a Date value.
   * IllegalArgumentException is thrown if none matches or the call fails.
   */
  private static Object callCustom(Class converter, String name, Class parameterType, Object arg)
  {
    try
    {
      for (java.lang.reflect.Method m : converter.getMethods())
      {
        if (m.getName().equals(name) && m.getParameterCount() == 1 &&
            java.lang.reflect.Modifier.isStatic(m.getModifiers()) &&
            m.getParameterTypes()[0].isAssignableFrom(parameterType))
          return m.invoke(null, arg);
      }
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException(converter.getName() + "." + name, e);
    }
    throw new IllegalArgumentException(converter.getName() + " has no " + name);
  }

  /**
   * The wrapper class of a primitive type; any other class unchanged.
   */
  public static Class wrapPrimitive(Class clz)
  {
    Class wrapper = s_wrappers.get(clz);
    return wrapper != null ? wrapper : clz;
  }

  public static boolean converterAvailable(Object obj)
  {
    return obj != null && converterAvailable(obj.getClass());
  }

  public static boolean converterAvailable(Class clz)
  {
    if (clz == null)
      return false;
    clz = wrapPrimitive(clz);
    // Enum constants with their own bodies are anonymous subclasses whose isEnum() is false, so
    // the superclass is tested too.
    return customConverter(clz) != null || clz == String.class || s_wrappers.containsValue(clz) || clz == BigInteger.class ||
           clz == BigDecimal.class || clz == java.sql.Timestamp.class || clz == java.sql.Date.class ||
           clz == java.sql.Time.class || clz.isEnum() ||
           (clz.getSuperclass() != null && clz.getSuperclass().isEnum());
  }

  public static String toString(Object obj)
  {
    if (obj == null)
      return null;
    Class converter = customConverter(obj.getClass());
    if (converter != null)
      return (String) callCustom(converter, "toString", obj.getClass(), obj);
    // Uses name() rather than toString(), so the text matches what Enum.valueOf in fromString
    // expects.
    if (obj instanceof Enum)
      return ((Enum)obj).name();
    return obj.toString();
  }

  public static Object fromString(String str, Class clz)
  {
    if (str == null)
      return null;
    clz = wrapPrimitive(clz);
    Class converter = customConverter(clz);
    if (converter != null)
      return callCustom(converter, "fromString", String.class, str);
    if (clz == String.class)
      return str;
    if (clz == Boolean.class)
      return Boolean.valueOf(str);
    if (clz == Byte.class)
      return Byte.valueOf(str);
    if (clz == Short.class)
      return Short.valueOf(str);
    if (clz == Integer.class)
      return Integer.valueOf(str);
    if (clz == Long.class)
      return Long.valueOf(str);
    if (clz == Float.class)
      return Float.valueOf(str);
    if (clz == Double.class)
      return Double.valueOf(str);
    // Only the first character is kept: "ab" gives 'a'. An empty string gives null.
    if (clz == Character.class)
      return str.length() == 0 ? null : Character.valueOf(str.charAt(0));
    if (clz == BigInteger.class)
      return new BigInteger(str);
    if (clz == BigDecimal.class)
      return new BigDecimal(str);
    if (clz == java.sql.Timestamp.class)
      return java.sql.Timestamp.valueOf(str);
    if (clz == java.sql.Date.class)
      return java.sql.Date.valueOf(str);
    if (clz == java.sql.Time.class)
      return java.sql.Time.valueOf(str);
    // Handles the same anonymous-subclass case as converterAvailable. Any other class that matched
    // nothing above falls through to the exception below.
    Class enumClass = clz.isEnum() ? clz : clz.getSuperclass();
    if (enumClass != null && enumClass.isEnum())
      return Enum.valueOf(enumClass, str);
    throw new IllegalArgumentException("No converter for " + clz.getName());
  }
}
