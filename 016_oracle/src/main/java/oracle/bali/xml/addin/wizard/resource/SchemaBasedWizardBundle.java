/*
 * Supplies the English texts of a wizard that creates an XML document from an XML Schema, as
 * key/value pairs in a ListResourceBundle. getBundle loads the bundle once through
 * ResourceBundle.getBundle under this class's own name and keeps it in a static field, and get
 * looks keys up in that kept instance. getContents gives ListResourceBundle the contents table to
 * build its lookup from. Each public SCHEMAWIZ_ constant holds the same string as one key in
 * contents, so callers can pass a constant instead of a literal.
 */
package oracle.bali.xml.addin.wizard.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle for the schema based wizard.
 */
public class SchemaBasedWizardBundle extends ListResourceBundle
{

  /**
   * Returns the shared bundle instance, loading it on first use.
   * @return the bundle
   */
  public static final SchemaBasedWizardBundle getBundle()
  {
    // Only the first call loads the bundle, for the default locale at that moment; later calls
    // return the cached instance even if the default locale has since changed.
    if (instance == null)
      instance =
        (SchemaBasedWizardBundle)ResourceBundle.getBundle(SchemaBasedWizardBundle.class.getName());
    // The cast succeeds whenever the loader returns this class or a subclass of it.
    return instance;
  }

  /**
   * Convenience lookup that always goes through the cached bundle from getBundle.
   */
  public static String get( String key )
  {
    // getString throws MissingResourceException when the key is in neither this bundle nor a
    // parent, so a misspelled key fails at lookup time, not at compile time.
    return SchemaBasedWizardBundle.getBundle().getString( key );
  }

  /**
   * ListResourceBundle calls this to build its key table, and reads the rows only the first time a
   * key is looked up.
   */
  public Object[][] getContents()
  {
    // Hands back the shared static array itself, so every instance reads the same table.
    return contents;
  }

  /**
   * Null until the first getBundle call, then reused by every later call to getBundle and get.
   */
  private static SchemaBasedWizardBundle instance;

