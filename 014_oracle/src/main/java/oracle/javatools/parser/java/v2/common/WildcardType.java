/*
 * Models a wildcard type argument by its bound kind and an optional bound. Qualified name, VM
 * name, descriptor and erasure come from the bound only for an "extends" wildcard that has a
 * bound. Every other wildcard answers with java.lang.Object, and its erasure is looked up through
 * the provider. The signature and toString add a prefix chosen by the kind, and equality compares
 * signatures.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * A wildcard type argument. Its erasure is its "extends" bound, or
 * java.lang.Object.
 */
final class WildcardType extends AbstractClass implements JavaWildcardType
{
  private final byte kind;
  private final JavaType bound;
  private final JavaProvider provider;

  WildcardType(byte kind, JavaType bound, JavaProvider provider)
  {
    this.kind = kind;
    this.bound = bound;
    this.provider = provider;
  }

  public byte getBoundKind()
  {
    return kind;
  }

  public JavaType getBound()
  {
    return bound;
  }

  private boolean erasesToBound()
  {
    // Only kind 1 with a bound erases to its bound. A "super" wildcard or an unbounded one erases
    // to Object.
    return kind == 1 && bound != null;
  }

  public String getName()
  {
    return "?";
  }

  public String getQualifiedName()
  {
    return erasesToBound() ? bound.getQualifiedName() : "java.lang.Object";
  }

  public String getVMName()
  {
    return erasesToBound() ? bound.getVMName() : "java/lang/Object";
  }

  public String getDescriptor()
  {
    return erasesToBound() ? bound.getDescriptor() : "Ljava/lang/Object;";
  }

  public String getTypeSignature()
  {
    // Kinds 1 and 2 read the bound's signature, so they need a non-null bound. A kind-2 bound with
    // signature S gives "-S", and any other kind gives "*".
    switch (kind)
    {
      case 1:
        return "+" + bound.getTypeSignature();
      case 2:
        return "-" + bound.getTypeSignature();
      default:
        return "*";
    }
  }

  public String getSignature()
  {
    return getTypeSignature();
  }

  public JavaClass getTypeErasure()
  {
    // Object is found by its VM name through the provider given at construction.
    return erasesToBound() ? bound.getTypeErasure() : provider.getClassByVMName("java/lang/Object");
  }

  public int getElementKind()
  {
    return 1;
  }

  public int getModifiers()
  {
    return 0;
  }

  public boolean equals(Object o)
  {
    // Two wildcards are equal when their kind prefix and bound signature match. The hash uses the
    // same string, so it stays consistent with equality.
    return o instanceof WildcardType &&
      getTypeSignature().equals(((WildcardType) o).getTypeSignature());
  }

  public int hashCode()
  {
    return getTypeSignature().hashCode();
  }

  public String toString()
  {
    switch (kind)
    {
      case 1:
        return "? extends " + CommonUtilities.getInstantiatedTypeToString(bound);
      case 2:
        return "? super " + CommonUtilities.getInstantiatedTypeToString(bound);
      default:
        return "?";
    }
  }
}
