package oracle.javatools.ui;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * <p>A collection of Localized Strings used elsewhere in the package.</p>
 * <p>Use the named fields with the convenience method
 * <code>get</code> or the underlying  <code>getString</code>.</p>
 */
public class UIBundle extends ListResourceBundle {
    
    private static UIBundle instance;
    
    static public final UIBundle getBundle() {
        
        // The bundle is loaded on the first call and cached, and later calls return the same
        // instance. The cast requires the bundle found for the default locale to be a UIBundle.
        if (instance == null) { 
            instance = (UIBundle)ResourceBundle.getBundle("oracle.javatools.ui.UIBundle");
        } 
        return instance;
    } 

    /**
     * Simple convenience method for getBundle().getString(fieldName).
     * @param fieldName
     * @return resource value
     * @see UIBundle#getBundle()
     */
    static public String get(String fieldName) {
      // getString throws MissingResourceException when fieldName has no entry.
      return getBundle().getString(fieldName);
    }

    /**
     * @return resources
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must equal the constants below. The IMAGE_ entries hold resource paths rather than
     * display text. Entry order does not matter.
     */
    static final Object[][] contents = {
      {"START_SEARCH", "Start search"},
      {"NEXT_MATCH", "Find next"},
      {"DISCLOSE_HIDE_CONTENTS", "Hide contents"},
      {"IMAGE_FINGER_TAB_TOP", "images/fingertab2_top.png"},
      {"HELP", "Help"},
      {"CLEAR_SEARCH", "Clear search"},
      {"DISCLOSE_SHOW_CONTENTS", "Show contents"},
      {"PREVIOUS_MATCH", "Find previous"},
      {"STOP_SEARCH", "Stop search"},
      {"IMAGE_FINGER_TAB", "images/fingertab2.png"}
    };

    /*
     * Named Accessors (use the Convenience method with these field names)
     */
    static public final String START_SEARCH = "START_SEARCH";
    static public final String NEXT_MATCH = "NEXT_MATCH";
    static public final String DISCLOSE_HIDE_CONTENTS = "DISCLOSE_HIDE_CONTENTS";
    static public final String IMAGE_FINGER_TAB_TOP = "IMAGE_FINGER_TAB_TOP";
    static public final String HELP = "HELP";
    static public final String CLEAR_SEARCH = "CLEAR_SEARCH";
    static public final String DISCLOSE_SHOW_CONTENTS = "DISCLOSE_SHOW_CONTENTS";
    static public final String PREVIOUS_MATCH = "PREVIOUS_MATCH";
    static public final String STOP_SEARCH = "STOP_SEARCH";
    static public final String IMAGE_FINGER_TAB = "IMAGE_FINGER_TAB";
    
}
