package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * An array type: a component type and a number of dimensions.
 */
final class ArrayType extends AbstractClass
{
  private final JavaType component;
  private final int dimensions;

  ArrayType(JavaType component, int dimensions)
  {
    this.component = component;
    this.dimensions = dimensions;
  }

  /** The type one dimension down: for int[][] it is int[]. */
  public JavaType getComponentType()
  {
    return dimensions == 1 ? component : new ArrayType(component, dimensions - 1);
  }

  public JavaType getBaseComponentType()
  {
    return component;
  }

  public JavaClass getTypeErasure()
  {
    JavaType erasure = component.getTypeErasure();
    return erasure == component ? this : new ArrayType(erasure, dimensions);
  }

  public boolean isArray()
  {
    return true;
  }

  /**
   * An array is assignable from an array of as many dimensions whose
   * element type is assignable (the same primitive type, or a reference
   * type assignable to this element type).
   */
  public boolean isAssignableFrom(JavaType type)
  {
    if (!(type instanceof ArrayType))
      return false;
    ArrayType other = (ArrayType) type;
    if (other.dimensions != dimensions)
      return false;
    if (component.isPrimitive() || other.component.isPrimitive())
      return component.getVMName().equals(other.component.getVMName());
    return component.isAssignableFrom(other.component);
  }

  int getDimensions()
  {
    return dimensions;
  }

  private String brackets(String open)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < dimensions; i++)
      sb.append(open);
    return sb.toString();
  }

  public String getName()
  {
    return component.getName() + brackets("[]");
  }

  public String getQualifiedName()
  {
    return component.getQualifiedName() + brackets("[]");
  }

  public String getVMName()
  {
    return getDescriptor();
  }

  public String getDescriptor()
  {
    return brackets("[") + component.getDescriptor();
  }

  public String getTypeSignature()
  {
    return brackets("[") + component.getTypeSignature();
  }

  public String getSignature()
  {
    return getTypeSignature();
  }

  public int getModifiers()
  {
    return 17;   // public final
  }

  public boolean equals(Object o)
  {
    return o instanceof ArrayType && getTypeSignature().equals(((ArrayType) o).getTypeSignature());
  }

  public int hashCode()
  {
    return getTypeSignature().hashCode();
  }

  public String toString()
  {
    return CommonUtilities.getInstantiatedTypeToString(component) + brackets("[]");
  }
}
