/*
 * Swing panel that builds an ORDER BY clause: the user shuttles column names from an available
 * list into a reorderable selected list, then marks each selected column ascending or descending
 * and, when enabled, nulls first. init loads the names as SortCol entries and registers the panel
 * as data and selection listener on the selected list. Those callbacks keep one row selected and
 * copy that row's flags into the radio buttons and check box. The controls' action listeners write
 * changes back into the selected SortCol, and getOrderBy reads the selected model in its current
 * order to build the clause.
 */
package oracle.dbdev.oviewer.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.util.ResourceUtils;

public class SortColumnPicker  extends JPanel implements ListSelectionListener, ListDataListener, Cloneable
{
    private JList lstFrom = new JList();
    private JList lstTo   = new JList();
    private ListPicker pckFrom = new ListPicker(lstFrom);
    /**
     * The selected side uses a reorderable picker, so the user can change row order in mdlTo, and
     * getOrderBy emits columns in exactly that order.
     */
    private ListPicker pckTo = new ReorderableListPicker(lstTo);
    private Shuttle shtColumns = new Shuttle();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblFrom = new JLabel();
    private JLabel lblTo = new JLabel();
    private DBObjectRenderer renderer = new DBObjectRenderer();
    /**
     * Both models must hold only SortCol entries, because every reader below casts elements to
     * SortCol.
     */
    protected DefaultListModel mdlFrom = new DefaultListModel();
    protected DefaultListModel mdlTo = new DefaultListModel();
    private JRadioButton _rdbAscending = new JRadioButton();
    private JRadioButton _rdbDescending = new JRadioButton();
    private JCheckBox _cbxNullFirst = new JCheckBox();
    private ButtonGroup _bgOrder = new ButtonGroup();

    /**
     * Index range of the rows most recently added to or selected in lstTo; valueChanged uses it to
     * restore a selection when the selection becomes empty.
     */
    private int start;
    private int end;
    /**
     * Defaults to true; when false, the nulls check box stays disabled and getOrderBy writes no
     * NULLS FIRST or NULLS LAST.
     */
    private boolean supportsOrderingNulls = true;

