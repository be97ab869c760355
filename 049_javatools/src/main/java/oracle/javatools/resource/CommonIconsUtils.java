package oracle.javatools.resource;

import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * A place to hold commonly used icons to prevent duplication
 * and possible multiple loads of the graphics resource.
 */
public class CommonIconsUtils 
{
  /**
   * These four come from OracleIcons by file name and never touch the cache or the CommonIcons
   * bundle.
   */
  public static Icon getCheckmarkIcon() 
  {
    return (OracleIcons.getIcon("check.png"));
  }
  
  public static Icon getErrorIcon() 
  {
    return (OracleIcons.getIcon("error.png"));
  } 

  public static Icon getWarningIcon() 
  {
    return (OracleIcons.getIcon("warning.png"));
  } 

  public static Icon getInfoIcon() 
  {
    return (OracleIcons.getIcon("info.png"));
  }
  
  public static Icon getPropertyIcon()
  {
    return getImage(CommonIconsUtils.PROPERTY_ICON_KEY);
  }

  public static Icon getXMLIcon()
  {
    return getImage(CommonIconsUtils.PROPERTY_XML_ICON_KEY);
  }
  
  public static Icon getXMLQueryIcon()
  {
    return getImage(CommonIconsUtils.PROPERTY_XML_QUERY_ICON_KEY);
  }
  
  /**
   * Loads each icon once and hands the same ImageIcon to every later caller. An unknown key throws
   * MissingResourceException before anything is cached, so the next call tries again.
   */
  private static ImageIcon getImage(String key)
  {
    ImageIcon imageIcon = (ImageIcon)CommonIconsUtils.cache.get(key);
    if (imageIcon == null)
    {
      // This looks up the base name on every miss, so it uses the default locale at that moment,
      // not the locale CommonIcons.getBundle() kept.
      ResourceBundle resBundle = ResourceBundle.getBundle(BUNDLE);
      String iconPath = resBundle.getString(key);

      imageIcon = new ImageIcon(ImageUtils.getImageResource(CommonIconsUtils.class, iconPath));
      CommonIconsUtils.cache.put(key, imageIcon);
    }
    return imageIcon;
  }
  
  private static final HashMap cache = new HashMap();
  
  /** 
   * Base name of resource bundle containing the icon paths.
   */
  private static final String BUNDLE = "oracle.javatools.resource.CommonIcons";
  
  /**
   * Key used to lookup the path to the image from the resource bundle.
   */
  private static final String PROPERTY_ICON_KEY = "PROPERTY_ICON";

  /**
   * Key used to lookup the path to the image from the resource bundle.
   */
  private static final String PROPERTY_XML_ICON_KEY = "XML_ICON";

  /**
   * Key used to lookup the path to the image from the resource bundle.
   */
  private static final String PROPERTY_XML_QUERY_ICON_KEY = "XML_QUERY_ICON";
}
