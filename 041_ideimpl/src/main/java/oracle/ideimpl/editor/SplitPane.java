package oracle.ideimpl.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Node;
import oracle.ideimpl.controls.dockLayout.DockLayoutConstraint;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * Shows the current editor of a split pane state, with the buttons that split the document
 * beside (vertical splitter) or below (horizontal splitter) this pane.
 */
final class SplitPane extends JPanel
{
  SplitPane(SplitPaneState splitPaneState)
  {
    super(new BorderLayout());
    _splitPaneState = splitPaneState;
    _vertSplitter = splitterButton("|", DockLayoutConstraint.RIGHT);
    _horzSplitter = splitterButton("\u2014", DockLayoutConstraint.BOTTOM);
    JPanel splitters = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    splitters.add(_vertSplitter);
    splitters.add(_horzSplitter);
    add(splitters, BorderLayout.NORTH);
    _editorTabs.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        int i = _editorTabs.getSelectedIndex();
        Editor editor = getCurrentEditor();
        if (!_showingTabs && i >= 0 && i < _tabAddins.size() && editor != null)
        {
          EditorManagerImpl.getInstance().openEditorInFrame(
            ((EditorAddin)_tabAddins.get(i)).getEditorClass(), editor.getContext());
        }
      }
    });
    showCurrentEditor();
    _constructed = true;
  }

  /**
   * Below the editor, a tab for each editor the node can be shown in (labelled by its addin's
   * menu label) when there are several; choosing one opens that editor on the node.
   */
  private void showEditorTabs(Editor editor)
  {
    _showingTabs = true;
    _editorTabs.removeAll();
    _tabAddins = new ArrayList();
    Node node = editor != null ? editor.getContext().getNode() : null;
    if (node != null)
    {
      for (Object addin : EditorManagerImpl.getInstance().getEditorAddins(node))
      {
        if (((EditorAddin)addin).getMenuSpecification() != null)
          _tabAddins.add(addin);
      }
    }
    if (_tabAddins.size() > 1)
    {
      for (int i = 0; i < _tabAddins.size(); i++)
      {
        EditorAddin addin = (EditorAddin)_tabAddins.get(i);
        _editorTabs.addTab(addin.getMenuSpecification().label, null);
        if (addin.getEditorClass() == editor.getClass())
          _editorTabs.setSelectedIndex(i);
      }
      add(_editorTabs, BorderLayout.SOUTH);
    }
    else
    {
      remove(_editorTabs);
    }
    _showingTabs = false;
  }

  private JButton splitterButton(String text, final int side)
  {
    JButton button = new JButton(text);
    button.setMargin(new Insets(0, 2, 0, 2));
    button.setFocusable(false);
    button.setToolTipText(IdeImplArb.getString(IdeImplArb.OIF_SPLIT_DOCUMENT).replace("&", ""));
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _splitPaneState.getTabGroupState().split(SplitPane.this, side);
      }
    });
    return button;
  }

  SplitPaneState getSplitPaneState()
  {
    return _splitPaneState;
  }

  Editor getCurrentEditor()
  {
    EditorState state = _splitPaneState.getCurrentEditorState();
    return state != null ? state.getEditor() : null;
  }

  void setVertSplitterVisible(boolean visible)
  {
    _vertSplitter.setVisible(visible);
  }

  void setHorzSplitterVisible(boolean visible)
  {
    _horzSplitter.setVisible(visible);
  }

  /**
   * Puts the current editor's component in the pane.
   */
  void showCurrentEditor()
  {
    if (_shown != null)
      remove(_shown);
    Editor editor = getCurrentEditor();
    _shown = editor != null ? editor.getGUI() : null;
    // An editor with scrollable margins (a grid's column header, its row header) is shown in a
    // scroll pane that carries them.
    if (_shown != null && (editor.getScrollableTopMargin() != null || editor.getScrollableLeftMargin() != null))
    {
      JScrollPane scrollPane = new JScrollPane(_shown);
      scrollPane.setColumnHeaderView(editor.getScrollableTopMargin());
      if (editor.getScrollableLeftMargin() != null)
        scrollPane.setRowHeaderView(editor.getScrollableLeftMargin());
      _shown = scrollPane;
    }
    // Above it the editor's fixed top margin (its tool bar: the object viewer's pin, Refresh, ...).
    Component top = editor != null ? editor.getFixedTopMargin() : null;
    if (_shown != null && top != null)
    {
      JPanel framed = new JPanel(new BorderLayout());
      framed.add(top, BorderLayout.NORTH);
      framed.add(_shown, BorderLayout.CENTER);
      _shown = framed;
    }
    if (_shown != null)
      add(_shown, BorderLayout.CENTER);
    showEditorTabs(editor);
    revalidate();
    repaint();
    // The tab group tells the editor now in front that it is shown, the one it replaces that it is hidden.
    if (_constructed)
      _splitPaneState.getTabGroupState().getParentTabGroup().updateShownEditor();
  }

  private final SplitPaneState _splitPaneState;
  private final JButton _vertSplitter;
  private final JButton _horzSplitter;
  private Component _shown;
  private final JTabbedPane _editorTabs = new JTabbedPane(JTabbedPane.BOTTOM);
  private List _tabAddins = new ArrayList();
  private boolean _showingTabs;
  private boolean _constructed;
}
