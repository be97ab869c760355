package oracle.ide.javaxide;

import javax.ide.util.MetaClass;

/**
 * Helpers for the extension framework's types.
 */
public final class Util
{
  private Util()
  {
  }

  /**
   * Makes an instance of the class the meta class names, checked to be of <code>type</code>;
   * null when it cannot be loaded or made, or is of another type (the problem is printed).
   */
  public static Object createInstance(MetaClass metaClass, Class type)
  {
    try
    {
      final Object o = metaClass.newInstance();
      if (type.isInstance(o))
        return o;
      System.err.println(metaClass.getClassName() + " is not a " + type.getName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
