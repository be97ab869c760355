/*
 * Supplies the English labels, tips, messages, descriptions and section citations for a set of
 * Java source error rules and one rule category, each keyed by one of the string constants at the
 * end of the class. Callers use get, which fetches the cached bundle from getBundle and asks it
 * for one key. getBundle resolves the bundle once through ResourceBundle.getBundle, using this
 * class's name and the default locale, and then reuses it. The ListResourceBundle machinery reads
 * the table through getContents, which returns the shared static contents array itself rather than
 * a copy; each row pairs a key constant with its text. Most texts are templates with
 * brace-delimited placeholders that get returns untouched, and getString throws
 * MissingResourceException for a key found in neither the resolved bundle nor its parents.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * A resource bundle containing labels, descriptions, and messages
 * for Java source error rules.  This is a
 * <code>ListResourceBundle</code> and, accordingly, sets of labels can be
 * overridden through locale-specific extensions.
 */
//-------------------------------------------------------------------------
public class JavaAnalyzerBundle
  extends ListResourceBundle
{
  //-----------------------------------------------------------------------
  /**
   * Obtain the singleton carrying this bundle
   * @return  The bundle
   */
  //-----------------------------------------------------------------------
  public static final JavaAnalyzerBundle getBundle()
  { if (instance == null)
    { instance = (JavaAnalyzerBundle)
        ResourceBundle.getBundle(
          JavaAnalyzerBundle.class.getName()
          );
    }
    // The first call looks the bundle up by class name with the default locale, casts it and
    // stores it. Every later call returns that stored object, so changing the default locale after
    // the first call has no effect here. The cast only succeeds if the resolved bundle is this
    // class or a subclass, so a locale-specific extension must extend JavaAnalyzerBundle, not just
    // ListResourceBundle; otherwise the first call throws ClassCastException. For example,
    // get(RULE_TYPE_NOT_FOUND_MESSAGE) returns the raw text Type '{name}' not found.
    return instance;
  }

  //-----------------------------------------------------------------------
  /**
   * Convenience method for obtaining a particular String from the bundle
   * @return  The requested string
   */
  //-----------------------------------------------------------------------
  public static String get(
    String key
    )
  { return getBundle().getString(key);
  }

  //-----------------------------------------------------------------------
  /** {@inheritDoc} */
  //-----------------------------------------------------------------------
  @Override
  public Object[][] getContents()
  { return contents;
  }

  //-----------------------------------------------------------------------
  /** Singleton instance */
  //-----------------------------------------------------------------------
  private static JavaAnalyzerBundle instance;

  //-----------------------------------------------------------------------
  static final Object[][] contents =
  {
    { JavaAnalyzerBundle.RULE_TYPE_UNASSIGNABLE_MESSAGE,
"Type '{expectedType}' expected but '{actualType}' found                                                         "
    },
    { JavaAnalyzerBundle.RULE_EXCEPTIONS_UNHANDLED_TIP,
"Exceptions not handled: {types}."
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ERROR_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_TYPE_NOT_FOUND_TIP,
"Type not found"
    },
    { JavaAnalyzerBundle.RULE_WILDCARD_INVALID_MESSAGE,
"Wildcard parameterized type not valid as supertype"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_TIP,
"Method not found"
    },
    { JavaAnalyzerBundle.RULE_EXCEPTIONS_UNHANDLED_CATCHBLOCKBODY_LABEL,
"Catch Block Body"
    },
    { JavaAnalyzerBundle.RULE_TYPE_UNASSIGNABLE_DESCRIPTION,
"The actual type cannot be implicitly converted to the expected " +
"type, but could be converted with an explicit cast."
    },
    { JavaAnalyzerBundle.RULE_INVALID_MODIFIER_DESCRIPTION,
"The Java Language Specification requires that top-level types " +
"have either <code>public</code> or default (package private) " +
"access. <code>private</code> and <code>protected</code> are " +
"not allowed. (JLS, section 7.6)."
    },
    { JavaAnalyzerBundle.RULE_TYPE_UNASSIGNABLE_LABEL,
"Type Not Assignable"
    },
    { JavaAnalyzerBundle.RULE_CONSTANT_UNASSIGNABLE_DESCRIPTION,
"The constant value is not representable in the expected type, " +
"but could be truncated with an explicit cast."
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_CASTABLE_MESSAGE,
"<html>'{methodName}({argumentTypeNames})' cannot invoke<br>" +
"'{methodName}({parameterTypeNames})' in '{owningTypeName}' " +
""
    },
    { JavaAnalyzerBundle.RULE_TYPE_INCOMPATIBLE_MESSAGE,
"Type '{expectedType}' expected but '{actualType}' found                                                         "
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_UNCASTABLE_MESSAGE,
"<html>'{typeName}({argumentTypes})' cannot invoke<br>" +
"'{typeName}({parameterTypeNames})'"
    },
    { JavaAnalyzerBundle.RULE_SECONDARY_TYPE_DESCRIPTION,
"The Java Language Specification permits tools to require that " +
"top-level types referenced from other compilation units be " +
"stored in files of the same name as the type  (JLS, section " +
"7.6). Even for types only referenced from other top-level " +
"types in the same compilation unit, nested types have been " +
"recommended since their introduction."
    },
    { JavaAnalyzerBundle.CATEGORY_JAVA_ERRORS_TIP,
"Java Source Errors"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_WARNING_LABEL,
"Syntax Warning"
    },
    { JavaAnalyzerBundle.RULE_TYPE_UNASSIGNABLE_TIP,
"Type '{expectedType}' expected                                                        "
    },
    { JavaAnalyzerBundle.RULE_METHODS_UNIMPLEMENTED_TIP,
"Methods not implemented: {methods}."
    },
    { JavaAnalyzerBundle.RULE_WILDCARD_INVALID_LABEL,
"Wildcard Invalid"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ADVISORY_LABEL,
"Syntax Advisory"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ADVISORY_LABEL,
"Semantic Advisory"
    },
    { JavaAnalyzerBundle.RULE_CATCH_UNREACHABLE_TIP,
"Catch block unreachable"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_DUPLICATED_MESSAGE,
"Type '{name}' duplicated"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_UNCASTABLE_MESSAGE,
"<html>'{methodName}({argumentTypeNames})' cannot invoke<br>" +
"'{methodName}({parameterTypes})' in '{owningTypeName}'"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ADVISORY_DESCRIPTION,
"Syntax advisories are syntactic issues that are not errors or " +
"warnings."
    },
    { JavaAnalyzerBundle.RULE_SECONDARY_TYPE_LABEL,
"Secondary Type"
    },
    { JavaAnalyzerBundle.RULE_NAME_NOT_FOUND_DESCRIPTION,
"The name could not be resolved to a type or variable in a " +
"project source file or library."
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ERROR_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CAST_LABEL,
"Unchecked Cast"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_LABEL,
"Method Not Found"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ADVISORY_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CONVERSION_TIP,
"Unchecked conversion unsound but tolerated"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_WARNING_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_WARNING_DESCRIPTION,
"Syntax warnings are syntactic issues that do not abort " +
"compilation but are deprecated, forward incompatible, or have " +
"other potential problems."
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_NONSTATIC_MESSAGE,
"'{methodName}({parameterTypeNames})' in '{owningTypeName}' is " +
"not static"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ERROR_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_DUPLICATED_REFERENCE,
"JLS 8.1.5"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CAST_TIP,
"Cast unnecessary; unchecked conversion from {0} to {1} " +
"unsound but tolerated"
    },
    { JavaAnalyzerBundle.RULE_NAME_NOT_FOUND_TIP,
"Name not found"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ERROR_LABEL,
"Semantic Error"
    },
    { JavaAnalyzerBundle.RULE_METHODS_UNIMPLEMENTED_MESSAGE,
"Methods not implemented: {methods}."
    },
    { JavaAnalyzerBundle.RULE_PUBLIC_TYPE_NAME_CONFLICT_DESCRIPTION,
"The Java Language Specification permits tools to require that " +
"top-level public types be stored in files of the same name as " +
"the type (JLS, section 7.6)."
    },
    { JavaAnalyzerBundle.RULE_CATCH_UNREACHABLE_MESSAGE,
"Catch block for '{name}' unreachable."
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_DUPLICATED_TIP,
"Duplicate supertype name."
    },
    { JavaAnalyzerBundle.RULE_PUBLIC_TYPE_NAME_CONFLICT_LABEL,
"Public Type Name Conflict"
    },
    { JavaAnalyzerBundle.RULE_CONSTANT_UNASSIGNABLE_LABEL,
"Constant Not Assignable"
    },
    { JavaAnalyzerBundle.RULE_CONSTANT_UNASSIGNABLE_MESSAGE,
"Constant '{value}' wider than type '{expectedType}'"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ADVISORY_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_MESSAGE,
"Method '{methodName}' not found."
    },
    { JavaAnalyzerBundle.CATEGORY_JAVA_ERRORS_LABEL,
"Java Source Errors"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_INVOCABLE_MESSAGE,
"'{methodName}({parameterTypeNames})' in '{owningTypeName}' is " +
"{visibility}"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_WARNING_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_EXCEPTIONS_UNHANDLED_DESCRIPTION,
"Checked exceptions declared by a called method must either be " +
"caught by a try statement surrounding the method call or must " +
"be declared thrown by the method enclosing the method call."
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_LABEL,
"Constructor Not Found"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ERROR_DESCRIPTION,
"Semantic errors are Java language errors caused by such things " +
"as references to nonexistent declarations, mismatched types in " +
"assignments, and unhandled checked exceptions. Semantic errors " +
"can prevent Audit violations from being reported or cause false " +
"violations to be reported."
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CAST_DESCRIPTION,
"Unchecked conversions are unsound, but tolerated to allow non-" +
"generic code to interoperate with generic code. Unchecked " +
"conversions are applied implicitly: casts are unnecessary, do " +
"not inhibit this warning, and should be removed."
    },
    { JavaAnalyzerBundle.RULE_METHODS_UNIMPLEMENTED_DESCRIPTION,
"Abstract and interface methods declared in supertypes must be " +
"implemented by this class, or this class must be declared " +
"abstract."
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_CASTABLE_MESSAGE,
"<html>'{typeName}({argumentTypeNames})' cannot invoke<br>" +
"'{typeName}({parameterTypeNames})'"
    },
    { JavaAnalyzerBundle.RULE_UNNECESSARY_CAST_TIP,
"Cast unnecessary"
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_DESCRIPTION,
"The method call could not be resolved to an applicable and " +
"accessible method in a project source file or library."
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_CONFLICTED_DESCRIPTION,
"The Java Language Specification prohibits a class from having " +
"supertypes which invoke the same generic interface with " +
"different parameters. (JLS, section 8.1.5)."
    },
    { JavaAnalyzerBundle.RULE_METHOD_NOT_FOUND_INACCESSIBLE_MESSAGE,
"'{methodName}({parameterTypeNames})' in '{owningTypeName}' is " +
"{visibility}"
    },
    { JavaAnalyzerBundle.RULE_UNNECESSARY_CAST_LABEL,
"Unnecessary Cast"
    },
    { JavaAnalyzerBundle.RULE_SECONDARY_TYPE_MESSAGE,
"Secondary top-level type '{name}' should move to file or " +
"into primary class"
    },
    { JavaAnalyzerBundle.RULE_WILDCARD_INVALID_TIP,
"Wildcard type not valid"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ERROR_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_CATCH_UNREACHABLE_LABEL,
"Catch Unreachable"
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ERROR_DESCRIPTION,
"Syntax errors are Java language errors caused by such things as " +
"illegal characters, mismatched parentheses, missing or " +
"unexpected keywords, and so forth. Syntax errors can prevent " +
"Audit violations from being reported or cause false violations " +
"to be reported."
    },
    { JavaAnalyzerBundle.RULE_CAST_INCOMPATIBLE_DESCRIPTION,
"The cast type is incompatible with the operand type.                                                       "
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ADVISORY_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_METHODS_UNIMPLEMENTED_LABEL,
"Methods Unimplemented"
    },
    { JavaAnalyzerBundle.RULE_INVALID_MODIFIER_TIP,
"Top-level types must be public or package private"
    },
    { JavaAnalyzerBundle.RULE_PUBLIC_TYPE_NAME_CONFLICT_TIP,
"Name of public type should match file name"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_CONFLICTED_TIP,
"Two supertypes invoke same generic interface with different " +
"type parameters."
    },
    { JavaAnalyzerBundle.RULE_CONSTANT_UNASSIGNABLE_TIP,
"Constant '{value}' wider than type '{expectedType}'"
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_INACCESSIBLE_MESSAGE,
"'{typeName}({parameterTypeNames})' is {visibility}"
    },
    { JavaAnalyzerBundle.RULE_INVALID_MODIFIER_MESSAGE,
"Modifier {visibility} not allowed"
    },
    { JavaAnalyzerBundle.RULE_INVALID_MODIFIER_REFERENCE,
"JLS 7.6"
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_DESCRIPTION,
"The constructor call could not be resolved to an applicable and " +
"accessible constructor in a project source file or library."
    },
    { JavaAnalyzerBundle.RULE_CAST_INCOMPATIBLE_TIP,
"Type '{expectedType}' incompatible with '{actualType}'                                                        "
    },
    { JavaAnalyzerBundle.RULE_PUBLIC_TYPE_NAME_CONFLICT_REFERENCE,
"JLS 7.6"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_WARNING_LABEL,
"Semantic Warning"
    },
    { JavaAnalyzerBundle.RULE_EXCEPTIONS_UNHANDLED_LABEL,
"Exceptions Unhandled"
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_TIP,
"Constructor not found"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_CONFLICTED_REFERENCE,
"JLS 8.1.5"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_DUPLICATED_LABEL,
"Interface Duplicated"
    },
    { JavaAnalyzerBundle.RULE_UNNECESSARY_CAST_MESSAGE,
"Unnecessary cast to '{name}'"
    },
    { JavaAnalyzerBundle.RULE_SECONDARY_TYPE_TIP,
"Secondary top-level type should move to file or into primary " +
"class"
    },
    { JavaAnalyzerBundle.CATEGORY_JAVA_ERRORS_DESCRIPTION,
"Rules which encapsulate Java language errors detected by Audit." +
" These are errors that would be reported by a standard Java " +
"compiler."
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ADVISORY_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_CONFLICTED_LABEL,
"Interface Conflicted"
    },
    { JavaAnalyzerBundle.RULE_NAME_NOT_FOUND_MESSAGE,
"Type or variable '{name}' not found."
    },
    { JavaAnalyzerBundle.RULE_TYPE_INCOMPATIBLE_DESCRIPTION,
"The actual type is incompatible with the expected type.                                                       "
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CAST_MESSAGE,
"Unnecessary cast to '{name}'; unchecked conversion from " +
"{rawName} unsound but tolerated"
    },
    { JavaAnalyzerBundle.RULE_UNNECESSARY_CAST_DESCRIPTION,
"Unnecessary casts hide that the expression is actually type safe" +
", often indicating confusion on the part of the original author" +
", and should be removed."
    },
    { JavaAnalyzerBundle.RULE_CATCH_UNREACHABLE_DESCRIPTION,
"Catch block unreachable."
    },
    { JavaAnalyzerBundle.RULE_EXCEPTIONS_UNHANDLED_MESSAGE,
"Exceptions not handled: {types}."
    },
    { JavaAnalyzerBundle.RULE_NAME_NOT_FOUND_LABEL,
"Name Not Found"
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_INVOCABLE_MESSAGE,
"'{typeName}({parameterTypeNames})' is {visibility}"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CONVERSION_DESCRIPTION,
"Unchecked conversions are unsound, but tolerated to allow non-" +
"generic code to interoperate with generic code."
    },
    { JavaAnalyzerBundle.RULE_PUBLIC_TYPE_NAME_CONFLICT_MESSAGE,
"Public type '{name}' should appear in '{name}.java'"
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_CONFLICTED_MESSAGE,
"Supertype '{name2}' invokes same interface as '{name1}' but with " +
"different type parameters"
    },
    { JavaAnalyzerBundle.RULE_CAST_INCOMPATIBLE_LABEL,
"Cast Incompatible"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_WARNING_DESCRIPTION,
"Semantic warnings are semantic issues that are technically valid" +
" but are nonstandard or forward incompatible."
    },
    { JavaAnalyzerBundle.RULE_CONSTRUCTOR_NOT_FOUND_MESSAGE,
"Constructor '{typeName}' not found."
    },
    { JavaAnalyzerBundle.RULE_TYPE_INCOMPATIBLE_TIP,
"Type '{expectedType}' expected                                                        "
    },
    { JavaAnalyzerBundle.RULE_SECONDARY_TYPE_REFERENCE,
"JLS 7.6"
    },
    { JavaAnalyzerBundle.RULE_INVALID_MODIFIER_LABEL,
"Invalid Modifier"
    },
    { JavaAnalyzerBundle.RULE_TYPE_NOT_FOUND_DESCRIPTION,
"The type name could not be resolved to a type in a project source " +
"file or library."
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_ADVISORY_DESCRIPTION,
"Semantic advisories are semantic issues that are not errors or " +
"warnings."
    },
    { JavaAnalyzerBundle.RULE_INTERFACE_DUPLICATED_DESCRIPTION,
"The Java Language Specification prohibits naming an interface " +
"more than once in an implements clause. (JLS, section 8.1.5)."
    },
    { JavaAnalyzerBundle.RULE_SYNTAX_ERROR_LABEL,
"Syntax Error"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_WARNING_TIP,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_WILDCARD_INVALID_DESCRIPTION,
"The Java Language Specification prohibits wildcard type arguments" +
" in types named in an extends or implements clause. (JLS, " +
"sections 8.1.4-8.1.5)."
    },
    { JavaAnalyzerBundle.RULE_CAST_INCOMPATIBLE_MESSAGE,
"Type '{expectedType}' incompatible with '{actualType}'                                                     "
    },
    { JavaAnalyzerBundle.RULE_TYPE_NOT_FOUND_MESSAGE,
"Type '{name}' not found."
    },
    { JavaAnalyzerBundle.RULE_TYPE_NOT_FOUND_LABEL,
"Type Not Found"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CONVERSION_LABEL,
"Unchecked Conversion"
    },
    { JavaAnalyzerBundle.RULE_WILDCARD_INVALID_REFERENCE,
"JLS 8.1.4-8.1.5"
    },
    { JavaAnalyzerBundle.RULE_TYPE_INCOMPATIBLE_LABEL,
"Type Incompatible"
    },
    { JavaAnalyzerBundle.RULE_SEMANTIC_WARNING_MESSAGE,
"{message}"
    },
    { JavaAnalyzerBundle.RULE_UNCHECKED_CONVERSION_MESSAGE,
"Unchecked conversion from {rawName} to {name} unsound but " +
"tolerated"
    }
  };

  //-----------------------------------------------------------------------
  // Keys for rule labels, descriptions, references, and messages
  //-----------------------------------------------------------------------

  /** Keys for rule labels and messages */
  public static final String RULE_TYPE_UNASSIGNABLE_MESSAGE="rule.type-unassignable.message"; // NOI18N
  /**
   * The contents table above names these constants before they are declared. That works only
   * because each one is a compile-time constant whose literal is inlined. If a constant were given
   * a computed initializer, the static initializer for contents, which runs first in textual
   * order, would read null for it. ListResourceBundle throws NullPointerException on a null key or
   * value when it builds its lookup.
   */
  public static final String RULE_EXCEPTIONS_UNHANDLED_TIP="rule.exceptions-unhandled.tip"; // NOI18N
  /**
   * Keys follow the pattern rule.<rule id>.<kind>, where kind is label, tip, message, description
   * or reference. Here that gives rule.syntax-error.message, whose text is only {message}, so all
   * of its wording comes from whatever replaces that placeholder.
   */
  public static final String RULE_SYNTAX_ERROR_MESSAGE="rule.syntax-error.message"; // NOI18N
  /**
   * The tip for this rule is the plain phrase Type not found, with no placeholder. Only the
   * matching message key carries {name}, so a tip can be shown without any substitution.
   */
  public static final String RULE_TYPE_NOT_FOUND_TIP="rule.type-not-found.tip"; // NOI18N
  /**
   * The text for this message has no placeholder at all; it reads the same as a fixed sentence
   * wherever it is shown.
   */
  public static final String RULE_WILDCARD_INVALID_MESSAGE="rule.wildcard-invalid.message"; // NOI18N
  public static final String RULE_METHOD_NOT_FOUND_TIP="rule.method-not-found.tip"; // NOI18N
  /**
   * Only this key in the table puts a label under a sub-name (catchBlockBody) below the rule id.
   * Its text, Catch Block Body, names a part of a construct rather than the rule, so it is not the
   * rule's own label, which sits under rule.exceptions-unhandled.label.
   */
  public static final String RULE_EXCEPTIONS_UNHANDLED_CATCHBLOCKBODY_LABEL="rule.exceptions-unhandled.catchBlockBody.label"; // NOI18N
  public static final String RULE_TYPE_UNASSIGNABLE_DESCRIPTION="rule.type-unassignable.description"; // NOI18N
  /**
   * The text for this description embeds <code> tags around the modifier keywords. That makes it
   * markup rather than plain text, so a translated version should keep the same tags.
   */
  public static final String RULE_INVALID_MODIFIER_DESCRIPTION="rule.invalid-modifier.description"; // NOI18N
  public static final String RULE_TYPE_UNASSIGNABLE_LABEL="rule.type-unassignable.label"; // NOI18N
  public static final String RULE_CONSTANT_UNASSIGNABLE_DESCRIPTION="rule.constant-unassignable.description"; // NOI18N
  /**
   * Both castable and uncastable call messages begin with <html> and break the line with <br>, so
   * their text is markup. This entry's value also ends with an empty string concatenation, which
   * adds nothing to the text.
   */
  public static final String RULE_METHOD_NOT_FOUND_CASTABLE_MESSAGE="rule.method-not-found.castable.message"; // NOI18N
  /**
   * The text stored for this key is exactly the same as the text for
   * rule.type-unassignable.message. Only the key tells the two rules apart, so editing one does
   * not change the other.
   */
  public static final String RULE_TYPE_INCOMPATIBLE_MESSAGE="rule.type-incompatible.message"; // NOI18N
  /**
   * The placeholder names differ between sibling texts. This uncastable constructor message uses
   * {argumentTypes}, while the castable one uses {argumentTypeNames}. The method uncastable
   * message uses {parameterTypes} where its castable sibling uses {parameterTypeNames}. Anything
   * that substitutes by name must supply the exact name each text contains.
   */
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_UNCASTABLE_MESSAGE="rule.constructor-not-found.uncastable.message"; // NOI18N
  public static final String RULE_SECONDARY_TYPE_DESCRIPTION="rule.secondary-type.description"; // NOI18N
  /**
   * Category keys use the prefix category.java-errors instead of rule. The label and tip here both
   * read Java Source Errors; only the description differs in wording.
   */
  public static final String CATEGORY_JAVA_ERRORS_TIP="category.java-errors.tip"; // NOI18N
  public static final String RULE_SYNTAX_WARNING_LABEL="rule.syntax-warning.label"; // NOI18N
  /**
   * This tip names only the expected type, while the message for the same rule names both expected
   * and actual types. A caller can therefore fill the tip with a single value.
   */
  public static final String RULE_TYPE_UNASSIGNABLE_TIP="rule.type-unassignable.tip"; // NOI18N
  /**
   * The tip and message for methods-unimplemented hold identical text, both with a single
   * {methods} placeholder.
   */
  public static final String RULE_METHODS_UNIMPLEMENTED_TIP="rule.methods-unimplemented.tip"; // NOI18N
  public static final String RULE_WILDCARD_INVALID_LABEL="rule.wildcard-invalid.label"; // NOI18N
  public static final String RULE_SYNTAX_ADVISORY_LABEL="rule.syntax-advisory.label"; // NOI18N
  public static final String RULE_SEMANTIC_ADVISORY_LABEL="rule.semantic-advisory.label"; // NOI18N
  public static final String RULE_CATCH_UNREACHABLE_TIP="rule.catch-unreachable.tip"; // NOI18N
  /**
   * The interface-duplicated message fills one {name} placeholder. Its reference entry holds the
   * section citation string for the rule.
   */
  public static final String RULE_INTERFACE_DUPLICATED_MESSAGE="rule.interface-duplicated.message"; // NOI18N
  public static final String RULE_METHOD_NOT_FOUND_UNCASTABLE_MESSAGE="rule.method-not-found.uncastable.message"; // NOI18N
  public static final String RULE_SYNTAX_ADVISORY_DESCRIPTION="rule.syntax-advisory.description"; // NOI18N
  /**
   * Labels are short title-case names, such as Secondary Type here. The longer wording for the
   * same rule lives under its message, tip and description keys.
   */
  public static final String RULE_SECONDARY_TYPE_LABEL="rule.secondary-type.label"; // NOI18N
  public static final String RULE_NAME_NOT_FOUND_DESCRIPTION="rule.name-not-found.description"; // NOI18N
  public static final String RULE_SEMANTIC_ERROR_TIP="rule.semantic-error.tip"; // NOI18N
  public static final String RULE_UNCHECKED_CAST_LABEL="rule.unchecked-cast.label"; // NOI18N
  public static final String RULE_METHOD_NOT_FOUND_LABEL="rule.method-not-found.label"; // NOI18N
  public static final String RULE_SYNTAX_ADVISORY_MESSAGE="rule.syntax-advisory.message"; // NOI18N
  public static final String RULE_UNCHECKED_CONVERSION_TIP="rule.unchecked-conversion.tip"; // NOI18N
  public static final String RULE_SYNTAX_WARNING_MESSAGE="rule.syntax-warning.message"; // NOI18N
  public static final String RULE_SYNTAX_WARNING_DESCRIPTION="rule.syntax-warning.description"; // NOI18N
  /**
   * The nonstatic variant keeps the method name, parameter type names and owning type name, but
   * takes no visibility value, unlike the invocable and inaccessible variants.
   */
  public static final String RULE_METHOD_NOT_FOUND_NONSTATIC_MESSAGE="rule.method-not-found.nonstatic.message"; // NOI18N
  public static final String RULE_SYNTAX_ERROR_TIP="rule.syntax-error.tip"; // NOI18N
  /**
   * Reference keys hold only a citation string, JLS plus a section number, instead of prose. The
   * interface-duplicated and interface-conflicted references share the same text, and three other
   * rules share another.
   */
  public static final String RULE_INTERFACE_DUPLICATED_REFERENCE="rule.interface-duplicated.reference"; // NOI18N
  /**
   * This tip uses positional placeholders {0} and {1}, while the message for the same rule uses
   * the named forms {name} and {rawName}. Code filling both must handle both forms.
   */
  public static final String RULE_UNCHECKED_CAST_TIP="rule.unchecked-cast.tip"; // NOI18N
  public static final String RULE_NAME_NOT_FOUND_TIP="rule.name-not-found.tip"; // NOI18N
  public static final String RULE_SEMANTIC_ERROR_LABEL="rule.semantic-error.label"; // NOI18N
  /**
   * Methods-unimplemented, exceptions-unhandled and constant-unassignable each store the same text
   * under their tip and message keys. Changing one of the pair leaves the other as it was.
   */
  public static final String RULE_METHODS_UNIMPLEMENTED_MESSAGE="rule.methods-unimplemented.message"; // NOI18N
  public static final String RULE_PUBLIC_TYPE_NAME_CONFLICT_DESCRIPTION="rule.public-type-name-conflict.description"; // NOI18N
  /**
   * The catch-unreachable message names the caught type through {name}. Its description, unlike
   * most descriptions here, only repeats the short tip sentence.
   */
  public static final String RULE_CATCH_UNREACHABLE_MESSAGE="rule.catch-unreachable.message"; // NOI18N
  public static final String RULE_INTERFACE_DUPLICATED_TIP="rule.interface-duplicated.tip"; // NOI18N
  public static final String RULE_PUBLIC_TYPE_NAME_CONFLICT_LABEL="rule.public-type-name-conflict.label"; // NOI18N
  public static final String RULE_CONSTANT_UNASSIGNABLE_LABEL="rule.constant-unassignable.label"; // NOI18N
  /**
   * This message and its tip take two values, {value} and {expectedType}, both quoted in the text.
   */
  public static final String RULE_CONSTANT_UNASSIGNABLE_MESSAGE="rule.constant-unassignable.message"; // NOI18N
  public static final String RULE_SYNTAX_ADVISORY_TIP="rule.syntax-advisory.tip"; // NOI18N
  public static final String RULE_METHOD_NOT_FOUND_MESSAGE="rule.method-not-found.message"; // NOI18N
  /**
   * Both category label and category tip resolve to the same phrase, so a caller may use either
   * one for a heading.
   */
  public static final String CATEGORY_JAVA_ERRORS_LABEL="category.java-errors.label"; // NOI18N
  /**
   * The invocable and inaccessible method messages hold the same text, ending with {visibility}.
   * The constructor counterparts do the same without an owning type.
   */
  public static final String RULE_METHOD_NOT_FOUND_INVOCABLE_MESSAGE="rule.method-not-found.invocable.message"; // NOI18N
  public static final String RULE_SYNTAX_WARNING_TIP="rule.syntax-warning.tip"; // NOI18N
  public static final String RULE_EXCEPTIONS_UNHANDLED_DESCRIPTION="rule.exceptions-unhandled.description"; // NOI18N
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_LABEL="rule.constructor-not-found.label"; // NOI18N
  public static final String RULE_SEMANTIC_ERROR_DESCRIPTION="rule.semantic-error.description"; // NOI18N
  public static final String RULE_UNCHECKED_CAST_DESCRIPTION="rule.unchecked-cast.description"; // NOI18N
  public static final String RULE_METHODS_UNIMPLEMENTED_DESCRIPTION="rule.methods-unimplemented.description"; // NOI18N
  /**
   * The castable constructor message uses {argumentTypeNames} and {parameterTypeNames}, matching
   * the placeholder names in the castable method message except that it has no owning type.
   */
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_CASTABLE_MESSAGE="rule.constructor-not-found.castable.message"; // NOI18N
  public static final String RULE_UNNECESSARY_CAST_TIP="rule.unnecessary-cast.tip"; // NOI18N
  public static final String RULE_METHOD_NOT_FOUND_DESCRIPTION="rule.method-not-found.description"; // NOI18N
  public static final String RULE_INTERFACE_CONFLICTED_DESCRIPTION="rule.interface-conflicted.description"; // NOI18N
  /**
   * Because this text is identical to the invocable variant, any difference between the two cases
   * has to come from the value placed in {visibility} or from the key used.
   */
  public static final String RULE_METHOD_NOT_FOUND_INACCESSIBLE_MESSAGE="rule.method-not-found.inaccessible.message"; // NOI18N
  public static final String RULE_UNNECESSARY_CAST_LABEL="rule.unnecessary-cast.label"; // NOI18N
  public static final String RULE_SECONDARY_TYPE_MESSAGE="rule.secondary-type.message"; // NOI18N
  public static final String RULE_WILDCARD_INVALID_TIP="rule.wildcard-invalid.tip"; // NOI18N
  /**
   * Each of the twelve message and tip keys for syntax and semantic errors, warnings and
   * advisories holds only {message}. Their labels and descriptions are the only fixed wording
   * those six rules have.
   */
  public static final String RULE_SEMANTIC_ERROR_MESSAGE="rule.semantic-error.message"; // NOI18N
  public static final String RULE_CATCH_UNREACHABLE_LABEL="rule.catch-unreachable.label"; // NOI18N
  public static final String RULE_SYNTAX_ERROR_DESCRIPTION="rule.syntax-error.description"; // NOI18N
  /**
   * This description and the type-incompatible description end in runs of spaces that are part of
   * the stored text and are returned with it.
   */
  public static final String RULE_CAST_INCOMPATIBLE_DESCRIPTION="rule.cast-incompatible.description"; // NOI18N
  public static final String RULE_SEMANTIC_ADVISORY_TIP="rule.semantic-advisory.tip"; // NOI18N
  public static final String RULE_METHODS_UNIMPLEMENTED_LABEL="rule.methods-unimplemented.label"; // NOI18N
  public static final String RULE_INVALID_MODIFIER_TIP="rule.invalid-modifier.tip"; // NOI18N
  public static final String RULE_PUBLIC_TYPE_NAME_CONFLICT_TIP="rule.public-type-name-conflict.tip"; // NOI18N
  public static final String RULE_INTERFACE_CONFLICTED_TIP="rule.interface-conflicted.tip"; // NOI18N
  public static final String RULE_CONSTANT_UNASSIGNABLE_TIP="rule.constant-unassignable.tip"; // NOI18N
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_INACCESSIBLE_MESSAGE="rule.constructor-not-found.inaccessible.message"; // NOI18N
  /**
   * The invalid-modifier message places {visibility} without quotes, unlike most other messages
   * here, which wrap their inserted names in single quotes.
   */
  public static final String RULE_INVALID_MODIFIER_MESSAGE="rule.invalid-modifier.message"; // NOI18N
  public static final String RULE_INVALID_MODIFIER_REFERENCE="rule.invalid-modifier.reference"; // NOI18N
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_DESCRIPTION="rule.constructor-not-found.description"; // NOI18N
  /**
   * The cast-incompatible tip and message both take {expectedType} and {actualType}. They differ
   * only in the length of their trailing spaces.
   */
  public static final String RULE_CAST_INCOMPATIBLE_TIP="rule.cast-incompatible.tip"; // NOI18N
  public static final String RULE_PUBLIC_TYPE_NAME_CONFLICT_REFERENCE="rule.public-type-name-conflict.reference"; // NOI18N
  public static final String RULE_SEMANTIC_WARNING_LABEL="rule.semantic-warning.label"; // NOI18N
  public static final String RULE_EXCEPTIONS_UNHANDLED_LABEL="rule.exceptions-unhandled.label"; // NOI18N
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_TIP="rule.constructor-not-found.tip"; // NOI18N
  public static final String RULE_INTERFACE_CONFLICTED_REFERENCE="rule.interface-conflicted.reference"; // NOI18N
  public static final String RULE_INTERFACE_DUPLICATED_LABEL="rule.interface-duplicated.label"; // NOI18N
  /**
   * The unnecessary-cast message fills one {name}. The unchecked-cast message starts with the same
   * wording and then adds {rawName}.
   */
  public static final String RULE_UNNECESSARY_CAST_MESSAGE="rule.unnecessary-cast.message"; // NOI18N
  public static final String RULE_SECONDARY_TYPE_TIP="rule.secondary-type.tip"; // NOI18N
  public static final String CATEGORY_JAVA_ERRORS_DESCRIPTION="category.java-errors.description"; // NOI18N
  public static final String RULE_SEMANTIC_ADVISORY_MESSAGE="rule.semantic-advisory.message"; // NOI18N
  public static final String RULE_INTERFACE_CONFLICTED_LABEL="rule.interface-conflicted.label"; // NOI18N
  /**
   * The name-not-found message takes {name}, while its tip is the fixed phrase Name not found,
   * following the same split as the type-not-found rule.
   */
  public static final String RULE_NAME_NOT_FOUND_MESSAGE="rule.name-not-found.message"; // NOI18N
  public static final String RULE_TYPE_INCOMPATIBLE_DESCRIPTION="rule.type-incompatible.description"; // NOI18N
  /**
   * Unchecked-cast and unchecked-conversion messages both use {rawName} and {name}, but in a
   * different order in the sentence. Each must be filled according to its own text.
   */
  public static final String RULE_UNCHECKED_CAST_MESSAGE="rule.unchecked-cast.message"; // NOI18N
  public static final String RULE_UNNECESSARY_CAST_DESCRIPTION="rule.unnecessary-cast.description"; // NOI18N
  public static final String RULE_CATCH_UNREACHABLE_DESCRIPTION="rule.catch-unreachable.description"; // NOI18N
  public static final String RULE_EXCEPTIONS_UNHANDLED_MESSAGE="rule.exceptions-unhandled.message"; // NOI18N
  public static final String RULE_NAME_NOT_FOUND_LABEL="rule.name-not-found.label"; // NOI18N
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_INVOCABLE_MESSAGE="rule.constructor-not-found.invocable.message"; // NOI18N
  public static final String RULE_UNCHECKED_CONVERSION_DESCRIPTION="rule.unchecked-conversion.description"; // NOI18N
  /**
   * {name} appears twice in this message, once as the type and once before .java. The same value
   * therefore fills both the type and the expected file name.
   */
  public static final String RULE_PUBLIC_TYPE_NAME_CONFLICT_MESSAGE="rule.public-type-name-conflict.message"; // NOI18N
  /**
   * The text mentions {name2} before {name1}. Placeholders are matched by name, so the order in
   * which values are given does not have to follow their order in the sentence.
   */
  public static final String RULE_INTERFACE_CONFLICTED_MESSAGE="rule.interface-conflicted.message"; // NOI18N
  public static final String RULE_CAST_INCOMPATIBLE_LABEL="rule.cast-incompatible.label"; // NOI18N
  public static final String RULE_SEMANTIC_WARNING_DESCRIPTION="rule.semantic-warning.description"; // NOI18N
  /**
   * The constructor-not-found message takes only {typeName}, while the other constructor messages
   * also list argument or parameter type names.
   */
  public static final String RULE_CONSTRUCTOR_NOT_FOUND_MESSAGE="rule.constructor-not-found.message"; // NOI18N
  public static final String RULE_TYPE_INCOMPATIBLE_TIP="rule.type-incompatible.tip"; // NOI18N
  /**
   * Public-type-name-conflict, secondary-type and invalid-modifier references all hold the same
   * citation text.
   */
  public static final String RULE_SECONDARY_TYPE_REFERENCE="rule.secondary-type.reference"; // NOI18N
  public static final String RULE_INVALID_MODIFIER_LABEL="rule.invalid-modifier.label"; // NOI18N
  public static final String RULE_TYPE_NOT_FOUND_DESCRIPTION="rule.type-not-found.description"; // NOI18N
  public static final String RULE_SEMANTIC_ADVISORY_DESCRIPTION="rule.semantic-advisory.description"; // NOI18N
  public static final String RULE_INTERFACE_DUPLICATED_DESCRIPTION="rule.interface-duplicated.description"; // NOI18N
  public static final String RULE_SYNTAX_ERROR_LABEL="rule.syntax-error.label"; // NOI18N
  public static final String RULE_SEMANTIC_WARNING_TIP="rule.semantic-warning.tip"; // NOI18N
  /**
   * The wildcard-invalid description cites a range of sections, and its reference entry holds the
   * same range as a short citation string.
   */
  public static final String RULE_WILDCARD_INVALID_DESCRIPTION="rule.wildcard-invalid.description"; // NOI18N
  public static final String RULE_CAST_INCOMPATIBLE_MESSAGE="rule.cast-incompatible.message"; // NOI18N
  public static final String RULE_TYPE_NOT_FOUND_MESSAGE="rule.type-not-found.message"; // NOI18N
  public static final String RULE_TYPE_NOT_FOUND_LABEL="rule.type-not-found.label"; // NOI18N
  public static final String RULE_UNCHECKED_CONVERSION_LABEL="rule.unchecked-conversion.label"; // NOI18N
  /**
   * This reference value is a section range rather than a single section, unlike the other
   * reference entries.
   */
  public static final String RULE_WILDCARD_INVALID_REFERENCE="rule.wildcard-invalid.reference"; // NOI18N
  public static final String RULE_TYPE_INCOMPATIBLE_LABEL="rule.type-incompatible.label"; // NOI18N
  public static final String RULE_SEMANTIC_WARNING_MESSAGE="rule.semantic-warning.message"; // NOI18N
  /**
   * Adding a key needs both a constant here and a row in contents, since getString can only find
   * keys that a bundle's table provides. If two rows share one key string, ListResourceBundle
   * keeps only the later row's text.
   */
  public static final String RULE_UNCHECKED_CONVERSION_MESSAGE="rule.unchecked-conversion.message"; // NOI18N
}
