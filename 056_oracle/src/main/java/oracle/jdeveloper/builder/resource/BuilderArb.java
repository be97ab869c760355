package oracle.jdeveloper.builder.resource;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The builders' images. Each constant is the position of its entry in
 * contents; slots no code reads hold "".
 */
public final class BuilderArb extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) BundleLoader.getBundle(BuilderArb.class.getName(),
                                                 BuilderArb.class.getClassLoader());

  /** The icon of a Java application. */
  public static final int APPLICATION_ICON = 101;

  private static final Object[] contents =
  {
    "", // 0 (unused slot)
    "", // 1 (unused slot)
    "", // 2 (unused slot)
    "", // 3 (unused slot)
    "", // 4 (unused slot)
    "", // 5 (unused slot)
    "", // 6 (unused slot)
    "", // 7 (unused slot)
    "", // 8 (unused slot)
    "", // 9 (unused slot)
    "", // 10 (unused slot)
    "", // 11 (unused slot)
    "", // 12 (unused slot)
    "", // 13 (unused slot)
    "", // 14 (unused slot)
    "", // 15 (unused slot)
    "", // 16 (unused slot)
    "", // 17 (unused slot)
    "", // 18 (unused slot)
    "", // 19 (unused slot)
    "", // 20 (unused slot)
    "", // 21 (unused slot)
    "", // 22 (unused slot)
    "", // 23 (unused slot)
    "", // 24 (unused slot)
    "", // 25 (unused slot)
    "", // 26 (unused slot)
    "", // 27 (unused slot)
    "", // 28 (unused slot)
    "", // 29 (unused slot)
    "", // 30 (unused slot)
    "", // 31 (unused slot)
    "", // 32 (unused slot)
    "", // 33 (unused slot)
    "", // 34 (unused slot)
    "", // 35 (unused slot)
    "", // 36 (unused slot)
    "", // 37 (unused slot)
    "", // 38 (unused slot)
    "", // 39 (unused slot)
    "", // 40 (unused slot)
    "", // 41 (unused slot)
    "", // 42 (unused slot)
    "", // 43 (unused slot)
    "", // 44 (unused slot)
    "", // 45 (unused slot)
    "", // 46 (unused slot)
    "", // 47 (unused slot)
    "", // 48 (unused slot)
    "", // 49 (unused slot)
    "", // 50 (unused slot)
    "", // 51 (unused slot)
    "", // 52 (unused slot)
    "", // 53 (unused slot)
    "", // 54 (unused slot)
    "", // 55 (unused slot)
    "", // 56 (unused slot)
    "", // 57 (unused slot)
    "", // 58 (unused slot)
    "", // 59 (unused slot)
    "", // 60 (unused slot)
    "", // 61 (unused slot)
    "", // 62 (unused slot)
    "", // 63 (unused slot)
    "", // 64 (unused slot)
    "", // 65 (unused slot)
    "", // 66 (unused slot)
    "", // 67 (unused slot)
    "", // 68 (unused slot)
    "", // 69 (unused slot)
    "", // 70 (unused slot)
    "", // 71 (unused slot)
    "", // 72 (unused slot)
    "", // 73 (unused slot)
    "", // 74 (unused slot)
    "", // 75 (unused slot)
    "", // 76 (unused slot)
    "", // 77 (unused slot)
    "", // 78 (unused slot)
    "", // 79 (unused slot)
    "", // 80 (unused slot)
    "", // 81 (unused slot)
    "", // 82 (unused slot)
    "", // 83 (unused slot)
    "", // 84 (unused slot)
    "", // 85 (unused slot)
    "", // 86 (unused slot)
    "", // 87 (unused slot)
    "", // 88 (unused slot)
    "", // 89 (unused slot)
    "", // 90 (unused slot)
    "", // 91 (unused slot)
    "", // 92 (unused slot)
    "", // 93 (unused slot)
    "", // 94 (unused slot)
    "", // 95 (unused slot)
    "", // 96 (unused slot)
    "", // 97 (unused slot)
    "", // 98 (unused slot)
    "", // 99 (unused slot)
    "", // 100 (unused slot)
    "/oracle/ide/icons/images/run.png", // APPLICATION_ICON
  };

  protected Object[] getContents()
  {
    return contents;
  }

  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }
}
