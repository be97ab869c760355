/*
 * Maps eight icon keys to classpath image paths as a ListResourceBundle and hands out one shared
 * instance of it. getBundle loads the bundle through ResourceBundle on first use and keeps it in a
 * static field. get then looks a key up in that instance, so callers pass one of the key constants
 * and get back a path string, not an image.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Common icons used in multiple tools.
 *
 * Contains constants for each icon and paths
 * to the graphics resources themselves.
 */
public class CommonIcons extends ListResourceBundle
{

  // Static method to retrieve the bundle
  public static final CommonIcons getBundle()
  {
    // The first call fixes the bundle for the default locale in effect at that moment, and every
    // later call returns that same object.
    if (instance == null)
      instance = (CommonIcons)ResourceBundle.getBundle(CommonIcons.class.getName());
    return instance;
  }
    
  /**
   * Get a string associated with the specified resource key.
   */
  public static String get(String aKey)
  {
    // Throws MissingResourceException when the key is not one of the eight entries in contents.
    return getBundle().getString(aKey);
  }
  
  public Object[][] getContents()
  {
    return contents;
  }

  private static CommonIcons instance;
  
  /**
   * The rows may name the key constants declared further down because those are compile-time
   * constants inlined here, so no key is null while the class initializes.
   */
  static final Object[][] contents = new Object[][]
  {
    {CommonIcons.ERROR_ICON, "/oracle/javatools/icons/images/error.png"},
    {CommonIcons.INFO_ICON, "/oracle/javatools/icons/images/info.png"},
    {CommonIcons.MSG_FILTER_ICON, "/oracle/javatools/icons/images/msgfilter.png"},
    {CommonIcons.WARNING_ICON, "/oracle/javatools/icons/images/warning.png"},
    {CommonIcons.XML_QUERY_ICON, "/oracle/javatools/icons/images/xml_query.png"},
    {CommonIcons.PROPERTY_ICON, "/oracle/javatools/icons/images/attribute.png"},
    {CommonIcons.XML_ICON, "/oracle/javatools/icons/images/xml.png"},
    {CommonIcons.CHECKMARK_ICON, "/oracle/javatools/icons/images/checkmark.png"}
  };  
  
  public static final String ERROR_ICON = "ERROR_ICON";
  public static final String INFO_ICON = "INFO_ICON";
  public static final String MSG_FILTER_ICON = "MSG_FILTER_ICON";
  public static final String WARNING_ICON = "WARNING_ICON";
  public static final String XML_QUERY_ICON = "XML_QUERY_ICON";
  public static final String PROPERTY_ICON = "PROPERTY_ICON";
  public static final String XML_ICON = "XML_ICON";
  public static final String CHECKMARK_ICON = "CHECKMARK_ICON";
}
