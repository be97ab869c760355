/*
 * Supplies one extension's manifest text as a list resource bundle keyed by strings. Each public
 * constant is a key whose value is its own name, and the contents table pairs each key with
 * display text, an image resource path or a template value. Callers pass one of these constants to
 * get. get goes through getBundle, which loads the bundle with the standard ResourceBundle lookup
 * on its first call and keeps it in a static field for every later call. The loader creates the
 * bundle through the public no-argument constructor, and ListResourceBundle reads getContents when
 * the first key is looked up.
 */
package oracle.jdeveloper.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extending ListResourceBundle means key lookup and the key set come from the library, and
 * getBundle adds locale fallback; this class only supplies the key and value pairs.
 */
public class ExtensionManifest extends ListResourceBundle
{

    /**
     * Cached bundle, null until the first getBundle call. Every later call returns this same
     * object, so the default locale in effect at that first call decides which variant is used
     * from then on.
     */
    private static ExtensionManifest instance;

    /**
     * Returns the cached bundle, loading it first when needed. The base name passed to the loader
     * is this class's fully qualified name, so when no locale-specific variant exists the loader
     * finds and instantiates this class itself.
     */
    public static final ExtensionManifest getBundle()
    {
        // Loading happens only while the field is null. If ResourceBundle.getBundle finds nothing
        // it throws MissingResourceException before the assignment, so the field stays null and
        // the next call tries again. The cast requires the bundle chosen for the default locale to
        // be this class or a subclass; any other bundle type ends in a ClassCastException.
        if (instance == null)
            instance = 
                (ExtensionManifest)ResourceBundle.getBundle("oracle.jdeveloper.resource.ExtensionManifest");
        return instance;
    }

    /**
     * Looks up one value by key through the cached bundle. An unknown key makes getString throw
     * MissingResourceException rather than return null, and a null key throws
     * NullPointerException.
     */
    public static String get(String key)
    {
        return getBundle().getString(key);
    }

 
    
