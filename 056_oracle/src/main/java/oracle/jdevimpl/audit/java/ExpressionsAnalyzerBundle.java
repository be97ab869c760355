/*
 * Holds the English strings for the expressions category, the lowercase-long-literal rule and one
 * transform label as a ListResourceBundle. getBundle loads the bundle once by its fully qualified
 * class name through ResourceBundle and caches the result, and get looks up one string through
 * that cached instance. The rule and category ids used in ExpressionsAnalyzer appear inside these
 * keys. The constants at the end name each key so callers need not spell the strings.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExpressionsAnalyzerBundle extends ListResourceBundle
{
  /**
   * Stays null until getBundle first runs; every later call returns this same instance.
   */
  private static ExpressionsAnalyzerBundle instance;

  public static final ExpressionsAnalyzerBundle getBundle()
  {
    if (instance == null) {
      instance = 
          ((ExpressionsAnalyzerBundle)
           ResourceBundle.getBundle("oracle.jdevimpl.audit.java.ExpressionsAnalyzerBundle"));
    }
    return instance;
  }

  public static String get(String key)
  {
    // A key absent from contents makes ResourceBundle.getString throw MissingResourceException.
    return getBundle().getString(key);
  }

  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows are key and text pairs, and their order is irrelevant to lookup. The message's {0} is a
   * placeholder filled when the message is formatted. The transform.uppercase-long-literal.label
   * row labels a transform rather than a category or rule.
   */
  static final Object[][] contents = {
    {"category.expressions.tip", 
     "Expression usage conventions"},
    {"rule.lowercase-long-literal.description", 
     "Long literals are indicated by a trailing letter \"L\", " +
     "either uppercase or lowercase. Because lowercase \"l\" " +
     "is easily confused with digit \"1\", its use is strongly " +
     "discouraged (JLS, section 3.10.1)."},
    {"rule.lowercase-long-literal.message", 
     "Long literal \'{0}\' uses lowercase L"},
    {"rule.lowercase-long-literal.label", 
     "Lowercase Long Literal"},
    {"category.expressions.label", 
     "Expressions"},
    {"category.expressions.description",
     "Rules which verify adherence to standard expression " + 
     "usage conventions."},
    {"rule.lowercase-long-literal.tip", 
     "Long literal uses lowercase L"},
    {"transform.uppercase-long-literal.label", 
     "Uppercase Long Literal"}
  };
  
  /**
   * Each constant must match its key string in contents exactly; changing one without the other
   * breaks lookups through that constant.
   */
  public static final String CATEGORY_EXPRESSIONS_TIP =
    "category.expressions.tip";
  
  public static final String RULE_LOWERCASE_LONG_LITERAL_DESCRIPTION =
    "rule.lowercase-long-literal.description";
  
  public static final String RULE_LOWERCASE_LONG_LITERAL_MESSAGE =
    "rule.lowercase-long-literal.message";
  
  public static final String RULE_LOWERCASE_LONG_LITERAL_LABEL =
    "rule.lowercase-long-literal.label";
  
  public static final String CATEGORY_EXPRESSIONS_LABEL =
    "category.expressions.label";
  
  public static final String CATEGORY_EXPRESSIONS_DESCRIPTION =
    "category.expressions.description";
  
  public static final String RULE_LOWERCASE_LONG_LITERAL_TIP =
    "rule.lowercase-long-literal.tip";
  
  public static final String TRANSFORM_UPPERCASE_LONG_LITERAL_LABEL =
    "transform.uppercase-long-literal.label";
  
}
