package oracle.ide.explorer;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.controller.ContextMenu;
import oracle.ide.layout.ViewId;
import oracle.ide.util.ArrayResourceBundle;

/**
 * Knows which explorer shows the structure of each kind of node in the structure view, with the
 * tab label and icon it is shown under, and holds the context menu the explorers share.
 */
public final class ExplorerManager
{
  /**
   * One registration: the explorer class for a node class, with its label and icon.
   */
  private static final class Registration
  {
    final Class explorerClass;
    final Icon icon;
    final String label;
    final ArrayResourceBundle arb;
    final int iconKey;

    Registration(Class explorerClass, Icon icon, String label, ArrayResourceBundle arb,
                 int iconKey)
    {
      this.explorerClass = explorerClass;
      this.icon = icon;
      this.label = label;
      this.arb = arb;
      this.iconKey = iconKey;
    }
  }

  private static final ExplorerManager s_instance = new ExplorerManager();

  private final Map _registrations = new LinkedHashMap();
  private final ViewId _defaultViewId = new ViewId("StructurePane", "Structure");
  private ContextMenu _contextMenu;

  private ExplorerManager()
  {
  }

  public static ExplorerManager getExplorerManager()
  {
    return s_instance;
  }

  /**
   * The id of the structure view the explorers are shown in.
   */
  public ViewId getDefaultViewId()
  {
    return _defaultViewId;
  }

  /**
   * The context menu of the explorers; addins add their listeners to it.
   */
  public synchronized ContextMenu getContextMenu()
  {
    if (_contextMenu == null)
    {
      _contextMenu = new ContextMenu();
    }
    return _contextMenu;
  }

  public void register(Class nodeClass, Class explorerClass, Icon icon)
  {
    register(nodeClass, explorerClass, icon, null, null, 0);
  }

  public void register(Class nodeClass, Class explorerClass, Icon icon, String label,
                       ArrayResourceBundle arb)
  {
    register(nodeClass, explorerClass, icon, label, arb, 0);
  }

  /**
   * Shows nodes of nodeClass (and its subclasses without their own registration) with the
   * explorer class, under the label and the icon given or held by arb under iconKey.
   */
  public synchronized void register(Class nodeClass, Class explorerClass, Icon icon,
                                    String label, ArrayResourceBundle arb, int iconKey)
  {
    _registrations.put(nodeClass, new Registration(explorerClass, icon, label, arb, iconKey));
  }
}
