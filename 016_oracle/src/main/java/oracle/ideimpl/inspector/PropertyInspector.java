package oracle.ideimpl.inspector;

import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;

/**
 * The IDE's property inspector: the inspector table of its owning window, which puts a
 * "show union of properties" button on the window's toolbar and offers union and status items
 * in a row's popup menu.
 */
public class PropertyInspector extends oracle.bali.inspector.PropertyInspector
{
  public PropertyInspector()
  {
    super();
    ResourceBundle bundle =
      ResourceBundle.getBundle("oracle.ideimpl.inspector.resource.InspectorBundle");
    unionButton = new JToggleButton(bundle.getString("UNION_BUTTON"));
    unionButton.setToolTipText(bundle.getString("UNION_TOOLTIP"));
    unionItem = new JMenuItem(bundle.getString("UNION_ITEM"));
    statusItem = new JMenuItem(bundle.getString("STATUS_ITEM"));
  }

  /**
   * Shows the model on this page.
   */
  public void setUnderlyingPropertyModel(oracle.bali.inspector.PropertyModel model)
  {
    setPropertyModel(model);
  }

  public void setOwner(InspectorWindow owner)
  {
    this.owner = owner;
  }

  /**
   * In the shown state (0) the union button goes on the owner's toolbar.
   */
  public void toolbarStateChanged(int state)
  {
    super.toolbarStateChanged(state);
    Toolbar toolbar = owner != null ? owner.getToolbar() : null;
    if (state == 0 && toolbar != null)
    {
      toolbar.add(separator);
      toolbar.add(unionButton);
    }
  }

  protected JPopupMenu getMenuForRow(int row, PropertyModel model, Object col)
  {
    JPopupMenu menu = new JPopupMenu();
    menu.add(unionItem);
    menu.add(statusItem);
    return menu;
  }

  protected InspectorWindow owner;
  protected final JToolBar.Separator separator = new JToolBar.Separator();
  protected final JToggleButton unionButton;
  protected final JMenuItem unionItem;
  protected final JMenuItem statusItem;
}
