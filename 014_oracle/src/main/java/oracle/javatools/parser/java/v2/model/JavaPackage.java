package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A package.
 */
public interface JavaPackage extends JavaHasName
{
  /** The package containing this one, or null. */
  JavaPackage getOwningPackage();

  /** The sub packages (JavaPackage). */
  Collection getPackages();

  /** The classes of the package (JavaClass). */
  Collection getDeclaredClasses();
}
