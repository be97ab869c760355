package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * An element that can declare type parameters: a class or method.
 */
public interface JavaIsGeneric extends JavaElement
{
  /** The type parameter declared here with the name, or null. */
  JavaTypeVariable getTypeParameter(String name);

  /** The declared type parameters (JavaTypeVariable). */
  Collection getTypeParameters();

  /** The class declaring this element, or null for a top-level class. */
  JavaClass getOwningClass();
}
