/*
 * Maps the running JVM's java.version property to one bit flag among single-bit version constants,
 * then derives public version checks and known-bug flags from that flag. Each constant is a larger
 * power of two for a later release, so plain integer comparisons such as >= order versions. Each
 * bug flag has a computed default that a system property of the given name can replace, and all
 * values are fixed once class initialization finishes.
 */
package oracle.ide.util;

/**
 * This class consolidates all of the JDK references to version and
 * known bug information. While these are resolved by performing checks
 * against the <code>java.version</code> property, they are brought together
 * under one roof so that this management is simple and straightforward.
 * <p>
 * <i>None of this should become public API.</i>
 */
public final class JDK
{
  /**
   * Each version constant is one bit, doubling for each later release, so numeric order matches
   * release order.
   */
  private static final int V_1_3_0_2 = 0x0002; // JDK version 1.3.0_02
  private static final int V_1_3_1_0 = 0x0004; // JDK version 1.3.1
  private static final int V_1_3_1_1 = 0x0008; // JDK version 1.3.1_01
  private static final int V_1_3_1_2 = 0x0010; // JDK version 1.3.1_02
  private static final int V_1_3_1_3 = 0x0020; // JDK version 1.3.1_03
  private static final int V_1_3_1_4 = 0x0040; // JDK version 1.3.1_04
  private static final int V_1_4_0_0 = 0x0080; // JDK version 1.4
  private static final int V_1_4_1_0 = 0x0100; // JDK version 1.4.1
  private static final int V_1_4_2_0 = 0x0200; // JDK version 1.4.2
  private static final int V_1_5     = 0x0400; // JDK version 1.5
  private static final int V_1_6     = 0x0800; // JDK version 1.6
  private static final int V_1_7     = 0x1000; // JDK version 1.7

  /**
   * Combines the five 1.3.1 update bits into a single mask.
   */
  private static final int V_1_3_1 = V_1_3_1_0 | V_1_3_1_1 |
                                  V_1_3_1_2 | V_1_3_1_3 | V_1_3_1_4;
  private static final int V_1_4_0 = V_1_4_0_0;
  private static final int V_DEFAULT = V_1_4_2_0;

  private static final String JDK_VERSION_KEY = "java.version";

  private JDK() { }

  /**
   * Parallel to JDK_VERSIONS: entry i here is the prefix that selects version bit i there, so both
   * arrays must keep the same length and order. They sit above DYNAMIC_VERSION because static
   * initializers run in textual order, and getJDKVersion reads them while DYNAMIC_VERSION is being
   * set.
   */
  private static final String[] JDK_VERSIONS_VALUES = {
                                              "1.3.1",
                                              "1.3.1_01",
                                              "1.3.1_02",
                                              "1.3.1_03",
                                              "1.3.1_04",
                                              "1.4.0",
                                              "1.4.1",
                                              "1.4.2",
                                              "1.5",
                                              "1.6",
                                              "1.7",
                                             };

  private static final int[] JDK_VERSIONS = {
                                V_1_3_1_0, // 1.3.1
                                V_1_3_1_1, // 1.3.1_01
                                V_1_3_1_2, // 1.3.1_02
                                V_1_3_1_3, // 1.3.1_03
                                V_1_3_1_4, // 1.3.1_04
                                V_1_4_0, // 1.4.0
                                V_1_4_1_0, // 1.4.1
                                V_1_4_2_0, // 1.4.2
                                V_1_5,   // 1.5
                                V_1_6,   // 1.6
                                V_1_7,   // 1.7
                               };

  private static final int STATIC_VERSION = V_1_3_1_2;
  /**
   * Computed once at class load; every IS_JDK flag and HAS_BUG default below reads it, so it must
   * stay declared above them.
   */
  private static final int DYNAMIC_VERSION = getJDKVersion();


  // Default to V_1_4_2_0 when the java.version property matches no known version.
  private static int getJDKVersion()
  {
    String jdkVersion = System.getProperty(JDK_VERSION_KEY);

    // Scanning from the end tries later and longer prefixes first: "1.3.1_02" matches entry 2
    // before the bare "1.3.1" entry can, and "1.6.0_20" matches "1.6". A value such as "1.8.0_40"
    // matches no entry and falls through to V_DEFAULT.
    for (int i = JDK_VERSIONS_VALUES.length - 1; i >= 0; --i)
      if (jdkVersion.startsWith(JDK_VERSIONS_VALUES[i]))
        return JDK_VERSIONS[i];

    return V_DEFAULT;
  }


