/*
 * Supplies the English user-facing text for a set of Java code-audit rules: semantic highlighting
 * of identifiers, reports of unused or deprecated declarations, the transforms that remove those
 * declarations, and the confirmation dialogs shown when removal may drop side effects. All the
 * text lives in one static two-column key/text table, which ListResourceBundle reads through
 * getContents. The string constants at the end repeat each key, so callers can name a key without
 * typing a literal. Callers reach the text through get, which goes through getBundle; the first
 * getBundle call loads the bundle by class name and caches it in a static field that later calls
 * return.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Each row of contents is a {key, text} pair. ListResourceBundle builds its key lookup from those
 * rows the first time a key is requested. Adding text therefore means adding a row to contents
 * and, if callers want to name the key, a matching constant below.
 */
public class UnusedAnalyzerBundle extends ListResourceBundle
{
  /**
   * Null until the first getBundle call fills it, and never reset afterwards. The default locale
   * in force at that first call therefore decides which bundle every later caller receives, even
   * if the locale changes.
   */
  private static UnusedAnalyzerBundle instance = null;

  /**
   * Resolves the bundle by its fully qualified class name through ResourceBundle.getBundle with
   * the default locale, casts the result to this class and caches it. If no bundle can be found,
   * ResourceBundle.getBundle throws MissingResourceException and instance stays null, so the next
   * call tries the lookup again.
   */
  public static final UnusedAnalyzerBundle getBundle()
  {
    // The null test makes the search and the cast happen once; after that, every call returns the
    // same cached object.
    if (instance == null)
      instance = (UnusedAnalyzerBundle)ResourceBundle.getBundle("oracle.jdevimpl.audit.java.UnusedAnalyzerBundle");
    return instance;
  }

  /**
   * Returns the raw text for key from the cached bundle. Placeholders such as {name},
   * {description} and {initializer} come back untouched, and they are named rather than numbered,
   * so the caller must replace them itself. An unknown key throws MissingResourceException and a
   * null key throws NullPointerException. Example: get(RULE_UNUSED_FIELD_MESSAGE) returns Field
   * '{name}' not used, and a caller that puts count in place of {name} shows Field 'count' not
   * used.
   */
  public static String get(String key)
  {
    return getBundle().getString(key);
  }

