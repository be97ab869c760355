package oracle.javatools.parser.java.v2;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * Finds classes and packages for the Java source model.
 */
public interface JavaProvider
{
  /**
   * The class with the VM name (e.g. "java/util/Map$Entry"), or null.
   */
  JavaClass getClassByVMName(String vmName);

  /**
   * The class with the source name (e.g. "java.util.Map.Entry"), or null.
   */
  JavaClass getClass(String qualifiedName);

  /**
   * The class with the source name (e.g. "java.util.Map.Entry") if it
   * comes from source in this provider's scope, or null.
   */
  SourceClass getSourceClass(String qualifiedName);

  /** The package with the name, or null. */
  JavaPackage getPackage(String name);

  /** The array type of <code>dimensions</code> dimensions of the type. */
  JavaType getArrayType(JavaType componentType, int dimensions);
}
