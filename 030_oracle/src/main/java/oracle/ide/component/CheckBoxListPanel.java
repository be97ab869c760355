/*
 * Wraps a CheckBoxList built from the given model in a scroll pane that fills the panel's center;
 * getList returns that same list so callers can read or change its checks.
 */
package oracle.ide.component;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.controls.checkboxlist.CheckBoxList;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;

/**
 * A scrolling list of items with check boxes.
 */
public class CheckBoxListPanel extends JPanel
{
  private final CheckBoxList m_list;

  public CheckBoxListPanel(CheckBoxListModel model)
  {
    super(new BorderLayout());
    m_list = new CheckBoxList(model);
    add(new JScrollPane(m_list), BorderLayout.CENTER);
  }

  public CheckBoxList getList()
  {
    return m_list;
  }
}
