/*
 * Supplies the text for a JBoss deployment-descriptor dialog: its navigation pages,
 * enterprise-bean add and delete buttons, EJB 1.1 checkbox, security-domain label, and
 * resource-manager editor with its validation messages. The bundle is fetched once through
 * BundleLoader when the class initializes and is kept in resources. The static getters forward to
 * it. Each int constant is the index of its string in contents, which getContents supplies to the
 * ArrayResourceBundle base. This bundle has no format methods, and none of its texts contains a
 * {0} placeholder.
 */
package oracle.jdevimpl.deploy.res;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for JBoss elements
 */
public final class JbossArb extends ArrayResourceBundle
{
    /**
     * The cast needs BundleLoader to return an ArrayResourceBundle. If it returns any other type,
     * class initialization fails with an ExceptionInInitializerError that wraps the
     * ClassCastException, and every later use of the class fails.
     */
    private static final ArrayResourceBundle
        resources =
        (ArrayResourceBundle) BundleLoader.getBundle(
            JbossArb.class.getName(), JbossArb.class.getClassLoader());

    /**
     * Returns the one bundle that all the static getters read from.
     */
    public static final ArrayResourceBundle getInstance()
    { return resources; }

    /**
     * Reads the text at index key. For example, key 16 (JBOSS_RESOURCE_MANAGERS_ERROR_VALIDATION)
     * gives "Resource Managers Validation". Keys 3 and 8 both give "Resource Managers" but stay
     * separate, so either can change alone.
     */
    public static String getString( final int key )
    { return resources.getStringImpl( key ); }

    /**
     * Asks the shared bundle for a char at index key. Every entry here is a String, so the result
     * depends on getCharImpl.
     */
    public static char getChar( final int key )
    { return resources.getCharImpl( key ); }

    public static Integer getInteger( final int key )
    { return resources.getIntegerImpl( key ); }

    /**
     * Supplies the 18 entries indexed by keys 0 to 17. The order must match the constants, and a
     * new entry appended at the end takes key 18.
     */
    protected Object[] getContents()
    { return contents; }

    /*
    ** Defined in the following format:
    ** // <PROPERTY_CONSTANT>
    ** <PROPERTY_VALUE>
    */
    private static final Object[] contents =
    {
        // JBOSS_DIALOG_TITLE
        "JBoss Deployment Descriptor",
        // JBOSS_JBOSS_GENERAL_NAV
        "JBoss General",
        // JBOSS_ENTERPRISE_BEANS_NAV
        "Enterprise Beans",
        // JBOSS_RESOURCE_MANAGERS_NAV
        "Resource Managers",
        // JBOSS_EBEANS_ADD_BUTTON
        "&Add",
        // JBOSS_EBEANS_DELETE_BUTTON
        "&Delete",
        // JBOSS_ENFORCE_EJB_1_1_CHECKBOX
        "Enforce EJB 1.1 restrictions",
        // JBOSS_SECURITY_DOMAIN_LABEL
        "Security Domain:",
        // JBOSS_RESOURCE_MANAGERS_LIST
        "Resource Managers",
        // JBOSS_RESOURCE_MANAGERS_RES_NAME
        "Resource Name:",
        // JBOSS_RESOURCE_MANAGERS_RES_CLASS
        "Resource Class:",
        // JBOSS_RESOURCE_MANAGERS_RES_JNDI_NAME
        "Resource JNDI Name:",
        // JBOSS_RESOURCE_MANAGERS_RES_URL
        "Resource URL:",
        // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_NAME
        "No resource name specified.",
        // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_JNDI_NAME
        "No resource JNDI name specified.",
        // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_URL
        "No resource URL specified.",
        // JBOSS_RESOURCE_MANAGERS_ERROR_VALIDATION
        "Resource Managers Validation",
        // JBOSS_RESOURCE_MANAGERS_CREATE_DIALOG
        "Create JBoss Resource Manager"
    };

    /*
    ** Resource keys; each is the index of its entry in contents.
    */
    // JBOSS_DIALOG_TITLE
    public static final int JBOSS_DIALOG_TITLE =
        0;
    // JBOSS_JBOSS_GENERAL_NAV
    public static final int JBOSS_JBOSS_GENERAL_NAV =
        1;
    // JBOSS_ENTERPRISE_BEANS_NAV
    public static final int JBOSS_ENTERPRISE_BEANS_NAV =
        2;
    // JBOSS_RESOURCE_MANAGERS_NAV
    public static final int JBOSS_RESOURCE_MANAGERS_NAV =
        3;
    // JBOSS_EBEANS_ADD_BUTTON
    public static final int JBOSS_EBEANS_ADD_BUTTON =
        4;
    // JBOSS_EBEANS_DELETE_BUTTON
    public static final int JBOSS_EBEANS_DELETE_BUTTON =
        5;
    // JBOSS_ENFORCE_EJB_1_1_CHECKBOX
    public static final int JBOSS_ENFORCE_EJB_1_1_CHECKBOX =
        6;
    // JBOSS_SECURITY_DOMAIN_LABEL
    public static final int JBOSS_SECURITY_DOMAIN_LABEL =
        7;
    // JBOSS_RESOURCE_MANAGERS_LIST
    public static final int JBOSS_RESOURCE_MANAGERS_LIST =
        8;
    // JBOSS_RESOURCE_MANAGERS_RES_NAME
    public static final int JBOSS_RESOURCE_MANAGERS_RES_NAME =
        9;
    // JBOSS_RESOURCE_MANAGERS_RES_CLASS
    public static final int JBOSS_RESOURCE_MANAGERS_RES_CLASS =
        10;
    // JBOSS_RESOURCE_MANAGERS_RES_JNDI_NAME
    public static final int JBOSS_RESOURCE_MANAGERS_RES_JNDI_NAME =
        11;
    // JBOSS_RESOURCE_MANAGERS_RES_URL
    public static final int JBOSS_RESOURCE_MANAGERS_RES_URL =
        12;
    // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_NAME
    public static final int JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_NAME =
        13;
    // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_JNDI_NAME
    public static final int JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_JNDI_NAME =
        14;
    // JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_URL
    public static final int JBOSS_RESOURCE_MANAGERS_ERROR_NO_RES_URL =
        15;
    // JBOSS_RESOURCE_MANAGERS_ERROR_VALIDATION
    public static final int JBOSS_RESOURCE_MANAGERS_ERROR_VALIDATION =
        16;
    // JBOSS_RESOURCE_MANAGERS_CREATE_DIALOG
    public static final int JBOSS_RESOURCE_MANAGERS_CREATE_DIALOG =
        17;
}
