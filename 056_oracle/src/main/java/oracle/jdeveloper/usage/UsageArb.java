/*
 * Holds the progress texts of the usage search and the keyword index, keyed by position in one
 * array, and gives static lookups. getString returns an entry, and the format methods pass one or
 * two parameters for its {0} and {1} placeholders.
 */
package oracle.jdeveloper.usage;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the usage search and the keyword index: progress texts. Keys are positions in the
 * contents array.
 */
public final class UsageArb extends ArrayResourceBundle
{
   /**
    * Loaded once, with this class's own loader, so every static lookup reads the same bundle.
    */
   private static final ArrayResourceBundle resources =
      (ArrayResourceBundle)BundleLoader.getBundle(UsageArb.class.getName(),
                                                  UsageArb.class.getClassLoader());

   public static String getString(int key)
   {
      return resources.getStringImpl(key);
   }

   public static String format(int key, Object param1)
   {
      return resources.formatImpl(key, param1);
   }

   public static String format(int key, Object param1, Object param2)
   {
      return resources.formatImpl(key, param1, param2);
   }

   protected Object[] getContents()
   {
      return contents;
   }

   /**
    * Each key is an array index, so entries must keep their positions; entry 5 takes two
    * parameters.
    */
   private static final Object[] contents =
   {
      /*  0: not used */ "",
      /*  1 */ "Files left to search: {0}",
      /*  2 */ "Waiting for another search to finish...",
      /*  3 */ "Fetching the list of files in {0}",
      /*  4 */ "Finding the files to index in {0}",
      /*  5 */ "Indexing {0}: {1} files left",
      /*  6 */ "Looking up \"{0}\"",
      /*  7 */ "Saving the index of {0}",
   };
}
