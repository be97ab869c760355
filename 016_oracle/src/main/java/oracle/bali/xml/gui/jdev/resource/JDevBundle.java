/*
 * Supplies English UI strings for the IDE's XML editor integration as a list resource bundle.
 * getBundle loads and caches one instance found under this class's own name, get looks a key up in
 * it, and the contents table pairs each key constant declared below with its text. Callers should
 * pass those constants rather than literal key strings.
 */
package oracle.bali.xml.gui.jdev.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The resource bundle for JDev.
 */
public class JDevBundle extends ListResourceBundle
{
  /**
   * Cached bundle, set on the first getBundle call and reused after that.
   */
  private static JDevBundle instance = null;

  public final static JDevBundle getBundle() {
    if (instance == null) {
      // ResourceBundle.getBundle may return a locale-specific bundle found under this base name;
      // the cast expects it to be a JDevBundle.
      instance = (JDevBundle) ResourceBundle.getBundle( "oracle.bali.xml.gui.jdev.resource.JDevBundle");
    }
    return instance;
  }


  public static String get( String key) {
    // getString throws MissingResourceException for a key absent from the table; texts such as
    // "Edit {0}" come back with their placeholders still unfilled.
    return getBundle().getString( key );
  }

  /**
   * get the contents of the table
   *
   * @return array of contents
   */
  public Object[][] getContents()
  {
     // Hands back the shared static table itself, not a copy; ListResourceBundle reads it to build
     // its key lookup, so callers must not modify it.
     Object[][] retVal = contents;
     
     return retVal;
  }
  

  /**
   * the contents table of this resource bundle
   */
  final static Object[][] contents = {
      { JDevBundle.INSPECTOR_ADD_TEXT_RESOURCE, "Add Text Resource"},
      { JDevBundle.INSPECTOR_REMOVE_DATABINDING, "Remove data binding"},      
      { JDevBundle.URI_EDITOR_TITLE, "Save File"},
      { JDevBundle.PALETTE_INVALID_INSERTION, "Invalid Insertion Position"},    
      { JDevBundle.INSPECTOR_CUSTOM_DIALOG_TOOLTIP_FORMAT, "Edit {0}"},  
      { JDevBundle.BROWSE_LABEL, "&Browse..."},
      { JDevBundle.ERROR_INCORRECT_CLASS, "{0} must extend or implement {1}"},
      { JDevBundle.INSPECTOR_SELECT_TEXT_RESOURCE_TRANSACTION_NAME, "Resource Selection Action for Attribute {0}"},    
      { JDevBundle.PALETTE_OTHER_VALID_SECTION_NAME, "Other Valid Components"},     
      { JDevBundle.PALETTE_SUGGESTED_SECTION_NAME, "Suggested Components"},  
      { JDevBundle.URI_EDITOR_DOCUMENT_ROOT_MESSAGE, "The file you have selected is not under your document root. Would you like to put it there?"},  
      { JDevBundle.OPENFILESINEDITOR, "Open file(s) in editor"},
      { JDevBundle.PALETTE_VALID_COMPONENTS_PAGE_NAME, "Valid Components"},
      { JDevBundle.INSPECTOR_ADD_DATABINDING, "Bind to data"}      
  };

  /**
   * The keys are compile-time constant strings, so the contents table above may refer to them even
   * though they are declared after it.
   */
  public final static String INSPECTOR_ADD_TEXT_RESOURCE =  "INSPECTOR.ADD_TEXT_RESOURCE";   
  public final static String INSPECTOR_REMOVE_DATABINDING = "INSPECTOR.REMOVE_DATABINDING"; 
  public final static String URI_EDITOR_TITLE =  "URI_EDITOR.TITLE"; 
  public final static String PALETTE_INVALID_INSERTION =  "PALETTE.INVALID_INSERTION";   
  public final static String INSPECTOR_CUSTOM_DIALOG_TOOLTIP_FORMAT = "INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT";
  public final static String BROWSE_LABEL =  "BROWSE_LABEL"; 
  public final static String ERROR_INCORRECT_CLASS =  "ERROR_INCORRECT_CLASS"; 
  public final static String INSPECTOR_SELECT_TEXT_RESOURCE_TRANSACTION_NAME = "INSPECTOR.SELECT_TEXT_RESOURCE_TRANSACTION_NAME";  
  public final static String  PALETTE_OTHER_VALID_SECTION_NAME =  "PALETTE.OTHER_VALID_SECTION_NAME"; 
  public final static String  PALETTE_SUGGESTED_SECTION_NAME =  "PALETTE.SUGGESTED_SECTION_NAME";   
  public final static String  URI_EDITOR_DOCUMENT_ROOT_MESSAGE =  "URI_EDITOR.DOCUMENT_ROOT_MESSAGE";      
  public final static String  OPENFILESINEDITOR =  "OpenFilesInEditor";   
  public final static String  PALETTE_VALID_COMPONENTS_PAGE_NAME = "PALETTE.VALID_COMPONENTS_PAGE_NAME";
  public final static String INSPECTOR_ADD_DATABINDING = "INSPECTOR.ADD_DATABINDING"; 
}