  /**
   * Each row is a {key, text} pair, and row order does not affect lookup. Keys must stay unique,
   * because a repeated key replaces the earlier row's text, and a null key or value makes the
   * table build throw. Texts are returned as stored, including ampersands, line breaks and the {0}
   * placeholder.
   */
  static final Object[][] contents =
  {
    {
      "SCHEMAWIZ.GENERATE_REQUIRED", "&Generate Only Required Elements"
    },

    {
      "SCHEMAWIZ.XML_DIRECTORY", "&Directory:"
    },

    {
      "SCHEMAWIZ.ERROR_CREATING_TITLE",
      "XML Document from XML Schema Creation Aborted"
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA_BUILT_IN_INVALID",
      "Could not load built-in grammars."
    },

    {
      "SCHEMAWIZ.ENCODING", "Encoding:"
    },

    {
      "SCHEMAWIZ.FILE_EXTENSION", "Schema Files (*.xsd)"
    },

    {
      "SCHEMAWIZ.BROWSE_2", "Bro&wse..."
    },

    {
      "SCHEMAWIZ.ROOT_ELEMENT", "&Root Element:"
    },

    {
      "SCHEMAWIZ.SCHEMA_LOCATION", "S&chema Location:"
    },

    {
      "SCHEMAWIZ.SELECT_SCHEMA_DESC",
      "You can either choose a schema to use, or select from one of schemas already registered through JDeveloper's preferences."
    },

    {
      "SCHEMAWIZ.CUSTOMIZER_INSTR",
      "Select a top level namespace to use while building the instance document, and a starting root element. You may modify the other options to change how the instance document is created."
    },

    {
      "SCHEMAWIZ.USE_PREREG", "Use Re&gistered Schemas"
    },

    {
      "SCHEMAWIZ.WELCOME_TEXT",
      "Welcome to the Create XML Document from XML Schema Wizard"
    },

    {
      "SCHEMAWIZ.XML_FILE", "&XML File:"
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA_INVALID",
      "Schema is not valid."
    },

    {
      "SCHEMAWIZ.FINISH_TEXT",
      "When you click finish, a new XML document will be added to your project."
    },

    {
      "SCHEMAWIZ.DEPTH", "&Depth:"
    },

    {
      "SCHEMAWIZ.WIZARD_DESC",
      "This wizard will aid in the creation of a new XML document based on an XML Schema.\n\nClick Next to continue."
    },


    {
      "SCHEMAWIZ.FINISH_TITLE",
      "You have finished describing your XML document."
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA_FILENAME_INVALID",
      "Filename not valid, or does not exist."
    },


    {
      "SCHEMAWIZ.USE_FS", "Use &File System Schema"
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA_FILE_NO_EXIST",
      "Schema file does not exist. "
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA_LOC", "Error in Schema Location"
    },

    {
      "SCHEMAWIZ.ERROR_CREATING_MESSAGE",
       "XML Document from XML Schema Creation could not complete successfully.  Make sure the source schema is valid and that you have write permissions to the output directory."
    },

    {
      "SCHEMAWIZ.FINISH", "Finish"
    },

    {
      "SCHEMAWIZ.ERROR_SCHEMA", "Error in Loading Schema"
    },

    {
      "SCHEMAWIZ.WELCOME", "Welcome"
    },

    {
      "SCHEMAWIZ.FILE_TITLE", "File Location"
    },

    {
      "SCHEMAWIZ.TARGET_NAMESPACE", "&Target Namespace:"
    },

    {
      "SCHEMAWIZ.ERROR_FILENAME_DESC",
      "Filename or directory not valid, or already exists."
    },

    {
      "SCHEMAWIZ.FILE_CREATION_DESC", "Choose a file to create."
    },

    {
      "SCHEMAWIZ.TITLE", "Create XML Document from XML Schema"
    },

    {
      "SCHEMAWIZ.CUSTOMIZER_TITLE", "Options"
    },

    {
      "SCHEMAWIZ.DEFAULT_ENCODING", "&JDeveloper default encoding ({0})"
    },

    {
      "SCHEMAWIZ.SHORT_LABEL", "XML Document from XML Schema"
    },

    {
      "SCHEMAWIZ.BROWSE", "B&rowse..."
    },

    {
      "SCHEMAWIZ.LONG_LABEL", "Opens the Create XML Document from XML Schema wizard, in which you choose an XML schema to use to generate an XML file.\n\nTo enable this option, you must select a project or a file within a project in the Application Navigator."
    },

    {
      "SCHEMAWIZ.ERROR_FILENAME", "Error in Filename"
    }
  };
  
  /**
   * Every constant's value must match a key in contents character for character; any mismatch only
   * shows up as a MissingResourceException from get.
   */
  public static final String SCHEMAWIZ_GENERATE_REQUIRED = "SCHEMAWIZ.GENERATE_REQUIRED";

  public static final String SCHEMAWIZ_XML_DIRECTORY = "SCHEMAWIZ.XML_DIRECTORY";

  public static final String SCHEMAWIZ_ERROR_CREATING_TITLE =
    "SCHEMAWIZ.ERROR_CREATING_TITLE";

  public static final String SCHEMAWIZ_ERROR_SCHEMA_BUILT_IN_INVALID =
    "SCHEMAWIZ.ERROR_SCHEMA_BUILT_IN_INVALID";

  public static final String SCHEMAWIZ_ENCODING = "SCHEMAWIZ.ENCODING";

  public static final String SCHEMAWIZ_FILE_EXTENSION =
    "SCHEMAWIZ.FILE_EXTENSION";

  /**
   * This key and SCHEMAWIZ_BROWSE map to texts that differ only in which letter follows the
   * ampersand.
   */
  public static final String SCHEMAWIZ_BROWSE_2 = "SCHEMAWIZ.BROWSE_2";

  public static final String SCHEMAWIZ_ROOT_ELEMENT = "SCHEMAWIZ.ROOT_ELEMENT";

  public static final String SCHEMAWIZ_SCHEMA_LOCATION = 
    "SCHEMAWIZ.SCHEMA_LOCATION";

  public static final String SCHEMAWIZ_SELECT_SCHEMA_DESC = 
    "SCHEMAWIZ.SELECT_SCHEMA_DESC";

