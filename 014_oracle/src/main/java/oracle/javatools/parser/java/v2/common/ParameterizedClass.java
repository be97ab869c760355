/*
 * Represents a generic class applied to type arguments by pairing the raw class with a private
 * copy of the argument types. Names, VM name, descriptor, modifiers, owner and every member query
 * go straight to the raw class. Only the type signature, qualified name and toString include the
 * arguments. Equality and hashing both use the type signature, so two instances are equal when the
 * raw VM name and the argument signatures match.
 */
package oracle.javatools.parser.java.v2.common;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;

/**
 * A generic class with type arguments, e.g. List&lt;String&gt;. Names and
 * descriptor are the raw class's; the type signature carries the
 * arguments.
 */
final class ParameterizedClass extends AbstractClass
{
  private final JavaClass raw;
  private final JavaType[] arguments;

  ParameterizedClass(JavaClass raw, JavaType[] arguments)
  {
    this.raw = raw;
    // The array is cloned here and again in getTypeArguments, so neither the caller's array nor
    // the returned one can change this type's arguments.
    this.arguments = arguments.clone();
  }

  JavaClass getRawClass()
  {
    return raw;
  }

  JavaType[] getTypeArguments()
  {
    return arguments.clone();
  }

  public String getName()
  {
    return raw.getName();
  }

  /**
   * The name with the type arguments, e.g.
   * "java.lang.Comparable&lt;java.lang.String&gt;"; getRawName and the
   * erasure give "java.lang.Comparable".
   */
  public String getQualifiedName()
  {
    return toString();
  }

  public String getVMName()
  {
    return raw.getVMName();
  }

  public String getDescriptor()
  {
    return raw.getDescriptor();
  }

  public String getTypeSignature()
  {
    StringBuffer sb = new StringBuffer();
    // Argument signatures are joined with no separator, and a null argument is written as "*". For
    // example, raw java/util/List with one null argument gives "Ljava/util/List<*>;".
    sb.append('L').append(raw.getVMName()).append('<');
    for (int i = 0; i < arguments.length; i++)
      sb.append(arguments[i] != null ? arguments[i].getTypeSignature() : "*");
    sb.append(">;");
    return sb.toString();
  }

  public String getSignature()
  {
    // Returns the signature of the instantiated type, not the raw class's declaration signature.
    return getTypeSignature();
  }

  public int getModifiers()
  {
    return raw.getModifiers();
  }

  public JavaElement getOwner()
  {
    return raw.getOwner();
  }

  public JavaClass getOwningClass()
  {
    return raw.getOwningClass();
  }

  public JavaTypeVariable getTypeParameter(String name)
  {
    return raw.getTypeParameter(name);
  }

  public String getRawName()
  {
    // Taken from the raw class's qualified name, so it carries no type arguments.
    return raw.getQualifiedName();
  }

  public JavaClass getTypeErasure()
  {
    return raw;
  }

  public Collection getActualTypeArguments()
  {
    // The list is fixed-size and backed by the internal array, not by a clone.
    return Arrays.asList(arguments);
  }

  // the class queries are answered by the generic class itself

  public URL getURL()
  {
    return raw.getURL();
  }

  public JavaClass getSuperclass()
  {
    return raw.getSuperclass();
  }

  public Collection getInterfaces()
  {
    return raw.getInterfaces();
  }

  public Collection getMethods()
  {
    return raw.getMethods();
  }

  public Collection getFields()
  {
    return raw.getFields();
  }

  public Collection getDeclaredMethods()
  {
    return raw.getDeclaredMethods();
  }

  public Collection getDeclaredFields()
  {
    return raw.getDeclaredFields();
  }

  public Collection getDeclaredConstructors()
  {
    return raw.getDeclaredConstructors();
  }

  public Collection getDeclaredClasses()
  {
    return raw.getDeclaredClasses();
  }

  public Collection getTypeParameters()
  {
    return raw.getTypeParameters();
  }

  public boolean equals(Object o)
  {
    // Equal whenever the signatures match, whatever the instance. This matches hashCode, so equal
    // types can serve as map keys.
    return o instanceof ParameterizedClass &&
      getTypeSignature().equals(((ParameterizedClass) o).getTypeSignature());
  }

  public int hashCode()
  {
    return getTypeSignature().hashCode();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(raw.getQualifiedName());
    sb.append('<');
    // Each argument's text, as given by CommonUtilities, is separated by ", ". Two arguments
    // rendered as X and Y give "java.util.Map<X, Y>".
    for (int i = 0; i < arguments.length; i++)
    {
      if (i > 0)
        sb.append(", ");
      sb.append(CommonUtilities.getInstantiatedTypeToString(arguments[i]));
    }
    sb.append('>');
    return sb.toString();
  }
}
