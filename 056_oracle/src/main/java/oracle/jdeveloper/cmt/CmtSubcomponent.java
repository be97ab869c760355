package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * A subcomponent: a field of a component's class, or "this" for the class
 * itself.
 */
public interface CmtSubcomponent {
  /**
   * @return the component whose class declares this subcomponent
   */
  public CmtComponent getOuterComponent();

  /**
   * @return the class of the subcomponent (the field's type)
   */
  public JavaClass getComponentType();

  /**
   * @return the field name, or "this"
   */
  public String getName();
}