  public static final String SCHEMAWIZ_CUSTOMIZER_INSTR =
    "SCHEMAWIZ.CUSTOMIZER_INSTR";

  public static final String SCHEMAWIZ_USE_PREREG = "SCHEMAWIZ.USE_PREREG";

  public static final String SCHEMAWIZ_WELCOME_TEXT =
    "SCHEMAWIZ.WELCOME_TEXT";

  public static final String SCHEMAWIZ_XML_FILE = "SCHEMAWIZ.XML_FILE";

  public static final String SCHEMAWIZ_ERROR_SCHEMA_INVALID =
    "SCHEMAWIZ.ERROR_SCHEMA_INVALID";

  public static final String SCHEMAWIZ_FINISH_TEXT =
    "SCHEMAWIZ.FINISH_TEXT";

  public static final String SCHEMAWIZ_DEPTH = "SCHEMAWIZ.DEPTH";

  /**
   * The text holds two newline characters, so it spans separate paragraphs wherever newlines are
   * honoured.
   */
  public static final String SCHEMAWIZ_WIZARD_DESC =
    "SCHEMAWIZ.WIZARD_DESC";

  public static final String SCHEMAWIZ_FINISH_TITLE =
    "SCHEMAWIZ.FINISH_TITLE";

  public static final String SCHEMAWIZ_ERROR_SCHEMA_FILENAME_INVALID =
    "SCHEMAWIZ.ERROR_SCHEMA_FILENAME_INVALID";

  public static final String SCHEMAWIZ_USE_FS =
    "SCHEMAWIZ.USE_FS";

  public static final String SCHEMAWIZ_ERROR_SCHEMA_FILE_NO_EXIST =
    "SCHEMAWIZ.ERROR_SCHEMA_FILE_NO_EXIST";

  public static final String SCHEMAWIZ_ERROR_SCHEMA_LOC =
    "SCHEMAWIZ.ERROR_SCHEMA_LOC";

  public static final String SCHEMAWIZ_ERROR_CREATING_MESSAGE =
    "SCHEMAWIZ.ERROR_CREATING_MESSAGE";

  public static final String SCHEMAWIZ_FINISH =
    "SCHEMAWIZ.FINISH";

  public static final String SCHEMAWIZ_ERROR_SCHEMA =
    "SCHEMAWIZ.ERROR_SCHEMA";

  public static final String SCHEMAWIZ_WELCOME =
    "SCHEMAWIZ.WELCOME";

  public static final String SCHEMAWIZ_FILE_TITLE =
    "SCHEMAWIZ.FILE_TITLE";

  public static final String SCHEMAWIZ_TARGET_NAMESPACE =
    "SCHEMAWIZ.TARGET_NAMESPACE";

  public static final String SCHEMAWIZ_ERROR_FILENAME_DESC =
    "SCHEMAWIZ.ERROR_FILENAME_DESC";

  public static final String SCHEMAWIZ_FILE_CREATION_DESC = 
    "SCHEMAWIZ.FILE_CREATION_DESC";

  public static final String SCHEMAWIZ_TITLE = "SCHEMAWIZ.TITLE";

  public static final String SCHEMAWIZ_CUSTOMIZER_TITLE = 
    "SCHEMAWIZ.CUSTOMIZER_TITLE";

  /**
   * The stored text holds a {0} placeholder; get returns it unfilled, so the caller must
   * substitute the encoding name, for example with MessageFormat.format.
   */
  public static final String SCHEMAWIZ_DEFAULT_ENCODING = 
    "SCHEMAWIZ.DEFAULT_ENCODING";

  public static final String SCHEMAWIZ_SHORT_LABEL = "SCHEMAWIZ.SHORT_LABEL";

  public static final String SCHEMAWIZ_BROWSE =  "SCHEMAWIZ.BROWSE";

  /**
   * Like the wizard description, this text embeds a blank line through two newline characters.
   */
  public static final String SCHEMAWIZ_LONG_LABEL =  "SCHEMAWIZ.LONG_LABEL";

  /**
   * When adding a text, add both its row in contents and a matching constant here, with the same
   * key string in both.
   */
  public static final String SCHEMAWIZ_ERROR_FILENAME =
    "SCHEMAWIZ.ERROR_FILENAME";
}
