package Components.oracle.ntoledb.odp_net_2.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * Korean bundle. Rows follow the same order and numbering as the Japanese one, though lookup
 * ignores order.
 */
public class CompRes_ko extends ListResourceBundle
{
  /**
   * The readme shortcut keeps the English title, so it reads the same as in the base bundle.
   */
  static final Object[][]     contents = {
  {"Complete_ALL","\uC804\uCCB4"},// 1    "Complete"
  {"Minimal_DESC_ALL","",},// 2    ""
  {"Typical_DESC_ALL","",},// 3    ""
  {"Typical_ALL","\uAE30\uBCF8"},// 4    "Typical"
  {"COMPONENT_DESC_ALL",".NET 2.0 \uD658\uACBD\uC5D0\uC11C \uC624\uB77C\uD074 \uB370\uC774\uD130\uBCA0\uC774\uC2A4\uC5D0 \uB300\uD55C \uCD5C\uC801\uD654\uB41C \uB370\uC774\uD130 \uC561\uC138\uC2A4\uB97C \uC81C\uACF5\uD569\uB2C8\uB2E4."},// 5    "provides optimized data access to the Oracle Database from a .NET 2.0 environment"
  {"Complete_DESC_ALL","",},// 6    ""
  {"Required_ALL","\uD544\uC694\uD55C \uC885\uC18D\uC131"},// 7    "Required Dependencies"
  {"cs_shortcut_odp_net_ALL","Oracle Data Provider for .NET Readme"},// 8    "Oracle Data Provider for .NET Readme"
  {"Custom_ALL","\uC0AC\uC6A9\uC790"},// 9    "Custom"
  {"Minimal_ALL","\uCD5C\uC18C"},// 10    "Minimal"
  {"cs_shortcut_folder_odp_net_ALL","\uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8 \uAC1C\uBC1C"},// 11    "Application Development"
  {"Custom_DESC_ALL","",},// 12    ""
  };

  public Object[][] getContents()
  {
    return contents;
  }
}
