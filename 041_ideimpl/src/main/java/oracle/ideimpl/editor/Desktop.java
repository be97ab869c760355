package oracle.ideimpl.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ideimpl.MainWindowImpl;

/**
 * The editor area of the main window: its tab group of open documents. A maximized tab group
 * has the main window to itself, the docked windows around it hidden.
 */
final class Desktop extends JPanel
{
  /** Kind of window maximized in the main window: a tab group. */
  static final int MAXIMIZED_TAB_GROUP = 1;

  Desktop()
  {
    super(new BorderLayout());
    _tabGroups.add(new TabGroup());
    add((TabGroup)_tabGroups.get(0), BorderLayout.CENTER);
  }

  List getTabGroups()
  {
    return _tabGroups;
  }

  TabGroup getCurrentTabGroup()
  {
    return (TabGroup)_tabGroups.get(0);
  }

  void maximizeTabGroup(TabGroup tabGroup)
  {
    setSiblingsVisible(false);
    MainWindowImpl mw = mainWindow();
    if (mw != null)
      mw.setMaximizedWindowType(MAXIMIZED_TAB_GROUP);
  }

  void restoreTabGroups()
  {
    setSiblingsVisible(true);
    MainWindowImpl mw = mainWindow();
    if (mw != null)
      mw.setMaximizedWindowType(0);
  }

  /**
   * Shows or hides the docked windows that share the desktop's panel.
   */
  private void setSiblingsVisible(boolean visible)
  {
    Container parent = getParent();
    if (parent == null)
      return;
    Component[] siblings = parent.getComponents();
    for (int i = 0; i < siblings.length; i++)
    {
      if (siblings[i] != this)
        siblings[i].setVisible(visible);
    }
    parent.revalidate();
    parent.repaint();
  }

  private static MainWindowImpl mainWindow()
  {
    IdeMainWindow mw = Ide.getMainWindow();
    return mw instanceof MainWindowImpl ? (MainWindowImpl)mw : null;
  }

  private final List _tabGroups = new ArrayList();
}
