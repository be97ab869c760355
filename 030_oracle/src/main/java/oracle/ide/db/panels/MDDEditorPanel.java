package oracle.ide.db.panels;

import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;

/**
 * A composite panel which simply uses another panel to keep track of
 * multiple panels.  Examples of such panels include wizards, tabbed
 * panels, card layout panels, etc.
 */
public class MDDEditorPanel
extends TabbedEditorPanel {
  /**
   * Stacks of this many panels or fewer use the plain tabbed layout.
   */
  int _simpleAdvancedPanelThreshold;

  private void initFields() {
    _simpleAdvancedPanelThreshold = 2;
  }

  /**
   * Constructor
   * @param panelStack the stack of panels to add to a main panel.  Note that
   * this array will be used by reference but not copied.
   * @param panelThreshold the threshold for selective tree display
   */
  public MDDEditorPanel(Traversable top, Navigable[] panelStack,
                        String startPage, int panelThreshold) {
    this(top, panelStack, startPage);

    // Assigned after the delegated constructor, because that constructor resets the threshold to
    // 2.
    _simpleAdvancedPanelThreshold = panelThreshold;
  }

  /**
   * Constructor
   * @param panelStack the stack of panels to add to a main panel.  Note that
   * this array will be used by reference but not copied.
   */
  public MDDEditorPanel(Traversable top, Navigable[] panelStack,
                        String startPage) {
    super(top, panelStack, startPage);
    initFields();
  }

  protected Traversable createPanel(Navigable[] panelStack) {
    Traversable retval = null;
    if (panelStack != null) {
      // For example, with a threshold of 2, two panels stay tabbed and three get the tree panel.
      if (panelStack.length <= _simpleAdvancedPanelThreshold) {
        return super.createPanel(panelStack);
      }
      MDDPanel middle = new MDDPanel(panelStack);
      // The explicit comparator is cleared so children are ordered by the navigable comparator.
      middle.setChildComparator(null);
      middle.setDefaultChildComparator(Navigable.NAVIGABLE_COMPARATOR);
      middle.setTitleDepth(0);
      retval = middle;
    }
    // A null stack yields null.
    return retval;
  }


  /**
   * @see oracle.ide.panels.Traversable
   */
  public void onEntry(TraversableContext tc) {

    super.onEntry(tc);

    if (m_middle != null && m_middle instanceof MDDPanel) {

      MDDPanel middle = (MDDPanel)m_middle;

      // A start page is selected as a one-element tree path; otherwise the first row is selected.
      if (m_startPage != null) {
        middle.selectPath(new String[]{m_startPage});
      }
      else {
        middle.setTree1SelectionRow(0);
      }
    }
  }

  protected void enterPanel(Traversable panel) {
    super.enterPanel(panel);
    if (panel instanceof MDDPanel) {
      MDDPanel mdd = (MDDPanel)panel;
      // An MDD panel's tree is expanded two levels whenever it is entered.
      mdd.expandTree1ToDepth(2);
    }
  }
}
