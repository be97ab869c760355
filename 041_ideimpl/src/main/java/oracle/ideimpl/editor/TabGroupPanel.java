package oracle.ideimpl.editor;

import java.awt.Graphics;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;

import oracle.ide.editor.Editor;
import oracle.ideimpl.controls.dockLayout.AbstractDockLayoutInfoNode;
import oracle.ideimpl.controls.dockLayout.DockDivider;
import oracle.ideimpl.controls.dockLayout.DockLayout;
import oracle.ideimpl.controls.dockLayout.DockLayoutInfo;
import oracle.ideimpl.controls.dockLayout.DockLayoutInfoLeaf;
import oracle.ideimpl.controls.dockLayout.DockLayoutPanel;

/**
 * Drag-to-close threshold in pixels, measured from the panel edges.
 */
final class TabGroupPanel extends DockLayoutPanel implements ContainerListener {
  private static final int CLOSE_SENSIBILITY = 50;
  
  public TabGroupPanel() {
    // Listens to its own child changes so every split pane add or removal refreshes the splitter
    // buttons.
    addContainerListener(this);
    
    // Dividers are not painted automatically; paintComponent paints only the vertical ones.
    setPaintingDividers(false);
  }

  /**
   * Assumes the parent is always a TabGroup; any other parent throws ClassCastException.
   */
  private TabGroup getTabGroup() {
    return (TabGroup)getParent();
  }

  // Base methods overridden from DockLayoutPanel

  protected void whenDividerMoved() {
    // Close divider area when dragged to an edge in tab groups.
    if (_draggedIsHorz && _draggedPtLast.x < CLOSE_SENSIBILITY)
      whenDividerCloses(_draggedDivider.getBefore());
    else if (_draggedIsHorz && _draggedPtLast.x > getWidth() - CLOSE_SENSIBILITY)
      whenDividerCloses(_draggedDivider.getAfter());
    else if (!_draggedIsHorz && _draggedPtLast.y < CLOSE_SENSIBILITY)
      whenDividerCloses(_draggedDivider.getBefore());
    else if (!_draggedIsHorz && _draggedPtLast.y > getHeight() - CLOSE_SENSIBILITY)
      whenDividerCloses(_draggedDivider.getAfter());
    else
      super.whenDividerMoved();  
  }  

  /**
   * Vertical dividers are painted after the children so they are not covered by them.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    paintDivider(g, _layout.getVertDividers(this), true);
  }
  
  /**
   * Clears the drag state after closing, so a removed divider is not used again and the resize
   * cursor is reset.
   */
  private void whenDividerCloses(DockLayoutInfo sideToClose) {
    closePanels(sideToClose);
    _draggedDivider = null;
    setCursor(null);
  }
  
  protected void whenDividerDoubleClicked(DockDivider divider, int dragAreaOrient) {
    // Always close the current chosen side. There is a current chosen side,
    // because the panel is double clicked. To know which side to close, we
    // need to know in which sub tree the current is present: if we find the
    // window in the before sub tree, we has to close the right. That's the
    // arbitrary choose.
    SplitPane currentSplitPane = getTabGroup().getCurrentSplitPane();
    DockLayoutInfo before = divider.getBefore();
    DockLayoutInfo sideToClose;
    if (isSplitPaneInDockLayoutInfo(currentSplitPane, before)) {
      sideToClose = divider.getAfter();
    } else {
      sideToClose = before;
    }
    closePanels(sideToClose);
  }

  /**
   * Depth-first search by identity over the leaf components; the visiting order does not change
   * the result.
   */
  private boolean isSplitPaneInDockLayoutInfo(SplitPane splitPane, DockLayoutInfo dockLayoutInfo) {
    if (dockLayoutInfo.isLeaf()) {
      DockLayoutInfoLeaf dockLayoutInfoLeaf = (DockLayoutInfoLeaf)dockLayoutInfo;
      return dockLayoutInfoLeaf.getComponent() == splitPane;
    } else {
      int n = dockLayoutInfo.getNodeCount();
      for (int i = n - 1; i >= 0; i--) {
        DockLayoutInfo child = dockLayoutInfo.getNode(i);
        if (isSplitPaneInDockLayoutInfo(splitPane, child))
          return true;
      }
    }

    return false;
  }  

  /**
   * Editors are collected before anything is removed, because removals change the layout tree
   * being walked.
   */
  private void closePanels(DockLayoutInfo sideToClose) {
    ArrayList editors = new ArrayList(1); 
    collectEditorsToClose(sideToClose, editors);
  
    // Choose another panel/editor to be focused when the current one is closed.
    TabGroup tabGroup = getTabGroup();
    SplitPane currentSplitPane = tabGroup.getCurrentSplitPane();
    Editor currentEditor = currentSplitPane.getCurrentEditor();
    EditorManagerImpl editorManager = EditorManagerImpl.getInstance();

    Editor splitPaneEditorToFocus = null;
    // Focus moves only if the current editor is on the closing side; it goes to the first split
    // pane outside that side. If every pane is closing, focus is left alone.
    if (editors.contains(currentEditor)) {
      TabGroupState currentTabGroupState = tabGroup.getCurrentTabGroupState();
      for (int i = 0; splitPaneEditorToFocus == null && i < currentTabGroupState.getSplitPaneStateCount(); i++) {
        SplitPane splitPane = currentTabGroupState.getSplitPane(i);
        Editor splitPaneEditor = splitPane.getCurrentEditor();
        if (false == editors.contains(splitPaneEditor))
          splitPaneEditorToFocus = splitPaneEditor;
      }
    }
    if (splitPaneEditorToFocus != null) {
      EditorPathImpl editorPathToFocus = new EditorPathImpl();
      if (editorManager.searchEditor(editorPathToFocus, new EditorCriteriaImpl(splitPaneEditorToFocus)))
        editorManager.focusEditor(editorPathToFocus);
    }
      
    // Focus has already moved, so the current pane is closed only after another pane owns focus.
    closePanels(editors);
  }
  
