/*
 * Groups the format, imports, naming and order pages of a coding style profile into one tabbed
 * panel, each page given as a panel class with a resource label. The help ID, onEntry and onExit
 * calls are all passed straight to the TabbedPanel, so this panel keeps no state of its own.
 */
package oracle.jdevimpl.style.profile;

import java.awt.BorderLayout;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TabbedPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.jdevimpl.style.resource.CodingStyleArb;

public class CodingStyleProfilePanel extends DefaultTraversablePanel
{
  /**
   * The tab labels come from resources 114, 115, 117 and 116 in that order, so the resource
   * numbers do not follow the tab order.
   */
  private TabbedPanel tabbedPanel =
    new TabbedPanel(
      new Navigable[] {
        new Navigable(
          CodingStyleArb.getString(114),
          CodingStyleFormatPanel.class),
        new Navigable(
          CodingStyleArb.getString(115),
          CodingStyleImportsPanel.class),
        new Navigable(
          CodingStyleArb.getString(117),
          CodingStyleNamingPanel.class),
        new Navigable(
          CodingStyleArb.getString(116),
          CodingStyleOrderPanel.class)
      });

  public CodingStyleProfilePanel()
  {
    setLayout(new BorderLayout());
    add(tabbedPanel, BorderLayout.CENTER);
  }

  public String getHelpID()
  {
    return tabbedPanel.getHelpID();
  }

  public void onEntry(TraversableContext dataContext)
  {
    tabbedPanel.onEntry(dataContext);
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    tabbedPanel.onExit(dataContext);
  }

}
