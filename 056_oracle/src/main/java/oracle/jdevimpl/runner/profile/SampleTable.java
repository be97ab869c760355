/*
 * Displays the sample profile of a run in a table. setData swaps in the items and the sample total
 * and fires a data change, and the table model reads both fields live on each call. Rows give
 * method name with signature, class, count and the count's share of all samples. The scroll pane
 * is built on the first getGUI call, and saveToHTML hands the current items and total to
 * HTMLSaver.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.ide.Context;

/**
 * The sample profile of a run: one row a method, with the share of samples
 * in it and on the stack.
 */
final class SampleTable extends ProfWindow implements HTMLSavable
{
  private final ProfilingProcess process;
  private CallCountItem[] items = new CallCountItem[0];
  private int totalSamples;
  private JScrollPane gui;

  private final AbstractTableModel model = new AbstractTableModel()
  {
    public int getRowCount()
    {
      return items.length;
    }

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0: return ProfArb.getString(ProfArb.HTML_COL_METHOD);
        case 1: return ProfArb.getString(ProfArb.HTML_COL_CLASS);
        case 2: return ProfArb.getString(ProfArb.HTML_COL_COUNT);
        default: return ProfArb.getString(ProfArb.HTML_COL_PERCENT);
      }
    }

    public Object getValueAt(int row, int column)
    {
      CallCountItem item = items[row];
      switch (column)
      {
        case 0: return item.getPseudoName() + item.getNiceSignature();
        case 1: return item.getPseudoClass();
        case 2: return Integer.valueOf(item.getCallCount());
        // For 25 samples out of 200 the share is 0.125, shown as "12.5%"; a total of 0 shows
        // "0.0%" and avoids dividing by zero.
        default: return pFormat(totalSamples > 0 ? (double) item.getCallCount() / totalSamples : 0);
      }
    }
  };

  SampleTable(ProfilingProcess process)
  {
    this.process = process;
  }

  /**
   * A share as a percentage with one decimal, like 12.5%.
   */
  static String pFormat(double share)
  {
    // String.format uses the default locale here, so the decimal separator follows that locale,
    // for example "12,5%".
    return String.format("%.1f%%", share * 100); // NOI18N
  }

  void setData(CallCountItem[] items, int totalSamples)
  {
    // The array is stored as given, so the caller must not change it afterwards without calling
    // setData again.
    this.items = items;
    this.totalSamples = totalSamples;
    model.fireTableDataChanged();
  }

  public void saveToHTML(boolean full)
  {
    // A null event gives a context that carries only this view.
    new HTMLSaver(items, totalSamples).SaveToFile(getContext(null));
  }

  public Component getGUI()
  {
    // Built once and reused, so every call returns the same scroll pane and table bound to the
    // shared model.
    if (gui == null)
      gui = new JScrollPane(new JTable(model));
    return gui;
  }

  public Context getContext(EventObject event)
  {
    Context context = process.getContext();
    context.setView(this);
    context.setEvent(event);
    return context;
  }

  public String getTabName()
  {
    return process.getRunTitle();
  }

  public String getTitleName()
  {
    return process.getRunTitle();
  }
}
