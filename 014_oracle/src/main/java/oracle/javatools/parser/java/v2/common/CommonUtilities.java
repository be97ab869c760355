package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * Helpers of the source model: composite types (arrays, parameterized
 * types, wildcards), primitive lookup, name checks and error reporting.
 */
public final class CommonUtilities
{
  private CommonUtilities()
  {
  }

  /**
   * Reports an internal error of the model by throwing
   * IllegalStateException.
   */
  public static void panic(String message)
  {
    throw new IllegalStateException(message);
  }

  /**
   * The array type with <code>dimensions</code> dimensions of
   * <code>component</code>; an array component adds its own dimensions.
   */
  public static JavaType createArrayType(JavaProvider provider, JavaType component,
                                         int dimensions)
  {
    if (component == null)
      return null;
    if (dimensions <= 0)
      return component;
    if (component instanceof ArrayType)
    {
      ArrayType array = (ArrayType) component;
      return new ArrayType(array.getBaseComponentType(), array.getDimensions() + dimensions);
    }
    return new ArrayType(component, dimensions);
  }

  /**
   * The class <code>base</code> with the type arguments. Throws
   * IllegalArgumentException if base is not a class or is primitive.
   */
  public static JavaType createParameterizedType(JavaProvider provider, JavaType base,
                                                 JavaType[] arguments)
  {
    if (!(base instanceof JavaClass) || base.isPrimitive() || base.isArray() ||
        base instanceof JavaWildcardType)
      throw new IllegalArgumentException("Not a generic class: " + base);
    if (arguments == null || arguments.length == 0)
      return base;
    if (base instanceof ParameterizedClass)
      base = ((ParameterizedClass) base).getRawClass();
    return new ParameterizedClass((JavaClass) base, arguments);
  }

  /**
   * A wildcard: kind 1 is "? extends bound", 2 is "? super bound", 3 is
   * the unbounded "?".
   */
  public static JavaWildcardType createWildcardType(byte kind, JavaType bound,
                                                    JavaProvider provider)
  {
    if (kind < 1 || kind > 3)
      throw new IllegalArgumentException("Bad wildcard kind " + kind);
    return new WildcardType(kind, kind == 3 ? null : bound, provider);
  }

  /**
   * The primitive type with the keyword (e.g. "int", "void"), or null.
   */
  public static PrimitiveType getPrimitiveType(String keyword)
  {
    return PrimitiveType.lookupPrimitive(keyword);
  }

  /**
   * The type as source text with its type arguments, e.g.
   * "java.util.List&lt;java.lang.String&gt;".
   */
  public static String getInstantiatedTypeToString(JavaType type)
  {
    if (type == null)
      return "";
    if (type instanceof ParameterizedClass || type instanceof ArrayType ||
        type instanceof WildcardType)
      return type.toString();
    return type.getQualifiedName();
  }

  // classes that first came with each JDK; a provider knowing one knows that JDK
  private static final String[] JDK_MARKERS = {
    "java/lang/StrictMath",      // 1: 1.3
    "java/lang/CharSequence",    // 2: 1.4
    "java/lang/Enum",            // 3: 5
    "java/util/Deque",           // 4: 6
    "java/lang/AutoCloseable",   // 5: 7
    "java/util/Optional",        // 6: 8
    "java/lang/Module",          // 7: 9
  };

  /**
   * The JDK level of the classes the provider finds: 0 for 1.2 or older,
   * 1 for 1.3, 2 for 1.4, 3 for 5, 4 for 6, 5 for 7, 6 for 8, 7 for 9 or
   * newer.
   */
  public static int provider2jdkVersion(JavaProvider provider)
  {
    int version = 0;
    for (int i = 0; i < JDK_MARKERS.length; i++)
    {
      if (provider.getClassByVMName(JDK_MARKERS[i]) == null)
        break;
      version = i + 1;
    }
    return version;
  }

  /**
   * True for a dotted sequence of Java identifiers, e.g. "java.util".
   */
  public static boolean isValidQualifiedName(String name)
  {
    if (name == null || name.length() == 0)
      return false;
    boolean start = true;
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (c == '.')
      {
        if (start)
          return false;
        start = true;
      }
      else if (start ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
        return false;
      else
        start = false;
    }
    return !start;
  }
}