  private static boolean getBooleanProperty(String sName, boolean bDefault)
  {
    String sProp = System.getProperty(sName, (bDefault ? "true" : "false"));
    // Boolean.valueOf gives true only for "true" in any letter case, so a property set to "yes" or
    // "1" reads as false; the default applies only when the property is absent.
    return Boolean.valueOf(sProp).booleanValue();
  }

  // These are the JDK version checks referenced in the code.
  public static final boolean IS_JDK14 = (DYNAMIC_VERSION >= V_1_4_0);
  /**
   * Each flag is true for its release and every later one; for example a 1.5 JVM gives
   * DYNAMIC_VERSION 0x0400, so IS_JDK141, IS_JDK142 and IS_JDK15 are true and IS_JDK16 is false.
   */
  public static final boolean IS_JDK141 = (DYNAMIC_VERSION >= V_1_4_1_0);
  public static final boolean IS_JDK142 = (DYNAMIC_VERSION >= V_1_4_2_0);
  public static final boolean IS_JDK15 = (DYNAMIC_VERSION >= V_1_5);
  public static final boolean IS_JDK16 = (DYNAMIC_VERSION >= V_1_6);


  // Each of the following flags can be overridden with a system property.

  public static final boolean HAS_BUG_4199374;

  public static final boolean HAS_BUG_J2D_ROTATE;

  public static final boolean HAS_BUG_NOREMOVEFOCUS;

  public static final boolean HAS_BUG_4336775;

  public static final boolean HAS_BUG_4776532;

  public static final boolean HAS_BUG_GETKEYMODIFIERSTEXT;

  public static final boolean HAS_BUG_4502288;

  public static final boolean HAS_BUG_TABBEDPANE_NPE_JAWS;

  public static final boolean HAS_BUG_4381959;

  public static final boolean HAS_BUG_2435195;

  public static final boolean HAS_BUG_4519411;

  public static final boolean HAS_BUG_4647105;

  public static final boolean HAS_BUG_4765282;

  public static final boolean WA_ORABUG_1963899;

  public static final boolean HAS_BUG_4390137;

  public static final boolean HAS_BUG_4674205;

  public static final boolean HAS_BUG_4551985;

  public static final boolean HAS_BUG_2645826;

  public static final boolean SEARCH_ACCELERATORS_IN_MENUS;

  public static final boolean HAS_BUG_4753146;

  public static final boolean HAS_BUG_4749792;

  public static final boolean HAS_BUG_4812991;

  public static final boolean HAS_BUG_MENU_RESTORES_WRONG_FOCUS;

  public static final boolean HAS_BUG_TYPE_DOES_NOT_SCROLL_IN_JLIST;

  public static final boolean HAS_BUG_METAL_MAXIMIZE_DOES_NOT_WORK_ON_LINUX;

  public static final boolean HAS_BUG_METAL_CURSOR_SHAPE;

  public static final boolean HAS_BUG_BROKEN_TYPE_AHEAD;

  public static final boolean HAS_BUG_4552322;

  public static final boolean HAS_BUG_WINDOWS_REGISTRY_FONT_MULTIBYTE_SUPPORT;

  public static final boolean HAS_BUG_4699831;

