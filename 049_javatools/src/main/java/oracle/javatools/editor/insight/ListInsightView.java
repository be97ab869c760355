package oracle.javatools.editor.insight;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import oracle.javatools.editor.popup.PopupWindow;

/**
 * Shows {@link ListInsightData} as a list; the insight's keys move the selection.
 */
public class ListInsightView extends JList implements InsightView
{
  private static final int VISIBLE_ROWS = 10;

  private ListInsightData _data;
  private PopupWindow _popupWindow;

  public ListInsightView()
  {
    this(new ListDataItemCellRenderer());
  }

  public ListInsightView(ListCellRenderer renderer)
  {
    setCellRenderer(renderer);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setVisibleRowCount(VISIBLE_ROWS);
    setFocusable(false);
  }

  public void setData(InsightData data)
  {
    _data = (ListInsightData)data;
    ListModel model = _data.getListModel();
    setModel(model);
    setVisibleRowCount(Math.max(1, Math.min(VISIBLE_ROWS, model.getSize())));
  }

  public JComponent getComponent()
  {
    return this;
  }

  public void setPopupWindow(PopupWindow popupWindow)
  {
    _popupWindow = popupWindow;
  }

  public PopupWindow getPopupWindow()
  {
    return _popupWindow;
  }

  public void selectDefault()
  {
    Object item = _data != null ? _data.getDefault() : null;
    if (item != null)
      setSelectedValue(item, true);
    else if (getModel().getSize() > 0)
      select(0);
  }

  public void partialComplete()
  {
    if (_data != null)
      _data.partialComplete();
  }

  public boolean complete(Insight insight)
  {
    Object item = getSelectedValue();
    if (_data == null || item == null)
      return false;
    _data.complete(item);
    // the list goes once its choice is made, unless the choice closed it already (a template)
    if (insight.isInsightVisible())
      insight.hideInsight();
    return true;
  }

  private void select(int index)
  {
    int size = getModel().getSize();
    if (size == 0)
      return;
    index = Math.max(0, Math.min(size - 1, index));
    setSelectedIndex(index);
    ensureIndexIsVisible(index);
  }

  public void up()
  {
    select(getSelectedIndex() - 1);
  }

  public void down()
  {
    select(getSelectedIndex() + 1);
  }

  /**
   * A list has no horizontal movement; the key leaves the selection as it is.
   */
  public void left()
  {
  }

  /**
   * A list has no horizontal movement; the key leaves the selection as it is.
   */
  public void right()
  {
  }

  public void pageUp()
  {
    select(getSelectedIndex() - (getVisibleRowCount() - 1));
  }

  public void pageDown()
  {
    select(getSelectedIndex() + (getVisibleRowCount() - 1));
  }

  public void begin()
  {
    select(0);
  }

  public void end()
  {
    select(getModel().getSize() - 1);
  }
}
