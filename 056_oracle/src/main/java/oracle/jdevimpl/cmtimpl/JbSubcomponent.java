package oracle.jdevimpl.cmtimpl;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtSubcomponent;

/**
 * A subcomponent of a JbComponent: the field of the component's class with
 * the given name, or the class itself for "this".
 */
class JbSubcomponent implements CmtSubcomponent {
  static final String THIS = "this"; // NOTRANS

  private final CmtComponent m_outer;
  private final String       m_name;

  JbSubcomponent(CmtComponent outer, String name) {
    m_outer = outer;
    m_name = name;
  }

  public CmtComponent getOuterComponent() {
    return m_outer;
  }

  public String getName() {
    return m_name;
  }

  /**
   * @return the outer class for "this", else the class of the field, or null
   *         if the class declares no such field
   */
  public JavaClass getComponentType() {
    JavaClass outer = m_outer.getType();
    if (outer == null || THIS.equals(m_name))
      return outer;
    JavaField field = outer.getDeclaredField(m_name);
    JavaType type = field != null ? field.getResolvedType() : null;
    return type != null ? type.getTypeErasure() : null;
  }

  /**
   * @return the component whose class declares the field. Fields of member
   *         classes are no subcomponents here, so this is the outer component.
   */
  public CmtComponent getComponent() {
    return m_outer;
  }
}
