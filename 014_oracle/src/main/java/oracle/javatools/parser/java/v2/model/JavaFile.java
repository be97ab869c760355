package oracle.javatools.parser.java.v2.model;

import java.net.URL;
import java.util.Collection;

/**
 * A Java file: compiled or source.
 */
public interface JavaFile
{
  URL getURL();

  String getPackageName();

  /** The top-level classes (JavaClass). */
  Collection getClasses();

  /** The class named after the file, or null. */
  JavaClass getPrimaryClass();

  SourceElement getSourceElement();
}
