/*
 * Drives the window switcher over the tab group states of open editors for next and previous
 * editor navigation, through one shared instance. The first selectNext or selectPrevious call
 * builds the candidate list, keeping only states whose tab group is visible, and later calls reuse
 * that list until dispose clears it. getDisplayables shows each state's node in the same order, so
 * the selected index maps straight back to a state when activateSelectedWindow focuses the
 * matching editor.
 */
package oracle.ideimpl.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Displayable;
import oracle.ideimpl.window.WindowSelector;

/**
 * Window selector for switching between the open editors.
 */
final class EditorSelector extends WindowSelector
{
  public static EditorSelector getInstance()
  {
    return INSTANCE;
  }

  void selectNext(List nodeList)
  {
    initialize(nodeList);
    selectNextItem();
  }

  void selectPrevious(List nodeList)
  {
    initialize(nodeList);
    selectPreviousItem();
  }

  protected Displayable[] getDisplayables()
  {
    assert _nodeList != null;

    Displayable[] ret = new Displayable[_nodeList.size()];

    int i = 0;

    for (Iterator it = _nodeList.iterator(); it.hasNext();)
    {
      TabGroupState tabGroupState = (TabGroupState) it.next();
      ret[i++] = tabGroupState.getContext().getNode();
    }
    return ret;
  }

  protected void activateSelectedWindow()
  {
    if (_nodeList != null)
    {
      int selectedIndex = getSelectedIndex();
      // The state is read before dispose is called, because dispose sets _nodeList to null.
      TabGroupState tabGroupState = (TabGroupState) _nodeList.get(selectedIndex);
      dispose();
      EditorManagerImpl editorManager = EditorManagerImpl.getInstance();
      EditorPathImpl editorPath = new EditorPathImpl();
      if (editorManager.searchEditor(editorPath, new EditorCriteriaImpl(tabGroupState)))
      {
        editorManager.focusEditor(editorPath);
        // The chosen state moves to the top of the switch order only when a matching editor was
        // found and focused.
        editorManager.moveTabGroupStateSwitchToTop(tabGroupState);
      }
    }
  }


  protected void dispose()
  {
    super.dispose();
    _nodeList = null;
  }

  private void initialize(List nodeList)
  {
    // lazy initialization
    if (_nodeList == null)
    {
      assert nodeList != null && nodeList.size() > 1;
      _nodeList = new ArrayList();
      for (Iterator i = nodeList.iterator(); i.hasNext();)
      {
        TabGroupState tabGroupState = (TabGroupState) i.next();
        if (tabGroupState.getParentTabGroup().isVisible())
          _nodeList.add(tabGroupState);
      }
      assert _nodeList.size() > 1;
    }
  }

  private EditorSelector()
  {
  }

  private List _nodeList;
  private static final EditorSelector INSTANCE = new EditorSelector();
}
