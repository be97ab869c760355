package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * An enum constant used as a value, e.g. an annotation element value read
 * from a class file: the enum class and the constant's name.
 */
public final class EnumConstantSym
{
  private final JavaClass m_enumClass;
  private final String m_name;

  public EnumConstantSym(JavaClass enumClass, String name)
  {
    m_enumClass = enumClass;
    m_name = name;
  }

  /** The enum class, or null if it could not be resolved. */
  public JavaClass getOwningClass()
  {
    return m_enumClass;
  }

  public String getName()
  {
    return m_name;
  }

  public String toString()
  {
    return m_enumClass != null ? m_enumClass.getName() + "." + m_name : m_name;
  }
}
