/*
 * Serves the automatic check's balloon and menu strings by key. getBundle looks the bundle up by
 * this class's name, so ResourceBundle's usual locale search applies.
 */
package oracle.ideimpl.webupdate;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The strings of the automatic check for updates' balloon and its menu, by key.
 */
public final class UpdateLrb extends ListResourceBundle
{
  public static ResourceBundle getBundle()
  {
    return ResourceBundle.getBundle(UpdateLrb.class.getName());
  }

  /**
   * Builds a new table on each call; an unknown key makes getString throw
   * MissingResourceException.
   */
  protected Object[][] getContents()
  {
    return new Object[][]
    {
      { "SERVICE_UPDATES_AVAILABLE", "Service Updates Available" },
      { "UPDATES_AVAILABLE", "Updates Available" },
      { "CRITICAL_UPDATE", "Important updates are available. Click here to install them." },
      { "REGULAR_UPDATE", "New updates are available. Click here to see them." },
      { "SKIP_CHECK", "Do not check for updates when starting" },
      { "HIDE", "Hide" },
      { "PREFERENCES", "Preferences..." },
    };
  }
}
