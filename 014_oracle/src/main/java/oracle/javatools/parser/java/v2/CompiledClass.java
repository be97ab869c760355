package oracle.javatools.parser.java.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;

import oracle.javatools.parser.java.v2.common.AbstractClass;
import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * A class that no source file of the model declares (a class of the JDK or of a library), as
 * the JDK compiler read it when it compiled a source file (see SourceFile.compile()): its
 * names, modifiers, supertypes, methods, constructors and fields. The compiler's symbols change
 * as they are read (the classes it reads on demand), so they are read one thread at a time,
 * holding the compile's Elements, as all of the compile's users do (JavaParser.attribute,
 * FileNode.typeNamed, CompiledMethod).
 */
final class CompiledClass extends AbstractClass
{
  private final TypeElement m_element;
  private final Elements m_elements;

  CompiledClass(TypeElement element, Elements elements)
  {
    m_element = element;
    m_elements = elements;
  }

  /** The class the type names, or null for others (type variables, arrays...). */
  private JavaClass classOf(TypeMirror type)
  {
    return type.getKind() == TypeKind.DECLARED ?
      new CompiledClass((TypeElement) ((DeclaredType) type).asElement(), m_elements) : null;
  }

  public String getName()
  {
    synchronized (m_elements)
    {
      return m_element.getSimpleName().toString();
    }
  }

  public String getQualifiedName()
  {
    synchronized (m_elements)
    {
      return m_element.getQualifiedName().toString();
    }
  }

  public String getVMName()
  {
    synchronized (m_elements)
    {
      return m_elements.getBinaryName(m_element).toString().replace('.', '/');
    }
  }

  public String getDescriptor()
  {
    return "L" + getVMName() + ";";
  }

  public String getSignature()
  {
    return getDescriptor();
  }

  public String getTypeSignature()
  {
    return getDescriptor();
  }

  /** The modifier bits, with those of interfaces (0x200), annotations (0x2000) and enums (0x4000). */
  public int getModifiers()
  {
    synchronized (m_elements)
    {
      int modifiers = JavaParser.modifierBits(m_element.getModifiers());
      if (m_element.getKind().isInterface())
        modifiers |= 0x0200;
      if (m_element.getKind() == ElementKind.ANNOTATION_TYPE)
        modifiers |= 0x2000;
      if (m_element.getKind() == ElementKind.ENUM)
        modifiers |= 0x4000;
      return modifiers;
    }
  }

  public boolean isDeprecated()
  {
    synchronized (m_elements)
    {
      return m_elements.isDeprecated(m_element);
    }
  }

  public JavaClass getSuperclass()
  {
    synchronized (m_elements)
    {
      return classOf(m_element.getSuperclass());
    }
  }

  public Collection getInterfaces()
  {
    synchronized (m_elements)
    {
      List<JavaClass> interfaces = new ArrayList<JavaClass>();
      for (TypeMirror type : m_element.getInterfaces())
      {
        JavaClass c = classOf(type);
        if (c != null)
          interfaces.add(c);
      }
      return interfaces;
    }
  }

  /** The members of the kind the class declares, or (all) has with those it inherits. */
  private Collection members(ElementKind kind, boolean all)
  {
    synchronized (m_elements)
    {
      List<Object> members = new ArrayList<Object>();
      List<? extends Element> elements = all ? m_elements.getAllMembers(m_element) : m_element.getEnclosedElements();
      for (Element member : elements)
      {
        if (member.getKind() == ElementKind.FIELD || member.getKind() == ElementKind.ENUM_CONSTANT ?
            kind == ElementKind.FIELD && !(all && hidden(member, elements)) : member.getKind() == kind)
          members.add(kind == ElementKind.FIELD ? new CompiledField((VariableElement) member, m_elements)
                      : new CompiledMethod((ExecutableElement) member, m_elements));
      }
      return members;
    }
  }

  /** Whether another of the members hides the member. */
  private boolean hidden(Element member, List<? extends Element> members)
  {
    for (Element other : members)
      if (m_elements.hides(other, member))
        return true;
    return false;
  }

  public Collection getDeclaredMethods()
  {
    return members(ElementKind.METHOD, false);
  }

  /** The methods declared and inherited, those overridden left out. */
  public Collection getMethods()
  {
    return members(ElementKind.METHOD, true);
  }

  public Collection getDeclaredConstructors()
  {
    return members(ElementKind.CONSTRUCTOR, false);
  }

  public Collection getDeclaredFields()
  {
    return members(ElementKind.FIELD, false);
  }

  /** The fields declared and inherited, those hidden left out. */
  public Collection getFields()
  {
    return members(ElementKind.FIELD, true);
  }
}
