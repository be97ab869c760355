package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import oracle.ide.Context;

/**
 * Builds menus from IdeActions. Every item carries a section ID and a weight: the items of a
 * menu are kept ordered by section, then by weight, with a separator between two sections.
 * Menus are registered under an ID so that extensions can find them with {@link #getJMenu}.
 */
public abstract class MenuManager
{
  private static final String SECTION_PROP = "menu-section-id";
  private static final String WEIGHT_PROP = "menu-weight";
  private static final String ID_PROP = "menu-id";
  private static final String ADDIN_SECTION_PROP = "menu-addin-section-id";
  private static final String SEPARATOR_PROP = "menu-section-separator";

  private static final Map _menusById = new HashMap();

  private MenuFilter _globalFilter;

  private final List _menuFilters = new ArrayList();

  /**
   * Keeps a container ordered when an item is added to it directly.
   */
  protected final ContainerListener _containerListener = new ContainerAdapter()
  {
    public void componentAdded(ContainerEvent e)
    {
      Component child = e.getChild();
      if (child instanceof JComponent && !isSeparator(child) &&
          ((JComponent) child).getClientProperty(SECTION_PROP) == null)
      {
        Object section = ((JComponent) e.getContainer()).getClientProperty(ADDIN_SECTION_PROP);
        if (section instanceof Float)
        {
          ((JComponent) child).putClientProperty(SECTION_PROP, section);
          sortContainer(e.getContainer());
        }
      }
    }
  };

  protected MenuManager()
  {
  }

  /**
   * Returns the menu bar or pop-up menu this manager fills, making it if asked.
   */
  public abstract Container getGUI(boolean create);

  /**
   * Returns the menu registered under the ID, or null.
   */
  public static JMenu getJMenu(String menuId)
  {
    synchronized (_menusById)
    {
      return (JMenu) _menusById.get(menuId);
    }
  }

  /**
   * Registers the menu under the ID.
   */
  public static void setMenuId(JMenu menu, String menuId)
  {
    menu.putClientProperty(ID_PROP, menuId);
    synchronized (_menusById)
    {
      _menusById.put(menuId, menu);
    }
  }

  public JMenuItem createMenuItem(IdeAction action)
  {
    return createMenuItem(action, Float.MAX_VALUE);
  }

  /**
   * Makes the menu item of the action, with the given weight. A toggle action gets a check box
   * item.
   */
  public JMenuItem createMenuItem(IdeAction action, float weight)
  {
    JMenuItem item;
    if (action.getValue("RadioGroupName") != null || action.getValue("ToggleAction") != null ||
        Boolean.TRUE.equals(action.getValue("Check")))
    {
      item = new JCheckBoxMenuItem(action);
    }
    else
    {
      item = new JMenuItem(action);
    }
    item.putClientProperty(WEIGHT_PROP, Float.valueOf(weight));
    return item;
  }

  /**
   * Makes the menu item of a plain Swing action, such as a ToggleAction that is no IdeAction: a
   * check box item when the action carries a Boolean state, else an ordinary item.
   */
  public JMenuItem createMenuItem(javax.swing.Action action)
  {
    JMenuItem item;
    if (action.getValue(oracle.ide.controls.ToggleAction.STATE) instanceof Boolean)
    {
      item = new JCheckBoxMenuItem(action);
    }
    else
    {
      item = new JMenuItem(action);
    }
    item.putClientProperty(WEIGHT_PROP, Float.valueOf(Float.MAX_VALUE));
    return item;
  }

  public JMenu createMenu(String label, Integer mnemonic)
  {
    return createMenu(label, mnemonic, Float.MAX_VALUE);
  }

  public JMenu createMenu(String label, Integer mnemonic, float weight)
  {
    JMenu menu = new JMenu(label);
    if (mnemonic != null)
    {
      menu.setMnemonic(mnemonic.intValue());
    }
    menu.putClientProperty(WEIGHT_PROP, Float.valueOf(weight));
    return menu;
  }

  /**
   * A menu whose items added straight to it (by addins, not through this manager) go to the
   * section <code>addinSectionID</code>.
   */
  public JMenu createMenu(String label, Integer mnemonic, float weight, float addinSectionID)
  {
    JMenu menu = createMenu(label, mnemonic, weight);
    menu.getPopupMenu().putClientProperty(ADDIN_SECTION_PROP, Float.valueOf(addinSectionID));
    menu.getPopupMenu().addContainerListener(_containerListener);
    return menu;
  }

  public JMenu createSubMenu(String label, Integer mnemonic)
  {
    return createMenu(label, mnemonic);
  }

  public JMenu createSubMenu(String label, Integer mnemonic, float weight)
  {
    return createMenu(label, mnemonic, weight);
  }

  public void add(Component child)
  {
    add(child, Float.MAX_VALUE);
  }

  /**
   * Adds the item to this manager's menu bar or pop-up in the section.
   */
  public void add(Component child, float sectionID)
  {
    addImpl(child, getGUI(true), sectionID);
  }

