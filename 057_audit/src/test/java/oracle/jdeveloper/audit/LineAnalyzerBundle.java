/*
 * Supplies the strings that the test analyzer's localizer looks up by "category." or "rule." plus
 * a name and then "label" or "message". A variation puts its own name before "message", and each
 * {name} is filled from the violation parameter of that name.
 */
package oracle.jdeveloper.audit;

import java.util.ListResourceBundle;

/**
 * Strings of the test analyzer's rules.
 */
public class LineAnalyzerBundle extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {
    {"category.layout.label", "Layout"},
    {"rule.long-line.label", "Long Line"},
    {"rule.long-line.message", "Line {line} is {length} characters long, more than {maxLength}."},
    {"rule.long-line.trailing.message", "Line {line} ends in blanks past column {maxLength}."},
    {"rule.tab-character.label", "Tab Character"},
    {"rule.tab-character.message", "Line {line} contains a tab."},
  };
}
