/*
 * Holds the English texts for the Java code assists and their transforms, dialogs and rule
 * category as a list resource bundle. Callers reach a text through get, which goes through the
 * lazily cached instance from getBundle. ResourceBundle in turn reads the key/value rows that
 * getContents returns. The public string constants repeat the keys of those rows, so code can name
 * a text without spelling out its key. Values with brace placeholders, either named such as
 * '{type12}' or positional such as '{0}', come back from get unfilled; substitution is left to
 * whoever formats them.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extends ListResourceBundle, so every lookup is served from the rows of getContents, and a key
 * missing from those rows makes the lookup fail with MissingResourceException.
 */
public class AssistAnalyzerBundle extends ListResourceBundle
{

  /**
   * Loads the bundle by this class's own fully qualified name on the first call, for the default
   * locale at that moment, and returns the cached object on every later call. A later change of
   * default locale is therefore not picked up. The cast holds only while that name resolves to
   * this class or a subclass of it; a properties file found under the name instead would make it
   * throw ClassCastException.
   */
  public static final AssistAnalyzerBundle getBundle()
  {
    // The instance field starts null, so this branch runs until a load succeeds; if
    // ResourceBundle.getBundle throws, nothing is cached and the next call tries again.
    if (instance == null)
    {
      instance = (AssistAnalyzerBundle) ResourceBundle.getBundle(
          "oracle.jdevimpl.audit.java.AssistAnalyzerBundle");
    }
    return instance;
  }

  /**
   * Returns the raw text for a key, so get(RULE_IF_ASSIST_LABEL) gives If Statement. A key not in
   * the table throws MissingResourceException, a null key throws NullPointerException, and no
   * placeholder is filled in.
   */
  public static String get(String pItem)
  {
    return getBundle().getString(pItem);
  }


  /**
   * ListResourceBundle reads these rows the first time it needs a lookup and builds its own key
   * map from them. The order of rows does not matter, but each row must be a two-element array of
   * key, then value.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy of it.
    return contents;
  }

  /**
   * Cache for getBundle; it is set on the first successful call and never cleared.
   */
  private static AssistAnalyzerBundle instance;

