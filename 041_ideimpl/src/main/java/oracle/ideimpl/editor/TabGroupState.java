package oracle.ideimpl.editor;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ideimpl.controls.dockLayout.DockLayoutConstraint;

/**
 * One document in a tab group: its tab, and the panel of its split panes (one to start with;
 * splitting the document opens the shown editor again beside or below).
 */
final class TabGroupState implements Observer
{
  TabGroupState(TabGroup parent, Context context, Editor editor)
  {
    _parent = parent;
    _context = context;
    final Node node = context.getNode();
    // The tab shows the node's name as it is now; a rename lays the tabs out again (update).
    _page = new DefaultCustomTabPage(editor.getTabIcon(), editor.getTabLabel(), this)
    {
      public String getLabel()
      {
        return node != null ? node.getShortLabel() : super.getLabel();
      }

      public String getLongLabel()
      {
        return getLabel();
      }
    };
    if (node != null)
      node.attach(this);
    SplitPaneState first = new SplitPaneState(this);
    first.addEditorState(new EditorState(editor));
    _splitPaneStates.add(first);
    _current = first;
    _panel.add(first.getSplitPane(), new DockLayoutConstraint(DockLayoutConstraint.RIGHT, null));
  }

  public void update(Object observed, UpdateMessage change)
  {
    if (change.getMessageID() == UpdateMessage.OBJECT_RENAMED)
      _parent.docTabsChanged();
  }

  Context getContext()
  {
    return _context;
  }

  TabGroup getParentTabGroup()
  {
    return _parent;
  }

  TabGroupPanel getPanel()
  {
    return _panel;
  }

  DefaultCustomTabPage getPage()
  {
    return _page;
  }

  int getSplitPaneStateCount()
  {
    return _splitPaneStates.size();
  }

  SplitPaneState getSplitPaneState(int pos)
  {
    return (SplitPaneState)_splitPaneStates.get(pos);
  }

  SplitPane getSplitPane(int pos)
  {
    return getSplitPaneState(pos).getSplitPane();
  }

  SplitPaneState getCurrentSplitPaneState()
  {
    return _current;
  }

  void setCurrentSplitPaneState(SplitPaneState state)
  {
    _current = state;
  }

  /**
   * Every editor of the document, in all its split panes.
   */
  List getEditors()
  {
    List editors = new ArrayList();
    for (int i = 0; i < _splitPaneStates.size(); i++)
    {
      List states = getSplitPaneState(i).getEditorStates();
      for (int j = 0; j < states.size(); j++)
        editors.add(((EditorState)states.get(j)).getEditor());
    }
    return editors;
  }

  /**
   * Opens the pane's editor again in a new pane on the given side of it.
   */
  void split(SplitPane splitPane, int side)
  {
    Editor editor = splitPane.getCurrentEditor();
    Editor copy = EditorManagerImpl.getInstance().createEditor(editor.getClass(), _context);
    if (copy == null)
      return;
    SplitPaneState state = new SplitPaneState(this);
    state.addEditorState(new EditorState(copy));
    _splitPaneStates.add(state);
    _current = state;
    _panel.add(state.getSplitPane(), new DockLayoutConstraint(splitPane, side, 1, null));
    _panel.revalidate();
    _parent.updateShownEditor();
  }

  /**
   * Closes the editors of the split pane at the position and forgets the pane; the caller takes
   * its component out of the panel.
   */
  void closeSplitPaneState(int pos)
  {
    SplitPaneState state = (SplitPaneState)_splitPaneStates.remove(pos);
    List states = state.getEditorStates();
    for (int i = 0; i < states.size(); i++)
      EditorManagerImpl.getInstance().editorClosed(((EditorState)states.get(i)).getEditor());
    if (_current == state)
      _current = _splitPaneStates.isEmpty() ? null : (SplitPaneState)_splitPaneStates.get(0);
  }

  private final TabGroup _parent;
  private final Context _context;
  private final DefaultCustomTabPage _page;
  private final List _splitPaneStates = new ArrayList();
  private final TabGroupPanel _panel = new TabGroupPanel();
  private SplitPaneState _current;
}
