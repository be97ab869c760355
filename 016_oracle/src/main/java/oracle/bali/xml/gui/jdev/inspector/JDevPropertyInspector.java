/*
 * Adapts the IDE property inspector for JDevInspectorWindow by taking the union controls off its
 * toolbar and, together with the status item, off each row's popup menu.
 */
package oracle.bali.xml.gui.jdev.inspector;

import javax.swing.JPopupMenu;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;
import oracle.ideimpl.inspector.PropertyInspector;

/**
 * JDeveloper property inspector implementation.
 */
public class JDevPropertyInspector extends PropertyInspector
{
  public InspectorWindow getOwner()
  {
    return this.owner;
  }

  public void toolbarStateChanged(int state)
  {
    super.toolbarStateChanged(state);
    Toolbar toolbar = owner.getToolbar();
    // JDevInspectorWindow passes state 0 while building its panel; a missing toolbar is skipped.
    if (state == 0 && toolbar != null)
    {
      toolbar.remove(separator);
      toolbar.remove(unionButton);
    }
  }

  /*
   * Removes the union and status items from the row popup menu.
   */
  protected synchronized JPopupMenu getMenuForRow(
    int row, PropertyModel model, Object col)
  {
    // A null menu from the superclass is returned unchanged.
    JPopupMenu menu = super.getMenuForRow(row, model, col);
    
    if (menu != null)
    {
      menu.remove(unionItem);
      menu.remove(statusItem);
    }
    
    return menu;
  }
  
}
