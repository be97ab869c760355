/*
 * Strings for the ja locale, one for each of the twelve base keys. All are present, so
 * ResourceBundle never falls back to the parent bundle for these keys when a Japanese locale is
 * requested.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja
    extends ListResourceBundle
{
  /**
   * Every non-ASCII character is written as a Unicode escape, which javac replaces before it
   * parses the file. The source therefore compiles the same under any file encoding, but a
   * backslash-u sequence with bad hex digits anywhere, even in a comment, stops compilation. The
   * description's final literal ends with a space.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "\u5B8C\u5168"},

    {"Minimal_DESC_ALL", "\u6700\u5C0F"},
    {"Typical_DESC_ALL", "\u6A19\u6E96"},
    {"Typical_ALL", "\u6A19\u6E96"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver\u306F\u5E45\u5E83\u3044\u7A2E\u985E\u306EODBC\u6E96\u62E0\u306E\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u3092Oracle\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u30FB\u30B5\u30FC\u30D0\u30FC\u3068\u3068\u3082\u306B\u52D5\u4F5C\u3055\u305B\u308B\u3053\u3068\u3092\u53EF\u80FD\u306B\u3057\u307E\u3059\u3002\n" +
    "Oracle ODBC Driver\u306F\u4E00\u822C\u7684\u306A\u30D5\u30ED\u30F3\u30C8\u30A8\u30F3\u30C9\u30FB\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u3067\u5229\u7528\u3055\u308C\u308BODBC\u30A4\u30F3\u30BF\u30D5\u30A7\u30FC\u30B9\u3068Oracle\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u3078\u306E\u30CD\u30A4\u30C6\u30A3\u30D6\u30FB\u30A4\u30F3\u30BF\u30D5\u30A7\u30FC\u30B9\u306E\u9593\u3067\u30C8\u30E9\u30F3\u30B9\u30EC\u30FC\u30BF\u3092\u3064\u3068\u3081\u307E\u3059\u3002 "},

    {"cs_driverName_ALL", "Oracle in"},

    {"cs_noServicesForProcessException_ALL",
    "Oracle ODBC\u30C9\u30E9\u30A4\u30D0\u3067\u518D\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3059\u308B\u5FC5\u8981\u304C\u3042\u308B\u30D5\u30A1\u30A4\u30EB\u304C\u30011\u3064\u4EE5\u4E0A\u306E\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u3067\u4F7F\u7528\u3055\u308C\u3066\u3044\u307E\u3059\u3002\n\n" +
                                            "\u51E6\u7406\u3092\u7D9A\u884C\u3059\u308B\u524D\u306B\u3001\u3053\u308C\u3089\u306E\u30D5\u30A1\u30A4\u30EB\u3092\u4F7F\u7528\u3057\u3066\u3044\u308B\u53EF\u80FD\u6027\u306E\u3042\u308B\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u3092\u3059\u3079\u3066\u505C\u6B62\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},

    {"Complete_DESC_ALL",""},
    {"Required_ALL", "\u5FC5\u9808"},
    {"Custom_ALL", "\u30AB\u30B9\u30BF\u30E0"},
    {"Minimal_ALL", "\u6700\u5C0F"},
    {"Custom_DESC_ALL", "\u30AB\u30B9\u30BF\u30E0"}
   };

  /**
   * Returns the static array itself rather than a copy. ListResourceBundle reads it once, when it
   * first builds its lookup table, so later edits to the rows are not seen by a bundle that is
   * already loaded.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
