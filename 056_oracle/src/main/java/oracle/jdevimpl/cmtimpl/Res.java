package oracle.jdevimpl.cmtimpl;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Messages for the component model implementation.
 **/
public final class Res extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(Res.class.getName(),
                                                Res.class.getClassLoader());

  // Name of the component model (not shown by this package's own code)
  public static final int COMPONENT_MODEL = 0;
  // Display name of the field-name pseudo property of a subcomponent
  public static final int FIELD_NAME_DISPLAY_NAME = 1;
  // Short description of the field-name pseudo property
  public static final int FIELD_NAME_DESCRIPTION = 2;

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents =
      new Object[]
      {"Components",
       "name",
       "The name of the field that holds the subcomponent"};
}