    /**
     * Each key constant holds exactly its own name. Rows in contents refer to the constants, so
     * renaming a value keeps the table consistent, but any caller passing the old literal string
     * would stop finding its entry.
     */
    public static final String JAVA_CLASS_WIZARD_LABEL = "JAVA_CLASS_WIZARD_LABEL";    
    public static final String XML_SIMPLE_XML_WIZARD_DESCRIPTION = "XML_SIMPLE_XML_WIZARD_DESCRIPTION";    
    public static final String HOSTED_STUDIO_EXTENSION_DESCRIPTION = "HOSTED_STUDIO_EXTENSION_DESCRIPTION";    
    /**
     * This key maps to an absolute classpath resource path for an image rather than to display
     * text; PRODUCT_ABOUT_BANNER_IMAGE and PRODUCT_ABOUT_IMAGE do the same.
     */
    public static final String PRODUCT_ICON = "PRODUCT_ICON";    
    public static final String TEMPLATE_JAVA_APP_PACKAGE = "TEMPLATE_JAVA_APP_PACKAGE";    
    public static final String JAVA_CLASS_WIZARD_DESCRIPTION = "JAVA_CLASS_WIZARD_DESCRIPTION";    
    public static final String JAVA_INTERFACE_WIZARD_LABEL = "JAVA_INTERFACE_WIZARD_LABEL";    
    public static final String PRODUCT_ABOUT_BANNER_IMAGE = "PRODUCT_ABOUT_BANNER_IMAGE";    
    public static final String JAVA_CATEGORY_TITLE = "JAVA_CATEGORY_TITLE";    
    /**
     * The value for this key has an ampersand inside the text, as do several menu-style entries;
     * the bundle returns the string unchanged, so any handling of that character is left to the
     * caller.
     */
    public static final String JAVA_SOURCE_FILE = "JAVA_SOURCE_FILE";    
    public static final String DETAILED_HELP_LABEL = "DETAILED_HELP_LABEL";    
    public static final String PRODUCT_SHORT_NAME = "PRODUCT_SHORT_NAME";    
    public static final String XML_SIMPLE_XML_WIZARD_LABEL = "XML_SIMPLE_XML_WIZARD_LABEL";    
    public static final String HOSTED_J2EE_EXTENSION_NAME = "HOSTED_J2EE_EXTENSION_NAME";    
    public static final String STUDIO_SDK_EXTENSION_DESCRIPTION = "STUDIO_SDK_EXTENSION_DESCRIPTION";    
    public static final String JDEV_WORKSPACE = "JDEV_WORKSPACE";    
    public static final String TEMPLATE_NONE = "TEMPLATE_NONE";    
    public static final String LOCAL_J2EE_EXTENSION_NAME = "LOCAL_J2EE_EXTENSION_NAME";    
    public static final String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";    
    public static final String LOCAL_J2EE_EXTENSION_DESCRIPTION = "LOCAL_J2EE_EXTENSION_DESCRIPTION";    
    public static final String JAVA_SDK_EXTENSION_DESCRIPTION = "JAVA_SDK_EXTENSION_DESCRIPTION";    
    public static final String SAMPLES_LABEL = "SAMPLES_LABEL";    
    public static final String HOSTED_JAVA_EXTENSION_NAME = "HOSTED_JAVA_EXTENSION_NAME";    
    public static final String LOCAL_STUDIO_EXTENSION_DESCRIPTION = "LOCAL_STUDIO_EXTENSION_DESCRIPTION";    
    public static final String TEMPLATE_JAVA_APP_NAME = "TEMPLATE_JAVA_APP_NAME";    
    public static final String LOCAL_JAVA_EXTENSION_NAME = "LOCAL_JAVA_EXTENSION_NAME";         
    public static final String NEW_EMPTY_PROJECT = "NEW_EMPTY_PROJECT";    
    public static final String NEW_PROJECT = "NEW_PROJECT";    
    public static final String PRODUCT_ABOUT_IMAGE = "PRODUCT_ABOUT_IMAGE";    
    public static final String JAVA_SERVER_PAGE = "JAVA_SERVER_PAGE";    
    public static final String XML_SCHEMA_SETTINGS = "XML_SCHEMA_SETTINGS";    
    public static final String JDEV_PROJECT = "JDEV_PROJECT";    
    public static final String GUIDED_STEPS_LABEL = "GUIDED_STEPS_LABEL";    
    public static final String LOCAL_JAVA_EXTENSION_DESCRIPTION = "LOCAL_JAVA_EXTENSION_DESCRIPTION";    
    public static final String TEMPLATE_NONE_EMPTY_PROJECT = "TEMPLATE_NONE_EMPTY_PROJECT";    
    public static final String MYPACKAGE = "MYPACKAGE";    
    public static final String TEMPLATE_NONE_DESC = "TEMPLATE_NONE_DESC";    
    public static final String JAVA_CATEGORY_DESCRIPTIVE_TEXT = "JAVA_CATEGORY_DESCRIPTIVE_TEXT";    
    public static final String TUTORIALS_LABEL = "TUTORIALS_LABEL";        
    public static final String JAVA_SDK_EXTENSION_NAME = "JAVA_SDK_EXTENSION_NAME";    
    public static final String NEW_APPLICATION = "NEW_APPLICATION";    
    public static final String PRODUCT_COPYRIGHT = "PRODUCT_COPYRIGHT";    
    public static final String JAVA_INTERFACE_WIZARD_DESCRIPTION = "JAVA_INTERFACE_WIZARD_DESCRIPTION";    
    public static final String APPLICATION_CONTENT = "APPLICATION_CONTENT";        
    public static final String HOSTED_J2EE_EXTENSION_DESCRIPTION = "HOSTED_J2EE_EXTENSION_DESCRIPTION";    
    public static final String HOSTED_STUDIO_EXTENSION_NAME = "HOSTED_STUDIO_EXTENSION_NAME";    
    public static final String J2EE_SDK_EXTENSION_DESCRIPTION = "J2EE_SDK_EXTENSION_DESCRIPTION";    
    public static final String EXTENSION_NAME = "EXTENSION_NAME";    
    public static final String LOCAL_STUDIO_EXTENSION_NAME = "LOCAL_STUDIO_EXTENSION_NAME";    
    public static final String TEMPLATE_JAVA_APP = "TEMPLATE_JAVA_APP";    
    public static final String XML_CATEGORY_DESCRIPTIVE_TEXT = "XML_CATEGORY_DESCRIPTIVE_TEXT";    
    public static final String J2EE_SDK_EXTENSION_NAME = "J2EE_SDK_EXTENSION_NAME";    
    public static final String STUDIO_SDK_EXTENSION_NAME = "STUDIO_SDK_EXTENSION_NAME";    
    public static final String DEPLOYMENT_SETTINGS = "DEPLOYMENT_SETTINGS";    
    /**
     * Maps to a bracketed token rather than plain text; TEMPLATE_ASK_USER_FOR_PROJECT_MACRO below
     * does the same. The bundle only stores these tokens, and reading them is up to whoever
     * fetches them.
     */
    public static final String TEMPLATE_AUTO_GENERATE_DEFAULT_PACKAGE = "TEMPLATE_AUTO_GENERATE_DEFAULT_PACKAGE";    
    public static final String COMPILER_SETTINGS = "COMPILER_SETTINGS";    
    public static final String HOSTED_JAVA_EXTENSION_DESCRIPTION = "HOSTED_JAVA_EXTENSION_DESCRIPTION";    
    public static final String TEMPLATE_JAVA_APP_PROJECT = "TEMPLATE_JAVA_APP_PROJECT";    
    public static final String TEMPLATE_JAVA_APP_DESC = "TEMPLATE_JAVA_APP_DESC";    
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";        
   