  /**
   * Each row pairs a key with its English text. The rule.* keys come in label, message and
   * description triples per assist rule, and each description is wrapped in html tags. The
   * transform.* labels name the offered edits. Values with braces are templates: the
   * move-type-to-file context text fills both braces from one name, giving Move Class 'Foo' To
   * File 'Foo.java' for Foo. The thirteen import-type labels, numbered 0 through 12, each carry
   * the placeholder of their own number.
   */
  static final Object[][] contents =
  {
    { "transform.import-type12.label", "Import '{type12}'" }, 
    { "create-type.package.label", "Package:" }, 
    { "transform.set-constructor-visibility-public.label", "Set Public" }, 
    { "rule.boolean-expression-assist.message",
        "Boolean expression code assistance." }, 
    { "rule.constant-expression-assist.label", "Constant Expression" }, 
    { "implement-methods.resolved.description",
        "Select supertype methods to implement." }, 
    { "transform.set-constructor-visibility-protected.label", "Set Protected" }, 
    { "transform.import-type1.label", "Import '{type1}'" }, 
    { "transform.set-method-visibility-protected.label", "Set Protected" }, 
    { "transform.create-method.label", "Create Method '{methodName}'" }, 
    { "rule.local-variable-assist.label", "Local Variable" }, 
    { "transform.move-type-into-type.label",
        "Move Class '{unqualifiedTypeName}' Into Class '{fileName}'" }, 
    { "create-type-failed.message", "File {0} in {1} already exists." }, 
    { "rule.boolean-expression-assist.label", "Boolean Expression" }, 
    { "create-interface.package.title", "Create Interface" }, 
    { "rule.for-assist.message", "For statement code assistance." }, 
    { "transform.set-method-visibility-protected.context.label",
        "Set '{typeName}.{methodName}' Protected" }, 
    { "transform.set-constructor-visibility-default.label",
        "Set Package Private" }, 
    { "transform.extract-initializer.label",
        "Separate Declaration And Assignment" }, 
    { "transform.add-exception-plural.label",
        "Add Exceptions To Method Header" }, 
    { "transform.import-type6.label", "Import '{type6}'" }, 
    { "create-type-failed.ok.label", "Ok" }, 
    { "transform.import-type0.label", "Import '{type0}'" }, 
    { "rule.if-assist.message", "If statement code assistance." }, 
    { "implement-methods.sort-alphabetically.tip",
        "Sort methods alphabetically" }, 
    { "rule.constant-expression-assist.description",
        "<html>Assists which apply to constant expressions.</html>" }, 
    { "transform.import-type11.label", "Import '{type11}'" }, 
    { "rule.ctor-assist.message", "Constructor statement code assistance." }, 
    { "create-class.package.title", "Create Class" }, 
    { "implement-methods.methods.label", "Methods:" }, 
    { "category.assists.label", "Code Assists" }, 
    { "transform.organize-imports.label", "Organize Imports" }, 
    { "rule.boolean-expression-assist.description",
        "<html>Assists which apply to boolean expressions, "
            + "for example, <code>Negate Expression</code>.</html>" }, 
    { "implement-methods.sort-alphabetically.label", "Sort Alphabetically" }, 
    { "transform.import-type5.label", "Import '{type5}'" }, 
    { "transform.add-argument-casts.context.label",
        "Add Casts To Invoke '{invokeName}({parameterTypeNames})'" }, 
    { "implement-methods.group-by-class.label", "Group By Class" }, 
    { "transform.import-type10.label", "Import '{type10}'" }, 
    { "transform.add-cast.label", "Cast To '{expectedType}'" }, 
    { "rule.local-variable-assist.message", "Local variable code assistance." }, 
    { "transform.add-argument-casts.label", "Add Casts To Invoke" }, 
    { "transform.create-inner-class.label", "Create Inner Class '{name}'" }, 
    { "implement-methods.methods.mnemonic", "M" }, 
    { "rule.import-assist.description",
        "<html>Assists which apply to import declarations expressions, "
            + "for example, <code>Organize Imports</code>.</html>" }, 
    { "transform.set-constructor-visibility-public.context.label",
        "Set '{typeName}({parameterTypeNames})' Public" }, 
    { "transform.rename-file.label", "Rename File '{sourceName}' To '{targetName}'" }, 
    { "rule.constant-expression-assist.message", "{value}" }, 
    { "rule.ctor-assist.description",
        "<html>Assists which apply to for constructors, "
            + "for example, <code>Use Autoboxing</code>.</html>" }, 
    { "implement-methods.unresolved.description",
        "Select supertype methods to implement. "
            + "The highlighted method parameter types cannot be found in "
            + "content paths, libraries, or dependent projects. For best "
            + "results, resolve this first." }, 
    { "transform.move-type-to-file.label", "Move Class To File" }, 
    { "create-interface-failed.title", "Create Interface Failed" }, 
    { "rule.ctor-assist.label", "Constructor Statement" }, 
    { "transform.import-type4.label", "Import '{type4}'" }, 
    { "transform.add-try-catch.label", "Surround With Try/Catch" }, 
    { "create-interface.package.description", "Create Interface '{0}'" }, 
    { "rule.for-assist.description",
        "<html>Assists which apply to for statements, "
            + "for example, <code>Use 1.5 For Syntax</code>.</html>" }, 
    { "transform.set-class-abstract.label", "Make '{name}' Abstract" }, 
    { "transform.set-constructor-visibility-protected.context.label",
        "Set '{typeName}({parameterTypeNames})' Protected" }, 
    { "transform.create-class.label", "Create Class '{name}'..." }, 
    { "create-type.package.mnemonic", "P" }, 
    { "implement-methods.group-by-class.tip", "Group methods by class" }, 
    { "transform.invert-if.label", "Invert If Statement" }, 
    { "transform.set-method-visibility-public.label", "Set Public" }, 
    { "transform.import-type9.label", "Import '{type9}'" }, 
    { "transform.import-type3.label", "Import '{type3}'" }, 
    { "rule.import-assist.message", "Import declaration code assistance." }, 
    { "transform.set-method-visibility-public.context.label",
        "Set '{typeName}.{methodName}' Public" }, 
    { "transform.set-constructor-visibility-default.context.label",
        "Set '{typeName}({parameterTypeNames})' Package Private" }, 
    { "create-class.package.description", "Create Class '{0}'" }, 
    { "rule.local-variable-assist.description",
        "<html>Assists which apply to local variable declarations, "
            + "for example, <code>Separate Declaration And Assignment<code>.</html>" }, 
    { "transform.create-interface.label", "Create Interface '{name}'..." }, 
    { "transform.move-type-to-file.context.label",
        "Move Class '{name}' To File '{name}.java'" }, 
    { "implement-methods.sort-alphabetically.mnemonic", "S" }, 
    { "implement-methods.title", "Implement Methods" }, 
    { "transform.rename-mismatched-type.label",
        "Rename Class '{name}' To '{primaryName}'" }, 
    { "transform.implement-methods.label", "Implement Methods..." }, 
    { "transform.import-type8.label", "Import '{type8}'" }, 
    { "rule.if-assist.description",
        "<html>Assists which apply to if statements, "
            + "for example, <code>Invert If Statement</code>.</html>" }, 
    { "implement-methods.group-by-class.mnemonic", "G" }, 
    { "transform.import-type2.label", "Import '{type2}'" }, 
    { "rule.if-assist.label", "If Statement" }, 
    { "transform.set-method-visibility-default.context.label",
        "Set '{typeName}.{methodName}' Package Private" }, 
    { "rule.for-assist.label", "For Statement" }, 
    { "transform.convert-for.label", "Use 1.5 For Syntax" }, 
    { "rule.import-assist.label", "Import Declaration" }, 
    { "transform.autobox-ctor.label", "Use Autoboxing" }, 
    { "transform.add-exception-singular.label",
        "Add Exception To Method Header" }, 
    { "transform.set-method-visibility-default.label", "Set Package Private" }, 
    { "create-class-failed.title", "Create Class Failed" }, 
    { "transform.import-type7.label", "Import '{type7}'" }, 
    { "transform.negate-boolean-expression.label",
        "Negate Expression '{text}'" }, 
    { "category.assists.description", "Pseudo-rules for code assists." }

  };

