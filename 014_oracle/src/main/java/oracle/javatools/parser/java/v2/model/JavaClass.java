package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/**
 * A class, interface, enum, annotation type or primitive type.
 */
public interface JavaClass extends JavaType, JavaMember, JavaIsGeneric
{
  /** The URL of the file the class comes from, or null. */
  URL getURL();

  boolean isAnonymous();

  boolean isMemberClass();

  /** True if this class is <code>type</code> or a subtype of it. */
  boolean isSubtypeOf(JavaClass type);

  /** The static initializer, or null. */
  JavaMethod getClinitMethod();
}