    public static final String TEMPLATE_ASK_USER_FOR_PROJECT_MACRO = "TEMPLATE_ASK_USER_FOR_PROJECT_MACRO";        
    
    public static final String XML_CATEGORY_TITLE = "XML_CATEGORY_TITLE";    

    /**
     * Kept public with no arguments because the standard ResourceBundle loader creates class-based
     * bundles by reflection through such a constructor; without it getBundle could not instantiate
     * this class.
     */
    public ExtensionManifest()
    {
    }

    /**
     * Overrides the protected superclass method with public access, which Java allows.
     * ListResourceBundle reads this array on the first key lookup and indexes it by key, so every
     * row must be a two-element key and value pair with neither part null.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the shared static array itself, the same object on every call.
        return contents;
    }

    /**
     * Rows follow the same order as the key constants above, one row per constant, though
     * ListResourceBundle does not depend on that order. Adding a constant without a row here makes
     * get throw MissingResourceException for it. The comma after the last row is legal Java array
     * syntax.
     */
    static final Object[][] contents = { { JAVA_CLASS_WIZARD_LABEL, "Java Class" }, 
        { XML_SIMPLE_XML_WIZARD_DESCRIPTION, "Create a new simple XML file"}, 
        { HOSTED_STUDIO_EXTENSION_DESCRIPTION, "Hosted Help for Studio Edition provides help content that is hosted" }, 
        { PRODUCT_ICON, "/oracle/jdeveloper/icons/images/jdev_icon.gif" }, 
        { TEMPLATE_JAVA_APP_PACKAGE, "client"}, 
        { JAVA_CLASS_WIZARD_DESCRIPTION, "Java Classes are fundamental to the java language.  This wizard makes it easy to create a java class." }, 
        { JAVA_INTERFACE_WIZARD_LABEL, "Java Interface" }, 
        { PRODUCT_ABOUT_BANNER_IMAGE, "/oracle/jdevimpl/resource/images/jdev_about.png" },
        { JAVA_CATEGORY_TITLE, "Java Files" },
        { JAVA_SOURCE_FILE, "&Java Source File"}, 
        { DETAILED_HELP_LABEL, "Detailed Help" },
        { PRODUCT_SHORT_NAME, "JDeveloper" },
        { XML_SIMPLE_XML_WIZARD_LABEL, "XML File" },
        { HOSTED_J2EE_EXTENSION_NAME, "Hosted Help for J2EE Edition" },
        { STUDIO_SDK_EXTENSION_DESCRIPTION, "Examples and information for developing extensions for the studio edition" },
        { JDEV_WORKSPACE, "JDeveloper &Workspace" }, 
        { TEMPLATE_NONE, "No Template [All Technologies]" },
        { LOCAL_J2EE_EXTENSION_NAME, "Local Help for J2EE Edition" },
        { EXTENSION_DESCRIPTION, "Oracle JDeveloper" }, 
        { LOCAL_J2EE_EXTENSION_DESCRIPTION, "Local Help for J2EE Edition provides help content that is local" }, 
        { JAVA_SDK_EXTENSION_DESCRIPTION, "Examples and information for developing extensions for the java edition" },
        { SAMPLES_LABEL, "Samples" }, 
        { HOSTED_JAVA_EXTENSION_NAME, "Hosted Help for Java Edition" },
        { LOCAL_STUDIO_EXTENSION_DESCRIPTION, "Local Help for Studio Edition provides help content that is local" },
        { TEMPLATE_JAVA_APP_NAME, "Application" },
        { LOCAL_JAVA_EXTENSION_NAME, "Local Help for Java Edition" }, 
        { NEW_EMPTY_PROJECT,"N&ew Empty Project..."},
        { NEW_PROJECT,"New &Project..." },
        { PRODUCT_ABOUT_IMAGE,"/oracle/jdeveloper/icons/images/jdev_logo_48x48.png" },
        { JAVA_SERVER_PAGE, "Java &Server Page" },
        { XML_SCHEMA_SETTINGS, "XML Schemas" }, 
        { JDEV_PROJECT, "JDeveloper &Project" },
        { GUIDED_STEPS_LABEL, "Guided Steps" },
        { LOCAL_JAVA_EXTENSION_DESCRIPTION, "Local Help for Java Edition provides help content that is local" },
        { TEMPLATE_NONE_EMPTY_PROJECT, "Empty Project" },
        { MYPACKAGE, "pkg" }, 
        { TEMPLATE_NONE_DESC, "This application template consists of a single project configured to allow easy access to all JDeveloper technologies." },
        { JAVA_CATEGORY_DESCRIPTIVE_TEXT, "The Java Files category contains java classes and interfaces" }, 
        { TUTORIALS_LABEL, "Tutorials" }, 
        { JAVA_SDK_EXTENSION_NAME, "Software Development Kit for Java Edition" }, 
        { NEW_APPLICATION, "New A&pplication..." }, 
        { PRODUCT_COPYRIGHT, "Copyright \u00a9 1997, 2006 Oracle.  All Rights Reserved." },
        { JAVA_INTERFACE_WIZARD_DESCRIPTION, "Interfaces are fundamental to the java language.  This wizard makes it easy to create an interface" }, 
        { APPLICATION_CONTENT, "Application Content" },
        { HOSTED_J2EE_EXTENSION_DESCRIPTION, "Hosted Help for J2EE Edition provides help content that is hosted   "}, 
        { HOSTED_STUDIO_EXTENSION_NAME, "Hosted Help for Studio Edition" }, 
        { J2EE_SDK_EXTENSION_DESCRIPTION, "Examples and information for developing extensions for the j2ee edition" },
        { EXTENSION_NAME, "Oracle JDeveloper Fusion" },
        { LOCAL_STUDIO_EXTENSION_NAME, "Local Help for Studio Edition" },
        { TEMPLATE_JAVA_APP, "Java Application [Java, Swing]" },
        { XML_CATEGORY_DESCRIPTIVE_TEXT, "The XML Files category contains xml files" }, 
        { J2EE_SDK_EXTENSION_NAME, "Software Developer Kit for J2EE Edition" }, 
        { STUDIO_SDK_EXTENSION_NAME, "Software Development Kit for Studio Edition" }, 
        { DEPLOYMENT_SETTINGS, "Deployment" },
        { TEMPLATE_AUTO_GENERATE_DEFAULT_PACKAGE, "[$Auto]" },
        { COMPILER_SETTINGS, "Compiler" },
        { HOSTED_JAVA_EXTENSION_DESCRIPTION, "Hosted Help for Java Edition provides help content that is hosted   "},
        { TEMPLATE_JAVA_APP_PROJECT, "Client.jpr" }, 
        { TEMPLATE_JAVA_APP_DESC, "This application template is configured for building a generic Java application. It consists of one project for the source code (Java, Swing/JFC, and JavaBeans)." },
        { EXTENSION_OWNER, "Oracle" },
        { TEMPLATE_ASK_USER_FOR_PROJECT_MACRO, "[$Ask User for Project Name]" }, 
        { XML_CATEGORY_TITLE, "XML Files" }, 
            };

  
}
