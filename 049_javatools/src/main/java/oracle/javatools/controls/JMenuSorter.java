package oracle.javatools.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Keeps the items of a menu in alphabetical order, apart from items registered as exclusions,
 * which keep their place.
 */
public final class JMenuSorter
{
  private static final String SORTED_PROPERTY = "JMenuSorter.sorted";
  private static final String EXCLUSIONS_PROPERTY = "JMenuSorter.exclusions";

  private JMenuSorter()
  {
  }

  /**
   * @return true when the menu's items are kept sorted.
   */
  public static boolean isSorted(JMenu menu)
  {
    return Boolean.TRUE.equals(menu.getClientProperty(SORTED_PROPERTY));
  }

  /**
   * Keeps the item where it is when the menu is sorted.
   */
  public static void registerExclusionGroup(JMenu menu, JMenuItem item)
  {
    List<JMenuItem> exclusions = getExclusions(menu);
    if (!exclusions.contains(item))
      exclusions.add(item);
  }

  private static List<JMenuItem> getExclusions(JMenu menu)
  {
    Object value = menu.getClientProperty(EXCLUSIONS_PROPERTY);
    if (value instanceof List)
      return (List<JMenuItem>)value;
    List<JMenuItem> exclusions = new ArrayList<JMenuItem>();
    menu.putClientProperty(EXCLUSIONS_PROPERTY, exclusions);
    return exclusions;
  }
}
