package oracle.javatools.parser.java.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.IntersectionType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVariable;
import javax.lang.model.util.Elements;

import oracle.javatools.parser.java.v2.common.AbstractElement;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.common.QuickLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.SourceBlock;

/**
 * A method as the JDK compiler read it when it compiled a source file (see
 * SourceFile.compile()): one that a method of the file overrides or that the file calls. It tells
 * its name, modifiers, class, deprecation and, in their erasure, its return, parameter and thrown
 * types, its parameters, descriptor and overridden methods; the other members about its types are
 * not supported. Its symbols are read holding the compile's Elements (see CompiledClass).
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
    synchronized (m_elements)
    {
      return m_element.getSimpleName().toString();
    }
  }

  public int getElementKind()
  {
    return JavaConstants.ELEM_METHOD;
  }

  public int getModifiers()
  {
    synchronized (m_elements)
    {
      return JavaParser.modifierBits(m_element.getModifiers());
    }
  }

  public boolean isDeprecated()
  {
    synchronized (m_elements)
    {
      return m_elements.isDeprecated(m_element);
    }
  }

  public JavaClass getOwningClass()
  {
    synchronized (m_elements)
    {
      return new CompiledClass((TypeElement) m_element.getEnclosingElement(), m_elements);
    }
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
    synchronized (m_elements)
    {
      return m_element.isVarArgs();
    }
  }

  public SourceBlock getBlock()
  {
    return null;
  }

  public String toString()
  {
    return getOwningClass().getQualifiedName() + "." + getName();
  }

  private JavaType typeOf(TypeMirror type)
  {
    return typeOf(type, m_elements);
  }

  /** The erased type as the model has it: a primitive, array or class the compiler read. */
  static JavaType typeOf(TypeMirror type, Elements elements)
  {
    switch (type.getKind())
    {
      case DECLARED:
        return new CompiledClass((TypeElement) ((DeclaredType) type).asElement(), elements);
      case ARRAY:
        return CommonUtilities.createArrayType(null, typeOf(((ArrayType) type).getComponentType(), elements), 1);
      case TYPEVAR:
        return typeOf(((TypeVariable) type).getUpperBound(), elements);
      case INTERSECTION:
        return typeOf(((IntersectionType) type).getBounds().get(0), elements);
      default:
        return PrimitiveType.lookupPrimitive(type.toString());
    }
  }

  public JavaType getReturnType()
  {
    synchronized (m_elements)
    {
      return typeOf(m_element.getReturnType());
    }
  }

  /** The parameters as variables of their erased types (see getParameterTypes). */
  public Collection getParameters()
  {
    synchronized (m_elements)
    {
      List<JavaElement> parameters = new ArrayList<JavaElement>();
      for (VariableElement parameter : m_element.getParameters())
        parameters.add(QuickLocalVariable.createLocalVariable(typeOf(parameter.asType()),
                                                              parameter.getSimpleName().toString()));
      return parameters;
    }
  }

  /** The methods of the supertypes this one overrides, as the compiler read them. */
  public Collection getOverriddenMethods()
  {
    synchronized (m_elements)
    {
      TypeElement owner = (TypeElement) m_element.getEnclosingElement();
      List<TypeMirror> supertypes = new ArrayList<TypeMirror>(owner.getInterfaces());
      supertypes.add(owner.getSuperclass());
      List<JavaMethod> methods = new ArrayList<JavaMethod>();
      Set<TypeElement> visited = new HashSet<TypeElement>();
      for (int i = 0; i < supertypes.size(); i++)
      {
        if (!(supertypes.get(i) instanceof DeclaredType))
          continue;   // the superclass of Object or of an interface
        TypeElement type = (TypeElement) ((DeclaredType) supertypes.get(i)).asElement();
        if (!visited.add(type))
          continue;   // reached already along another path
        for (Element member : type.getEnclosedElements())
        {
          if (member instanceof ExecutableElement && m_elements.overrides(m_element, (ExecutableElement) member, owner))
            methods.add(new CompiledMethod((ExecutableElement) member, m_elements));
        }
        supertypes.addAll(type.getInterfaces());
        supertypes.add(type.getSuperclass());
      }
      return methods;
    }
  }

  /** The method as read is already in its erasure (see typeOf). */
  public JavaMethod getMethodErasure()
  {
    return this;
  }

  public JavaType[] getParameterTypes()
  {
    synchronized (m_elements)
    {
      List<JavaType> types = new ArrayList<JavaType>();
      for (VariableElement parameter : m_element.getParameters())
        types.add(typeOf(parameter.asType()));
      return types.toArray(new JavaType[types.size()]);
    }
  }

  public Collection getExceptions()
  {
    synchronized (m_elements)
    {
      List<JavaType> types = new ArrayList<JavaType>();
      for (TypeMirror type : m_element.getThrownTypes())
      {
        JavaType thrown = typeOf(type);
        if (thrown != null)   // null: a class the compiler did not find
          types.add(thrown);
      }
      return types;
    }
  }

  public String getDescriptor()
  {
    StringBuilder descriptor = new StringBuilder("(");
    for (JavaType type : getParameterTypes())
      descriptor.append(type.getDescriptor());
    return descriptor.append(')').append(getReturnType().getDescriptor()).toString();
  }

  /** The return type, as for a method of the source (see getReturnType). */
  public JavaType getResolvedType()
  {
    return getReturnType();
  }

  public UnresolvedType getUnresolvedType() { throw unsupported("getUnresolvedType"); }
  public Collection getAnnotations() { throw unsupported("getAnnotations"); }
  public JavaTypeVariable getTypeParameter(String name) { throw unsupported("getTypeParameter"); }
  public Collection getTypeParameters() { throw unsupported("getTypeParameters"); }
  public String getSignature() { throw unsupported("getSignature"); }
  public Object getDefaultValue() { throw unsupported("getDefaultValue"); }
  public List getSourceParameters() { throw unsupported("getSourceParameters"); }
}
