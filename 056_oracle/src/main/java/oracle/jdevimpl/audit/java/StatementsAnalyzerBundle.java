/*
 * Supplies the English text for the statements category and its three rules as a list resource
 * bundle. The keys are held in constants whose values follow category.statements.* and
 * rule.<rule-id>.*, using the same ids the analyzer passes when it builds its category and rules.
 * Lookups go through a lazily cached bundle instance, and the static get helper reads a string
 * from it with the default locale.
 */
package oracle.jdevimpl.audit.java;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extends ListResourceBundle, so each pair in contents becomes one entry of the bundle, a key
 * paired with its text.
 */
public class StatementsAnalyzerBundle extends ListResourceBundle
{
    /**
     * Lookup keys.
     */

    public static final String RULE_MULTIPLE_ASSIGNMENT_MESSAGE = "rule.multiple-assignment.message";
    /**
     * Each rule has label, tip, description and message keys; the category has label, tip and
     * description but no message.
     */
    public static final String RULE_MULTIPLE_ASSIGNMENT_TIP = "rule.multiple-assignment.tip";
    public static final String RULE_NESTED_ASSIGNMENT_DESCRIPTION = "rule.nested-assignment.description";
    public static final String RULE_MULTIPLE_ASSIGNMENT_LABEL = "rule.multiple-assignment.label";
    public static final String RULE_NESTED_ASSIGNMENT_MESSAGE = "rule.nested-assignment.message";
    public static final String RULE_TRIVIAL_ASSIGNMENT_DESCRIPTION = "rule.trivial-assignment.description";
    public static final String RULE_NESTED_ASSIGNMENT_LABEL = "rule.nested-assignment.label";
    public static final String CATEGORY_STATEMENTS_TIP = "category.statements.tip";
    public static final String CATEGORY_STATEMENTS_DESCRIPTION = "category.statements.description";
    public static final String RULE_TRIVIAL_ASSIGNMENT_LABEL = "rule.trivial-assignment.label";
    public static final String RULE_TRIVIAL_ASSIGNMENT_MESSAGE = "rule.trivial-assignment.message";
    public static final String RULE_MULTIPLE_ASSIGNMENT_DESCRIPTION = "rule.multiple-assignment.description";
    public static final String RULE_TRIVIAL_ASSIGNMENT_TIP = "rule.trivial-assignment.tip";
    public static final String RULE_NESTED_ASSIGNMENT_TIP = "rule.nested-assignment.tip";
    public static final String CATEGORY_STATEMENTS_LABEL = "category.statements.label";

    /**
     * Bundle contents.
     */

    static final Object [] [] contents =
    {
        {RULE_MULTIPLE_ASSIGNMENT_MESSAGE,"'{0}' and '{1}' assigned in one statement"},
        {RULE_MULTIPLE_ASSIGNMENT_TIP,"Multiple assignment"},
        {RULE_NESTED_ASSIGNMENT_DESCRIPTION,"Nested assignments make expressions harder to read and reason about. They increase the chances of an edit to the expression introducing an error. Further, avoiding their use as a policy means that this rule catches the accidental substitution of \"=\" for \"==\" in expressions."},
        {RULE_MULTIPLE_ASSIGNMENT_LABEL,"Multiple Assignment"},
        {RULE_NESTED_ASSIGNMENT_MESSAGE,"'{0}' assigned inside expression."},
        {RULE_TRIVIAL_ASSIGNMENT_DESCRIPTION,"Assigning a variable to itself (e.g.,  <code>x = x;</code>) is nominally harmless, but because there is no point in doing so, something else was almost certainly intended (e.g., <code>this.x = x;</code>)."},
        {RULE_NESTED_ASSIGNMENT_LABEL,"Nested Assignment"},
        {CATEGORY_STATEMENTS_TIP,"Statement usage conventions"},
        {CATEGORY_STATEMENTS_DESCRIPTION,"Rules which verify adherence to standard statement usage conventions."},
        {RULE_TRIVIAL_ASSIGNMENT_LABEL,"Trivial Assignment"},
        {RULE_TRIVIAL_ASSIGNMENT_MESSAGE,"Variable '{0}' assigned to itself"},
        {RULE_MULTIPLE_ASSIGNMENT_DESCRIPTION,"Multiple assignment tends to obfuscate code and discourages declaring local variables at the point of first use."},
        {RULE_TRIVIAL_ASSIGNMENT_TIP,"Trivial assignment"},
        {RULE_NESTED_ASSIGNMENT_TIP,"Nested assignment"},
        {CATEGORY_STATEMENTS_LABEL,"Statements"},
    };

    /**
     * Return bundle for this class.
     */

    public static final StatementsAnalyzerBundle getBundle ()
    {
        // The first call loads the bundle through ResourceBundle under this class's own name and
        // casts it. Later calls return the cached instance.
        if (instance == null)
        {
            instance = (StatementsAnalyzerBundle) ResourceBundle.getBundle ("oracle.jdevimpl.audit.java.StatementsAnalyzerBundle");
        }
        return (instance);
    }

    /**
     * Return value for given key in this class's bundle, using the default
     * locale.
     */

    public static String get(String key)
    {
        // Looks the key up in the cached bundle; ResourceBundle.getString throws
        // MissingResourceException when the key is not among the contents.
        return (getBundle().getString (key));
    }

    /**
     * Return bundle contents.
     */

    public Object [] [] getContents ()
    {
        // Returns the shared static array itself, which ListResourceBundle reads to build its
        // key-to-text table.
        return (contents);
    }

    /**
     * Bundle cache.
     */

    private static StatementsAnalyzerBundle instance;
}
