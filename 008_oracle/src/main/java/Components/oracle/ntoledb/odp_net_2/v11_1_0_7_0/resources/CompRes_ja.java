package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * Japanese bundle. Each row's trailing comment numbers it and gives the base text, so changes to
 * the base bundle leave those comments stale.
 */
public class CompRes_ja extends ListResourceBundle
{
  /**
   * A trailing comma inside a row, as in {"key","",}, is legal Java and adds no third element.
   */
  static final Object[][]     contents = {
  {"Complete_ALL","\u5B8C\u5168"},// 1    "Complete"
  {"Minimal_DESC_ALL","",},// 2    ""
  {"Typical_DESC_ALL","",},// 3    ""
  {"Typical_ALL","\u6A19\u6E96"},// 4    "Typical"
  {"COMPONENT_DESC_ALL",".NET 2.0\u74B0\u5883\u304B\u3089Oracle\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u3078\u306E\u6700\u9069\u306A\u30C7\u30FC\u30BF\u30FB\u30A2\u30AF\u30BB\u30B9\u3092\u63D0\u4F9B\u3057\u307E\u3059"},// 5    "provides optimized data access to the Oracle Database from a .NET 2.0 environment"
  {"Complete_DESC_ALL","",},// 6    ""
  {"Required_ALL","\u5FC5\u8981\u306A\u4F9D\u5B58\u6027"},// 7    "Required Dependencies"
  {"cs_shortcut_odp_net_ALL","Oracle Data Provider for .NET Readme"},// 8    "Oracle Data Provider for .NET Readme"
  {"Custom_ALL","\u30AB\u30B9\u30BF\u30E0"},// 9    "Custom"
  {"Minimal_ALL","\u6700\u5C0F"},// 10    "Minimal"
  {"cs_shortcut_folder_odp_net_ALL","\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u958B\u767A"},// 11    "Application Development"
  {"Custom_DESC_ALL","",},// 12    ""
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
