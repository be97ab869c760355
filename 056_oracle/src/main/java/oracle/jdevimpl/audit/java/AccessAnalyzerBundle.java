/*
 * Holds the English texts for the access category, its two field-visibility rules and the
 * set-visibility fixes. Keys are built from a category., rule. or transform. prefix, a name, and a
 * suffix such as label, tip, description, message or maximumVisibility.label. AccessAnalyzer
 * passes this class to Localizer.instance, and the names it gives its category and rules (access,
 * unrestricted-field-access, array-field-access) match the key prefixes here. The public String
 * constants repeat each key for use with get.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class AccessAnalyzerBundle extends ListResourceBundle {

  /**
   * Filled lazily by getBundle and returned to every later call.
   */
  private static AccessAnalyzerBundle instance;

  /**
   * The first call loads the bundle through ResourceBundle.getBundle using this class's full name
   * and casts the result; later calls return the cached instance.
   */
  public static final AccessAnalyzerBundle getBundle() {
    if (instance == null) {
      instance =
          (AccessAnalyzerBundle)ResourceBundle.getBundle("oracle.jdevimpl.audit.java.AccessAnalyzerBundle");
    }
    return instance;
  }

  /**
   * Like ResourceBundle.getString, throws MissingResourceException when the key has no row in
   * contents.
   */
  public static String get(final String key) {
    return getBundle().getString(key);
  }

  @Override
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Message values use {name} and {maximumVisibility}, the same parameter names that
   * AccessAnalyzer adds to each ViolationReport.
   */
  static final Object[][] contents =
  {
    {"rule.array-field-access.description", "The final modifier does not prevent the elements of an array from being modified, so allowing more permissive access than for nonfinal fields is not justified." },
    {"rule.unrestricted-field-access.tip", "Field should have less permissive access" },
    {"category.access.description", "Rules which verify proper usage of Java access control." },
    {"transform.set-visibility-private.label", "Set Field '{name}' Private" },
    {"rule.unrestricted-field-access.message", "Field '{name}' should not have greater than {maximumVisibility} access." },
    {"transform.set-visibility-protected.label", "Set Field '{name}' Protected" },
    {"category.access.label", "Access" },
    {"rule.array-field-access.tip", "Array field should have less permissive access" },
    {"category.access.tip", "Access control usage" },
    {"rule.array-field-access.message", "Array field '{name}' should not have greater than {maximumVisibility} access." },
    {"rule.array-field-access.label", "Array Field Access" },
    {"rule.unrestricted-field-access.label", "Unrestricted Field Access" },
    {"rule.array-field-access.maximumVisibility.label", "Maximum Visibility" },
    {"rule.unrestricted-field-access.description", "Allowing overly permissive access to fields makes programs harder to reason about and program analysis less helpful." },
    {"transform.set-visibility-default.label", "Set Field '{name}' Package Private" },
    {"rule.unrestricted-field-access.maximumVisibility.label", "Maximum Visibility" },
    {"transform.set-visibility-public.label", "Set Field '{name}' Public" }
  };

  /**
   * Each constant equals a key in contents; a constant added without a matching row makes get
   * throw for it.
   */
  public static final String RULE_ARRAY_FIELD_ACCESS_DESCRIPTION = "rule.array-field-access.description";
  public static final String RULE_UNRESTRICTED_FIELD_ACCESS_TIP = "rule.unrestricted-field-access.tip";
  public static final String CATEGORY_ACCESS_DESCRIPTION = "category.access.description";
  public static final String TRANSFORM_SET_VISIBILITY_PRIVATE_LABEL = "transform.set-visibility-private.label";
  public static final String RULE_UNRESTRICTED_FIELD_ACCESS_MESSAGE = "rule.unrestricted-field-access.message";
  public static final String TRANSFORM_SET_VISIBILITY_PROTECTED_LABEL = "transform.set-visibility-protected.label";
  public static final String CATEGORY_ACCESS_LABEL = "category.access.label";
  public static final String RULE_ARRAY_FIELD_ACCESS_TIP = "rule.array-field-access.tip";
  public static final String CATEGORY_ACCESS_TIP = "category.access.tip";
  public static final String RULE_ARRAY_FIELD_ACCESS_MESSAGE = "rule.array-field-access.message";
  public static final String RULE_ARRAY_FIELD_ACCESS_LABEL = "rule.array-field-access.label";
  public static final String RULE_UNRESTRICTED_FIELD_ACCESS_LABEL = "rule.unrestricted-field-access.label";
  public static final String RULE_ARRAY_FIELD_ACCESS_MAXIMUMVISIBILITY_LABEL = "rule.array-field-access.maximumVisibility.label";
  public static final String RULE_UNRESTRICTED_FIELD_ACCESS_DESCRIPTION = "rule.unrestricted-field-access.description";
  public static final String TRANSFORM_SET_VISIBILITY_DEFAULT_LABEL = "transform.set-visibility-default.label";
  public static final String RULE_UNRESTRICTED_FIELD_ACCESS_MAXIMUMVISIBILITY_LABEL = "rule.unrestricted-field-access.maximumVisibility.label";
  public static final String TRANSFORM_SET_VISIBILITY_PUBLIC_LABEL = "transform.set-visibility-public.label";
}
