/*
 * Supplies the English texts for the naming-convention audit rules as a list resource bundle. Each
 * public String constant is a lookup key, and the contents table pairs it with a display text, a
 * default regular expression or a section reference. Callers reach the texts through the static
 * get method, which loads the bundle once through ResourceBundle, keeps it in a static field and
 * answers every later lookup from that object. ListResourceBundle reads the table through
 * getContents, so keys and table must agree: a key a caller uses that has no row makes the lookup
 * throw.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extends ListResourceBundle, so ResourceBundle can find this class by its fully qualified name
 * and build its key map from getContents.
 */
public class NamesAnalyzerBundle extends ListResourceBundle
{
    /**
     * Cached bundle, null until the first successful getBundle call; it is never reset afterwards,
     * so every later call returns the same object, resolved for the default locale in effect at
     * that first call.
     */
    private static NamesAnalyzerBundle instance = null;

    /**
     * Loads on first use by passing this class's own qualified name as the base name, so
     * ResourceBundle resolves it against the default locale and its fallback chain. The result is
     * cast back to this class, which holds when the resolved bundle is this class or a subclass of
     * it.
     */
    public static final NamesAnalyzerBundle getBundle()
    {
        // ResourceBundle.getBundle throws MissingResourceException instead of returning null, so a
        // failed load leaves the field null and the next call tries the load again.
        if (instance == null)
        {
            instance = (NamesAnalyzerBundle)ResourceBundle.getBundle("oracle.jdevimpl.audit.java.NamesAnalyzerBundle");
        }
        return instance;
    }

    /**
     * Looks up one text by key; for example get(CATEGORY_NAMES_LABEL) returns "Names". getString
     * searches this bundle and then its parents, and throws MissingResourceException when none has
     * the key, or ClassCastException if the value is not a String; every value in this table is a
     * String.
     */
    public static String get(String key)
    {
        return getBundle().getString(key);
    }

