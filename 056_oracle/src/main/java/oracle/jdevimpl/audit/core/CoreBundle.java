/*
 * Holds the audit core's user-visible English strings as a ListResourceBundle, with one string
 * constant for each key in its table. Static getBundle loads the bundle once through
 * ResourceBundle lookup by this class's name and caches it, and static get reads one string from
 * that cached bundle.
 */
package oracle.jdevimpl.audit.core;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle for messages to be displayed by the audit core.
 */
public class CoreBundle extends ListResourceBundle {
    /**
     * Audit core message bundle instance.
     */
    private static CoreBundle instance;

    /**
     * Default constructor.
     */
    public CoreBundle() {
        super();
    }

    /**
     * The first call performs the lookup for the default locale, and later calls return the cached
     * instance. A later change of default locale therefore has no effect on what get returns.
     */
    public static final CoreBundle getBundle() {
        if (instance == null)
            instance = (CoreBundle) ResourceBundle.getBundle("oracle.jdevimpl.audit.core.CoreBundle");
        return instance;
    }

    public static String get(String key) {
        // Like any ResourceBundle lookup, getString throws MissingResourceException for a key that
        // is not in the table.
        return getBundle().getString(key);
    }

    public Object[][] getContents() {
        // Returns the shared static table itself, and ListResourceBundle reads its key and value
        // pairs from it.
        return contents;
    }

    /**
     * Each row is a key followed by its English text. Names in braces, such as {file} or
     * {exception}, are left unchanged by getString, so whoever formats the text must fill them in.
     */
    static final Object[][] contents = new Object[][] {{"column.severity.tip", "Severity assigned to this violation"}, {"rule.visitor-exception.label", "Visitor Exception"}, {"attribute.threshold.label", "Threshold"}, {"default.transform.none.label", "None"}, {"category.internal.tip", "Rules and columns predefined by Audit"}, {"rule.style.label", "Style"}, {"rule.severity.label", "Severity"}, {"rule.default-transform-name.label", "Default Fix"}, {"rule.traversal-exception.message", "Exception traversing {file} at line {line}: {exception} at {stack}"}, {"category.internal.description", "Rules and columns predefined by Audit."}, {"rule.visitor-exception.description", "This pseudo-rule is used by Audit to report an exception thrown from an enter or exit method as an Audit violation. The message should provide some further information about the actual error."}, {"rule.visitor-exception.message", "{exceptionName} from {analyzer} ({method})"}, {"rule.traversal-exception.description", "This pseudo-rule is used by Audit to report an unexpected exception as an Audit violation. The message should provide some further information about the actual error."}, {"rule.visitor-exception.tip", "Visitor method threw exception"}, {"rule.traversal-exception.tip", "Model traversal threw exception"}, {"rule.traversal-exception.label", "Traversal Exception"}, {"column.severity.label", "Severity"}, {"category.internal.label", "Predefined"}};
    /**
     * Each constant's value must equal a key in the table above, or get throws for it. Callers can
     * use these constants in place of literal key strings.
     */
    public static final String COLUMN_SEVERITY_TIP = "column.severity.tip";
    public static final String RULE_VISITOR_EXCEPTION_LABEL = "rule.visitor-exception.label";
    public static final String ATTRIBUTE_THRESHOLD_LABEL = "attribute.threshold.label";
    public static final String DEFAULT_TRANSFORM_NONE_LABEL = "default.transform.none.label";
    public static final String CATEGORY_INTERNAL_TIP = "category.internal.tip";
    public static final String RULE_STYLE_LABEL = "rule.style.label";
    public static final String RULE_SEVERITY_LABEL = "rule.severity.label";
    public static final String RULE_DEFAULT_TRANSFORM_NAME_LABEL = "rule.default-transform-name.label";
    public static final String RULE_TRAVERSAL_EXCEPTION_MESSAGE = "rule.traversal-exception.message";
    public static final String CATEGORY_INTERNAL_DESCRIPTION = "category.internal.description";
    public static final String RULE_VISITOR_EXCEPTION_DESCRIPTION = "rule.visitor-exception.description";
    public static final String RULE_VISITOR_EXCEPTION_MESSAGE = "rule.visitor-exception.message";
    public static final String RULE_TRAVERSAL_EXCEPTION_DESCRIPTION = "rule.traversal-exception.description";
    public static final String RULE_VISITOR_EXCEPTION_TIP = "rule.visitor-exception.tip";
    public static final String RULE_TRAVERSAL_EXCEPTION_TIP = "rule.traversal-exception.tip";
    public static final String RULE_TRAVERSAL_EXCEPTION_LABEL = "rule.traversal-exception.label";
    public static final String COLUMN_SEVERITY_LABEL = "column.severity.label";
    public static final String CATEGORY_INTERNAL_LABEL = "category.internal.label";
}
