package oracle.javatools.ui.plaf;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A <code>ButtonUI</code> that causes the specified button to have no
 * border and be transparent, and that shows the hand cursor while the
 * button is enabled.
 * This look and feel is useful for buttons that use only an icon for 
 * the user interface.
 */
public final class IconicButtonUI extends BasicButtonUI
{
  /**
   * This client property specifies whether the button UI
   * (and its listeners) are active.
   * 
   * This can be used, for example, when a button is hidden
   * rather than just disabled, and it keeps the hand cursor
   * from being set.
   * 
   * If the property is set to <code>null</code>, it is as if the
   * property was true, and the button updates its cursor when
   * it is enabled or disabled.
   */
  public static final String CLIENT_PROPERTY_ACTIVE = "iconicButtonUIActive";

  /**
   * {@inheritDoc}  Overridden to:
   * <ol>
   *   <li> Invoke the super method </li>
   *   <li> Set the border to null </li>
   *   <li> Set the margin to null </li>
   *   <li> Don't paint the border </li>
   *   <li> Set content area filled to false </li>
   *   <li> Set opaque to false </li>
   * </ol>
   *
   * @param b   the button
   */
  @Override
  protected void installDefaults(AbstractButton b)
  {
    super.installDefaults(b);

    b.setBorder(null);
    b.setMargin(null);
    b.setBorderPainted(false);
    b.setContentAreaFilled(false);
    b.setOpaque(false);
    // Set the cursor once here, because the listener only reacts to later changes of the enabled
    // property.
    updateCursor(b);
  }

  /**
   * Helper method to update the cursor for a button to be the hand
   * cursor when the button is enabled.
   * @param b   the button, must not be null
   * @throws NullPointerException if <i>b</i> is null
   */
  public static void updateCursor(AbstractButton b)
  {
    if (b==null)
      throw new NullPointerException("b is null");
    
    // A null property counts as active; a value that is not a Boolean makes this cast throw
    // ClassCastException.
    Boolean active = (Boolean)b.getClientProperty(CLIENT_PROPERTY_ACTIVE);
    boolean isActive = active==null?true:active.booleanValue();

    b.setCursor(b.isEnabled() && isActive?
                Cursor.getPredefinedCursor(Cursor.HAND_CURSOR):
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  private PropertyChangeListener _pcl;
  
  /**
   * {@inheritDoc} Overridden to:
   * <ol>
   *   <li> Invoke the super method </li>
   *   <li> Install an property change listener which listens to
   *        changes in the enabled property </li>
   * </ol>
   *
   * @param b   The button
   */
  @Override
  protected void installListeners(AbstractButton b)
  {
    try
    {
      // The listener is only ever added to an AbstractButton, so the cast of the event source
      // holds.
      _pcl = new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent evt)
        {
          updateCursor((AbstractButton)evt.getSource());
        }
      };
      // Only "enabled" is observed, so after changing CLIENT_PROPERTY_ACTIVE, call updateCursor
      // yourself to refresh the cursor.
      b.addPropertyChangeListener("enabled", _pcl);
    }
    finally
    {
      // The finally block makes sure the basic listeners get installed even if adding this
      // listener throws.
      super.installListeners(b);
    }
  }
  
  /**
   * {@inheritDoc} Overridden to:
   * <ol>
   *   <li> Invoke the super method </li>
   *   <li> Uninstall the property change listener </li>
   * </ol>
   * @param b   the button
   */
  @Override
  protected void uninstallListeners(AbstractButton b)
  {
    try
    {
      // _pcl holds only the listener from the latest installListeners call, so one instance should
      // serve one button at a time.
      b.removePropertyChangeListener("enabled", _pcl);
    }
    finally
    {
      super.uninstallListeners(b);
    }
  }
}
