package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A type: class or interface, primitive, array, type variable or wildcard. The class queries answer empty for types without members.
 */
public interface JavaType extends JavaHasName, JavaHasType, JavaHasAnnotations
{
  /** The name in source form, e.g. "java.util.Map.Entry". */
  String getQualifiedName();

  /** The name in VM form, e.g. "java/util/Map$Entry". */
  String getVMName();

  /** The name without type arguments. */
  String getRawName();

  String getPackageName();

  /** The VM descriptor, e.g. "Ljava/util/Map$Entry;". */
  String getDescriptor();

  /** The generic signature of the type, e.g. "Ljava/util/List<TE;>;". */
  String getTypeSignature();

  /** The generic signature of a class declaration, or the descriptor. */
  String getSignature();

  boolean isPrimitive();

  boolean isArray();

  boolean isInterface();

  boolean isAnnotation();

  boolean isEnum();

  /** The element type of an array type, else null. */
  JavaType getComponentType();

  /** The innermost element type of an array type, else this type. */
  JavaType getBaseComponentType();

  /** The type without type arguments. */
  JavaClass getTypeErasure();

  /** The type arguments of a parameterized type (JavaType), else empty. */
  Collection getActualTypeArguments();

  /** True if a value of <code>type</code> can be assigned to this type. */
  boolean isAssignableFrom(JavaType type);

  JavaClass getSuperclass();

  /** The directly implemented interfaces (JavaClass). */
  Collection getInterfaces();

  /** This type and all its supertypes (JavaClass), nearest first. */
  Collection getHierarchy();

  /** Declared and inherited methods (JavaMethod). */
  Collection getMethods();

  /** Declared and inherited methods with the name (JavaMethod). */
  Collection getMethods(String name);

  /** Declared and inherited fields (JavaField). */
  Collection getFields();

  Collection getDeclaredMethods();

  /** Declared methods with the name (JavaMethod). */
  Collection getDeclaredMethods(String name);

  Collection getDeclaredFields();

  Collection getDeclaredConstructors();

  /** The member classes (JavaClass). */
  Collection getDeclaredClasses();

  /** The declared or inherited method with the name and parameter types, or null. */
  JavaMethod getMethod(String name, JavaType[] parameterTypes);

  JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes);

  JavaMethod getDeclaredConstructor(JavaType[] parameterTypes);

  /** The declared or inherited field with the name, or null. */
  JavaField getField(String name);

  JavaField getDeclaredField(String name);
}
