package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;

/**
 * A component: the class of a Java file as the designer sees it. Its fields
 * are its subcomponents. Components are obtained from, and released to, the
 * CmtComponents of their project.
 */
public interface CmtComponent {
  /**
   * @return the file the component was created from, or null once released
   */
  public JavaFile getFile();

  /**
   * @return the class wrapped by this component
   */
  public JavaClass getType();

  /**
   * @return the component collection of the project this component belongs to
   */
  public CmtComponents getComponents();

  /**
   * Drops what the component holds. Called by CmtComponents.release after
   * the component has left the cache.
   */
  public void release();
}
