package oracle.ide.panels;

import java.lang.reflect.Constructor;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * Describes a {@link Traversable} page without making it: the page's class (or class name), the
 * arguments for its constructor, and its help topic. {@link #newTraversable()} makes the page
 * when it is first needed.
 */
public class MetaTraversable implements Copyable
{
  private String _traversableClassName;
  private Class _traversableClass;
  private Class[] _constructorArgTypes;
  private Object[] _constructorArgs;
  private String _helpID;

  protected MetaTraversable()
  {
  }

  /**
   * The page class is loaded by name when the page is made.
   */
  public MetaTraversable(String traversableClassName)
  {
    _traversableClassName = traversableClassName;
  }

  public MetaTraversable(Class traversableClass)
  {
    this(traversableClass, null, null);
  }

  /**
   * The page is made with its constructor (of any access) taking <code>constructorArgTypes</code>,
   * called with <code>constructorArgs</code>; with no types, with the no-argument constructor.
   */
  public MetaTraversable(Class traversableClass, Class[] constructorArgTypes,
                         Object[] constructorArgs)
  {
    _traversableClass = traversableClass;
    _traversableClassName = traversableClass != null ? traversableClass.getName() : null;
    _constructorArgTypes = constructorArgTypes;
    _constructorArgs = constructorArgs;
  }

  public String getTraversableClassName()
  {
    return _traversableClassName;
  }

  public String getHelpID()
  {
    return _helpID;
  }

  public void setHelpID(String helpID)
  {
    _helpID = helpID;
  }

  /**
   * Makes a new instance of the page.
   * @throws IllegalStateException when the class cannot be loaded or made, or is no Traversable.
   */
  public Traversable newTraversable()
  {
    try
    {
      Class cls = _traversableClass;
      if (cls == null)
      {
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        cls = Class.forName(_traversableClassName, true,
                            loader != null ? loader : MetaTraversable.class.getClassLoader());
      }
      // A page class of a package's own wizard may be package private.
      final Constructor c = cls.getDeclaredConstructor(_constructorArgTypes != null ?
                                                       _constructorArgTypes : new Class[0]);
      c.setAccessible(true);
      return (Traversable) c.newInstance(_constructorArgs != null ?
                                         _constructorArgs : new Object[0]);
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot create " + _traversableClassName + ": " + e, e);
    }
  }

  /**
   * The help topic of a page: the page's own, else the one its description gives.
   */
  public static String findHelpID(MetaTraversable meta, Traversable traversable)
  {
    final String helpID = traversable != null ? traversable.getHelpID() : null;
    if (ModelUtil.hasLength(helpID))
      return helpID;
    return meta != null ? meta.getHelpID() : null;
  }

  public Object copyTo(Object target)
  {
    final MetaTraversable copy = target != null ? (MetaTraversable) target : new MetaTraversable();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(MetaTraversable copy)
  {
    copy._traversableClassName = _traversableClassName;
    copy._traversableClass = _traversableClass;
    copy._constructorArgTypes = _constructorArgTypes;
    copy._constructorArgs = _constructorArgs;
    copy._helpID = _helpID;
  }
}
