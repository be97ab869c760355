/*
 * Strings for the zh_CN locale covering all twelve base keys. Lookup for that locale tries this
 * class before any zh bundle and before the base CompRes.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN
    extends ListResourceBundle
{
  /**
   * Values are Unicode escapes, which keeps the source ASCII-only. The description's second
   * literal starts with a space after its newline, and Minimal_ALL and Minimal_DESC_ALL hold the
   * same text.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "\u5B8C\u5168"},

    {"Minimal_DESC_ALL", "\u6700\u5C0F\u5B89\u88C5"},
    {"Typical_DESC_ALL", "\u5178\u578B"},
    {"Typical_ALL", "\u5178\u578B"},

      {"COMPONENT_DESC_ALL",
      "Oracle ODBC Driver \u4F7F\u5927\u91CF\u7684\u5404\u79CD\u517C\u5BB9 ODBC \u7684\u5E94\u7528\u7A0B\u5E8F\u53EF\u4E0E Oracle \u6570\u636E\u5E93\u670D\u52A1\u5668\u4E00\u8D77\u4F7F\u7528\u3002\n" +
      " Oracle ODBC Driver \u5145\u5F53\u5E38\u89C1\u524D\u53F0\u5E94\u7528\u7A0B\u5E8F\u4F7F\u7528\u7684 ODBC \u63A5\u53E3\u4E0E Oracle \u6570\u636E\u5E93\u7684\u672C\u5730\u63A5\u53E3\u4E4B\u95F4\u7684\u8F6C\u6362\u5668\u3002"},

    {"cs_driverName_ALL", "Oracle in"},

    {"cs_noServicesForProcessException_ALL",
    "\u9700\u8981\u7531 Oracle ODBC Driver \u91CD\u65B0\u5B89\u88C5\u7684\u67D0\u4E9B\u6587\u4EF6\u6B63\u88AB\u4E00\u4E2A\u6216\u591A\u4E2A\u5E94\u7528\u7A0B\u5E8F\u4F7F\u7528\u3002\n\n" +
                                            "\u8BF7\u5728\u7EE7\u7EED\u4E4B\u524D\u505C\u6B62\u4EFB\u4F55\u53EF\u80FD\u6B63\u5728\u4F7F\u7528\u8FD9\u4E9B\u6587\u4EF6\u7684\u5E94\u7528\u7A0B\u5E8F\u3002"},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "\u5FC5\u9700"},
    {"Custom_ALL", "\u81EA\u5B9A\u4E49"},
    {"Minimal_ALL", "\u6700\u5C0F\u5B89\u88C5"},
    {"Custom_DESC_ALL", "\u81EA\u5B9A\u4E49"}
 };

  /**
   * Returns the same array on each call. ListResourceBundle copies its pairs into its own table on
   * the first lookup.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
