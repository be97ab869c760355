package oracle.ide.util;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;

/**
 * Helpers for the names screen readers announce.
 */
public final class AccessibleUtils
{
  private AccessibleUtils()
  {
  }

  /**
   * Sets the component's accessible name, or appends the text to the name it has.
   */
  public static void updateAccessibleName(JComponent component, String text, boolean append)
  {
    AccessibleContext ac = component.getAccessibleContext();
    if (ac == null)
    {
      return;
    }
    String name = ac.getAccessibleName();
    ac.setAccessibleName(append && name != null ? name + " " + text : text);
  }
}
