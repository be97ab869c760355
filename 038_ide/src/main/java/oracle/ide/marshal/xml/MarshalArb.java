/*
 * Holds the messages reported while reading objects back from XML. It exposes them through static
 * accessors that delegate to one bundle, loaded once during class initialization through
 * BundleLoader under this class's own name. Callers pass one of the integer key constants, and the
 * format methods fill {0}-style placeholders with the given arguments.
 */
package oracle.ide.marshal.xml;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource strings used when marshalling and unmarshalling
 * objects to xml.
 */
public final class MarshalArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(MarshalArb.class.getName(),
                                                MarshalArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString (int key)
  {
    return resources.getStringImpl (key);
  }

  public static char getChar (int key)
  {
    return resources.getCharImpl (key);
  }

  public static Integer getInteger (int key)
  {
    return resources.getIntegerImpl (key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static final int O2D_UNABLE_TO_FIND_CLASS =  0; // {0} is string
  public static final int O2D_OBJECT_WILL_BE_LOADED_AS_NULL =  1;

  /**
   * Entries are looked up by position, so their order must match the key constants: index 0 takes
   * one argument for the class name, and index 1 takes none.
   */
  private static final Object[] contents =
  {
    "*** Unable to find class {0}.",
    "*** This object will be loaded as null.",
  };

  public static String format (int key, Object[] args)
  {
    return resources.formatImpl (key, args);
  }

  public static String format (int key, Object arg1)
  {
    return resources.formatImpl (key, arg1);
  }

  public static String format (int key, Object arg1, Object arg2)
  {
    return resources.formatImpl (key, arg1, arg2);
  }

  public static String format
    (int key, Object arg1, Object arg2, Object arg3)
  {
    return resources.formatImpl (key, arg1, arg2, arg3);
  }
}
