/*
 * Holds a menu item's label, mnemonic and an icon that is either given directly or resolved lazily
 * from a resource bundle by an int or string key. The first getIcon call with a bundle attempts
 * the lookup once and then drops the bundle and key, so later calls return the cached result
 * without retrying.
 */
package oracle.ide.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.share.nls.StringUtils;

/**
 * The MenuSpec is the specification for an Action.
 */
public final class MenuSpec {
  public MenuSpec(final String label,
                  final Icon icon) {
    super();

    // Only this constructor derives the mnemonic from the label through StringUtils; the other
    // constructors store label and mnemonic exactly as given.
    this.label = StringUtils.stripMnemonic(label);
    mnemonic = new Integer(StringUtils.getMnemonicIndex(label));

    this.icon = icon;
  }

  public MenuSpec(final String label,
                  final Integer mnemonic,
                  final Icon icon) {
    super();

    this.label = label;
    this.mnemonic = mnemonic;

    this.icon = icon;
  }

  public MenuSpec(final String label,
                  final Integer mnemonic,
                  final ArrayResourceBundle bundle,
                  final int key) {
    super();

    this.label = label;
    this.mnemonic = mnemonic;

    // A negative key means no bundle lookup, so the bundle is dropped and getIcon returns null
    // unless nothing else sets the icon.
    this.bundle = (key >= 0) ? bundle : null;
    this.key = key;
  }

  public MenuSpec(final String label,
                  final Integer mnemonic,
                  final ResourceBundle bundle,
                  final String key) {
    super();

    this.label = label;
    this.mnemonic = mnemonic;

    this.bundle = (key != null) ? bundle : null;
    strKey = key;
  }

  /**
   * Get the Icon associated with the Action. This method will return
   * null if the Action has neither an Icon, nor an id that maps to an
   * Icon in its ResourceBundle.
   */
  public Icon getIcon() {
    if ((icon == null) && (bundle != null)) {
      if (key >= 0) {
        try {
          // key is non-negative only through the ArrayResourceBundle constructor, since the
          // string-key constructor leaves key at -1, so this cast matches the stored bundle type.
          icon = ((ArrayResourceBundle)bundle).getIconImpl(key);
        }
        catch (Exception e) {
          icon = null;
        }
      }
      else if (strKey != null) {
        try {
          // The string key is resolved as a resource relative to the bundle's class, and the icon
          // is kept only if the image finishes loading completely.
          URL url = bundle.getClass().getResource(strKey);

          if (url != null) {
            Toolkit tookit = Toolkit.getDefaultToolkit();
            Image image = tookit.createImage(url);

            if (image != null) {
              ImageIcon imageIcon = GraphicsUtils.createImageIcon(image);

              if (imageIcon.getImageLoadStatus() == MediaTracker.COMPLETE)
                icon = imageIcon;
            }
          }
        }
        catch (Exception e) {
          icon = null;
        }
      }

      // Runs after every attempt, successful or not, so afterwards getResourceBundle and
      // getBundleKey both return null.
      resetBundle();
    }

    return icon;
  }

  public ResourceBundle getResourceBundle() {
    return bundle;
  }

  /**
   * Gets the id. This is used to acquire the icon.
   **/
  public Object getBundleKey() {
    if (key >= 0) {
      return new Integer(key);
    }
    else {
      return strKey;
    }
  }

  private void resetBundle() {
    bundle = null;
    key = -1;
    strKey = null;
  }

  public final String label;
  public final Integer mnemonic;

  private Icon icon;
  private ResourceBundle bundle;
  private int key = -1;
  private String strKey;
}
