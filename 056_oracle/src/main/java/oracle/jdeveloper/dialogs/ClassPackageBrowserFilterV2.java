package oracle.jdeveloper.dialogs;

import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * Narrows what the class and package browser offers.
 */
public interface ClassPackageBrowserFilterV2
{
  /**
   * True when the package (or the first part of a package name) is shown.
   */
  boolean acceptPackage(String pkg);

  /**
   * True when the class is shown.
   */
  boolean acceptClass(JavaClass cls);
}