    public SortColumnPicker()
    {
      // A failure while building the UI is printed and swallowed, so the panel can still be
      // constructed with only part of its controls set up.
      try
      {
        jbInit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    start = 0;
    end = 0;
  }

    protected void jbInit() throws Exception
    {
      this.setLayout(gridBagLayout1);

      shtColumns.setFromPicker(pckFrom);
      shtColumns.setToPicker(pckTo);
      shtColumns.add(lblFrom, "FromHeader");
      shtColumns.add(lblTo, "ToHeader");

      ResourceUtils.resLabel(lblFrom, lstFrom, CommonArb.getString(CommonArb.UNIQUE_LIST_AVAILABLE));
      ResourceUtils.resLabel(lblTo, lstTo, CommonArb.getString(CommonArb.UNIQUE_LIST_SELECTED));

      lstFrom.setCellRenderer(renderer);
      lstTo.setCellRenderer(renderer);

      _rdbAscending.setText(CreateDialogArb.getString(517));
      _rdbDescending.setText(CreateDialogArb.getString(518));
      _cbxNullFirst.setText(CreateDialogArb.getString(521));

      // The button group makes the two direction buttons mutually exclusive.
      _bgOrder.add(_rdbAscending);
      _bgOrder.add(_rdbDescending);

      _rdbAscending.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              // The controls act only on the single selected row and do nothing when no row is
              // selected.
              if (lstTo.getSelectedIndex() != -1)
              {
                SortCol sortCol = (SortCol)mdlTo.get(lstTo.getSelectedIndex());
                sortCol.setAscending(true);
                // A repaint is needed because the row's label comes from SortCol.toString, which
                // includes the direction text, so the list would otherwise keep showing the old
                // direction.
                lstTo.repaint();
              }
            }
          }
        );

      _rdbDescending.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              if (lstTo.getSelectedIndex() != -1)
              {
                SortCol sortCol = (SortCol)mdlTo.get(lstTo.getSelectedIndex());
                sortCol.setAscending(false);
                lstTo.repaint();
              }
            }
          }
        );

      _cbxNullFirst.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              if (lstTo.getSelectedIndex() != -1)
              {
                SortCol sortCol = (SortCol)mdlTo.get(lstTo.getSelectedIndex());
                // No repaint here, since the nulls flag is not part of the label text.
                sortCol.setNullFirst(_cbxNullFirst.isSelected());
              }
            }
          }
        );

      // The shuttle fills column 0 across rows 0 to 3 and takes all extra space, while the sort
      // controls sit in column 1, rows 1 to 3.
      this.add(shtColumns, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      this.add(_rdbAscending, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
      this.add(_rdbDescending, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.add(_cbxNullFirst, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * Resets both lists: each name becomes a SortCol with the defaults ascending and nulls last,
     * and the selected list starts empty.
     */
    public void init(String[] columns)
    {
      this.mdlFrom.removeAllElements();
      this.mdlTo.removeAllElements();

      for (int i = 0; i < columns.length; i++)
        this.mdlFrom.addElement(new SortCol(columns[i]));

      this.lstFrom.setModel(mdlFrom);
      this.lstTo.setModel(mdlTo);
      this.lstFrom.setSelectedIndex(0);

      this.shtColumns.setEnabled(true);
      this.lstFrom.setEnabled(true);
      this.lstTo.setEnabled(true);
      // Single selection keeps the sort controls tied to exactly one column.
      this.lstTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.shtColumns.validate();

      // The controls stay disabled until a row in the selected list is selected, at which point
      // updateSortProperties enables them.
      _rdbAscending.setEnabled(false);
      _rdbDescending.setEnabled(false);
      _cbxNullFirst.setEnabled(false);

      // Removing before adding prevents duplicate listener registrations when init is called more
      // than once.
      this.mdlTo.removeListDataListener(this);
      this.lstTo.removeListSelectionListener(this);
      this.mdlTo.addListDataListener(this);
      this.lstTo.addListSelectionListener(this);
    }

    /**
     * When the shuttle moves columns in, the new range is selected. Under single selection only
     * index1 ends up selected, so adding rows 3 to 4 selects row 4.
     */
    public void intervalAdded(ListDataEvent e)
    {
      this.start = e.getIndex0();
      this.end = e.getIndex1();

      ListSelectionModel m = lstTo.getSelectionModel();
      m.setSelectionInterval(this.start, this.end);
    }

    public void intervalRemoved(ListDataEvent e)
    {
    }

    public void contentsChanged(ListDataEvent e)
    {
    }

    public void valueChanged(ListSelectionEvent e)
    {

      // If the selection becomes empty while rows remain, for example after the selected row is
      // moved back out, the last remembered row is reselected. That row is clamped to the last row
      // when it is past the end: with 3 rows left and end at 3, row 2 is selected. Setting the
      // interval fires this method again, which then takes the else branch.
      if (lstTo.getSelectedIndex() == -1 && mdlTo.size() > 0)
      {
        ListSelectionModel m = lstTo.getSelectionModel();

        if (mdlTo.size() <= this.end)
        {
          this.start = this.end = mdlTo.size() - 1;
        }

        m.setSelectionInterval(this.start, this.end);
      }
      else
      {
        // Records the new selection, or -1 when the list is empty.
        this.start = this.end = lstTo.getSelectedIndex();
      }
      updateSortProperties();
    }

    public void updateSortProperties()
    {
      int sel = lstTo.getSelectedIndex();

      // With no selection, every control is cleared and disabled.
      if (sel == -1)
      {
        _rdbAscending.setEnabled(false);
        _rdbAscending.setSelected(false);
        _rdbDescending.setEnabled(false);
        _rdbDescending.setSelected(false);
        _cbxNullFirst.setEnabled(false);
        _cbxNullFirst.setSelected(false);
      }
      else
      {
        SortCol sortCol = (SortCol)mdlTo.getElementAt(sel);
        _rdbAscending.setEnabled(true);
        _rdbAscending.setSelected(sortCol.getAscending());
        _rdbDescending.setEnabled(true);
        _rdbDescending.setSelected(!sortCol.getAscending());
        // When nulls ordering is off, the check box is left untouched. It stays disabled because
        // this branch is the only code that enables it.
        if(isSupportsOrderingNulls()) {
          _cbxNullFirst.setEnabled(true);
          _cbxNullFirst.setSelected(sortCol.getNullFirst());
        }
      }
    }

    /**
     * Returns null when no column is selected. Otherwise it returns a comma-joined list, for
     * example "A" ASC NULLS LAST,"B" DESC NULLS FIRST, or "A" ASC ,"B" DESC  without nulls
     * support. Each name is wrapped in double quotes exactly as stored.
     */
    public String getOrderBy()
    {
      if (mdlTo.size() == 0)
        return null;

      StringBuffer orderBy = new StringBuffer();

      for (int i = 0; i < mdlTo.size(); i++)
      {
        if (i >0)
          orderBy.append(",");

        SortCol sortCol = (SortCol)mdlTo.get(i);

        orderBy.append("\"" + sortCol.getValue() + "\"");

        if (sortCol.getAscending())
          orderBy.append(" ASC");
        else
          orderBy.append(" DESC");

        if(isSupportsOrderingNulls()) {
          if (sortCol.getNullFirst())
            orderBy.append(" NULLS FIRST");
          else
            orderBy.append(" NULLS LAST");
        } else {
          orderBy.append(" ");
        }
      }

      return orderBy.toString();
    }

    /**
     * Returns copies made with the copy constructor, so callers cannot change the panel's own
     * entries.
     */
    public ArrayList getFromList()
    {
      ArrayList ret = new ArrayList();
      for (int i = 0; i < this.mdlFrom.size(); i++)
        ret.add(new SortCol((SortCol)this.mdlFrom.get(i)));

      return ret;
    }

    public ArrayList getToList()
    {
      ArrayList ret = new ArrayList();
      for (int i = 0; i < this.mdlTo.size(); i++)
        ret.add(new SortCol((SortCol)this.mdlTo.get(i)));

      return ret;
    }

    /**
     * Stores the given SortCol objects themselves without copying. Since SortCol is private, such
     * lists come from getFromList or getToList.
     */
    public void setFromList(ArrayList list)
    {
      this.mdlFrom.removeAllElements();
      for (int i = 0; i < list.size(); i++)
        this.mdlFrom.addElement((SortCol)list.get(i));
    }


    public void setToList(ArrayList list)
    {
      // Each addElement fires intervalAdded once listeners are registered, so the last added row
      // ends up selected.
      this.mdlTo.removeAllElements();
      for (int i = 0; i < list.size(); i++)
        this.mdlTo.addElement((SortCol)list.get(i));
    }

    /**
     * One sort column: its name plus direction and nulls flags, new entries defaulting to
     * ascending and nulls last. Most of its Element label methods return toString.
     */
    private class SortCol implements Element
    {
      private boolean _ascending;
      private boolean _nullFirst;
      private String _value;

      public SortCol(String value)
      {
        this._value = value;
        this._ascending = true;
        this._nullFirst = false;
      }

      public SortCol(SortCol copy)
      {
        this._value = copy._value;
        this._ascending = copy._ascending;
        this._nullFirst = copy._nullFirst;
      }

      public boolean mayHaveChildren()
      {
        return false;
      }

      public Iterator getChildren()
      {
        return null;
      }

      public Attributes getAttributes()
      {
        return null;
      }

      public Object getData()
      {
        return this.toString();
      }

      public String getShortLabel()
      {
        return this.toString();
      }

      public String getLongLabel()
      {
        return this.toString();
      }

      public Icon getIcon()
      {
        return null;
      }

      public String getToolTipText()
      {
        return this.toString();
      }

      public String toString()
      {
        // A null name shows as an empty label; otherwise the label is the name, a space, and a
        // localized text chosen by the direction flag.
        if (_value == null)
          return "";

        String value = new String(_value);

        if (_ascending)
          value = value + " " + CreateDialogArb.getString(519);
        else
          value = value + " " + CreateDialogArb.getString(520);

        return value;
      }

      public boolean getAscending()
      {
        return _ascending;
      }

      public boolean getNullFirst()
      {
        return _nullFirst;
      }

      public void setAscending(boolean ascending)
      {
        this._ascending = ascending;
      }

      public void setNullFirst(boolean nullFirst)
      {
        this._nullFirst = nullFirst;
      }

      public String getValue()
      {
        return this._value;
      }
    }

  /**
   * The flag is read on every updateSortProperties and getOrderBy call, so a change takes effect
   * at the next selection change or clause build.
   */
  boolean isSupportsOrderingNulls() {
    return supportsOrderingNulls;
  }

  void setSupportsOrderingNulls(boolean supportsOrderingNulls) {
    this.supportsOrderingNulls = supportsOrderingNulls;
  }
}
