package oracle.jdevimpl.javadoc;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Strings of the Javadoc support: menu and page labels, the options panel,
 * the Javadoc popup headings and generation messages. Keys are positions
 * in the contents array.
 */
public final class JavadocArb extends ArrayResourceBundle
{
   private static final ArrayResourceBundle resources =
      (ArrayResourceBundle)BundleLoader.getBundle(JavadocArb.class.getName(),
                                                  JavadocArb.class.getClassLoader());

   public static String getString(int key)
   {
      return resources.getStringImpl(key);
   }

   public static Integer getInteger(int key)
   {
      return resources.getIntegerImpl(key);
   }

   public static String format(int key, Object param1)
   {
      return resources.formatImpl(key, param1);
   }

   protected Object[] getContents()
   {
      return contents;
   }

   private static final Object[] contents =
   {
      /*  0 */ "Javadoc",
      /*  1 */ "J",
      /*  2 */ "for {0}",
      /*  3: not used */ "",
      /*  4: not used */ "",
      /*  5: not used */ "",
      /*  6: not used */ "",
      /*  7 */ "Javadoc",
      /*  8 */ "&Output Directory:",
      /*  9 */ "&Scope:",
      /* 10 */ "Additional &Options:",
      /* 11 */ "Include",
      /* 12 */ "&Author",
      /* 13 */ "&Version",
      /* 14 */ "&Deprecated",
      /* 15 */ "S&ince",
      /* 16 */ "&Index",
      /* 17 */ "&Tree",
      /* 18 */ "&Navigation Bar",
      /* 19 */ "&Quick Javadoc",
      /* 20 */ "No documentation was found at the cursor.",
      /* 21: not used */ "",
      /* 22: not used */ "",
      /* 23: not used */ "",
      /* 24: not used */ "",
      /* 25: not used */ "",
      /* 26: not used */ "",
      /* 27: not used */ "",
      /* 28: not used */ "",
      /* 29: not used */ "",
      /* 30: not used */ "",
      /* 31: not used */ "",
      /* 32: not used */ "",
      /* 33: not used */ "",
      /* 34 */ "Javadoc Error",
      /* 35: not used */ "",
      /* 36: not used */ "",
      /* 37: not used */ "",
      /* 38: not used */ "",
      /* 39: not used */ "",
      /* 40: not used */ "",
      /* 41: not used */ "",
      /* 42 */ "Preview:",
      /* 43 */ "Used for:",
      /* 44 */ "&Tags:",
      /* 45 */ "Tag Properties",
      /* 46 */ "&Name:",
      /* 47 */ "&Template:",
      /* 48 */ "&Fields",
      /* 49 */ "&Methods",
      /* 50 */ "&Classes",
      /* 51 */ "&Required",
      /* 52 */ "&Add",
      /* 53 */ "Re&move",
      /* 54 */ "Move Up",
      /* 55 */ "Move Down",
      /* 56 */ "@newtag",
      /* 57: not used */ "",
      /* 58: not used */ "",
      /* 59: not used */ "",
      /* 60: not used */ "",
      /* 61: not used */ "",
      /* 62: not used */ "",
      /* 63: not used */ "",
      /* 64: not used */ "",
      /* 65: not used */ "",
      /* 66: not used */ "",
      /* 67: not used */ "",
      /* 68: not used */ "",
      /* 69: not used */ "",
      /* 70: not used */ "",
      /* 71: not used */ "",
      /* 72 */ "Description:",
      /* 73 */ "Returns:",
      /* 74 */ "Throws:",
      /* 75 */ "Deprecated.",
      /* 76 */ "See Also:",
      /* 77 */ "Since:",
      /* 78 */ "Version:",
      /* 79 */ "Specified by:",
      /* 80 */ "in interface",
      /* 81 */ "Overrides:",
      /* 82 */ "in class",
      /* 83 */ "Javadoc generation complete.",
      /* 84 */ "Javadoc generation aborted.",
      /* 85 */ "No javadoc tool was found in the JDK {0}.",
      /* 86 */ "Cannot create the output directory {0}.",
      /* 87 */ "Nothing to document.",
      /* 88 */ "Javadoc complete",
      /* 89 */ "Generating Javadoc...",
      /* 90 */ "Open the generated documentation",
      /* 91 */ "Cannot show {0}.",
      /* 92 */ "Add {0} to the project",
      /* 93 */ "closing tag without a matching opening tag",
      /* 94 */ "opening tag that is never closed"
   };
}
