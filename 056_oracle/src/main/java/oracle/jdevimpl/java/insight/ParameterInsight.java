/*
 * Provides the Java editor's parameter tooltip, opened on request or when "(" or "," is typed. The
 * Provider builds a ParameterInsightData from a fresh InsightContext and refreshes the same object
 * as typing goes on. It returns null when there is no caller context or no signature to show.
 * TooltipView shows each signature's HTML text on its own row, and the navigation keys move the
 * selection, clamped to the list.
 */
package oracle.jdevimpl.java.insight;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.Insight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.popup.PopupWindow;

/**
 * The parameter tooltip of the Java code editor: while the arguments of a call are typed (or on
 * request), the signatures of the methods the call may mean, the argument the caret is in bold;
 * inside an annotation's parentheses, its elements.
 */
public final class ParameterInsight extends AbstractInsight
{
  public ParameterInsight()
  {
    super();
  }

  @Override
  protected int getInsightType()
  {
    return TOOLTIP_TYPE;
  }

  @Override
  protected InsightProvider createInsightProvider()
  {
    return new Provider();
  }

  @Override
  public boolean isInsightTriggerChar(char typedChar)
  {
    return typedChar == '(' || typedChar == ',';
  }

  private final class Provider implements InsightProvider
  {
    public InsightData getInsightData(BasicEditorPane editor)
    {
      InsightContext context = new InsightContext(ParameterInsight.this);
      if (context.getCallerContext() == null)
        return null;
      ParameterInsightData data = new ParameterInsightData(context);
      // With no signatures found, no data is returned at all rather than an empty tooltip.
      return data.getData().length > 0 ? data : null;
    }

    public InsightData updateInsightData(BasicEditorPane editor, InsightData data)
    {
      // Data built by another insight cannot be updated here and yields null.
      if (!(data instanceof ParameterInsightData))
        return null;
      ParameterInsightData parameterData = (ParameterInsightData)data;
      // The existing data object is refreshed in place and returned again as long as it still has
      // signatures.
      parameterData.updateData();
      return parameterData.getData().length > 0 ? parameterData : null;
    }

    public InsightView getInsightView()
    {
      return new TooltipView();
    }
  }

  /**
   * Shows the signatures one a line; the keys move between them.
   */
  private static final class TooltipView extends JList implements InsightView
  {
    TooltipView()
    {
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The list never takes keyboard focus; selection moves arrive only through up, down and the
      // other calls below.
      setFocusable(false);
      setCellRenderer(new DefaultListCellRenderer()
      {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean hasFocus)
        {
          // ParameterDataItems are shown by their HTML text, which the default label renderer
          // draws as HTML because it starts with "<html>".
          Object shown = value instanceof ParameterDataItem ?
            ((ParameterDataItem)value).getHtmlText() : value;
          return super.getListCellRendererComponent(list, shown, index, isSelected, hasFocus);
        }
      });
    }

    public void setData(InsightData data)
    {
      setModel(((ParameterInsightData)data).getListModel());
      // The row count is clamped to 1..10. For example, 25 signatures show 10 rows, and an empty
      // model still gets 1 row.
      setVisibleRowCount(Math.max(1, Math.min(10, getModel().getSize())));
    }

    public JComponent getComponent()
    {
      return this;
    }

    public void setPopupWindow(PopupWindow popupWindow)
    {
    }

    public void selectDefault()
    {
      if (getModel().getSize() > 0)
        setSelectedIndex(0);
    }

    /** A tooltip completes nothing. */
    public void partialComplete()
    {
    }

    /** A tooltip completes nothing. */
    public boolean complete(Insight insight)
    {
      return false;
    }

    private void select(int index)
    {
      int size = getModel().getSize();
      if (size == 0)
        return;
      // The index is clamped to 0..size-1. For example, up() with no selection asks for -2
      // (getSelectedIndex is -1), which selects row 0.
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
     * Left and right have no meaning in a list of rows and do nothing.
     */
    public void left()
    {
    }

    public void right()
    {
    }

    public void pageUp()
    {
      // A page moves one row less than the visible row count. With 10 rows, pageDown from row 0
      // selects row 9; with a single visible row, the page keys move nothing.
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
      // On an empty model this asks for -1, which select ignores.
      select(getModel().getSize() - 1);
    }
  }
}