  /**
   * ListResourceBundle calls this to build its lookup. It returns the shared static array itself,
   * not a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Row order carries no meaning, because ListResourceBundle keys its lookup by the first column.
   * Neither a key nor a text may be null, or building the lookup fails with NullPointerException,
   * and a repeated key would leave only one of its texts reachable. Rows with empty text still
   * count as present, so get returns an empty string for them instead of throwing.
   */
  static final Object[][] contents =
  {
                { "transform.remove-unnecessary-cast.label","Remove Unnecessary Cast '{name}'"},
                { "transform.remove-unused-interface.label","Remove Unused Interface '{name}'"},
                { "rule.constructor.message","" },
                { "rule.unused-import.description","Unused imports increase the apparent complexity and obscure the actual dependencies of a compilation unit and should be removed."},
                { "category.highlighting.tip","Highlighting of Java identifiers by semantic category"},
                { "rule.unused-method.label","Unused Method" },
                { "rule.unused-field.message","Field \'{name}\' not used"},
                { "rule.unused-interface.message","Interface \'{name}\' not used"},
                { "remove-unused-field.title","Possible Side Effects" },
                { "rule.parameter.label","Parameter Highlighting"},
                { "rule.constructor.label","Constructor Highlighting"},
                { "rule.abstract-class.description","Highlight abstract class names with the Abstract Class style." },
                { "rule.abstract-class.tip","Abstract class name highlighting" },
                { "rule.parameter.tip","Parameter name highlighting"},
                { "rule.annotation-element.description","Highlight Java annotation element names with the Annotation Attribute style."},
                { "rule.constructor-deprecated.description.message","Constructor \'{name}\' deprecated: \"{description}\""},
                { "category.highlighting.label","Java Semantic Highlighting"},
                { "rule.unused-parameter.message","Parameter \'{name}\' not used" },
                { "rule.instance-method.message","" },
                { "transform.remove-unused-parameter.label","Remove Unused Parameter '{name}'" },
                { "remove-unused-variable.description","Possible Side Effects in Expression to Remove" },
                { "rule.variable.label","Variable Highlighting" },
                { "category.highlighting.description","Assists which highlight identifiers based on whether they are types, methods (static or instance), fields (static or instance), parameters, or local variables."},
                { "remove-convert-unused-variable.description","Possible Side Effects in Expression to Remove" },
                { "rule.static-field.message","" },
                { "rule.unused-interface.tip","Interface \'{name}\' unused" },
                { "rule.unused-parameter.description","Unused parameters add unnecessary complexity and overhead to clients and should be removed if possible. Removal may not be possible if the method  implements a superclass or interface method which cannot be modified." },
                { "rule.class.message","" },
                { "rule.annotation.description","Highlight Java annotation class names with the Annotation style."},
                { "rule.unused-variable.tip","Local variable \'{name}\' unused" },
                { "rule.field-deprecated.label","Deprecated Field"},
                { "rule.static-field.label","Static Field Highlighting" },
                { "rule.interface.message","" },
                { "rule.field-deprecated.tip","Field deprecated" },
                { "category.unused.description","Rules which report unused declarations, references to deprecated declarations, and unnecesary code." },
                { "rule.annotation-element.tip","Annotation element name highlighting" },
                { "rule.annotation-element.label","Annotation Element Highlighting" },
                { "rule.annotation.label","Annotation Highlighting"},
                { "rule.abstract-class.message","" },
                { "rule.parameter.message","" },
                { "rule.instance-method.tip","Instance method name highlighting" },
                { "rule.method-deprecated.tip","Method deprecated" },
                { "transform.remove-unused-field.label", "Remove Unused Field '{name}'" },
                { "rule.unused-import.message", "Import \'{name}\' not used" },
                { "rule.method-deprecated.message", "Method \'{name}\' deprecated." },
                { "rule.unused-class.description","Unused classes add complexity and overhead to their containing class and and to the API it exposes and should be removed."},
                { "rule.type-deprecated.label","Deprecated Type" },
                { "transform.remove-unused-constructor.label", "Remove Unused Constructor" },
                { "rule.static-field.tip","Static field name highlighting" },
                { "rule.type-deprecated.tip", "Type deprecated" },
                { "rule.constructor-deprecated.description","The called constructor has been deprecated." },
                { "rule.unused-field.tip", "Field unused" },
                { "rule.constructor.description","Highlight constructor names with the Constructor style." },
                { "rule.unused-method.message", "Method \'{name}\' not used" },
                { "rule.annotation.tip","Annotation class name highlighting" },
                { "rule.unused-class.tip", "Class \'{name}\' unused" },
                { "remove-convert-unused-variable.message", "<html>The initialization expression in the declaration of local variable \"{name}\" may have side effects.<br>The expression is:&nbsp;&nbsp;<code>{initializer}</code><p>You can either:" },
                { "rule.unused-constructor.tip", "Constructor unused" },
                { "rule.annotation.message", "" },
                { "rule.unused-field.description","Unused fields add complexity and overhead to their containing class and should be removed." },
                { "remove-convert-unused-variable.title", "Possible Side Effects" },
                { "rule.unused-method.tip", "Method \'{name}\' unused" },
                { "transform.remove-unused-class.label", "Remove Unused Class '{name}'" },
                { "rule.unused-import.tip", "Import \'{name}\' unused" },
                { "remove-unused-field.description", "Possible Side Effects in Expression to Remove" },
                { "rule.unused-interface.description","Unused interfaces add complexity and overhead to their containing class and and to the API it exposes and should be removed." },
                { "remove-unused-field.message", "<html>The initialization expression in the declaration of field \"{name}\" may have side effects.<br>The expression is:&nbsp;&nbsp;<code>{initializer}</code><p>Remove anyways?</html>" },
                { "rule.variable.tip","Variable name highlighting"},
                { "rule.instance-field.label","Instance Field Highlighting" },
                { "rule.parameter.description","Highlight parameter names with the Parameter style." },
                { "rule.field-deprecated.description.message","Field \'{name}\' deprecated: \"{description}\""},
                { "remove-convert-unused-variable.remove.label", "<html><b>Remove</b> the declaration and so also the expression, or</html>" },
                { "category.unused.label","Usages"},
                { "rule.unused-method.description","Unused methods add complexity and overhead to their containing class and and to the API it exposes and should be removed."},
                { "remove-unused-variable.message", "<html>The initialization expression in the declaration of local variable \"{name}\" may have side effects.<br>The expression is:&nbsp;&nbsp;<code>{initializer}</code><p>Remove anyways?</html>" },
                { "rule.instance-method.description","Highlight instance method names with the Instance Method style." },
                { "rule.interface.tip","Interface name highlighting" },
                { "rule.instance-method.label","Instance Method Highlighting" },
                { "rule.unused-variable.description","Unused local variables add unnecessary complexity to the containing block and should be removed."},
                { "rule.class.label","Class Highlighting" },
                { "rule.unused-interface.label","Unused Interface" },
                { "rule.type-deprecated.description.message","Type \'{name}\' deprecated: \"{description}\""},
                { "rule.constructor-deprecated.label","Deprecated Constructor" },
                { "rule.instance-field.description","Highlight instance field names with the Instance Field style."},
                { "rule.abstract-class.label","Abstract Class Highlighting"},
                { "rule.unused-variable.label","Unused Variable" },
                { "rule.unused-parameter.label", "Unused Parameter" },
                { "rule.unused-parameter.tip", "Parameter \'{name}\' unused" },
                { "rule.class.description","Highlight concrete class names with the Class style." },
                { "rule.static-method.label","Static Method Highlighting" },
                { "transform.remove-unused-import.label", "Remove Unused Import '{name}'"},
                { "transform.remove-unused-method.label", "Remove Unused Method '{name}'" },
                { "rule.field-deprecated.description","The referenced field has been deprecated." },
                { "rule.constructor-deprecated.tip","Constructor deprecated" },
                { "rule.unused-field.label","Unused Field" },
                { "rule.unused-variable.message", "Local variable \'{name}\' not used" },
                { "rule.unused-class.message", "Class \'{name}\' not used" },
                { "rule.unused-constructor.message","Constructor not used" },
                { "rule.static-field.description","Highlight static field names with the Static Field style."},
                { "remove-unused-variable.title", "Possible Side Effects" },
                { "rule.static-method.message", "" },
                { "category.unused.tip","Unused, deprecated, and unnecessary code"},
                { "rule.constructor-deprecated.message","Constructor \'{name}\' deprecated." },
                { "rule.method-deprecated.description","The called method has been deprecated." },
                { "rule.unused-constructor.description","Unused constructors add complexity and overhead to their containing class and and to the API it exposes and should be removed." },
                { "rule.instance-field.tip","Instance field name highlighting" },
                { "rule.type-deprecated.message","Type \'{name}\' deprecated." },
                { "remove-convert-unused-variable.convert.label","<html><b>Convert</b> the declaration to a statement and retain the expression.</html>" },
                { "rule.static-method.description", "Highlight static method names with the Static Method style."},
                { "rule.unused-constructor.label", "Unused Constructor" },
                { "rule.method-deprecated.label","Deprecated Method"},
                { "rule.constructor.tip", "Constructor name highlighting" } ,
                { "rule.instance-field.message", "" },
                { "rule.annotation-element.message", "" },
                { "rule.static-method.tip","Static method name highlighting" } ,
                { "rule.method-deprecated.description.message","Method \'{name}\' deprecated: \"{description}\"" } ,
                { "rule.interface.description","Highlight interface names with the Interface style." },
                { "rule.variable.description","Highlight variable names with the Variable style." },
                { "rule.unused-import.label","Unused Import"},
                { "rule.unused-class.label","Unused Class" },
                { "rule.type-deprecated.description","The referenced type has been deprecated."},
                { "rule.interface.label","Interface Highlighting" },
                { "transform.remove-unused-variable.label","Remove Unused Local Variable \'{name}\'" },
                { "rule.class.tip", "Concrete class name highlighting"},
                { "rule.field-deprecated.message","Field \'{name}\' deprecated." } ,
                { "rule.variable.message","" }
  };

