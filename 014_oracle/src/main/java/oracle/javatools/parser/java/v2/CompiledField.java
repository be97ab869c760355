package oracle.javatools.parser.java.v2;

import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

import oracle.javatools.parser.java.v2.common.AbstractField;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A field of a class the JDK compiler read (see CompiledClass): its name, modifiers, class,
 * erased type and constant value. Its symbols are read holding the compile's Elements.
 */
final class CompiledField extends AbstractField
{
  private final VariableElement m_element;
  private final Elements m_elements;

  CompiledField(VariableElement element, Elements elements)
  {
    m_element = element;
    m_elements = elements;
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
    return JavaConstants.ELEM_FIELD;
  }

  /** The modifier bits, with that of an enum constant (0x4000). */
  public int getModifiers()
  {
    synchronized (m_elements)
    {
      int modifiers = JavaParser.modifierBits(m_element.getModifiers());
      return m_element.getKind() == javax.lang.model.element.ElementKind.ENUM_CONSTANT ? modifiers | 0x4000 : modifiers;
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

  public JavaType getResolvedType()
  {
    synchronized (m_elements)
    {
      return CompiledMethod.typeOf(m_element.asType(), m_elements);
    }
  }

  public Object getConstantValue()
  {
    synchronized (m_elements)
    {
      return m_element.getConstantValue();
    }
  }
}