  /**
   * Adds the item to the menu in the menu's last section.
   */
  public void add(Component child, JMenu parent)
  {
    add(child, parent, Float.MAX_VALUE);
  }

  public void add(Component child, JMenu parent, float sectionID)
  {
    if (parent != null)
    {
      addImpl(child, parent.getPopupMenu(), sectionID);
    }
  }

  private void addImpl(Component child, Container parent, float sectionID)
  {
    if (_globalFilter != null && !_globalFilter.accept(child))
    {
      return;
    }
    if (!isMenuComponentAccepted(child, _menuFilters))
    {
      return;
    }
    if (child instanceof JComponent)
    {
      ((JComponent) child).putClientProperty(SECTION_PROP, Float.valueOf(sectionID));
    }
    parent.add(child);
    sortContainer(parent);
  }

  public void remove(Component child)
  {
    Container parent = child.getParent();
    if (parent != null)
    {
      parent.remove(child);
      sortContainer(parent);
    }
  }

  public void remove(Component child, JMenu parent)
  {
    if (parent != null)
    {
      parent.getPopupMenu().remove(child);
      sortContainer(parent.getPopupMenu());
    }
  }

  public void removeAll()
  {
    Container gui = getGUI(false);
    if (gui != null)
    {
      gui.removeAll();
    }
  }

  /**
   * Returns the item of the menu whose action has the command ID, or null.
   */
  public Component getChildById(JMenu menu, int cmdId)
  {
    if (menu == null)
    {
      return null;
    }
    Component[] items = menu.getMenuComponents();
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof AbstractButton)
      {
        Action a = ((AbstractButton) items[i]).getAction();
        if (a instanceof IdeAction && ((IdeAction) a).getCommandId() == cmdId)
        {
          return items[i];
        }
      }
    }
    return null;
  }

  public MenuFilter getGlobalFilter()
  {
    return _globalFilter;
  }

  public void setGlobalFilter(MenuFilter filter)
  {
    _globalFilter = filter;
  }

  public void addMenuFilter(MenuFilter menuFilter)
  {
    _menuFilters.add(menuFilter);
  }

  public void removeMenuFilter(MenuFilter menuFilter)
  {
    _menuFilters.remove(menuFilter);
    if (_globalFilter == menuFilter)
    {
      _globalFilter = null;
    }
  }

  /**
   * Returns true if every filter accepts the component.
   */
  protected static boolean isMenuComponentAccepted(Component c, List filters)
  {
    for (int i = 0; i < filters.size(); i++)
    {
      if (!((MenuFilter) filters.get(i)).accept(c))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Updates the actions of the menu's items for the context and hides the items whose
   * action is disabled and asks to be hidden when disabled.
   */
  public static void updatePopupMenuItems(Container menu, Context context)
  {
    Component[] items = menu.getComponents();
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] instanceof JMenu)
      {
        updatePopupMenuItems(((JMenu) items[i]).getPopupMenu(), context);
      }
      else if (items[i] instanceof AbstractButton)
      {
        Action a = ((AbstractButton) items[i]).getAction();
        if (a instanceof IdeAction)
        {
          ((IdeAction) a).updateAction(context);
        }
      }
    }
  }

  private static boolean isSeparator(Component c)
  {
    return c instanceof JSeparator || c instanceof JPopupMenu.Separator;
  }

  private static float floatProp(Component c, String prop)
  {
    if (c instanceof JComponent)
    {
      Object v = ((JComponent) c).getClientProperty(prop);
      if (v instanceof Float)
      {
        return ((Float) v).floatValue();
      }
    }
    return Float.MAX_VALUE;
  }

  /**
   * Orders the container's items by section, then weight, and puts one separator between two
   * sections.
   */
  public static void sortContainer(Container container)
  {
    if (container == null)
    {
      return;
    }
    List items = new ArrayList();
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      if (!(isSeparator(children[i]) && children[i] instanceof JComponent &&
            ((JComponent) children[i]).getClientProperty(SEPARATOR_PROP) != null))
      {
        items.add(children[i]);
      }
    }
    Collections.sort(items, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        Component a = (Component) o1;
        Component b = (Component) o2;
        int c = Float.compare(floatProp(a, SECTION_PROP), floatProp(b, SECTION_PROP));
        return c != 0 ? c : Float.compare(floatProp(a, WEIGHT_PROP), floatProp(b, WEIGHT_PROP));
      }
    });
    boolean isMenuBar = container instanceof javax.swing.JMenuBar;
    container.removeAll();
    float lastSection = Float.NaN;
    for (int i = 0; i < items.size(); i++)
    {
      Component c = (Component) items.get(i);
      float section = floatProp(c, SECTION_PROP);
      if (!isMenuBar && i > 0 && section != lastSection)
      {
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.putClientProperty(SEPARATOR_PROP, Boolean.TRUE);
        container.add(separator);
      }
      container.add(c);
      lastSection = section;
    }
  }
}
