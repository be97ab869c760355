/*
 * Strings for the zh_TW locale for all twelve base keys. When that locale is requested,
 * ResourceBundle finds this class ahead of any zh bundle and the base CompRes.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW
    extends ListResourceBundle
{
  /**
   * Text is Unicode escapes with ASCII periods, commas and spaces mixed in. Several lines end in a
   * space before the newline, and cs_driverName_ALL keeps the base value unchanged.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "\u5B8C\u6574"},

    {"Minimal_DESC_ALL", "\u6700\u5C0F\u7684"},
    {"Typical_DESC_ALL", "\u4E00\u822C"},
    {"Typical_ALL", "\u4E00\u822C"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver \u53EF\u8B93\u5404\u7A2E\u7684 ODBC \u76F8\u5BB9\u61C9\u7528\u7A0B\u5F0F\u8207\n" +
    "Oracle \u8CC7\u6599\u5EAB\u4F3A\u670D\u5668\u5171\u540C\u4F5C\u696D.  Oracle ODBC Driver \u5C31\u50CF\u662F\n" +
    "\u5E38\u7528\u524D\u7AEF\u61C9\u7528\u7A0B\u5F0F\u6240\u4F7F\u7528\u4E4B ODBC \u4ECB\u9762\u548C Oracle \u8CC7\u6599\u5EAB\n" +
    "\u539F\u59CB\u4ECB\u9762\u4E4B\u9593\u7684\u8F49\u63DB\u5668."},
    {"cs_driverName_ALL", "Oracle in"},
    {"cs_noServicesForProcessException_ALL",
    "Oracle ODBC Driver \u5FC5\u9808\u91CD\u65B0\u5B89\u88DD\u7684\u67D0\u4E9B\u7279\u5B9A\u6A94\u6848\u76EE\u524D\u6B63\u7531\u4E00\u6216\u591A\u500B\u61C9\u7528\u7A0B\u5F0F\u4F7F\u7528\u4E2D. \n\n" +
                                            "\u8ACB\u5148\u505C\u6B62\u4F7F\u7528\u9019\u4E9B\u6A94\u6848\u7684\u61C9\u7528\u7A0B\u5F0F, \u7136\u5F8C\u518D\u7E7C\u7E8C."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "\u9700\u8981\u7684"},
    {"Custom_ALL", "\u81EA\u8A02"},
    {"Minimal_ALL", "\u6700\u5C0F\u7684"},
    {"Custom_DESC_ALL", "\u81EA\u8A02"}
 };

  /**
   * Returns the static array itself to ListResourceBundle.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
