package oracle.ide.wizard;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.resource.GalleryArb;
import oracle.ide.util.MenuSpec;

/**
 * Base class for wizards that extensions can make available in the IDE.
 */
public abstract class Wizard {
  public abstract boolean isAvailable(Context context);
  public abstract boolean invoke(Context context);

  /**
   * Returns a string suitable for a menu item.
   */
  public abstract String getShortLabel();

  /**
   * Returns a string suitable for a menu item, section heading, or
   * wizard-page step.
   */
  public String getLongLabel() {
      // The long label is the short label formatted into a resource pattern.
      String label = getShortLabel();

      return GalleryArb.format(17, label);
  }

  /**
   * Provide an icon for items,
   * or <b>null</b> to use a default image.
   *
   * This version of the method simply returns null.
   */
  public Icon getIcon() {
    return null;
  }

  /**
   * Provide a tool-tip for items.
   * This version of the method simply returns getShortLabel.
   */
  public String getToolTipText() {
    return getShortLabel();
  }

  @Override
  public String toString() {
    return getShortLabel();
  }

  /**
   * Retrieves the String array of legacy parameters stored in the given context.
   * @return The stored String array, or <code>null</code> if the context is
   * <code>null</code> or holds no parameters.
   */
  public static final String[] getLegacyParams(Context context) {
      // A null context gives null. A stored value that is not a String array makes the cast throw
      // ClassCastException.
      if (context != null) {
          return (String[])context.getProperty(PARAMS);
      } else {
          return null;
      }
  }


  /**
   * Stores a String array of legacy parameters in the given context.
   * A <code>null</code> or empty array removes the stored parameters.
   * @param params The String array to store.
   */
  public static final void setLegacyParams(Context context, String[] params) {

      if (context != null) {
          // A null or empty array removes the property rather than storing it, so readers get null
          // instead of an empty array. A null context changes nothing.
          if(params != null && params.length > 0) {
              context.setProperty(PARAMS, params);
          } else {
              context.removeProperty(PARAMS);
          }
      }
  }

  /**
   * Returns a suggested cascading menu hierarchy for this wizard's
   * menu items.
   * @return The menu specification, or <code>null</code> by default.
   */
  public MenuSpec getMenuSpecification() {
    return null;
  }

  /**
   * The getter and setter share this key, so both always read and write the same property.
   */
  private static final String PARAMS =
    "oracle.ide.addin.Wizard.PARAMS";
}
