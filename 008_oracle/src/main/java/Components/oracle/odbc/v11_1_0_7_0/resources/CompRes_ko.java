/*
 * Strings for the ko locale covering all twelve base keys, which ResourceBundle selects when a
 * Korean locale is asked for.
 */
package Components.oracle.odbc.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko
    extends ListResourceBundle
{
  /**
   * Text is written as Unicode escapes so the source stays ASCII. The description and the in-use
   * message are each joined from several literals with +, which the compiler folds into one
   * constant string. Line breaks come only from the embedded newline characters, not from the
   * source layout.
   */
  static final Object[][] contents =
  {
    {"Complete_ALL", "\uC804\uCCB4"},

    {"Minimal_DESC_ALL", "\uCD5C\uC18C"},
    {"Typical_DESC_ALL", "\uAE30\uBCF8"},
    {"Typical_ALL", "\uAE30\uBCF8"},

    {"COMPONENT_DESC_ALL",
    "Oracle ODBC Driver\uB97C \uC0AC\uC6A9\uD558\uC5EC \uC5EC\uB7EC ODBC \uD638\uD658 \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8\uC744 \uC624\uB77C\uD074 \n" +
    "\uB370\uC774\uD130\uBCA0\uC774\uC2A4 \uC11C\uBC84\uC5D0\uC11C \uC2E4\uD589\uD560 \uC218 \uC788\uC2B5\uB2C8\uB2E4. Oracle ODBC Driver\uB294 \n" +
    "\uCE5C\uC219\uD55C \uD504\uB860\uD2B8 \uC5D4\uB4DC \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8\uC5D0\uC11C \uC0AC\uC6A9\uD558\uB294 ODBC \uC778\uD130\uD398\uC774\uC2A4\uC640 \uC624\uB77C\uD074 \uB370\uC774\uD130\uBCA0\uC774\uC2A4\uC758 \n" +
    "\uACE0\uC720 \uC778\uD130\uD398\uC774\uC2A4 \uAC04\uC5D0 \uD574\uC11D\uAE30\uC640 \uAC19\uC740 \uC5ED\uD560\uC744 \uD569\uB2C8\uB2E4."},
    {"cs_driverName_ALL", "Oracle in"},

    {"cs_noServicesForProcessException_ALL",
    "Oracle ODBC Driver\uAC00 \uC7AC\uC124\uCE58\uD574\uC57C \uD558\uB294 \uD30C\uC77C\uC744 \uD558\uB098 \uC774\uC0C1\uC758 \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8\uC774 \uC0AC\uC6A9 \uC911\uC785\uB2C8\uB2E4. \n\n" +
                                            "\uACC4\uC18D\uD558\uAE30 \uC804\uC5D0 \uC774 \uD30C\uC77C\uC744 \uC0AC\uC6A9\uD558\uB294 \uBAA8\uB4E0 \uC751\uC6A9 \uD504\uB85C\uADF8\uB7A8\uC744 \uC911\uC9C0\uD558\uC2ED\uC2DC\uC624."},
    {"Complete_DESC_ALL",""},
    {"Required_ALL", "\uD544\uC218 \uAD6C\uC131 \uC694\uC18C"},
    {"Custom_ALL", "\uC0AC\uC6A9\uC790"},
    {"Minimal_ALL", "\uCD5C\uC18C"},
    {"Custom_DESC_ALL", "\uC0AC\uC6A9\uC790"}
  };

  /**
   * Hands ListResourceBundle the same array on every call.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
