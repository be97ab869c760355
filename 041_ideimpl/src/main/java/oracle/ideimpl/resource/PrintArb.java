/*
 * Supplies the texts for printing errors and for the confirmation shown when exiting during
 * printing. Each constant is a position in contents. The static getters read the shared instance
 * that BundleLoader loads for this class.
 */
package oracle.ideimpl.resource;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class PrintArb extends ArrayResourceBundle
{
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  public static String getString(int aKey)
  {
    return resources.getStringImpl(aKey);
  }

  public static char getChar(int aKey)
  {
    return resources.getCharImpl(aKey);
  }

  public static Integer getInteger(int aKey)
  {
    return resources.getIntegerImpl(aKey);
  }

  protected Object[] getContents()
  {
    return contents;
  }

  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
    BundleLoader.getBundle(
      PrintArb.class.getName(),
      PrintArb.class.getClassLoader());

  public static final int PRINT_CANNOT_READ_FILE_ERROR = 0;
  public static final int PRINT_NO_OBJECT_SET_ERROR = 1;
  public static final int PRINT_CANNOT_CREATE_DOCUMENT_ERROR = 2;
  /**
   * PRINTING_ON_EXIT_MSG (3) and PRINTING_ON_EXIT_TITLE (4) form a pair: the question text and the
   * title for the exit-while-printing prompt.
   */
  public static final int PRINTING_ON_EXIT_MSG = 3;
  public static final int PRINTING_ON_EXIT_TITLE = 4;

  /**
   * Strings follow key order, so index 1 must stay the text for PRINT_NO_OBJECT_SET_ERROR.
   */
  private static final Object[] contents =
    {"Unable to read file",
     "No object has been selected to print",
     "Unable to create a document to print",
     "Data is being sent to the printer.  Exiting now will cause print output to be truncated.  Do you still want to exit?",
     "Printing not complete"};
}
