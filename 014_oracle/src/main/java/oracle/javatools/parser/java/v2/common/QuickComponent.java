package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * An element of an annotation, as it is named in the annotation's "name = value" pairs: the name
 * and type of the annotation type's method that declares it.
 */
public class QuickComponent extends AbstractElement implements JavaHasName, JavaHasType
{
  /**
   * The component the method of an annotation type declares.
   */
  public static QuickComponent createComponent(JavaMethod method)
  {
    return new QuickComponent(method);
  }

  private final JavaMethod method;

  QuickComponent(JavaMethod method)
  {
    this.method = method;
  }

  /** The method of the annotation type that declares the component. */
  public JavaMethod getMethod()
  {
    return method;
  }

  @Override
  public int getElementKind()
  {
    return 1;
  }

  @Override
  public int getModifiers()
  {
    return method.getModifiers();
  }

  @Override
  public JavaElement getOwner()
  {
    return method.getOwner();
  }

  public String getName()
  {
    return method.getName();
  }

  public JavaType getResolvedType()
  {
    return method.getReturnType();
  }

  public UnresolvedType getUnresolvedType()
  {
    return method.getUnresolvedType();
  }

  public boolean isDeprecated()
  {
    return method.isDeprecated();
  }
}
