/*
 * Holds one flag per kind of foldable Java region, where true means folded when a fold model is
 * first built. JavaCodeFoldingPlugin reads it from the IDE settings, using a fresh instance when
 * none is stored, and the options panel copies the flags to and from its checkboxes.
 */
package oracle.jdevimpl.java.folding;

import oracle.ide.util.Copyable;

/**
 * Java code folding settings kept under "JavaCodeFoldingOptions": which
 * kinds of regions start folded when a Java file is opened. By default only
 * the imports do.
 */
public class JavaCodeFoldingOptions implements Copyable
{
  /**
   * The other five flags take Java's default of false.
   */
  private boolean _foldImports = true;
  private boolean _foldJavadoc;
  private boolean _foldInitializers;
  private boolean _foldConstructors;
  private boolean _foldMethods;
  private boolean _foldInnerClasses;

  public JavaCodeFoldingOptions()
  {
  }

  /**
   * Copies all six flags into the given target, or into a new instance when the target is null; a
   * target of another class fails the cast with ClassCastException. Returns the filled object.
   */
  public Object copyTo(Object target)
  {
    JavaCodeFoldingOptions copy = target != null ? (JavaCodeFoldingOptions) target : new JavaCodeFoldingOptions();
    copy._foldImports = _foldImports;
    copy._foldJavadoc = _foldJavadoc;
    copy._foldInitializers = _foldInitializers;
    copy._foldConstructors = _foldConstructors;
    copy._foldMethods = _foldMethods;
    copy._foldInnerClasses = _foldInnerClasses;
    return copy;
  }

  public boolean getFoldImports()
  {
    return _foldImports;
  }

  public void setFoldImports(boolean foldImports)
  {
    _foldImports = foldImports;
  }

  public boolean getFoldJavadoc()
  {
    return _foldJavadoc;
  }

  public void setFoldJavadoc(boolean foldJavadoc)
  {
    _foldJavadoc = foldJavadoc;
  }

  public boolean getFoldInitializers()
  {
    return _foldInitializers;
  }

  public void setFoldInitializers(boolean foldInitializers)
  {
    _foldInitializers = foldInitializers;
  }

  public boolean getFoldConstructors()
  {
    return _foldConstructors;
  }

  public void setFoldConstructors(boolean foldConstructors)
  {
    _foldConstructors = foldConstructors;
  }

  public boolean getFoldMethods()
  {
    return _foldMethods;
  }

  public void setFoldMethods(boolean foldMethods)
  {
    _foldMethods = foldMethods;
  }

  public boolean getFoldInnerClasses()
  {
    return _foldInnerClasses;
  }

  public void setFoldInnerClasses(boolean foldInnerClasses)
  {
    _foldInnerClasses = foldInnerClasses;
  }
}
