package oracle.ide.model;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.resource.ModelArb;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.GraphicsUtils;

/**
 * DocumentInfo is a container for information associated with an Untitled
 * Document. This information allows the Untitled Document to display a label
 * and icon while it is Untitled.
 * @see Untitled
 */
public final class DocumentInfo
{
  private void init()
  {
    // A key of -1 means no integer icon key. getIcon looks up an ArrayResourceBundle only when key
    // >= 0.
    key = -1;
  }
  
  /**
   * Creates a DocumentInfo instance with the given label.
   * @param label a label for the Element.
   */
  public DocumentInfo(String label)
  {
    this(label, false);
  }
  /**
   * Only this constructor sets hidden; all the others leave it false.
   */
  public DocumentInfo(String label, boolean hidden)
  {
    init();
    
    this.label = label;
    this.hidden = hidden;
  }
  
  /**
   * Creates a DocumentInfo instance with the given label and icon.
   * @param label a label for the Element.
   * @param icon an Icon for the Element.
   * @see javax.swing.Icon
   */
  public DocumentInfo(String label, Icon icon)
  {
    init();
    
    this.label = label;
    this.icon = icon;
  }
  
  /**
   * Creates a DocumentInfo instance with the given label and icon.
   * @param label a label for the Element.
   * @param bundle an ArrayResourceBundle to use to obtain the icon
   * @param key the key for the icon in the given bundle;
   *            use -1 (the default) to specify no icon
   * @see ArrayResourceBundle
   * @see ArrayResourceBundle#getIconImpl(int)
   */
  public DocumentInfo(String label, ArrayResourceBundle bundle, int key)
  {
    init();
    
    this.label = label;
    // A negative key drops the bundle, so no icon counts as specified.
    this.bundle = key >= 0 ? bundle : null;
    this.key = key;
  }
  
    public DocumentInfo(String label, ResourceBundle bundle, String key)
    {
        init();
        
        this.label = label;
        this.bundle = key != null ? bundle : null;
        this.strKey = key;
    }
  
  /**
   * Gets the label for this DocumentInfo.
   * @return the label for this DocumentInfo.
   */
  public String getLabel()
  {
    return label;
  }
  
  /**
   * Sets the label for this DocumentInfo.
   * @param label a label for the Element.
   */
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  /**
   * Returns true if an icon is specified.
   * @return true if an icon is specified.
   */
  public boolean isIconSpecified()
  {
    if (icon == null && bundle == null && iconNodeClass == null)
      return false;
    return true;
  }
  
  /**
   * Gets the icon for this DocumentInfo.
   * @return the icon for this DocumentInfo.
   * @see #isIconSpecified()
   */
  public Icon getIcon()
  {
    if (icon == null)
    {
      if (bundle != null)
      {
        if (key >= 0)
        {
          // The cast holds because key >= 0 is set only together with an ArrayResourceBundle. The
          // string-key paths always reset key to -1.
          icon = ((ArrayResourceBundle) bundle).getIconImpl(key);
        }
        else
        {// load the icon as a resource relative to the bundle's class
          try
          {
            // Per Class.getResource, a key without a leading "/" resolves relative to the bundle
            // class's package.
            final URL url = bundle.getClass().getResource(strKey);
            if (url != null)
            {
              final Image image = Toolkit.getDefaultToolkit().createImage(url);
              if (image != null)
              {
                ImageIcon imageIcon = GraphicsUtils.createImageIcon(image);
                // Only a fully loaded image is kept. Otherwise icon stays null.
                if (imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE)
                  icon = imageIcon;
              }
            }
          }
          catch (Exception exc)
          {
            icon = null;
          }
        }
        // The source is cleared after the first attempt, whether or not it succeeded. The icon is
        // resolved at most once, and a failed load keeps returning null.
        resetBundle();
      }
      else if (iconNodeClass != null)
      {
        try
        {
          // The class needs a public no-argument constructor. Any failure falls back to a default
          // icon.
          Node node = (Node)iconNodeClass.newInstance();
          icon = node.getIcon();
        }
        catch (Exception exc) { }
        if (icon == null)
          icon = ModelArb.getIcon(ModelArb.IMAGE_FILENODE);
        
        resetBundle();
      }
    }
    return icon;
  }
  
  /**
   * Sets the icon for this DocumentInfo.
   * @param icon an Icon for this Element.
   * @see javax.swing.Icon
   */
  public void setIcon(Icon icon)
  {
    this.icon = icon;
    resetBundle();
  }
  
  /**
   * Sets the icon for this DocumentInfo.
   * @param bundle an ArrayResourceBundle to use to obtain the icon
   * @param key the key for the icon in the given bundle
   * @see ArrayResourceBundle
   * @see ArrayResourceBundle#getIconImpl(int)
   */
  public void setIcon(ArrayResourceBundle bundle, int key)
  {
    icon = null;
    this.bundle = key >= 0 ? bundle : null;
    this.key = key;
    this.strKey = null;
  }
  
    public void setIcon(ResourceBundle bundle, String key)
    {
        icon = null;
        this.bundle = key != null ? bundle : null;
        this.strKey = key;
        this.key = -1;
    }
    
    public void setIcon(Class iconNodeClass)
    {
        icon = null;
        resetBundle();
        // This is set after resetBundle, because resetBundle also clears iconNodeClass.
        this.iconNodeClass = iconNodeClass;
    }
  
    public boolean isHidden()
    {
        return hidden;
    }

  private void resetBundle()
  {
    bundle = null;
    key = -1;
    strKey = null;
    iconNodeClass = null;
  }
  
  private Icon icon;
  private String label;
  private ResourceBundle bundle;
  private int key;
    private String strKey;
    private Class iconNodeClass;
    private boolean hidden;
}
