/*
 * Keeps the heap samples of one profiling process in three parallel lists: sample number,
 * per-class stats and totals. addSample always appends to all three together, so one index
 * addresses the same sample in each. The table shows the newest sample's classes in four columns.
 * Per-class detail by allocation place goes to a MemoryDetailTable that is created on first use
 * and kept in a map by VMClass. The selected row in the single-selection table picks which detail
 * window showDetail opens, and HTML export passes this table and every detail window to HTMLSaver.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import oracle.ide.Context;
import oracle.ide.docking.DockStation;

/**
 * The heap samples of a run: for each sample, the objects of each class;
 * the table shows the last sample. The detail of a class (by allocation
 * place) opens in its own window.
 */
final class MemoryTable extends ProfWindow implements HTMLSavable
{
  private final ProfilingProcess process;
  /** Per sample: its number, its classes (HeapStat[]) and its totals. */
  private final List sampleNumbers = new ArrayList();
  private final List samples = new ArrayList();
  private final List totals = new ArrayList();
  private int totalSampleNumber;
  /**
   * Maps each VMClass to its MemoryDetailTable window.
   */
  private final Map details = new HashMap();
  /**
   * Null until getGUI builds it, so selection lookups before then find nothing.
   */
  private JTable table;
  private JScrollPane gui;

  private final AbstractTableModel model = new AbstractTableModel()
  {
    public int getRowCount()
    {
      return samples.isEmpty() ? 0 : getSampleArray(samples.size() - 1).length;
    }

    public int getColumnCount()
    {
      return 4;
    }

    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0: return ProfArb.getString(ProfArb.HTML_MEM_COL_CLASS);
        case 1: return ProfArb.getString(ProfArb.HTML_MEM_COL_INSTANCES);
        case 2: return ProfArb.getString(ProfArb.HTML_MEM_COL_SIZE);
        default: return ProfArb.getString(ProfArb.HTML_MEM_COL_LIVE);
      }
    }

    public Object getValueAt(int row, int column)
    {
      HeapStat stat = getSampleArray(samples.size() - 1)[row];
      switch (column)
      {
        case 0: return stat.getClassDesc();
        case 1: return Integer.valueOf(stat.nb);
        case 2: return Integer.valueOf(stat.size);
        // The Live column is a count, not a size: 10 allocated and 4 freed shows 6.
        default: return Integer.valueOf(stat.getNbDiff());
      }
    }
  };

  MemoryTable(ProfilingProcess process)
  {
    this.process = process;
  }

  void addSample(int sampleNumber, HeapStat[] stats, HeapDetailStat sampleTotals)
  {
    sampleNumbers.add(Integer.valueOf(sampleNumber));
    samples.add(stats);
    totals.add(sampleTotals);
    // This is the highest sample number seen, not the last one: samples numbered 3, 7, then 5
    // leave 7.
    totalSampleNumber = Math.max(totalSampleNumber, sampleNumber);
    model.fireTableDataChanged();
  }

  void addDetail(VMClass clazz, HeapDetailStat[] classDetails)
  {
    MemoryDetailTable detail = (MemoryDetailTable) details.get(clazz);
    if (detail == null)
    {
      // Creating the window also registers it with the profiler's dockable factory through the
      // ProfWindow constructor.
      detail = new MemoryDetailTable(process, this, clazz);
      details.put(clazz, detail);
    }
    detail.addSample(classDetails);
  }

  int getSampleNumber(int index)
  {
    // The index must be within the list; get throws IndexOutOfBoundsException otherwise.
    // getSampleTotals below has the same rule.
    return ((Integer) sampleNumbers.get(index)).intValue();
  }

  int getTotalSampleNumber()
  {
    return totalSampleNumber;
  }

  HeapStat[] getSampleArray(int index)
  {
    // Unlike getSampleNumber, an index out of range, including -1 on an empty list, yields an
    // empty array.
    return index >= 0 && index < samples.size() ? (HeapStat[]) samples.get(index) : new HeapStat[0];
  }

  HeapDetailStat getSampleTotals(int index)
  {
    return (HeapDetailStat) totals.get(index);
  }

  int getTableSize(int index)
  {
    return getSampleArray(index).length;
  }

  private HeapStat getSelected()
  {
    int row = table != null ? table.getSelectedRow() : -1;
    HeapStat[] last = getSampleArray(samples.size() - 1);
    // The row is checked against the newest sample, whose array the table rows come from; a row
    // left over from a longer sample gives null.
    return row >= 0 && row < last.length ? last[row] : null;
  }

  boolean canShowDetail()
  {
    HeapStat stat = getSelected();
    // True only if a row is selected and at least one detail has arrived for that row's class.
    return stat != null && details.containsKey(stat.getClazz());
  }

  /**
   * Shows the detail window of the selected class.
   */
  void showDetail()
  {
    HeapStat stat = getSelected();
    MemoryDetailTable detail = stat != null ? (MemoryDetailTable) details.get(stat.getClazz()) : null;
    // Only makes an existing detail window visible; nothing here asks for new detail data.
    if (detail != null)
      DockStation.getDockStation().setDockableVisible(detail, true);
  }

  public void saveToHTML(boolean full)
  {
    // full passes -1; otherwise this passes the newest sample's index, which is -1 as well with no
    // samples.
    int index = full ? -1 : samples.size() - 1;
    new HTMLSaver(this, (MemoryDetailTable[]) details.values().toArray(new MemoryDetailTable[0]),
                  index).SaveToFile(getContext(null));
  }

  public Component getGUI()
  {
    if (gui == null)
    {
      table = new JTable(model);
      // Single selection keeps getSelected to one row, and therefore to one detail window.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      gui = new JScrollPane(table);
    }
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
