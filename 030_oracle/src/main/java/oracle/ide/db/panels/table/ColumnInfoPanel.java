/*
 * Edits the column list of a relation inside a wizard page. A list shows the relation's columns in
 * order, with buttons to add, remove and reorder them and an editor for the single selected
 * column. Entering the page loads the columns from the wizard context into the list model. Exiting
 * writes the model order back to the relation and verifies it. While the page is open, selection
 * changes save the previous column through the editor before loading the next one. The editor's
 * name field renames the loaded column as the user types. `_currentSelection` remembers which row
 * to go back to when saving fails.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.ColumnInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.ComponentArb;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;
import oracle.javatools.db.datatypes.DataType;

public class ColumnInfoPanel extends BaseInfoPanel
  implements DocumentListener, ListDataListener, ListSelectionListener,
             ActionListener
{
  private JList lstColumns = new JList();
  /**
   * Holds the Column objects in display order; commit copies this order into the relation, so
   * moving a row up or down only takes effect there.
   */
  private DefaultListModel mdlColumns = new DefaultListModel();
  private JButton btnAdd = new JButton();
  private JButton btnRemove = new JButton();
  private JButton btnUp = new JButton();
  private JButton btnDown = new JButton();
  private ColumnEditorPanel pnlColumn = new ColumnEditorPanel();
  /**
   * Column type that new columns from the Add button start with, taken from the verifier in init.
   */
  private DataType _defaultType;
  private Relation _relation;
  /**
   * Column loaded in the editor; null when none or several rows are selected. The name-field
   * document listener is attached only while this is non-null.
   */
  private Column _col;
  private WizardCallbacks _callbacks;
  /**
   * Row index that showColumnError goes back to after a failed save; set before each button action
   * and by both setSelectedColumn overloads.
   */
  private int _currentSelection = 0;

  public ColumnInfoPanel()
  {
    try
    {
      jbInit();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    JLabel lblColumns = new JLabel();
    ResourceUtils.resLabel(lblColumns, lstColumns, UIArb.getString(431));
    JScrollPane scrColumns = new JScrollPane();
    scrColumns.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    lstColumns.setModel(mdlColumns);
    lstColumns.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    lstColumns.setCellRenderer(new DBObjectRenderer());
    // One preferred size shared by all four buttons.
    Dimension size = new Dimension(28, 25);
    btnUp.setPreferredSize(size);
    btnUp.setIcon(ComponentArb.getIcon(0));
    btnUp.setDisabledIcon(ComponentArb.getIcon(2));
    DBObjectRenderer.setToolTipText(btnUp, UIArb.getString(434));
    btnUp.addActionListener(this);
    btnDown.setPreferredSize(size);
    btnDown.setIcon(ComponentArb.getIcon(1));
    btnDown.setDisabledIcon(ComponentArb.getIcon(3));
    DBObjectRenderer.setToolTipText(btnDown, UIArb.getString(435));
    btnDown.addActionListener(this);
    btnAdd.setPreferredSize(size);
    btnAdd.setIcon(DBIcons.getIcon(0));
    DBObjectRenderer.setToolTipText(btnAdd, UIArb.getString(432));
    btnAdd.addActionListener(this);
    btnRemove.setPreferredSize(size);
    btnRemove.setIcon(DBIcons.getIcon(1));
    DBObjectRenderer.setToolTipText(btnRemove, UIArb.getString(433));
    btnRemove.addActionListener(this);
    JPanel pnlButtons = new JPanel(new GridBagLayout());
    pnlButtons.add(btnAdd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTH,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0), 0, 0));
    pnlButtons.add(btnRemove, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.NORTH,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5, 0, 0, 0), 0,
                                                     0));
    pnlButtons.add(btnUp,
                   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
    // btnDown alone has weighty 1.0, so it takes the spare height and keeps the button stack at
    // the top.
    pnlButtons.add(btnDown, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                                                   GridBagConstraints.NORTH,
                                                   GridBagConstraints.NONE,
                                                   new Insets(5, 0, 0, 0), 0,
                                                   0));
    scrColumns.getViewport().add(lstColumns, null);
    JPanel pnlList = new JPanel(new GridBagLayout());
    pnlList.add(lblColumns, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0,
                                                   0));
    pnlList.add(scrColumns, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH,
                                                   new Insets(5, 0, 0, 0), 0,
                                                   0));
    pnlList.add(pnlButtons,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 0), 0, 0));
    // A 140-pixel strut in its own row sets a minimum width for the list column.
    pnlList.add(Box.createHorizontalStrut(140),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    // The editor spans both list rows in grid column 2, and its weightx of 2.0 lets it take most
    // of the extra width.
    pnlList.add(pnlColumn, new GridBagConstraints(2, 0, 1, 2, 2.0, 1.0,
                                                  GridBagConstraints.EAST,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(0, 10, 0, 0), 0,
                                                  0));
    setLayout(new BorderLayout(0, 0));
    add(pnlList, "Center");
  }

  /**
   * Reads the provider, new relation and verifier from the wizard context and loads them. It then
   * focuses the list, or the Add button when there are no columns. Last, it selects the context's
   * "DefaultChild" if that object is in the list.
   */
  @Override
  public void onEntry(TraversableContext dataContext)
  {
    WizardCallbacks callbacks = dataContext.getWizardCallbacks();
    init((DBObjectProvider)dataContext.find("DBObjectProvider"),
         (Relation)dataContext.find("NewObject"),
         (ColumnInfoVerifier)dataContext.find("ColumnInfoVerifier"),
         callbacks);
    if (callbacks != null)
    {
      if (mdlColumns.getSize() > 0)
        callbacks.wizardSetInitialFocus(lstColumns);
      else
        callbacks.wizardSetInitialFocus(btnAdd);
    }
    setInitialSelection(dataContext.find("DefaultChild"));
  }

  @Override
  public void onExit(TraversableContext dataContext) throws TraversalException
  {
    // A direction of 2 is passed as backwards, which makes commit skip verifyRelation.
    commit((Relation)dataContext.find("OriginalObject"),
           (Relation)dataContext.find("NewObject"),
           dataContext.getDirection() == 2);
  }

  protected void init(DBObjectProvider prov, Relation relation, ColumnInfoVerifier verifier, WizardCallbacks callbacks)
  {
    super.init(prov, verifier);

    _relation = relation;
    // A relation with no columns gets one starting column named COLUMN1. If the provider supports
    // neither type, no column is added.
    if (relation.getColumns().length == 0)
    {
      Column c = new Column("COLUMN1");

      // The first column defaults to VARCHAR2, falling back to CHAR.
      DataType charType = null;
      DataType useType = null;
      DataType[] types = prov.listSupportedDataTypes();
      for (int i=0; i<types.length; i++)
      {
        DataType dt = types[i];
        // CHAR is only remembered and the scan continues, while VARCHAR2 ends it. For example,
        // types [CHAR, NUMBER, VARCHAR2] give VARCHAR2, and [CHAR, NUMBER] give CHAR.
        if (dt.getName().equals("CHAR"))
          charType = dt;
        else if (dt.getName().equals("VARCHAR2"))
        {
          useType = dt;
          break;
        }
      }
      if (useType == null)
        useType = charType;
      if (useType != null)
      {
          c.setDataTypeUsage(useType.createDefaultUsage());
          c.setID(oracle.javatools.db.TemporaryObjectID.createID(c));
          relation.addColumn(c);
      }
    }

    // Both listeners are detached while the model is emptied, so clearing fires neither
    // valueChanged nor _updateListContents. That stops a column left in `_col` from an earlier
    // entry being saved during the reset.
    lstColumns.getSelectionModel().removeListSelectionListener(this);
    mdlColumns.removeListDataListener(this);
    mdlColumns.removeAllElements();
    mdlColumns.clear();
    _col = null;
    _callbacks = callbacks;
    _defaultType = verifier.getDefaultType();
    pnlColumn.init(prov, relation.getSchema(), verifier);
    // Listeners go back on before the model is refilled, so each addElement below triggers
    // _updateListContents.
    mdlColumns.addListDataListener(this);
    lstColumns.getSelectionModel().addListSelectionListener(this);

    // Reset the column editor before repopulating the list.
    _updateColumnData(null);

    Column[] cols = relation.getColumns();
    for (int i = 0; i < cols.length; i++)
      mdlColumns.addElement(cols[i]);
    _updateButtons();
    _updateListContents();
  }

  /**
   * The loaded column is saved first; a TraversalException from the editor stops the method before
   * setColumns runs. The columns are then replaced with the model order. Verification runs only
   * going forward and only when a verifier exists.
   */
  protected void commit(Relation oldTable, Relation newTable, boolean backwards) throws TraversalException
  {
    if (_col != null)
      _commitColumnChanges(_col);
    int size = mdlColumns.size();
    ArrayList cols = new ArrayList(size);
    for (int i = 0; i < size; i++)
    {
      Column col = (Column)mdlColumns.getElementAt(i);
      cols.add(col);
    }
    newTable.setColumns((Column[])cols.toArray(new Column[cols.size()]));
    ColumnInfoVerifier verifier = (ColumnInfoVerifier)getVerifier();
    if (!backwards && verifier != null)
      verifier.verifyRelation();
  }

  private void setInitialSelection(Object selObj)
  {
    int sel = 0;
    if (selObj != null)
    {
      // indexOf compares with equals; an unknown or null object falls back to row 0, and an empty
      // list gets no selection.
      int idx = mdlColumns.indexOf(selObj);
      if (idx != -1)
        sel = idx;
    }
    // The requested column, or else the first one, is selected initially.
    if (mdlColumns.size() > 0)
        setSelectedColumn(sel);
  }
  
  private void _commitColumnChanges(Column col) throws TraversalException
  {
    // If the editor's commit throws, the name listener is not removed and the column stays loaded.
    pnlColumn.commit(col);
    pnlColumn.getNameField().getDocument().removeDocumentListener(this);
  }
  
  private void _updateColumnData(Column col)
  {
    _col = col;
    pnlColumn.setColumn(col);
    // The listener is attached only for a real column, so typing in the name field renames `_col`
    // live.
    if (col != null)
      pnlColumn.getNameField().getDocument().addDocumentListener(this);
    validate();
    repaint();
  }
  
  private void _updateSelection(Object sel)
  {
    // Choosing the column already loaded is a no-op except for the button update. A failed save
    // reports the error and returns before the buttons are updated and before the editor changes
    // column.
    if (sel != _col)
    {
      if (_col != null)
      {
        try
        {
          _commitColumnChanges(_col);
        } catch (TraversalException e)
        {
          showColumnError(e);
          return;
        }
      }
      _updateColumnData((Column)sel);
    }
    _updateButtons();
  }

  /**
   * Shows the error and then restores a selection. Example: column 0 has invalid input and the
   * user clicks row 2. Row 2 holds a different element than row 0, so `_col` is reselected by
   * value, and because it equals `_col` it is not saved again. When nothing is selected, the
   * current index is restored instead.
   */
  private void showColumnError(TraversalException ex)
  {
    ex.showMessageDialog(this);
    // Can't revert to old selection if it is the same column with changed name.
    // Revert to old column only if another column is selected.
    int indexOfSelectedColumn = lstColumns.getSelectedIndex();
    if (indexOfSelectedColumn >= 0 && (!((mdlColumns.elementAt(indexOfSelectedColumn)).equals(mdlColumns.elementAt(_currentSelection)))))
    {
            if (_currentSelection != indexOfSelectedColumn)
       {
                // this is the one place we can't use _currentSelection.
                setSelectedColumn(_col);
            }
        } else {
            setSelectedColumn(_currentSelection);
    }
  }

  /**
   * Buttons are only enabled by rules the verifier allows, or by any of them when there is no
   * verifier. Because `&&` binds tighter than `||`, each test means "no verifier, or all of its
   * checks pass".
   */
  private void _updateButtons()
  {
    boolean removeEnabled = false;
    boolean upEnabled = false;
    boolean downEnabled = false;
    ColumnInfoVerifier verifier = (ColumnInfoVerifier)getVerifier();
    int sel = lstColumns.getSelectedIndex();
    Column col = sel != -1 ? (Column)mdlColumns.get(sel) : null;
    int[] selection = lstColumns.getSelectedIndices();
    if (selection.length == 1)
    {
      if (col != null)
      {
        removeEnabled = verifier == null || verifier.canRemoveColumns() &&
                            verifier.canRemoveColumn(col);
        // Moving a row also moves its neighbour the other way, so both are checked. Row 0 has no
        // row above, so Up is disabled there, and the last row has Down disabled.
        Column above = sel > 0 ? (Column)mdlColumns.get(sel - 1) : null;
        Column below = sel < mdlColumns.getSize() - 1 ? (Column)mdlColumns.get(sel + 1) : null;
        upEnabled = above != null &&
                    (verifier == null ||
                     verifier.canReorderColumns() &&
                     verifier.canMoveColumnUp(col) &&
                     verifier.canMoveColumnDown(above));
        downEnabled = below != null &&
                    (verifier == null ||
                     verifier.canReorderColumns() &&
                     verifier.canMoveColumnDown(col) &&
                     verifier.canMoveColumnUp(below));
      }
    } else
    {
      // With several rows selected only Remove can be enabled, and only if every selected column
      // may be removed; Up and Down stay off.
      if (selection.length > 1)
      {
        removeEnabled = true;
        if (verifier != null)
        {
          for (int i = 0; removeEnabled && i < selection.length; i++)
          {
            Column column = (Column)mdlColumns.get(selection[i]);
            removeEnabled = removeEnabled &&
                            (verifier.canRemoveColumns() &&
                             verifier.canRemoveColumn(column));
          }
        }
      }
    }
    btnRemove.setEnabled(removeEnabled);
    btnUp.setEnabled(upEnabled);
    btnDown.setEnabled(downEnabled);
    // Add is checked for any selection; col is null when nothing or several rows are selected,
    // because getSelectedIndex then gives -1 or the first selected row.
    btnAdd.setEnabled(verifier == null ||
                      verifier.canAddColumns() &&
                       verifier.canAddColumn(col));
  }

  /**
   * The first wizard flag is always TRUE and the other two follow whether any column exists, so an
   * empty list turns both of those off.
   */
  private void _updateListContents()
  {
    boolean notEmpty = mdlColumns.getSize() > 0;
    lstColumns.setFocusable(notEmpty);
    if (_callbacks != null)
    {
      Boolean val = notEmpty;
      
      _callbacks.wizardEnableButtons(Boolean.TRUE, val, val);
    }
  }

  /**
   * Uses two setElementAt calls, each firing contentsChanged; the list selection index is left
   * unchanged.
   */
  private void _swap(int i1, int i2)
  {
    Object o1 = mdlColumns.getElementAt(i1);
    Object o2 = mdlColumns.getElementAt(i2);
    mdlColumns.setElementAt(o1, i2);
    mdlColumns.setElementAt(o2, i1);
  }

  private void _updateColumnName()
  {
    if (_col != null)
    {
      // The Column's name follows the field on every edit, before the editor's own commit.
      String colName = pnlColumn.getNameField().getText();
      _col.setName(colName);
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object src = ae.getSource();        
        // Recorded before any action so that a failed save during the action can restore this row.
        _currentSelection = lstColumns.getSelectedIndex();
    if (src == btnAdd)
    {
      int idx = lstColumns.getSelectedIndex();
      // Clearing fires valueChanged, which saves `_col`. If that save fails, showColumnError
      // restores a selection, getSelectedValue is then non-null, and no column is added.
      lstColumns.clearSelection();
      if (lstColumns.getSelectedValue() == null)
      {
        String name = getUniqueName("COLUMN", mdlColumns);
        Column col = new Column(name);
            col.setID(oracle.javatools.db.TemporaryObjectID.createID(col));
            // The column joins the relation at once; its place in the list is chosen below, and
            // commit later applies that order.
            _relation.addColumn(col);
        col.setDataTypeUsage(_defaultType.createDefaultUsage());
        ColumnInfoVerifier verifier = (ColumnInfoVerifier)getVerifier();
        // The new column goes right after the previously selected row, if there was one and
        // reordering is allowed. Example: idx 1 of 4 rows checks row 2. If row 2 may not move
        // down, the new column is added at the end instead.
        boolean insert = idx >= 0 &&
                         (verifier == null || verifier.canReorderColumns());
        if (insert)
        {
          int total = mdlColumns.getSize();
          if (idx < total - 1)
          {
            Column next = (Column)(mdlColumns.getElementAt(idx + 1));
            if (!verifier.canMoveColumnDown(next))
              insert = false;
          }
        }
        if (insert)
          mdlColumns.insertElementAt(col, idx + 1);
        else
          mdlColumns.addElement(col);
        // Selecting the new column loads it into the editor and attaches the name listener before
        // focus moves to the name field.
        setSelectedColumn(col);
        pnlColumn.getNameField().requestFocusInWindow();
      }
    } else
    {
      if (src == btnRemove)
      {
        // Columns leave the relation first. Then the listener is detached and `_col` cleared, so
        // selection events caused by removing rows do not save a deleted column.
        Object[] toRemove = lstColumns.getSelectedValues();
        if (toRemove != null && toRemove.length > 0)
        {
          for (int i = 0; i < toRemove.length; i++)
            _relation.removeColumn((Column)toRemove[i]);
          pnlColumn.getNameField().getDocument().removeDocumentListener(this);
          _col = null;
          // getSelectedIndex gives the lowest selected row. Example: 5 rows with 3 and 4 selected
          // gives idx 3; after removal max is 2, so row 2 is selected. If every row was removed,
          // newIdx is -1 and the editor is reset to no column.
          int idx = lstColumns.getSelectedIndex();
          for (int i = 0; i < toRemove.length; i++)
            mdlColumns.removeElement(toRemove[i]);
          int max = mdlColumns.size() - 1;
              int newIdx = idx >= max ? max : idx;
              setSelectedColumn(newIdx);
              if (newIdx == -1)
              {
            _updateSelection(null);
            _updateColumnData(null);
              }
        }
      } else
      {
        if (src == btnUp)
        {
          int sel = lstColumns.getSelectedIndex();
          if (sel > 0)
          {
            // The post-decrement passes the old index first and then the one above. Example: sel 3
            // runs _swap(3, 2) and selects row 2. The moved column equals `_col`, so it stays
            // loaded without being saved again.
            _swap(sel--, sel);
            setSelectedColumn(sel);
          }
        } else
        {
          if (src == btnDown)
          {
            int sel = lstColumns.getSelectedIndex();
            if (sel < mdlColumns.getSize() - 1)
            {
              // Same pattern downward: sel 1 runs _swap(1, 2) and selects row 2.
              _swap(sel++, sel);
              setSelectedColumn(sel);
            }
          }
        }
      }
    }
  }

    //  This is the method we use when we manipulate the current selection.
    private void setSelectedColumn(int indexOfColumn) {        
        // The index is stored before selecting, because selecting fires valueChanged.
        _currentSelection = indexOfColumn;
        lstColumns.setSelectedIndex(_currentSelection);
    }
    
    //  This is the method we use when we manipulate the current selection.
    private void setSelectedColumn(Column column) {
        // true scrolls the row into view; the index is read back and is -1 if the column is not in
        // the model.
        lstColumns.setSelectedValue(column, true);
        _currentSelection = lstColumns.getSelectedIndex();
    }
    
  public void valueChanged(ListSelectionEvent lse)
  {
    // Only a single selection loads a column; an empty or multiple selection saves and unloads the
    // editor. Repeated events for the same column have no effect because of the check in
    // _updateSelection.
    Object[] sel = lstColumns.getSelectedValues();
    if (sel.length == 1)
      _updateSelection(lstColumns.getSelectedValue());
    else
      _updateSelection(null);
  }

  public void intervalAdded(ListDataEvent event)
  {
    // Any change to the model re-checks whether the list is empty.
    _updateListContents();
  }

  public void intervalRemoved(ListDataEvent event)
  {
    _updateListContents();
  }

  public void contentsChanged(ListDataEvent event)
  {
    _updateListContents();
  }

  public void insertUpdate(DocumentEvent event)
  {
    // Each edit of the name field copies the text into `_col`'s name.
    _updateColumnName();
  }

  public void removeUpdate(DocumentEvent event)
  {
    _updateColumnName();
  }

  public void changedUpdate(DocumentEvent event)
  {
    _updateColumnName();
  }
}