    /**
     * ListResourceBundle calls this to fill its lookup map, so the order of rows does not affect
     * lookups. The static array itself is returned, not a copy.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Keys for the category that groups the naming rules: its description and label here, and its
     * tip further down.
     */
    public static final String CATEGORY_NAMES_DESCRIPTION = "category.names.description";
    public static final String CATEGORY_NAMES_LABEL = "category.names.label";
    /**
     * Class-name rule keys come in two spellings that differ only by a dot or hyphen. Keys of the
     * form rule.unconventional-class-name.* hold the rule's label, message, tip, reference and its
     * Convention and Pattern property labels, while rule.unconventional-class-name-pattern.* hold
     * the default pattern and the pattern check's label, message and tip, so check the string
     * itself when adding a key.
     */
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_CONVENTION_LABEL = "rule.unconventional-class-name.convention.label";
    /**
     * Default class-name pattern: one character that is not a lowercase letter (\p{Ll}) followed
     * by anything. When the whole name must match, "Order" passes and "order" fails, and an empty
     * name fails because one character is required.
     */
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_DEFAULT = "rule.unconventional-class-name-pattern.default";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_LABEL = "rule.unconventional-class-name.pattern.label";
    /**
     * LABEL1 holds the hyphenated key whose text is the title "Unconventional Class Name", while
     * PATTERN_LABEL above holds the dotted key whose text is "Pattern".
     */
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_LABEL1 = "rule.unconventional-class-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_MESSAGE = "rule.unconventional-class-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_TIP = "rule.unconventional-class-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_REFERENCE = "rule.unconventional-class-name.reference";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_LABEL = "rule.unconventional-class-name.label";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_MESSAGE = "rule.unconventional-class-name.message";
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_TIP = "rule.unconventional-class-name.tip";
    /**
     * Field-name rule keys use the same two spellings as the class rule; their first-letter
     * messages ask for a lowercase first letter.
     */
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_CONVENTION_LABEL = "rule.unconventional-field-name.convention.label";
    /**
     * Default field pattern excludes only an uppercase letter (\p{Lu}) in first place: "count" and
     * "_count" pass, "Count" fails.
     */
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_DEFAULT = "rule.unconventional-field-name-pattern.default";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_LABEL = "rule.unconventional-field-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_LABEL1 = "rule.unconventional-field-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_MESSAGE = "rule.unconventional-field-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_TIP = "rule.unconventional-field-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_LABEL = "rule.unconventional-field-name.label";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_MESSAGE = "rule.unconventional-field-name.message";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_REFERENCE = "rule.unconventional-field-name.reference";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_TIP = "rule.unconventional-field-name.tip";
    /**
     * Method-name rule keys; PATTERN_LABEL1 for this rule is declared further down among the later
     * keys, and the table pairs it with "Unconventional Method Name".
     */
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_CONVENTION_LABEL = "rule.unconventional-method-name.convention.label";
    /**
     * Same first-character test as fields: "getName" passes, "GetName" fails.
     */
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_DEFAULT = "rule.unconventional-method-name-pattern.default";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_LABEL = "rule.unconventional-method-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_LABEL = "rule.unconventional-method-name.label";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_MESSAGE = "rule.unconventional-method-name.message";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_MESSAGE = "rule.unconventional-method-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_TIP = "rule.unconventional-method-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_REFERENCE = "rule.unconventional-method-name.reference";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_TIP = "rule.unconventional-method-name.tip";
    /**
     * Description keys are declared apart from each rule's other keys. Their table texts are long
     * HTML-tagged strings joined with +, and because every part is a literal the joining happens
     * at compile time.
     */
    public static final String RULE_UNCONVENTIONAL_CLASS_NAME_DESCRIPTION = "rule.unconventional-class-name.description";
    /**
     * Interface-name rule keys; its default pattern is the same as the class one, so both accept
     * and reject the same first characters.
     */
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_CONVENTION_LABEL = "rule.unconventional-interface-name.convention.label";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_DEFAULT = "rule.unconventional-interface-name-pattern.default";
    /**
     * For interfaces the two pattern-label constants are paired the other way round from the class
     * rule: PATTERN_LABEL holds the hyphenated key, mapped to the title "Unconventional Interface
     * Name", while PATTERN_LABEL1 holds the dotted key, mapped to "Pattern".
     */
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_LABEL = "rule.unconventional-interface-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_LABEL1 = "rule.unconventional-interface-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_MESSAGE = "rule.unconventional-interface-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_TIP = "rule.unconventional-interface-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_LABEL = "rule.unconventional-interface-name.label";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_MESSAGE = "rule.unconventional-interface-name.message";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_TIP = "rule.unconventional-interface-name.tip";
    /**
     * Parameter-name rule keys; its reference and convention-label keys are declared further down,
     * and its default pattern is the same first-character test as fields and methods.
     */
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_DEFAULT = "rule.unconventional-parameter-name-pattern.default";
    /**
     * As with interfaces, PATTERN_LABEL here holds the hyphenated key for the title and
     * PATTERN_LABEL1 the dotted key for "Pattern".
     */
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_LABEL = "rule.unconventional-parameter-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_LABEL1 = "rule.unconventional-parameter-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_MESSAGE = "rule.unconventional-parameter-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_TIP = "rule.unconventional-parameter-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_LABEL = "rule.unconventional-parameter-name.label";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_MESSAGE = "rule.unconventional-parameter-name.message";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_TIP = "rule.unconventional-parameter-name.tip";
    /**
     * Constant-name rule keys; unlike the other rules, its message and tip speak of the whole name
     * rather than only the first letter.
     */
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_CONVENTION_LABEL = "rule.unconventional-constant-name.convention.label";
    /**
     * Default constant pattern uses + rather than .*, so every character must avoid \p{Ll}:
     * "MAX_SIZE" and "MAX2" pass, "maxSize" and "MAX_size" fail, and an empty name fails because
     * at least one character is required.
     */
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_DEFAULT = "rule.unconventional-constant-name-pattern.default";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_LABEL = "rule.unconventional-constant-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_LABEL1 = "rule.unconventional-constant-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_MESSAGE = "rule.unconventional-constant-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_TIP = "rule.unconventional-constant-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_LABEL = "rule.unconventional-constant-name.label";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_MESSAGE = "rule.unconventional-constant-name.message";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_REFERENCE = "rule.unconventional-constant-name.reference";
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_TIP = "rule.unconventional-constant-name.tip";
    /**
     * Variable-name rule keys; in the table its reference text is the same as the parameter
     * rule's.
     */
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_CONVENTION_LABEL = "rule.unconventional-variable-name.convention.label";
    /**
     * Same first-character test as fields: "total" passes, "Total" fails.
     */
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_DEFAULT = "rule.unconventional-variable-name-pattern.default";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_LABEL = "rule.unconventional-variable-name.pattern.label";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_LABEL1 = "rule.unconventional-variable-name-pattern.label";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_MESSAGE = "rule.unconventional-variable-name-pattern.message";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_TIP = "rule.unconventional-variable-name-pattern.tip";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_LABEL = "rule.unconventional-variable-name.label";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_MESSAGE = "rule.unconventional-variable-name.message";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_REFERENCE = "rule.unconventional-variable-name.reference";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_TIP = "rule.unconventional-variable-name.tip";
    /**
     * Description keys for the constant, variable, parameter, field, interface and method rules;
     * each text describes the standard convention and how a Pattern value is supplied for the
     * Alternate convention.
     */
    public static final String RULE_UNCONVENTIONAL_CONSTANT_NAME_DESCRIPTION = "rule.unconventional-constant-name.description";
    public static final String RULE_UNCONVENTIONAL_VARIABLE_NAME_DESCRIPTION = "rule.unconventional-variable-name.description";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_DESCRIPTION = "rule.unconventional-parameter-name.description";
    public static final String RULE_UNCONVENTIONAL_FIELD_NAME_DESCRIPTION = "rule.unconventional-field-name.description";
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_DESCRIPTION = "rule.unconventional-interface-name.description";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_DESCRIPTION = "rule.unconventional-method-name.description";
    /**
     * Interface reference key, declared here apart from the other interface keys; the table still
     * maps it to a section reference like the rest.
     */
    public static final String RULE_UNCONVENTIONAL_INTERFACE_NAME_REFERENCE = "rule.unconventional-interface-name.reference";
    /**
     * Category tip key; the table maps it to "Naming conventions".
     */
    public static final String CATEGORY_NAMES_TIP = "category.names.tip";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_REFERENCE = "rule.unconventional-parameter-name.reference";
    public static final String RULE_UNCONVENTIONAL_PARAMETER_NAME_CONVENTION_LABEL = "rule.unconventional-parameter-name.convention.label";
    public static final String RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_LABEL1 = "rule.unconventional-method-name-pattern.label";
    /**
     * Keys for the rule about a method sharing its class's name. It has no pattern, convention or
     * reference keys, and its message holds a single placeholder, {0}.
     */
    public static final String RULE_CONSTRUCTOR_METHOD_NAME_LABEL = "rule.constructor-method-name.label";
    public static final String RULE_CONSTRUCTOR_METHOD_NAME_DESCRIPTION = "rule.constructor-method-name.description";
    public static final String RULE_CONSTRUCTOR_METHOD_NAME_MESSAGE = "rule.constructor-method-name.message";
    /**
     * In the table the constructor rule's message, tip, label and description rows come last, in
     * an order unlike these declarations, which lookups do not depend on.
     */
    public static final String RULE_CONSTRUCTOR_METHOD_NAME_TIP = "rule.constructor-method-name.tip";

