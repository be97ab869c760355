package oracle.jdeveloper.cmt;

import java.net.URL;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.java.JavaManager;

/**
 * The components of one project, cached by the URL of their file.
 * @see CmtComponentManager#getCmtComponents
 */
public interface CmtComponents {
  /**
   * @return the component for the class, or null
   */
  public CmtComponent getComponent(JavaClass type);

  /**
   * @return the component for the file at the URL, or null if no file is found there
   */
  public CmtComponent getComponent(URL url);

  /**
   * @return the component for the file, or null
   */
  public CmtComponent getComponent(JavaFile file);

  /**
   * Removes the component from the cache and releases it.
   */
  public void release(CmtComponent component);

  /**
   * Releases every component; called when the project goes away.
   */
  public void shutdown();

  /**
   * @return the Java model (classes, files and project) the components are read from
   */
  public JavaManager getPackages();
}