  /**
   * Every leaf must hold a SplitPane; only the current editor of each pane is collected, one per
   * leaf.
   */
  private void collectEditorsToClose(DockLayoutInfo layoutInfo, ArrayList editors) {
    if (layoutInfo.isLeaf() == false) {
      int n = layoutInfo.getNodeCount();
      for (int i = n - 1; i >= 0; i--) {
        DockLayoutInfo child = layoutInfo.getNode(i);
        collectEditorsToClose(child, editors);
      }
    } else {
      DockLayoutInfoLeaf dockLayoutInfoLeaf = (DockLayoutInfoLeaf)layoutInfo;
      SplitPane splitPane = (SplitPane)dockLayoutInfoLeaf.getComponent();
      SplitPaneState splitPaneState = splitPane.getSplitPaneState();
      EditorState currentEditorState = splitPaneState.getCurrentEditorState();
      Editor editor = currentEditorState.getEditor();
      editors.add(editor);
    }
  }
  
  private void closePanels(ArrayList editors) {
    EditorManagerImpl editorManager = EditorManagerImpl.getInstance();
    EditorPathImpl editorPath = new EditorPathImpl();

    // The same EditorPathImpl is refilled by each search; revalidate runs after each editor, found
    // or not.
    for (int i = 0; i < editors.size(); i++) {
      Editor editor = (Editor)editors.get(i);
      EditorCriteriaImpl editorCriteria = new EditorCriteriaImpl(editor);
      if (editorManager.searchEditor(editorPath, editorCriteria))
        closePanel(editorPath);
      revalidate();
    }
  }
  
  /**
   * The state is closed before the component is removed; remove fires componentRemoved, which
   * recomputes the splitter buttons.
   */
  void closePanel(EditorPathImpl editorPath) {
    TabGroupState tabGroupState  = editorPath.getTabGroupState();
	SplitPaneState splitPaneState = editorPath.getSplitPaneState();
	SplitPane splitPane = splitPaneState.getSplitPane();
	tabGroupState.closeSplitPaneState(editorPath._panePos);
	remove(splitPane);
  }

  public void componentAdded(ContainerEvent e) {
    whenSplitPaneAddedOrRemoved();
  }

  public void componentRemoved(ContainerEvent e) {
    whenSplitPaneAddedOrRemoved();
  }

  /**
   * Walks all split panes (the leaves of the tree, accessible with
   * [on a DockLayoutInfoLeaf]#getComponent) and sets the splitter
   * button visibility to reflect the split-able status:
   *   - where split-able, then splitter buttons should be visible.
   *   - where not split-able, the splitter buttons should be invisible.
   */
  private void whenSplitPaneAddedOrRemoved() {
    // Can assume getLayout() instanceof DockLayout
    DockLayout layout = (DockLayout)getLayout();
    DockLayoutInfo constraints = layout.getConstraints();
    if (constraints == null) {
      return;
    }
    // The layout of a single split pane has that pane's leaf as its root, a group of one.
    if (constraints.isLeaf()) {
      SplitPane splitPane = (SplitPane)((DockLayoutInfoLeaf)constraints).getComponent();
      boolean canSplit = splitPane.getSplitPaneState().isSplitable();
      splitPane.setVertSplitterVisible(canSplit);
      splitPane.setHorzSplitterVisible(canSplit);
      return;
    }
    recWalkSplitPanes(constraints);
  }

  private void recWalkSplitPanes(DockLayoutInfo constraints) {
    // The layout root is assumed to be a node, not a bare leaf.
    AbstractDockLayoutInfoNode abstractDockLayoutInfoNode = (AbstractDockLayoutInfoNode)constraints;
    int nodeCount = constraints.getNodeCount();
    boolean isVertical = abstractDockLayoutInfoNode.isSameOrientation(2);

    for (int i = 0; i < nodeCount; i++) {
      DockLayoutInfo node = constraints.getNode(i);
      if (node.isLeaf()) {
        DockLayoutInfoLeaf leaf = (DockLayoutInfoLeaf)node;
        SplitPane splitPane = (SplitPane)leaf.getComponent();
        SplitPaneState splitPaneState = splitPane.getSplitPaneState();
        boolean canSplit = splitPaneState.isSplitable();
        // In a vertical node only the first child shows the vertical splitter; otherwise only the
        // last child shows the horizontal one. Example: three splitable panes in a non-vertical
        // node all show the vertical splitter, and only the third shows the horizontal one.
        if (isVertical) {
          splitPane.setVertSplitterVisible(canSplit && i==0);
          splitPane.setHorzSplitterVisible(canSplit);
        } else {
          splitPane.setVertSplitterVisible(canSplit);
          splitPane.setHorzSplitterVisible(canSplit && i==nodeCount - 1);
        }
      } else {
        // Recursively walk down the DockLayoutInfoNode tree until leafs.
        recWalkSplitPanes(node);
      }
    }
  }
}