    /**
     * Each row must be a two-element {key, value} array, and ListResourceBundle rejects a null key
     * or value. Every message carries the placeholder {0}, and each pattern message adds {1}, as
     * in "Class name {0} should match pattern \"{1}\"". These stay literal text unless a caller
     * formats them with arguments.
     */
    final static Object[][] contents = {
        { CATEGORY_NAMES_DESCRIPTION, "Rules which verify adherence to standard naming conventions." },
        { CATEGORY_NAMES_LABEL, "Names" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_DEFAULT, "[^\\p{Ll}].*" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_LABEL, "Pattern" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_LABEL1, "Unconventional Class Name" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_MESSAGE, "Class name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_PATTERN_TIP, "Class name should match pattern" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_REFERENCE, "JLS 6.8.2" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_LABEL, "Unconventional Class Name" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_MESSAGE, "Class name {0} first letter should be capitalized" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_TIP, "Class name first letter should be capitalized" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_DEFAULT, "[^\\p{Lu}].*" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_LABEL, "Pattern" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_LABEL1, "Unconventional Field Name" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_MESSAGE, "Field name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_PATTERN_TIP, "Field name should match pattern" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_LABEL, "Unconventional Field Name" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_MESSAGE, "Field name {0} first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_REFERENCE, "JLS 6.8.4" },
        { RULE_UNCONVENTIONAL_FIELD_NAME_TIP, "Field name first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_DEFAULT, "[^\\p{Lu}].*" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_LABEL, "Pattern" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_LABEL1, "Unconventional Method Name" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_LABEL, "Unconventional Method Name" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_MESSAGE, "Method name {0} first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_MESSAGE, "Method name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_PATTERN_TIP, "Method name should match pattern" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_REFERENCE, "JLS 6.8.3" },
        { RULE_UNCONVENTIONAL_METHOD_NAME_TIP, "Method name first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_CLASS_NAME_DESCRIPTION, "The standard convention for class names is mixed case, " +
        "with the first letter of each word capitalized (JLS, section 6.8.2). By default, this rule enforces " +
        "the standard convention. An alternate convention can be specified by setting the <i>Convention</i> " +
        "property to <code>Alternate</code> and setting the <i>Pattern</i> property to a regular expression " +
        "(as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> class), which every name must match."
        },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_DEFAULT, "[^\\p{Ll}].*" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_LABEL1, "Pattern" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_LABEL, "Unconventional Interface Name" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_MESSAGE, "Interface name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_PATTERN_TIP, "Interface name should match pattern" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_LABEL, "Unconventional Interface Name" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_MESSAGE, "Interface name {0} first letter should be uppercase." },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_REFERENCE, "JLS 6.8.2" },
        { RULE_UNCONVENTIONAL_INTERFACE_NAME_TIP, "Interface name name first letter should be uppercase" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_DEFAULT, "[^\\p{Lu}].*" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_LABEL1, "Pattern" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_LABEL, "Unconventional Parameter Name" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_MESSAGE, "Parameter name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_PATTERN_TIP, "Parameter name should match pattern" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_LABEL, "Unconventional Parameter Name" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_MESSAGE, "Parameter name {0} first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_REFERENCE, "JLS 6.8.6" },
        { RULE_UNCONVENTIONAL_PARAMETER_NAME_TIP, "Parameter name first letter should be lowercase" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_DEFAULT, "[^\\p{Ll}]+" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_LABEL, "Pattern" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_LABEL1, "Unconventional Constant Name" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_MESSAGE, "Constant name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_PATTERN_TIP, "Constant name should match pattern" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_LABEL, "Unconventional Constant Name" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_MESSAGE, "Constant name {0} should be all uppercase." },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_REFERENCE, "JLS 6.8.5" },
        { RULE_UNCONVENTIONAL_CONSTANT_NAME_TIP, "Constant name should be all uppercase" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_CONVENTION_LABEL, "Convention" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_DEFAULT, "[^\\p{Lu}].*" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_LABEL, "Pattern" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_LABEL1, "Unconventional Variable Name" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_MESSAGE, "Variable name {0} should match pattern \"{1}\"" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_PATTERN_TIP, "Variable name should match pattern" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_LABEL, "Unconventional Variable Name" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_MESSAGE, "Variable name {0} should use mixed case with first letter lowercase" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_REFERENCE, "JLS 6.8.6" },
        { RULE_UNCONVENTIONAL_VARIABLE_NAME_TIP, "Variable name first letter should be lowercase" },

        { RULE_UNCONVENTIONAL_INTERFACE_NAME_DESCRIPTION, "The standard convention for interface names is " +
        "mixed case, with the first letter of each word capitalized (JLS, section 6.8.2). By default, " +
        "this rule enforces the standard convention. An alternate convention can be specified by setting " +
        "the <i>Convention</i> property to <code>Alternate</code> and setting the <i>Pattern</i> property " +
        "to a regular expression (as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> " +
        "class), which every name must match."
        },

        { RULE_UNCONVENTIONAL_METHOD_NAME_DESCRIPTION, "The standard convention for method names is " +
        "mixed case, with the first letter lowercase and the first letter of each subsequent word " +
        "capitalized (JLS, section 6.8.3). By default, this rule enforces the standard convention. " +
        "An alternate convention can be specified by setting the <i>Convention</i> property to " +
        "<code>Alternate</code> and setting the <i>Pattern</i> property to a regular expression " +
        "(as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> class), which every name must match."
        },

        { RULE_UNCONVENTIONAL_FIELD_NAME_DESCRIPTION, "The standard convention for non-final field names " +
        "is mixed case, with the first letter lowercase and the first letter of each subsequent word " +
        "capitalized (JLS, section 6.8.4). By default, this rule enforces the standard convention. " +
        "An alternate convention can be specified by setting the <i>Convention</i> property to " +
        "<code>Alternate</code> and setting the <i>Pattern</i> property to a regular expression " +
        "(as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> class), which every name must match."
        },

        { RULE_UNCONVENTIONAL_PARAMETER_NAME_DESCRIPTION, "The standard convention for non-final parameter names " +
        "is mixed case, with the first letter lowercase and the first letter of each subsequent word " +
        "capitalized (JLS, section 6.8.6). By default, this rule enforces the standard convention. " +
        "An alternate convention can be specified by setting the <i>Convention</i> property to " +
        "<code>Alternate</code> and setting the <i>Pattern</i> property to a regular expression " +
        "(as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> class), which every name must match."
        },

        { RULE_UNCONVENTIONAL_VARIABLE_NAME_DESCRIPTION, "The standard convention for non-final variable names " +
        "is mixed case, with the first letter lowercase and the first letter of each subsequent word " +
        "capitalized (JLS, section 6.8.6). By default, this rule enforces the standard convention. " +
        "An alternate convention can be specified by setting the <i>Convention</i> property to " +
        "<code>Alternate</code> and setting the <i>Pattern</i> property to a regular expression " +
        "(as supported by the JDK 1.4 <code>java.util.regex.Pattern</code> class), which every name " +
        "must match."
        },

        { RULE_UNCONVENTIONAL_CONSTANT_NAME_DESCRIPTION, "The standard convention for constant names is " +
        "all uppercase characters, with components separated by underscores (JLS, section 6.8.5). " +
        "By default, this rule enforces the standard convention. An alternate convention can be " +
        "specified by setting the <i>Convention</i> property to <code>Alternate</code> and setting " +
        "the <i>Pattern</i> property to a regular expression (as supported by the JDK 1.4 " +
        "<code>java.util.regex.Pattern</code> class), which every name must match."
        },

        { CATEGORY_NAMES_TIP, "Naming conventions" },
        { RULE_CONSTRUCTOR_METHOD_NAME_MESSAGE, "Method {0} named as if constructor" },
        { RULE_CONSTRUCTOR_METHOD_NAME_TIP, "Method named as constructor" },
        { RULE_CONSTRUCTOR_METHOD_NAME_LABEL, "Constructor Method Name" },
        { RULE_CONSTRUCTOR_METHOD_NAME_DESCRIPTION, "A method named the same as its class was probably " +
        "intended to be a constructor, but even if not, is likely to be confused for one."
        }
    };

}
