/*
 * Derives every access query from getModifiers, the one value a subclass must supply, reading it
 * with java.lang.reflect.Modifier. An element has no source and is not deprecated unless a
 * subclass overrides that.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * Base of the source model's element implementations: the modifier
 * queries read getModifiers(); the element has no source unless a
 * subclass says otherwise.
 */
public abstract class AbstractElement implements JavaElement
{
  protected AbstractElement()
  {
  }

  public SourceElement getSourceElement()
  {
    return null;
  }

  public boolean isStatic()
  {
    return Modifier.isStatic(getModifiers());
  }

  public boolean isFinal()
  {
    return Modifier.isFinal(getModifiers());
  }

  public boolean isAbstract()
  {
    return Modifier.isAbstract(getModifiers());
  }

  public boolean isPublic()
  {
    return Modifier.isPublic(getModifiers());
  }

  public boolean isProtected()
  {
    return Modifier.isProtected(getModifiers());
  }

  public boolean isPrivate()
  {
    return Modifier.isPrivate(getModifiers());
  }

  public boolean isPackagePrivate()
  {
    // Package access means none of the public, protected or private bits is set, whatever other
    // bits are.
    return (getModifiers() & (Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE)) == 0;
  }

  public boolean isSynthetic()
  {
    // Tests bit 0x1000 of the modifiers directly.
    return (getModifiers() & 0x1000) != 0;
  }

  public boolean isDeprecated()
  {
    return false;
  }

  public boolean isSourceElement()
  {
    return false;
  }
}
