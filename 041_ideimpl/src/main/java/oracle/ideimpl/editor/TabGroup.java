/*
 * Shows a row of document tabs and, below them, the split-pane panel of the selected document. The
 * _states list and the _pages list model are kept in step by index: each add appends to both and
 * each removal takes the same index from both. The selected page index is turned back into a
 * TabGroupState through the page's user object. Changes of selection go through
 * whenTabSelectionChanges, which swaps the centre panel, tells editors they are shown or hidden,
 * and reports the active editor to the editor manager.
 */
package oracle.ideimpl.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.editor.Editor;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * A group of documents: a row of document tabs above the split panes of the selected
 * document.
 */
final class TabGroup extends JPanel
{
  TabGroup()
  {
    super(new BorderLayout());
    _docTabs = new CustomTab(_pages, SwingConstants.TOP);
    DocTabListener listener = new DocTabListener(this, _docTabs);
    _docTabs.addSelectionListener(listener);
    _docTabs.addMouseListener(listener);
    _pages.addListDataListener(listener);
    // The close button closes the editors of every split pane of the selected document in one call
    // to the editor manager.
    _docTabs.addCloseActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        TabGroupState state = getCurrentTabGroupState();
        if (state != null)
          EditorManagerImpl.getInstance().closeEditors(state.getEditors());
      }
    });
    add(_docTabs, BorderLayout.NORTH);
  }

  /**
   * Adds the document as the last tab, selecting it if asked.
   */
  void addTabGroupState(TabGroupState state, boolean select)
  {
    _states.add(state);
    _pages.addElement(state.getPage());
    // The first document added is selected even when select is false, so a group with one tab has
    // its panel showing.
    if (select || _states.size() == 1)
    {
      // The new page was appended, so its index is size - 1.
      _docTabs.setSelectedPage(_pages.size() - 1);
      whenTabSelectionChanges();
    }
  }

  void removeTabGroupState(TabGroupState state)
  {
    int i = _states.indexOf(state);
    if (i < 0)
      return;
    _states.remove(i);
    _pages.removeElementAt(i);
    // The state attached itself as an observer of its node when it was built; detaching here stops
    // renames from reaching a tab that is gone.
    if (state.getContext().getNode() != null)
      state.getContext().getNode().detach(state);
    EditorManagerImpl.getInstance().tabGroupStateClosed(state);
    // The tab that moves into the removed slot is selected, or the last tab when the removed one
    // was last: removing index 2 of three leaves two tabs and selects min(2, 1) = 1.
    if (!_states.isEmpty())
      _docTabs.setSelectedPage(Math.min(i, _states.size() - 1));
    // This runs even when no tab is left, so the old panel is taken out and a null editor is
    // reported as active.
    whenTabSelectionChanges();
  }

  /**
   * Lays the document tabs out again (a document's name changed).
   */
  void docTabsChanged()
  {
    _docTabs.whenTabChanged();
  }

  List getTabGroupStates()
  {
    return _states;
  }

  void selectTabGroupState(TabGroupState state)
  {
    int i = _states.indexOf(state);
    // An index that is already selected is skipped, so selecting the current document again sends
    // no new shown, hidden or activation calls.
    if (i >= 0 && i != _docTabs.getSelectedPage())
    {
      _docTabs.setSelectedPage(i);
      whenTabSelectionChanges();
    }
  }

  TabGroupState getCurrentTabGroupState()
  {
    int i = _docTabs.getSelectedPage();
    // A selected index of -1 (nothing selected) or one past the end of the pages gives null
    // instead of an exception.
    if (i < 0 || i >= _pages.size())
      return null;
    return (TabGroupState)((DefaultCustomTabPage)_pages.get(i)).getUserObject();
  }

  SplitPane getCurrentSplitPane()
  {
    TabGroupState state = getCurrentTabGroupState();
    SplitPaneState pane = state != null ? state.getCurrentSplitPaneState() : null;
    return pane != null ? pane.getSplitPane() : null;
  }

  Editor getCurrentEditor()
  {
    SplitPane pane = getCurrentSplitPane();
    return pane != null ? pane.getCurrentEditor() : null;
  }

  void focusCurrentEditor()
  {
    Editor editor = getCurrentEditor();
    if (editor != null)
    {
      Component c = editor.getDefaultFocusComponent();
      if (c == null)
        c = editor.getGUI();
      if (c != null)
        c.requestFocusInWindow();
    }
  }

  /**
   * Shows the split panes of the selected document and tells the editor manager which editor
   * is current.
   */
  void whenTabSelectionChanges()
  {
    TabGroupState state = getCurrentTabGroupState();
    Component panel = state != null ? state.getPanel() : null;
    // The panel is swapped only when it changes, so the layout is not redone when the same
    // document stays selected.
    if (panel != _shown)
    {
      if (_shown != null)
        remove(_shown);
      _shown = panel;
      if (panel != null)
        add(panel, BorderLayout.CENTER);
      revalidate();
      repaint();
    }
    // This runs even when the panel is unchanged, because the current split pane inside the
    // document may have changed.
    updateShownEditor();
    if (state != null)
      EditorManagerImpl.getInstance().moveTabGroupStateSwitchToTop(state);
    EditorManagerImpl.getInstance().editorActivated(getCurrentEditor());
  }

  /**
   * The editor that comes to the front is told it is shown, the one it covers that it is hidden.
   */
  void updateShownEditor()
  {
    Editor editor = getCurrentEditor();
    if (editor != _shownEditor)
    {
      // The old editor is told it is hidden before the new one is told it is shown.
      if (_shownEditor != null)
        _shownEditor.editorHidden();
      _shownEditor = editor;
      if (editor != null)
        editor.editorShown();
    }
  }

  /**
   * The menu of a document tab (tabIndex, or the selected one for -1): close it, close the
   * others, split or unsplit it.
   */
  void showSystemMenu(int tabIndex, Point p)
  {
    // A tabIndex outside the tab range, such as -1, falls back to the selected document.
    final TabGroupState state = tabIndex >= 0 && tabIndex < _states.size() ?
      (TabGroupState)_states.get(tabIndex) : getCurrentTabGroupState();
    if (state == null)
      return;
    JPopupMenu popup = new JPopupMenu();
    JMenuItem close = new JMenuItem(IdeImplArb.getString(IdeImplArb.OIEL_CLOSE_ONE));
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        EditorManagerImpl.getInstance().closeEditors(state.getEditors());
      }
    });
    popup.add(close);
    JMenuItem closeOthers = new JMenuItem(IdeImplArb.getString(IdeImplArb.OIEL_CLOSE_ALL_BUT_ONE));
    closeOthers.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The editors of every other document are gathered first and then closed in a single call.
        List others = new ArrayList();
        for (int i = 0; i < _states.size(); i++)
        {
          if (_states.get(i) != state)
            others.addAll(((TabGroupState)_states.get(i)).getEditors());
        }
        EditorManagerImpl.getInstance().closeEditors(others);
      }
    });
    // Close Others is disabled when this is the group's only document.
    closeOthers.setEnabled(_states.size() > 1);
    popup.add(closeOthers);
    popup.show(_docTabs, p.x, p.y);
  }

  private final DefaultListModel _pages = new DefaultListModel();
  private final List _states = new ArrayList();
  private final CustomTab _docTabs;
  private Component _shown;
  private Editor _shownEditor;
}
