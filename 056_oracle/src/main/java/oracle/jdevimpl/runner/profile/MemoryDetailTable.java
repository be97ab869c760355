/*
 * Holds, for one class, a list of per-sample arrays of stats by allocation place, and shows the
 * newest array in a three-column table of name, count and size. MemoryTable creates one of these
 * per class the first time a detail for that class arrives. It then feeds each new array through
 * addSample, which appends the array and refreshes the table. HTML export hands the owning
 * MemoryTable and this window to HTMLSaver.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.ide.Context;

/**
 * The objects of one class in each heap sample, by where they were
 * allocated.
 */
final class MemoryDetailTable extends ProfWindow implements HTMLSavable
{
  private final ProfilingProcess process;
  private final MemoryTable memoryTable;
  private final VMClass clazz;
  /** The details of each sample (HeapDetailStat[]). */
  private final List samples = new ArrayList();
  /**
   * Null until the first call to getGUI.
   */
  private JScrollPane gui;

  private final AbstractTableModel model = new AbstractTableModel()
  {
    public int getRowCount()
    {
      // The table always shows the newest sample; with no samples it has 0 rows.
      return samples.isEmpty() ? 0 : getSampleArray(samples.size() - 1).length;
    }

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0: return ProfArb.getString(ProfArb.HTML_MEM_COL_CLASS);
        case 1: return ProfArb.getString(ProfArb.HTML_MEM_COL_INSTANCES);
        default: return ProfArb.getString(ProfArb.HTML_MEM_COL_SIZE);
      }
    }

    public Object getValueAt(int row, int column)
    {
      // Rows index the newest sample's array, the same array getRowCount counts.
      HeapDetailStat stat = getSampleArray(samples.size() - 1)[row];
      switch (column)
      {
        case 0: return stat.getName();
        case 1: return Integer.valueOf(stat.nb);
        default: return Integer.valueOf(stat.size);
      }
    }
  };

  MemoryDetailTable(ProfilingProcess process, MemoryTable memoryTable, VMClass clazz)
  {
    this.process = process;
    this.memoryTable = memoryTable;
    this.clazz = clazz;
  }

  VMClass getClazz()
  {
    return clazz;
  }

  void addSample(HeapDetailStat[] details)
  {
    samples.add(details);
    // A whole-table refresh, because the new sample can have a different number of rows.
    model.fireTableDataChanged();
  }

  HeapDetailStat[] getSampleArray(int index)
  {
    // An index out of range, including -1, yields an empty array rather than an exception.
    return index >= 0 && index < samples.size() ? (HeapDetailStat[]) samples.get(index)
                                                 : new HeapDetailStat[0];
  }

  int getTableSize(int index)
  {
    return getSampleArray(index).length;
  }

  public void saveToHTML(boolean full)
  {
    // When full is true this passes -1; otherwise it passes the newest sample's index, which is
    // also -1 when there are no samples.
    int index = full ? -1 : samples.size() - 1;
    // Only this one detail window is exported, next to the owning memory table.
    new HTMLSaver(memoryTable, new MemoryDetailTable[] { this }, index).SaveToFile(getContext(null));
  }

  public Component getGUI()
  {
    if (gui == null)
      gui = new JScrollPane(new JTable(model));
    return gui;
  }

  public Context getContext(EventObject event)
  {
    Context context = process.getContext();
    // Sets the view and the event on the context object returned by the process; the event is null
    // when called from saveToHTML.
    context.setView(this);
    context.setEvent(event);
    return context;
  }

  public String getTabName()
  {
    return clazz.toString();
  }

  public String getTitleName()
  {
    return process.getRunTitle() + " - " + clazz;
  }
}