  static {
    // Each call passes a property name and a default; where the property is set, its value wins
    // over the version-based default. The fields are blank finals, so each must be assigned
    // exactly once in this block.
    HAS_BUG_4199374 = getBooleanProperty("HAS_BUG_4199374", true);
    HAS_BUG_4381959 = getBooleanProperty("HAS_BUG_4381959", DYNAMIC_VERSION < V_1_4_0);
    HAS_BUG_2435195 = getBooleanProperty("HAS_BUG_2435195", DYNAMIC_VERSION >= V_1_4_0);
    // Default is true only on 1.3.1_01 and 1.3.1_02; any other release, earlier or later, defaults
    // to false.
    HAS_BUG_4519411 = getBooleanProperty("HAS_BUG_4519411", (DYNAMIC_VERSION == V_1_3_1_1) ||
                                                            (DYNAMIC_VERSION == V_1_3_1_2));
    // Covers every release up to and including 1.3.1_04, since all earlier bits are smaller.
    HAS_BUG_4647105 = getBooleanProperty("HAS_BUG_4647105", (DYNAMIC_VERSION <= V_1_3_1_4));

    HAS_BUG_4674205 = getBooleanProperty("HAS_BUG_4674205", true);
    HAS_BUG_4551985 = getBooleanProperty("HAS_BUG_4551985", DYNAMIC_VERSION < V_DEFAULT);
    // The property name here differs from the field name, as it also does for
    // SEARCH_ACCELERATORS_IN_MENUS, HAS_BUG_4390137 and WA_ORABUG_1963899, so a property named
    // after one of these fields is not read. The default is true before 1.5.
    HAS_BUG_2645826 = getBooleanProperty("WrongSystemFontOnWindows", !IS_JDK15);

    SEARCH_ACCELERATORS_IN_MENUS = getBooleanProperty("SearchAcceleratorsInMenus", false);

    HAS_BUG_BROKEN_TYPE_AHEAD = getBooleanProperty("HAS_BUG_BROKEN_TYPE_AHEAD", true);
    HAS_BUG_4552322 = getBooleanProperty("HAS_BUG_4552322", IS_JDK15);
    // True only on the 1.5 line: a "1.5.0_06" JVM yields V_1_5, which passes IS_JDK15 but not
    // IS_JDK16, while "1.6" fails the second test.
    HAS_BUG_WINDOWS_REGISTRY_FONT_MULTIBYTE_SUPPORT
      = getBooleanProperty("HAS_BUG_WINDOWS_REGISTRY_FONT_MULTIBYTE_SUPPORT", IS_JDK15 && !IS_JDK16);

    HAS_BUG_4765282 = getBooleanProperty("HAS_BUG_4765282", IS_JDK14);

    HAS_BUG_GETKEYMODIFIERSTEXT = getBooleanProperty("HAS_BUG_GETKEYMODIFIERSTEXT", true);
    HAS_BUG_4502288 = getBooleanProperty("HAS_BUG_4502288", true);
    HAS_BUG_TABBEDPANE_NPE_JAWS = getBooleanProperty("HAS_BUG_TABBEDPANE_NPE_JAWS", true);
    HAS_BUG_J2D_ROTATE = getBooleanProperty("HAS_BUG_J2D_ROTATE", false);
    HAS_BUG_NOREMOVEFOCUS = getBooleanProperty("HAS_BUG_NOREMOVEFOCUS", true);
    HAS_BUG_4336775 = getBooleanProperty("HAS_BUG_4336775", false);
    HAS_BUG_4776532 = getBooleanProperty("HAS_BUG_4776532", true);
    HAS_BUG_4390137 = getBooleanProperty("FrameNotRevisible", false);
    HAS_BUG_4812991 = getBooleanProperty("HAS_BUG_4812991", true);

    HAS_BUG_MENU_RESTORES_WRONG_FOCUS = getBooleanProperty("HAS_BUG_MENU_RESTORES_WRONG_FOCUS", true);
    HAS_BUG_TYPE_DOES_NOT_SCROLL_IN_JLIST = getBooleanProperty("HAS_BUG_TYPE_DOES_NOT_SCROLL_IN_JLIST", true);
    HAS_BUG_METAL_MAXIMIZE_DOES_NOT_WORK_ON_LINUX = getBooleanProperty("HAS_BUG_METAL_MAXIMIZE_DOES_NOT_WORK_ON_LINUX", true);
    HAS_BUG_METAL_CURSOR_SHAPE = getBooleanProperty("HAS_BUG_METAL_CURSOR_SHAPE", true);

    HAS_BUG_4753146 = getBooleanProperty("HAS_BUG_4753146", IS_JDK141);
    HAS_BUG_4749792 = getBooleanProperty("HAS_BUG_4749792", IS_JDK14);
    HAS_BUG_4699831 = getBooleanProperty("HAS_BUG_4699831", true);

    WA_ORABUG_1963899 = getBooleanProperty("RestoreAppDefaultSize", false);
  }
}