  /**
   * Each constant below holds the key of one row in contents, one constant per row, in the same
   * order as the rows. A key renamed in one place must be renamed in the other, or get fails with
   * MissingResourceException at the point of use. Transform labels such as this one name the edit
   * offered for a finding, and most carry a {name} placeholder for the declaration's name.
   */
  public static final String TRANSFORM_REMOVE_UNNECESSARY_CAST_LABEL = "transform.remove-unnecessary-cast.label";
  public static final String TRANSFORM_REMOVE_UNUSED_INTERFACE_LABEL = "transform.remove-unused-interface.label";
  /**
   * The message keys of the highlighting rules (constructor, class, interface, annotation,
   * parameter, variable, field and method kinds) all map to empty strings. A lookup through get
   * succeeds but yields no visible text.
   */
  public static final String RULE_CONSTRUCTOR_MESSAGE = "rule.constructor.message";
  /**
   * Description keys hold a whole sentence explaining why a rule matters. The unused-parameter
   * description also notes when removal may not be possible.
   */
  public static final String RULE_UNUSED_IMPORT_DESCRIPTION = "rule.unused-import.description";
  /**
   * The table has two categories, highlighting and unused. Each has a label, a tip and a
   * description key, all grouped under the category prefix.
   */
  public static final String CATEGORY_HIGHLIGHTING_TIP = "category.highlighting.tip";
  /**
   * Rule keys follow the pattern rule.<kind>.<part>. The part is label, tip, description or
   * message, so each rule kind has four keys spread through this list. For example, unused-method
   * has label Unused Method, tip Method '{name}' unused, message Method '{name}' not used, and a
   * full description sentence.
   */
  public static final String RULE_UNUSED_METHOD_LABEL = "rule.unused-method.label";
  public static final String RULE_UNUSED_FIELD_MESSAGE = "rule.unused-field.message";
  public static final String RULE_UNUSED_INTERFACE_MESSAGE = "rule.unused-interface.message";
  /**
   * The remove-unused-field title, description and message keys form one dialog. The message is
   * HTML with {name} for the field and {initializer} for its initialization expression, and it
   * ends by asking whether to remove the field anyway.
   */
  public static final String REMOVE_UNUSED_FIELD_TITLE = "remove-unused-field.title";
  public static final String RULE_PARAMETER_LABEL = "rule.parameter.label";
  public static final String RULE_CONSTRUCTOR_LABEL = "rule.constructor.label";
  public static final String RULE_ABSTRACT_CLASS_DESCRIPTION = "rule.abstract-class.description";
  public static final String RULE_ABSTRACT_CLASS_TIP = "rule.abstract-class.tip";
  public static final String RULE_PARAMETER_TIP = "rule.parameter.tip";
  public static final String RULE_ANNOTATION_ELEMENT_DESCRIPTION = "rule.annotation-element.description";
  /**
   * Deprecation rules have two message forms. The plain .message form carries only {name}, while
   * the .description.message form adds {description}, wrapped in escaped double quotes. Example:
   * with {name} set to open and {description} set to use connect, this key's text becomes
   * Constructor 'open' deprecated: "use connect".
   */
  public static final String RULE_CONSTRUCTOR_DEPRECATED_DESCRIPTION_MESSAGE = "rule.constructor-deprecated.description.message";
  public static final String CATEGORY_HIGHLIGHTING_LABEL = "category.highlighting.label";
  public static final String RULE_UNUSED_PARAMETER_MESSAGE = "rule.unused-parameter.message";
  public static final String RULE_INSTANCE_METHOD_MESSAGE = "rule.instance-method.message";
  public static final String TRANSFORM_REMOVE_UNUSED_PARAMETER_LABEL = "transform.remove-unused-parameter.label";
  /**
   * The remove-unused-variable title, description and message keys mirror the field dialog, with
   * the message naming a local variable instead of a field.
   */
  public static final String REMOVE_UNUSED_VARIABLE_DESCRIPTION = "remove-unused-variable.description";
  public static final String RULE_VARIABLE_LABEL = "rule.variable.label";
  public static final String CATEGORY_HIGHLIGHTING_DESCRIPTION = "category.highlighting.description";
  /**
   * This description has the same text as the remove-unused-variable description. The two dialogs
   * differ in their message and in the extra remove and convert choice labels.
   */
  public static final String REMOVE_CONVERT_UNUSED_VARIABLE_DESCRIPTION = "remove-convert-unused-variable.description";
  public static final String RULE_STATIC_FIELD_MESSAGE = "rule.static-field.message";
  public static final String RULE_UNUSED_INTERFACE_TIP = "rule.unused-interface.tip";
  /**
   * This description is the only one that explains why its rule's finding may not be removable:
   * the method may implement a superclass or interface method that cannot be modified.
   */
  public static final String RULE_UNUSED_PARAMETER_DESCRIPTION = "rule.unused-parameter.description";
  public static final String RULE_CLASS_MESSAGE = "rule.class.message";
  public static final String RULE_ANNOTATION_DESCRIPTION = "rule.annotation.description";
  public static final String RULE_UNUSED_VARIABLE_TIP = "rule.unused-variable.tip";
  public static final String RULE_FIELD_DEPRECATED_LABEL = "rule.field-deprecated.label";
  public static final String RULE_STATIC_FIELD_LABEL = "rule.static-field.label";
  public static final String RULE_INTERFACE_MESSAGE = "rule.interface.message";
  public static final String RULE_FIELD_DEPRECATED_TIP = "rule.field-deprecated.tip";
  public static final String CATEGORY_UNUSED_DESCRIPTION = "category.unused.description";
  public static final String RULE_ANNOTATION_ELEMENT_TIP = "rule.annotation-element.tip";
  public static final String RULE_ANNOTATION_ELEMENT_LABEL = "rule.annotation-element.label";
  public static final String RULE_ANNOTATION_LABEL = "rule.annotation.label";
  public static final String RULE_ABSTRACT_CLASS_MESSAGE = "rule.abstract-class.message";
  public static final String RULE_PARAMETER_MESSAGE = "rule.parameter.message";
  public static final String RULE_INSTANCE_METHOD_TIP = "rule.instance-method.tip";
  /**
   * Tips for the deprecated kinds (type, field, method, constructor) carry no placeholder, unlike
   * the unused-kind tips, most of which include {name}.
   */
  public static final String RULE_METHOD_DEPRECATED_TIP = "rule.method-deprecated.tip";
  public static final String TRANSFORM_REMOVE_UNUSED_FIELD_LABEL = "transform.remove-unused-field.label";
  public static final String RULE_UNUSED_IMPORT_MESSAGE = "rule.unused-import.message";
  public static final String RULE_METHOD_DEPRECATED_MESSAGE = "rule.method-deprecated.message";
  public static final String RULE_UNUSED_CLASS_DESCRIPTION = "rule.unused-class.description";
  public static final String RULE_TYPE_DEPRECATED_LABEL = "rule.type-deprecated.label";
  /**
   * The unused-constructor transform label carries no {name} placeholder, unlike the other
   * transform labels. The same holds for the unused-constructor tip and message, so there is
   * nothing to substitute for them.
   */
  public static final String TRANSFORM_REMOVE_UNUSED_CONSTRUCTOR_LABEL = "transform.remove-unused-constructor.label";
  public static final String RULE_STATIC_FIELD_TIP = "rule.static-field.tip";
  public static final String RULE_TYPE_DEPRECATED_TIP = "rule.type-deprecated.tip";
  public static final String RULE_CONSTRUCTOR_DEPRECATED_DESCRIPTION = "rule.constructor-deprecated.description";
  /**
   * The unused-field tip is plain text, while the unused-field message includes {name}, so only
   * the message needs substitution.
   */
  public static final String RULE_UNUSED_FIELD_TIP = "rule.unused-field.tip";
  public static final String RULE_CONSTRUCTOR_DESCRIPTION = "rule.constructor.description";
  public static final String RULE_UNUSED_METHOD_MESSAGE = "rule.unused-method.message";
  public static final String RULE_ANNOTATION_TIP = "rule.annotation.tip";
  public static final String RULE_UNUSED_CLASS_TIP = "rule.unused-class.tip";
  /**
   * This HTML message names the local variable and shows its initializer, then ends with You can
   * either:. Its text leads into the two choice labels under the remove and convert keys, each an
   * HTML fragment describing one option.
   */
  public static final String REMOVE_CONVERT_UNUSED_VARIABLE_MESSAGE = "remove-convert-unused-variable.message";
  public static final String RULE_UNUSED_CONSTRUCTOR_TIP = "rule.unused-constructor.tip";
  public static final String RULE_ANNOTATION_MESSAGE = "rule.annotation.message";
  public static final String RULE_UNUSED_FIELD_DESCRIPTION = "rule.unused-field.description";
  public static final String REMOVE_CONVERT_UNUSED_VARIABLE_TITLE = "remove-convert-unused-variable.title";
  public static final String RULE_UNUSED_METHOD_TIP = "rule.unused-method.tip";
  public static final String TRANSFORM_REMOVE_UNUSED_CLASS_LABEL = "transform.remove-unused-class.label";
  public static final String RULE_UNUSED_IMPORT_TIP = "rule.unused-import.tip";
  public static final String REMOVE_UNUSED_FIELD_DESCRIPTION = "remove-unused-field.description";
  public static final String RULE_UNUSED_INTERFACE_DESCRIPTION = "rule.unused-interface.description";
  /**
   * Like the variable dialog message, this text is HTML, so it is meant for a component that
   * renders HTML; the {initializer} text sits inside a code element.
   */
  public static final String REMOVE_UNUSED_FIELD_MESSAGE = "remove-unused-field.message";
  public static final String RULE_VARIABLE_TIP = "rule.variable.tip";
  public static final String RULE_INSTANCE_FIELD_LABEL = "rule.instance-field.label";
  public static final String RULE_PARAMETER_DESCRIPTION = "rule.parameter.description";
  public static final String RULE_FIELD_DEPRECATED_DESCRIPTION_MESSAGE = "rule.field-deprecated.description.message";
  /**
   * The remove choice removes the declaration together with its expression. Its label bolds Remove
   * to set it apart from the convert choice.
   */
  public static final String REMOVE_CONVERT_UNUSED_VARIABLE_REMOVE_LABEL = "remove-convert-unused-variable.remove.label";
  public static final String CATEGORY_UNUSED_LABEL = "category.unused.label";
  public static final String RULE_UNUSED_METHOD_DESCRIPTION = "rule.unused-method.description";
  /**
   * This text matches the remove-unused-variable message apart from the declaration it describes,
   * and it ends with a yes-or-no question rather than a list of choices.
   */
  public static final String REMOVE_UNUSED_VARIABLE_MESSAGE = "remove-unused-variable.message";
  public static final String RULE_INSTANCE_METHOD_DESCRIPTION = "rule.instance-method.description";
  public static final String RULE_INTERFACE_TIP = "rule.interface.tip";
  public static final String RULE_INSTANCE_METHOD_LABEL = "rule.instance-method.label";
  public static final String RULE_UNUSED_VARIABLE_DESCRIPTION = "rule.unused-variable.description";
  public static final String RULE_CLASS_LABEL = "rule.class.label";
  public static final String RULE_UNUSED_INTERFACE_LABEL = "rule.unused-interface.label";
  /**
   * Type deprecation follows the same two message forms as the constructor, method and field
   * rules: .message with {name}, and .description.message with both {name} and {description}.
   */
  public static final String RULE_TYPE_DEPRECATED_DESCRIPTION_MESSAGE = "rule.type-deprecated.description.message";
  public static final String RULE_CONSTRUCTOR_DEPRECATED_LABEL = "rule.constructor-deprecated.label";
  public static final String RULE_INSTANCE_FIELD_DESCRIPTION = "rule.instance-field.description";
  public static final String RULE_ABSTRACT_CLASS_LABEL = "rule.abstract-class.label";
  public static final String RULE_UNUSED_VARIABLE_LABEL = "rule.unused-variable.label";
  public static final String RULE_UNUSED_PARAMETER_LABEL = "rule.unused-parameter.label";
  public static final String RULE_UNUSED_PARAMETER_TIP = "rule.unused-parameter.tip";
  public static final String RULE_CLASS_DESCRIPTION = "rule.class.description";
  public static final String RULE_STATIC_METHOD_LABEL = "rule.static-method.label";
  /**
   * The import transform label, like the other {name} labels, shows the name substituted by the
   * caller, for example Remove Unused Import 'java.util.List' when {name} is replaced with
   * java.util.List.
   */
  public static final String TRANSFORM_REMOVE_UNUSED_IMPORT_LABEL = "transform.remove-unused-import.label";
  public static final String TRANSFORM_REMOVE_UNUSED_METHOD_LABEL = "transform.remove-unused-method.label";
  public static final String RULE_FIELD_DEPRECATED_DESCRIPTION = "rule.field-deprecated.description";
  public static final String RULE_CONSTRUCTOR_DEPRECATED_TIP = "rule.constructor-deprecated.tip";
  public static final String RULE_UNUSED_FIELD_LABEL = "rule.unused-field.label";
  public static final String RULE_UNUSED_VARIABLE_MESSAGE = "rule.unused-variable.message";
  public static final String RULE_UNUSED_CLASS_MESSAGE = "rule.unused-class.message";
  public static final String RULE_UNUSED_CONSTRUCTOR_MESSAGE = "rule.unused-constructor.message";
  public static final String RULE_STATIC_FIELD_DESCRIPTION = "rule.static-field.description";
  public static final String REMOVE_UNUSED_VARIABLE_TITLE = "remove-unused-variable.title";
  public static final String RULE_STATIC_METHOD_MESSAGE = "rule.static-method.message";
  public static final String CATEGORY_UNUSED_TIP = "category.unused.tip";
  public static final String RULE_CONSTRUCTOR_DEPRECATED_MESSAGE = "rule.constructor-deprecated.message";
  public static final String RULE_METHOD_DEPRECATED_DESCRIPTION = "rule.method-deprecated.description";
  public static final String RULE_UNUSED_CONSTRUCTOR_DESCRIPTION = "rule.unused-constructor.description";
  public static final String RULE_INSTANCE_FIELD_TIP = "rule.instance-field.tip";
  public static final String RULE_TYPE_DEPRECATED_MESSAGE = "rule.type-deprecated.message";
  /**
   * The convert choice turns the declaration into a plain statement so the initializer still runs.
   * Its label bolds Convert to pair visually with the remove choice.
   */
  public static final String REMOVE_CONVERT_UNUSED_VARIABLE_CONVERT_LABEL = "remove-convert-unused-variable.convert.label";
  public static final String RULE_STATIC_METHOD_DESCRIPTION = "rule.static-method.description";
  public static final String RULE_UNUSED_CONSTRUCTOR_LABEL = "rule.unused-constructor.label";
  public static final String RULE_METHOD_DEPRECATED_LABEL = "rule.method-deprecated.label";
  public static final String RULE_CONSTRUCTOR_TIP = "rule.constructor.tip";
  public static final String RULE_INSTANCE_FIELD_MESSAGE = "rule.instance-field.message";
  public static final String RULE_ANNOTATION_ELEMENT_MESSAGE = "rule.annotation-element.message";
  public static final String RULE_STATIC_METHOD_TIP = "rule.static-method.tip";
  public static final String RULE_METHOD_DEPRECATED_DESCRIPTION_MESSAGE = "rule.method-deprecated.description.message";
  public static final String RULE_INTERFACE_DESCRIPTION = "rule.interface.description";
  public static final String RULE_VARIABLE_DESCRIPTION = "rule.variable.description";
  public static final String RULE_UNUSED_IMPORT_LABEL = "rule.unused-import.label";
  public static final String RULE_UNUSED_CLASS_LABEL = "rule.unused-class.label";
  public static final String RULE_TYPE_DEPRECATED_DESCRIPTION = "rule.type-deprecated.description";
  public static final String RULE_INTERFACE_LABEL = "rule.interface.label";
  /**
   * The local-variable transform label writes its quotes as escaped single quotes, which in Java
   * produce the same text as the unescaped quotes used in the other transform labels.
   */
  public static final String TRANSFORM_REMOVE_UNUSED_VARIABLE_LABEL = "transform.remove-unused-variable.label";
  public static final String RULE_CLASS_TIP = "rule.class.tip";
  public static final String RULE_FIELD_DEPRECATED_MESSAGE = "rule.field-deprecated.message";
  /**
   * The last constant matches the last row of contents, so the constants and the rows pair up one
   * to one from start to end.
   */
  public static final String RULE_VARIABLE_MESSAGE = "rule.variable.message";

}
