package oracle.javatools.parser.java.v2;

import java.util.Collection;
import java.util.List;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

import oracle.javatools.parser.java.v2.common.AbstractElement;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.SourceBlock;

/**
 * A method as the JDK compiler read it when it compiled a source file (see
 * SourceFile.compile()): one that a method of the file overrides. It tells its name, modifiers
 * and class; the members about its types are not supported.
 */
final class CompiledMethod extends AbstractElement implements JavaMethod
{
  private final ExecutableElement m_element;
  private final Elements m_elements;

  CompiledMethod(ExecutableElement element, Elements elements)
  {
    m_element = element;
    m_elements = elements;
  }

  private static UnsupportedOperationException unsupported(String member)
  {
    return new UnsupportedOperationException(member + " is not supported for a compiled method");
  }

  public String getName()
  {
    return m_element.getSimpleName().toString();
  }

  public int getElementKind()
  {
    return JavaConstants.ELEM_METHOD;
  }

  public int getModifiers()
  {
    return JavaParser.modifierBits(m_element.getModifiers());
  }

  public boolean isDeprecated()
  {
    return m_elements.isDeprecated(m_element);
  }

  public JavaClass getOwningClass()
  {
    return new CompiledClass((TypeElement) m_element.getEnclosingElement(), m_elements);
  }

  public JavaElement getOwner()
  {
    return getOwningClass();
  }

  public JavaClass getEnclosingClass()
  {
    return getOwningClass();
  }

  public boolean isConstructor()
  {
    return "<init>".equals(getName());
  }

  public boolean isVarargs()
  {
    return m_element.isVarArgs();
  }

  public SourceBlock getBlock()
  {
    return null;
  }

  public String toString()
  {
    return getOwningClass().getQualifiedName() + "." + getName();
  }

  public JavaType getResolvedType() { throw unsupported("getResolvedType"); }
  public UnresolvedType getUnresolvedType() { throw unsupported("getUnresolvedType"); }
  public Collection getAnnotations() { throw unsupported("getAnnotations"); }
  public JavaTypeVariable getTypeParameter(String name) { throw unsupported("getTypeParameter"); }
  public Collection getTypeParameters() { throw unsupported("getTypeParameters"); }
  public JavaType getReturnType() { throw unsupported("getReturnType"); }
  public Collection getParameters() { throw unsupported("getParameters"); }
  public JavaType[] getParameterTypes() { throw unsupported("getParameterTypes"); }
  public Collection getExceptions() { throw unsupported("getExceptions"); }
  public String getDescriptor() { throw unsupported("getDescriptor"); }
  public String getSignature() { throw unsupported("getSignature"); }
  public Object getDefaultValue() { throw unsupported("getDefaultValue"); }
  public Collection getOverriddenMethods() { throw unsupported("getOverriddenMethods"); }
  public JavaMethod getMethodErasure() { throw unsupported("getMethodErasure"); }
  public List getSourceParameters() { throw unsupported("getSourceParameters"); }
}
