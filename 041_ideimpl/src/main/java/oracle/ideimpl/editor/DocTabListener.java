package oracle.ideimpl.editor;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.Ide;
import oracle.ide.controls.DoubleClickTrigger;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ideimpl.MainWindowImpl;

/**
 * List/selection listener for the document tabs.
 * @see TabGroup
 */
final class DocTabListener
  implements MouseListener, ListDataListener, ListSelectionListener
{
  /** Creates a listener for a tab group.
   * @param tabGroup The tab group
   * @param docTabs The document tabs
   */
  public DocTabListener(TabGroup tabGroup, CustomTab docTabs)
  {
    super();
    _tabGroup = tabGroup;
    _docTabs = docTabs;
  }

  /**
   * Shows the system menu and returns true only when the event is the platform's popup trigger;
   * callers then skip their normal handling. Press and release both call it because the trigger
   * may arrive on either one.
   */
  private boolean handleSystemMenu(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return false;

    // Converted into tab coordinates. The tab index is resolved only for clicks on the tabs
    // themselves; elsewhere -1 is passed, meaning no particular tab.
    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), _docTabs);
    int tabIndex = -1;
    if (e.getComponent() == _docTabs)
      tabIndex = _docTabs.getPageAt(p);

    _tabGroup.showSystemMenu(tabIndex, p);
    return true;
  }// -- MouseListener --------------------------------------------------------

  public void mousePressed(MouseEvent e)
  {
    handleSystemMenu(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    // Focus goes back to the editor only when this release did not open the menu.
    if (!handleSystemMenu(e))
      _tabGroup.focusCurrentEditor();
  }

  //  A double click maximizes the tab group or restores all tab groups.
  public void mouseClicked(MouseEvent e)
  {
    if (handleSystemMenu(e))
      return;

    if (_trigger.isDoubleClick(e))
    {
      MainWindowImpl mw = (MainWindowImpl)Ide.getMainWindow();
      Desktop      dw = EditorManagerImpl.getInstance().getDesktop();

      // Maximizes this group while the main window is not maximized; otherwise restores every tab
      // group.
      if (!mw.isMaximized())
        dw.maximizeTabGroup(_tabGroup);
      else
        dw.restoreTabGroups();
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    // Do nothing
  }

  public void mouseExited(MouseEvent e)
  {
    // Do nothing
  }

  // -- ListSelectionListener ------------------------------------------------

  public void valueChanged(ListSelectionEvent e)
  {
    _tabGroup.whenTabSelectionChanges();
  }


  // -- ListDataListener -----------------------------------------------------

  /**
   * Behaviour when editors are added: is controlled by
   * valueChanged.
   */
  public void intervalAdded(ListDataEvent e)
  {
    // Do nothing
  }

  /**
   * Behaviour when editors are removed: is controlled by
   * valueChanged.
   */
  public void intervalRemoved(ListDataEvent e)
  {
    // Do nothing
  }

  /**
   * Behaviour when document names change: is controlled by the TabbedPane.
   */
  public void contentsChanged(ListDataEvent e)
  {
    // Do nothing
  }

  // -- internals ------------------------------------------------------------

  private TabGroup _tabGroup;
  private CustomTab _docTabs;
  private DoubleClickTrigger _trigger = new DoubleClickTrigger();
}
