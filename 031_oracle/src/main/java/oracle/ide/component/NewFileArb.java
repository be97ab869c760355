/*
 * Serves the new-file panel's labels and messages by index. Each constant below is a position in
 * contents, and the static helpers read it through a bundle loaded by BundleLoader for this
 * class's name and class loader.
 */
package oracle.ide.component;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The default labels of {@link NewFilePanel}.
 */
public final class NewFileArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(NewFileArb.class.getName(),
                                                NewFileArb.class.getClassLoader());

  /**
   * These values must match the positions of the entries in contents, so adding a label means
   * appending to both.
   */
  public static final int FILE_PROMPT = 0;
  public static final int DIRECTORY_PROMPT = 1;
  public static final int BROWSE = 2;
  public static final int NO_FILE_NAME = 3;
  public static final int NO_DIRECTORY = 4;
  public static final int FILE_EXISTS = 5;
  public static final int INVALID_TITLE = 6;

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static String format(int key, Object param)
  {
    return resources.formatImpl(key, param);
  }

  public static char getMnemonic(int key)
  {
    return resources.getMnemonicImpl(key);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * A '&' marks the mnemonic character, and the {0} in entry 5 is filled in by format.
   */
  private static final Object[] contents =
  {
/* 0 */ "&File Name:"
/* 1 */, "&Directory:"
/* 2 */, "B&rowse..."
/* 3 */, "Enter a file name."
/* 4 */, "Enter a directory."
/* 5 */, "The file {0} already exists."
/* 6 */, "Invalid File"
  };
}
