/*
 * Holds the English strings for the exceptions category and the insufficient-catch-block rule as a
 * ListResourceBundle. getBundle loads the bundle once through ResourceBundle by its own class name
 * and caches it, and get reads one string by key through that cached instance. The keys use the
 * ids "exceptions" and "insufficient-catch-block" that ExceptionsAnalyzer passes to Category and
 * Rule. The constants at the end name each key.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExceptionsAnalyzerBundle extends ListResourceBundle
{
  /**
   * Null until the first getBundle call, then reused for every later lookup.
   */
  private static ExceptionsAnalyzerBundle instance;

  public static final ExceptionsAnalyzerBundle getBundle()
  {
    if (instance == null) {
      instance = 
          ((ExceptionsAnalyzerBundle)
           ResourceBundle.getBundle("oracle.jdevimpl.audit.java.ExceptionsAnalyzerBundle"));
    }
    return instance;
  }

  public static String get(String key)
  {
    // ResourceBundle.getString throws MissingResourceException when the key is not among the
    // contents rows.
    return getBundle().getString(key);
  }

  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a key with its text, and row order does not affect lookup. The {0} in the
   * message is a MessageFormat-style placeholder filled in when the message is formatted.
   */
  static final Object[][] contents = {
    {"category.exceptions.description",
     "Rules which verify proper usage of exceptions."},
    {"category.exceptions.label", 
     "Exceptions"},
    {"rule.insufficient-catch-block.message", 
     "Catch block for {0} should rethrow or invoke handler."},
    {"rule.insufficient-catch-block.description", 
     "Catch blocks which suppress exceptions, rather than " +
     "rethrow or log them, can hide or obscure bugs."},
    {"rule.insufficient-catch-block.tip", 
     "Catch block should rethrow or invoke handler."},
    {"rule.insufficient-catch-block.label", 
     "Insufficient Catch Block"},
    {"category.exceptions.tip", "Exception usage"}
  };
  
  /**
   * These constants repeat the key strings in contents, so renaming a key means changing it in
   * both places.
   */
  public static final String CATEGORY_EXCEPTIONS_DESCRIPTION =
    "category.exceptions.description";
  
  public static final String CATEGORY_EXCEPTIONS_LABEL =
    "category.exceptions.label";
  
  public static final String RULE_INSUFFICIENT_CATCH_BLOCK_MESSAGE =
    "rule.insufficient-catch-block.message";
  
  public static final String RULE_INSUFFICIENT_CATCH_BLOCK_DESCRIPTION =
    "rule.insufficient-catch-block.description";
  
  public static final String RULE_INSUFFICIENT_CATCH_BLOCK_TIP =
    "rule.insufficient-catch-block.tip";
  
  public static final String RULE_INSUFFICIENT_CATCH_BLOCK_LABEL =
    "rule.insufficient-catch-block.label";
  
  public static final String CATEGORY_EXCEPTIONS_TIP =
    "category.exceptions.tip";
  
}
