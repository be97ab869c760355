package oracle.javatools.parser.java.v2.model;

/**
 * An element of a Java program: a class, member, variable, type...
 */
public interface JavaElement
{
  /** The kind of element (see JavaConstants ELEM_ values). */
  int getElementKind();

  /** The modifier bits, with java.lang.reflect.Modifier's values. */
  int getModifiers();

  /** The element that declares this one, or null. */
  JavaElement getOwner();

  /** The source element declaring this element, or null for compiled elements. */
  SourceElement getSourceElement();

  boolean isStatic();

  boolean isFinal();

  boolean isAbstract();

  boolean isPublic();

  boolean isProtected();

  boolean isPrivate();

  /** Neither public, protected nor private. */
  boolean isPackagePrivate();

  boolean isSynthetic();

  /** Marked deprecated by annotation or doc tag. */
  boolean isDeprecated();

  /** True for elements declared in source (SourceElement), false for compiled ones. */
  boolean isSourceElement();
}
