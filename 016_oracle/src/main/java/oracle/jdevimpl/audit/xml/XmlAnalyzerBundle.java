/*
 * Supplies the English texts for the XML error audit category and its seven rules as a
 * ListResourceBundle, with one static String constant per key. Keys follow the pattern
 * rule.<id>.<part> or category.<id>.<part>. Here id matches the names XmlErrorAnalyzer gives its
 * Category and Rule objects, and part is label, description, tip or message. getBundle caches one
 * loaded instance, and get reads a single string through it.
 */
package oracle.jdevimpl.audit.xml;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The resource bundle for XmlAnalyzerBundle.
 * Contains all translatable strings.
 */
public class XmlAnalyzerBundle
  extends ListResourceBundle
{
  /**
   * Loads the bundle at most once and returns the cached instance afterwards, so the locale seen
   * on the first call is used for every later call.
   */
  public static final XmlAnalyzerBundle getBundle()
  {
    // Only getBundle assigns this field, so once filled it is never reloaded.
    if (instance == null)
    {
      // The base name is this class's own name, so ResourceBundle.getBundle resolves to this
      // ListResourceBundle for the default locale. It throws MissingResourceException if nothing
      // is found. The cast assumes whatever it finds is this class or a subclass.
      instance =
        (XmlAnalyzerBundle) ResourceBundle.getBundle("oracle.jdevimpl.audit.xml.XmlAnalyzerBundle");
    }
    return instance;
  }

  /**
   * ResourceBundle.getString throws MissingResourceException for an unknown key and
   * NullPointerException for a null one, so callers pass the constants below; for example,
   * get(RULE_OTHER_ERROR_LABEL) yields Other Error.
   */
  public static String get(String key)
  {
    return getBundle().getString(key);
  }

  /**
   * ListResourceBundle calls this when it builds its lookup table; it returns the static array
   * itself rather than a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Thirty-one key/value pairs: three for the category and four for each of the seven rules, in no
   * meaningful order. Every rule message is the placeholder {longMessage} and every rule tip is
   * {shortMessage}. These match the parameter names XmlErrorAnalyzer adds to each ViolationReport
   * from the message's long and short descriptions. For example, a grammar-validity error is
   * reported under rule validation-error, whose key rule.validation-error.tip maps to
   * {shortMessage}. Each key has an equal-valued constant below, and renaming one without the
   * other breaks lookups through that constant.
   */
  static final Object[][] contents =
  {
    {
      "rule.wellformedness-error.message",
      "{longMessage}"
    }
    ,
    {
      "category.xml-errors.tip",
      "XML Errors"
    }
    ,
    {
      "rule.validation-warning.description",
      "Validation warnings are warnings resulting from and inconsistency between the XML in the document and the constraints declared in a DTD or schema."
    }
    ,
    {
      "rule.other-error.description",
      "All errors detected by the parser that are not characterized as well-formedness or validation issues."
    }
    ,
    {
      "rule.validation-error.label",
      "Validation Error"
    }
    ,
    {
      "rule.validation-error.description",
      "Validation errors are errors resulting from and inconsistency between the XML in the document and the constraints declared in a DTD or schema."
    }
    ,
    {
      "rule.validation-warning.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.validation-warning.label",
      "Validation Warning"
    }
    ,
    {
      "rule.other-warning.description",
      "All warnings detected by the parser that are not characterized as well-formedness or validation issues."
    }
    ,
    {
      "rule.other-error.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.wellformedness-error.description",
      "Wellformedness errors are errors that violate the basic formatting rules of XML."
    }
    ,
    {
      "category.xml-errors.description",
      "Rules which correspond to XML well-formedness and validation errors detected by the XML parser."
    }
    ,
    {
      "rule.other-suggestion.description",
      "All suggestions detected by the parser that are not characterized as well-formedness or validation issues."
    }
    ,
    {
      "rule.validation-error.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.wellformedness-error.label",
      "Wellformedness Error"
    }
    ,
    {
      "category.xml-errors.label",
      "XML Errors"
    }
    ,
    {
      "rule.other-warning.label",
      "Other Warning"
    }
    ,
    {
      "rule.wellformedness-warning.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.other-suggestion.message",
      "{longMessage}"
    }
    ,
    {
      "rule.other-suggestion.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.validation-error.message",
      "{longMessage}"
    }
    ,
    {
      "rule.wellformedness-warning.description",
      "Wellformedness warnings are warnings that violate the basic formatting rules of XML."
    }
    ,
    {
      "rule.other-error.label",
      "Other Error"
    }
    ,
    {
      "rule.wellformedness-warning.label",
      "Wellformedness Warning"
    }
    ,
    {
      "rule.wellformedness-warning.message",
      "{longMessage}"
    }
    ,
    {
      "rule.validation-warning.message",
      "{longMessage}"
    }
    ,
    {
      "rule.other-warning.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.wellformedness-error.tip",
      "{shortMessage}"
    }
    ,
    {
      "rule.other-suggestion.label",
      "Other Suggestion"
    }
    ,
    {
      "rule.other-error.message",
      "{longMessage}"
    }
    ,
    {
      "rule.other-warning.message",
      "{longMessage}"
    }
  };

  /** Message from the wellformedness error rule */
  public static final String RULE_WELLFORMEDNESS_ERROR_MESSAGE =
    "rule.wellformedness-error.message";

  /** Tooltip for the xml errors category */
  public static final String CATEGORY_XML_ERRORS_TIP =
    "category.xml-errors.tip";

  /** Validation warning rule description */
  public static final String RULE_VALIDATION_WARNING_DESCRIPTION =
    "rule.validation-warning.description";

  /** Other Error rule description */
  public static final String RULE_OTHER_ERROR_DESCRIPTION =
    "rule.other-error.description";

  /** Validation error rule label */
  public static final String RULE_VALIDATION_ERROR_LABEL =
    "rule.validation-error.label";

  /** Validation error rule description */
  public static final String RULE_VALIDATION_ERROR_DESCRIPTION =
    "rule.validation-error.description";

  /** Validation warning rule tooltip */
  public static final String RULE_VALIDATION_WARNING_TIP =
    "rule.validation-warning.tip";

  /** Validation warning rule label */
  public static final String RULE_VALIDATION_WARNING_LABEL =
    "rule.validation-warning.label";

  /** Description of parser warning violation */
  public static final String RULE_OTHER_WARNING_DESCRIPTION =
    "rule.other-warning.description";

  /** Other Error rule tooltip */
  public static final String RULE_OTHER_ERROR_TIP = "rule.other-error.tip";

  /** Wellformedness error rule description. */
  public static final String RULE_WELLFORMEDNESS_ERROR_DESCRIPTION =
    "rule.wellformedness-error.description";

  /** Description of the XML Errors category. */
  public static final String CATEGORY_XML_ERRORS_DESCRIPTION =
    "category.xml-errors.description";

  /** Parser suggestion */
  public static final String RULE_OTHER_SUGGESTION_DESCRIPTION =
    "rule.other-suggestion.description";

  /** Validation error rule tooltip */
  public static final String RULE_VALIDATION_ERROR_TIP =
    "rule.validation-error.tip";

  /** Wellformedness error rule label */
  public static final String RULE_WELLFORMEDNESS_ERROR_LABEL =
    "rule.wellformedness-error.label";

  /** XML Errors category label */
  public static final String CATEGORY_XML_ERRORS_LABEL =
    "category.xml-errors.label";

  /** Parser warning violation */
  public static final String RULE_OTHER_WARNING_LABEL =
    "rule.other-warning.label";

  /** Wellformedness warning rule tooltip */
  public static final String RULE_WELLFORMEDNESS_WARNING_TIP =
    "rule.wellformedness-warning.tip";

  /** Parser suggestion */
  public static final String RULE_OTHER_SUGGESTION_MESSAGE =
    "rule.other-suggestion.message";

  /** Tooltip for parser suggestion */
  public static final String RULE_OTHER_SUGGESTION_TIP =
    "rule.other-suggestion.tip";

  /** Validation error rule message */
  public static final String RULE_VALIDATION_ERROR_MESSAGE =
    "rule.validation-error.message";

  /** Wellformedness warning rule description */
  public static final String RULE_WELLFORMEDNESS_WARNING_DESCRIPTION =
    "rule.wellformedness-warning.description";

  /** Parser error*/
  public static final String RULE_OTHER_ERROR_LABEL =
    "rule.other-error.label";

  /** Wellformedness warning rule label */
  public static final String RULE_WELLFORMEDNESS_WARNING_LABEL =
    "rule.wellformedness-warning.label";

  /** Wellformedness warning rule message */
  public static final String RULE_WELLFORMEDNESS_WARNING_MESSAGE =
    "rule.wellformedness-warning.message";

  /** Validation warning rule message */
  public static final String RULE_VALIDATION_WARNING_MESSAGE =
    "rule.validation-warning.message";

  /** Other Warning rule tooltip */
  public static final String RULE_OTHER_WARNING_TIP =
    "rule.other-warning.tip";

  /** Wellformedness error rule tooltip */
  public static final String RULE_WELLFORMEDNESS_ERROR_TIP =
    "rule.wellformedness-error.tip";

  /** Parser suggestion */
  public static final String RULE_OTHER_SUGGESTION_LABEL =
    "rule.other-suggestion.label";

  /** Parser error */
  public static final String RULE_OTHER_ERROR_MESSAGE =
    "rule.other-error.message";

  /** Parser warning */
  public static final String RULE_OTHER_WARNING_MESSAGE =
    "rule.other-warning.message";

  // Set lazily by getBundle().
  private static XmlAnalyzerBundle instance = null;

}