  /**
   * Each constant below holds exactly the key of one row in contents. Changing a key in the table
   * without its constant, or the other way round, makes lookups through that constant throw
   * MissingResourceException.
   */
  public static final String TRANSFORM_IMPORT_TYPE12_LABEL =
      "transform.import-type12.label";
  /**
   * Pairs with CREATE_TYPE_PACKAGE_MNEMONIC, whose text is the single letter P, the first letter
   * of this label's text Package:.
   */
  public static final String CREATE_TYPE_PACKAGE_LABEL =
      "create-type.package.label";
  /**
   * Plain visibility labels such as this read only Set Public, while the matching CONTEXT_LABEL
   * keys add the member, as in Set '{typeName}({parameterTypeNames})' Public.
   */
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_PUBLIC_LABEL =
      "transform.set-constructor-visibility-public.label";
  /**
   * Rule message texts are short sentences, except the constant expression message, whose whole
   * text is the placeholder {value}.
   */
  public static final String RULE_BOOLEAN_EXPRESSION_ASSIST_MESSAGE =
      "rule.boolean-expression-assist.message";
  public static final String RULE_CONSTANT_EXPRESSION_ASSIST_LABEL =
      "rule.constant-expression-assist.label";
  /**
   * The resolved and unresolved descriptions begin with the same sentence; the unresolved one adds
   * a note that highlighted parameter types could not be found.
   */
  public static final String IMPLEMENT_METHODS_RESOLVED_DESCRIPTION =
      "implement-methods.resolved.description";
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_PROTECTED_LABEL =
      "transform.set-constructor-visibility-protected.label";
  /**
   * The import-type constants run from TYPE0 to TYPE12. The key number, the constant number and
   * the placeholder inside the text always agree, as Import '{type1}' here.
   */
  public static final String TRANSFORM_IMPORT_TYPE1_LABEL =
      "transform.import-type1.label";
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_PROTECTED_LABEL =
      "transform.set-method-visibility-protected.label";
  public static final String TRANSFORM_CREATE_METHOD_LABEL =
      "transform.create-method.label";
  public static final String RULE_LOCAL_VARIABLE_ASSIST_LABEL =
      "rule.local-variable-assist.label";
  public static final String TRANSFORM_MOVE_TYPE_INTO_TYPE_LABEL =
      "transform.move-type-into-type.label";
  /**
   * Its text uses the positional placeholders {0} for the file and {1} for where it lies, unlike
   * the named ones in the transform labels, so whatever fills it must supply its arguments in that
   * order.
   */
  public static final String CREATE_TYPE_FAILED_MESSAGE =
      "create-type-failed.message";
  public static final String RULE_BOOLEAN_EXPRESSION_ASSIST_LABEL =
      "rule.boolean-expression-assist.label";
  public static final String CREATE_INTERFACE_PACKAGE_TITLE =
      "create-interface.package.title";
  public static final String RULE_FOR_ASSIST_MESSAGE =
      "rule.for-assist.message";
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_PROTECTED_CONTEXT_LABEL =
      "transform.set-method-visibility-protected.context.label";
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_DEFAULT_LABEL =
      "transform.set-constructor-visibility-default.label";
  public static final String TRANSFORM_EXTRACT_INITIALIZER_LABEL =
      "transform.extract-initializer.label";
  /**
   * Paired with TRANSFORM_ADD_EXCEPTION_SINGULAR_LABEL further down; the two texts differ only in
   * Exceptions versus Exception.
   */
  public static final String TRANSFORM_ADD_EXCEPTION_PLURAL_LABEL =
      "transform.add-exception-plural.label";
  public static final String TRANSFORM_IMPORT_TYPE6_LABEL =
      "transform.import-type6.label";
  public static final String CREATE_TYPE_FAILED_OK_LABEL =
      "create-type-failed.ok.label";
  public static final String TRANSFORM_IMPORT_TYPE0_LABEL =
      "transform.import-type0.label";
  /**
   * Another rule message; its label and description sit at RULE_IF_ASSIST_LABEL and
   * RULE_IF_ASSIST_DESCRIPTION.
   */
  public static final String RULE_IF_ASSIST_MESSAGE = "rule.if-assist.message";
  public static final String IMPLEMENT_METHODS_SORT_ALPHABETICALLY_TIP =
      "implement-methods.sort-alphabetically.tip";
  public static final String RULE_CONSTANT_EXPRESSION_ASSIST_DESCRIPTION =
      "rule.constant-expression-assist.description";
  public static final String TRANSFORM_IMPORT_TYPE11_LABEL =
      "transform.import-type11.label";
  public static final String RULE_CTOR_ASSIST_MESSAGE =
      "rule.ctor-assist.message";
  public static final String CREATE_CLASS_PACKAGE_TITLE =
      "create-class.package.title";
  public static final String IMPLEMENT_METHODS_METHODS_LABEL =
      "implement-methods.methods.label";
  /**
   * Pairs with CATEGORY_ASSISTS_DESCRIPTION at the end of this list; together they give the name
   * Code Assists and its one-line description.
   */
  public static final String CATEGORY_ASSISTS_LABEL = "category.assists.label";
  public static final String TRANSFORM_ORGANIZE_IMPORTS_LABEL =
      "transform.organize-imports.label";
  public static final String RULE_BOOLEAN_EXPRESSION_ASSIST_DESCRIPTION =
      "rule.boolean-expression-assist.description";
  public static final String IMPLEMENT_METHODS_SORT_ALPHABETICALLY_LABEL =
      "implement-methods.sort-alphabetically.label";
  public static final String TRANSFORM_IMPORT_TYPE5_LABEL =
      "transform.import-type5.label";
  /**
   * The context form names the called method and its parameter types, while the plain
   * TRANSFORM_ADD_ARGUMENT_CASTS_LABEL has no placeholders.
   */
  public static final String TRANSFORM_ADD_ARGUMENT_CASTS_CONTEXT_LABEL =
      "transform.add-argument-casts.context.label";
  public static final String IMPLEMENT_METHODS_GROUP_BY_CLASS_LABEL =
      "implement-methods.group-by-class.label";
  public static final String TRANSFORM_IMPORT_TYPE10_LABEL =
      "transform.import-type10.label";
  public static final String TRANSFORM_ADD_CAST_LABEL =
      "transform.add-cast.label";
  public static final String RULE_LOCAL_VARIABLE_ASSIST_MESSAGE =
      "rule.local-variable-assist.message";
  public static final String TRANSFORM_ADD_ARGUMENT_CASTS_LABEL =
      "transform.add-argument-casts.label";
  public static final String TRANSFORM_CREATE_INNER_CLASS_LABEL =
      "transform.create-inner-class.label";
  /**
   * Mnemonic texts are single capital letters, each the first letter of the label it goes with, as
   * M for Methods:.
   */
  public static final String IMPLEMENT_METHODS_METHODS_MNEMONIC =
      "implement-methods.methods.mnemonic";
  public static final String RULE_IMPORT_ASSIST_DESCRIPTION =
      "rule.import-assist.description";
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_PUBLIC_CONTEXT_LABEL =
      "transform.set-constructor-visibility-public.context.label";
  public static final String TRANSFORM_RENAME_FILE_LABEL =
      "transform.rename-file.label";
  /**
   * Because the text is the bare placeholder {value}, the whole message shown is whatever value
   * fills it.
   */
  public static final String RULE_CONSTANT_EXPRESSION_ASSIST_MESSAGE =
      "rule.constant-expression-assist.message";
  public static final String RULE_CTOR_ASSIST_DESCRIPTION =
      "rule.ctor-assist.description";
  /**
   * Its text is the resolved description followed by a note about parameter types that cannot be
   * found.
   */
  public static final String IMPLEMENT_METHODS_UNRESOLVED_DESCRIPTION =
      "implement-methods.unresolved.description";
  public static final String TRANSFORM_MOVE_TYPE_TO_FILE_LABEL =
      "transform.move-type-to-file.label";
  public static final String CREATE_INTERFACE_FAILED_TITLE =
      "create-interface-failed.title";
  public static final String RULE_CTOR_ASSIST_LABEL = "rule.ctor-assist.label";
  public static final String TRANSFORM_IMPORT_TYPE4_LABEL =
      "transform.import-type4.label";
  public static final String TRANSFORM_ADD_TRY_CATCH_LABEL =
      "transform.add-try-catch.label";
  public static final String CREATE_INTERFACE_PACKAGE_DESCRIPTION =
      "create-interface.package.description";
  public static final String RULE_FOR_ASSIST_DESCRIPTION =
      "rule.for-assist.description";
  public static final String TRANSFORM_SET_CLASS_ABSTRACT_LABEL =
      "transform.set-class-abstract.label";
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_PROTECTED_CONTEXT_LABEL =
      "transform.set-constructor-visibility-protected.context.label";
  /**
   * The create class and create interface labels end with three dots, as does Implement
   * Methods..., unlike the other transform labels.
   */
  public static final String TRANSFORM_CREATE_CLASS_LABEL =
      "transform.create-class.label";
  public static final String CREATE_TYPE_PACKAGE_MNEMONIC =
      "create-type.package.mnemonic";
  public static final String IMPLEMENT_METHODS_GROUP_BY_CLASS_TIP =
      "implement-methods.group-by-class.tip";
  public static final String TRANSFORM_INVERT_IF_LABEL =
      "transform.invert-if.label";
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_PUBLIC_LABEL =
      "transform.set-method-visibility-public.label";
  public static final String TRANSFORM_IMPORT_TYPE9_LABEL =
      "transform.import-type9.label";
  public static final String TRANSFORM_IMPORT_TYPE3_LABEL =
      "transform.import-type3.label";
  public static final String RULE_IMPORT_ASSIST_MESSAGE =
      "rule.import-assist.message";
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_PUBLIC_CONTEXT_LABEL =
      "transform.set-method-visibility-public.context.label";
  /**
   * The last of the constructor visibility context keys. It mirrors
   * TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_DEFAULT_LABEL but names the type and parameter types.
   */
  public static final String TRANSFORM_SET_CONSTRUCTOR_VISIBILITY_DEFAULT_CONTEXT_LABEL =
      "transform.set-constructor-visibility-default.context.label";
  public static final String CREATE_CLASS_PACKAGE_DESCRIPTION =
      "create-class.package.description";
  public static final String RULE_LOCAL_VARIABLE_ASSIST_DESCRIPTION =
      "rule.local-variable-assist.description";
  public static final String TRANSFORM_CREATE_INTERFACE_LABEL =
      "transform.create-interface.label";
  /**
   * Its text repeats the {name} placeholder, so one value fills both the class name and the file
   * name before .java.
   */
  public static final String TRANSFORM_MOVE_TYPE_TO_FILE_CONTEXT_LABEL =
      "transform.move-type-to-file.context.label";
  public static final String IMPLEMENT_METHODS_SORT_ALPHABETICALLY_MNEMONIC =
      "implement-methods.sort-alphabetically.mnemonic";
  public static final String IMPLEMENT_METHODS_TITLE =
      "implement-methods.title";
  /**
   * Its text takes two placeholders, {name} for the current class name and {primaryName} for the
   * new one.
   */
  public static final String TRANSFORM_RENAME_MISMATCHED_TYPE_LABEL =
      "transform.rename-mismatched-type.label";
  public static final String TRANSFORM_IMPLEMENT_METHODS_LABEL =
      "transform.implement-methods.label";
  public static final String TRANSFORM_IMPORT_TYPE8_LABEL =
      "transform.import-type8.label";
  public static final String RULE_IF_ASSIST_DESCRIPTION =
      "rule.if-assist.description";
  public static final String IMPLEMENT_METHODS_GROUP_BY_CLASS_MNEMONIC =
      "implement-methods.group-by-class.mnemonic";
  public static final String TRANSFORM_IMPORT_TYPE2_LABEL =
      "transform.import-type2.label";
  public static final String RULE_IF_ASSIST_LABEL = "rule.if-assist.label";
  /**
   * Method visibility context keys name the member as '{typeName}.{methodName}', while constructor
   * ones use '{typeName}({parameterTypeNames})'.
   */
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_DEFAULT_CONTEXT_LABEL =
      "transform.set-method-visibility-default.context.label";
  public static final String RULE_FOR_ASSIST_LABEL = "rule.for-assist.label";
  public static final String TRANSFORM_CONVERT_FOR_LABEL =
      "transform.convert-for.label";
  public static final String RULE_IMPORT_ASSIST_LABEL =
      "rule.import-assist.label";
  /**
   * Its key contains autobox-ctor, the same id that AutoboxTransform passes to its Transform
   * superclass; the text is Use Autoboxing.
   */
  public static final String TRANSFORM_AUTOBOX_CTOR_LABEL =
      "transform.autobox-ctor.label";
  public static final String TRANSFORM_ADD_EXCEPTION_SINGULAR_LABEL =
      "transform.add-exception-singular.label";
  public static final String TRANSFORM_SET_METHOD_VISIBILITY_DEFAULT_LABEL =
      "transform.set-method-visibility-default.label";
  public static final String CREATE_CLASS_FAILED_TITLE =
      "create-class-failed.title";
  public static final String TRANSFORM_IMPORT_TYPE7_LABEL =
      "transform.import-type7.label";
  public static final String TRANSFORM_NEGATE_BOOLEAN_EXPRESSION_LABEL =
      "transform.negate-boolean-expression.label";
  /**
   * Closes the category pair begun by CATEGORY_ASSISTS_LABEL.
   */
  public static final String CATEGORY_ASSISTS_DESCRIPTION =
      "category.assists.description";
}
