/*
 * Wizard page that lists a table's indexes and edits the selected one in an embedded details
 * panel. On entry it reads the provider, the new and original tables and the verifier from the
 * traversal context. It then fills the list model from the table's index array and selects a
 * default child. List selection, the add and remove buttons and typing in the name field all drive
 * the details panel, which is committed before the selection moves to another index. On exit the
 * model's indexes, in list order, replace the table's index array, and the verifier checks the
 * relation unless the page is left backwards.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.IndexInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.Table;

public class IndexPanel extends BaseInfoPanel 
  implements DocumentListener, ActionListener {
  private ArrayList m_whatsHappening;
  private JMultiLineLabel m_lblTop;
  private JList m_lstIndexes;
  private JButton m_btnAdd;
  private JButton m_btnRemove;
  private JTextField m_fldName;
  private DefaultListModel m_mdlIndexes;
  private ListSelectionListener m_mdlIndexesListSelectionListener;
  private Table m_table;
  /**
   * Row last chosen through setSelectedIndex or recorded at the start of actionPerformed;
   * showIndexError uses it to move the list back when committing the details panel fails.
   */
  private int m_currentSelection;
  
  /**
   * Details editor that supplies m_fldName and holds the index being edited (getIndex), which
   * updateSelection compares by reference with the list's selection.
   */
  IndexEditorPanel m_pnlDetails;
  
  /**
   * Null until the first onEntry; updateListContents and onEntry check for null before using it.
   */
  WizardCallbacks m_callbacks;
  IndexInfoVerifier m_indexInfoVerifier;
  
  /**
   * Creates the components before jbInit lays them out; m_fldName is not created here but taken
   * from the details panel in jbInit.
   */
  private void initFields() {
    m_whatsHappening = new ArrayList();
    m_lblTop = new JMultiLineLabel();
    m_lstIndexes = new JList();
    m_btnAdd = new JButton();
    m_btnRemove = new JButton();
    m_mdlIndexes = new DefaultListModel();
    m_currentSelection = 0;
    m_pnlDetails = new IndexEditorPanel();
  }
  /**
   * If layout throws, the exception is printed and the panel is left partly built instead of
   * failing construction.
   */
  public IndexPanel() {
    initFields();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Listening to the details panel's name document makes every text change reach updateIndexName
    // through the DocumentListener methods.
    m_fldName = m_pnlDetails.getNameField();
    m_fldName.getDocument().addDocumentListener(this);
    
    //
    // The top label
    //
    m_lblTop.setText(UIArb.getString(254));
    m_lblTop.setPreferredAspectRatio(0.0f);
    m_lblTop.setBorder(BorderFactory.createEmptyBorder(0,0,15,0));
    
    //
    // The indexes list
    //
    JLabel lblIndexes = new JLabel();
    ResourceUtils.resLabel(lblIndexes, m_lstIndexes, 
                          UIArb.getString(255));
    
    JScrollPane scrIndexes = new JScrollPane();
    scrIndexes.setVerticalScrollBarPolicy(
                          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    m_lstIndexes.setModel(m_mdlIndexes);
    // Single selection keeps exactly one index in the details panel at a time, which
    // getSelectedValue and the selection listener rely on.
    m_lstIndexes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_lstIndexes.setCellRenderer(new DBObjectRenderer());
    
    //
    // Add/remove buttons
    //
    Insets margin = new Insets(2, 2 ,2, 2);
    
    m_btnAdd.setMargin(margin);
    m_btnAdd.setIcon(DBIcons.getIcon(0));
    DBObjectRenderer.setToolTipText(m_btnAdd, UIArb.getString(264));
    // Both buttons report to actionPerformed, which tells them apart by event source.
    m_btnAdd.addActionListener(this);
    
    m_btnRemove.setMargin(margin);
    m_btnRemove.setIcon(DBIcons.getIcon(1));
    DBObjectRenderer.setToolTipText(m_btnRemove, 
                                    UIArb.getString(265));
    m_btnRemove.addActionListener(this);
    
    JPanel pnlOrder = new JPanel(new GridBagLayout());
    
    pnlOrder.add(m_btnAdd, new GridBagConstraints(
                 0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                 GridBagConstraints.NONE, 
                 new Insets(0, 0, 0, 0), 0, 0));
    pnlOrder.add(m_btnRemove, new GridBagConstraints(
                 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                 GridBagConstraints.NONE, 
                 new Insets(5, 0, 0, 0), 0, 0));
    
    //
    // list panel
    //
    scrIndexes.getViewport().add(m_lstIndexes, null);
    JPanel pnlList = new JPanel(new GridBagLayout());
    
    pnlList.add(lblIndexes, new GridBagConstraints(
                 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, 
                 new Insets(0, 0, 0, 0), 0, 0));
    // Only the scroll pane has vertical weight, so it takes the height of the list panel while the
    // buttons sit in column 1 beside its top.
    pnlList.add(scrIndexes, new GridBagConstraints(
                 0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                 GridBagConstraints.BOTH, 
                 new Insets(5, 0, 0, 0), 0, 0));
    pnlList.add(pnlOrder, new GridBagConstraints(
                 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                 GridBagConstraints.NONE, 
                 new Insets(5, 5, 0, 0), 0, 0));

    //
    // This makes the list panel wide enough to make sure 
    // that the index fields fit.
    //
    pnlList.add(Box.createHorizontalStrut(150), new GridBagConstraints(
                 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                 GridBagConstraints.NONE,
                 new Insets(0, 0, 0, 0), 0, 0));

    //
    // Details panel with a titled border.
    //
    m_pnlDetails.setBorder(BorderFactory.createTitledBorder(
                        UIArb.getString(270)));
    
    
    JPanel pnlCenter = new JPanel(new GridBagLayout());

    pnlCenter.add(pnlList, new GridBagConstraints(
                        0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                        GridBagConstraints.BOTH, 
                        new Insets(0, 0, 0, 0), 0, 0));
    // The details panel has all the horizontal weight, so widening the page widens only the
    // details; the 24-pixel left inset separates it from the list.
    pnlCenter.add(m_pnlDetails, new GridBagConstraints(
                        1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
                        GridBagConstraints.BOTH, 
                        new Insets(0, 24, 0, 0), 0, 0));
                        
    setLayout(new BorderLayout());
    add(pnlCenter, BorderLayout.CENTER);
  }
  
  public void onEntry(TraversableContext dataContext) {
    //----------------------------------------------------------
    // These fields are saved in order to have them available 
    // during action performed when we are not in the context of 
    // onEntry.
    //----------------------------------------------------------
    m_callbacks = dataContext.getWizardCallbacks();
    // May be null; wherever this class reads the verifier through getVerifier it checks for null
    // before use.
    m_indexInfoVerifier = 
      (IndexInfoVerifier)dataContext.find("IndexVerifier");

    // Runs before this panel's own init refills the list, so the last argument reflects the list
    // contents left from the previous entry, false on first entry.
    m_pnlDetails.init(
        (DBObjectProvider)dataContext.find("DBObjectProvider"),
        (Table)dataContext.find("NewObject"),
        m_indexInfoVerifier,
        m_callbacks,
        (Table)dataContext.get("OriginalObject"),
        m_mdlIndexes.size() > 0);

    init((DBObjectProvider)dataContext.find(
                                "DBObjectProvider"),
         (Table)dataContext.find("NewObject"),
         (IndexInfoVerifier)dataContext.find("IndexVerifier"));

    // Runs after init, so these values replace the ones updateListContents chose during init.
    if (m_callbacks != null) {
      m_callbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
      if (m_mdlIndexes.getSize() > 0) {
        m_callbacks.wizardSetInitialFocus(m_lstIndexes);
      } else {
        m_callbacks.wizardSetInitialFocus(m_btnAdd);
      }
    }

    // Selecting a row fires the list listener, which loads that index into the details panel.
    setInitialSelection(dataContext.find("DefaultChild"));
    
  }

  public void onExit(TraversableContext dataContext) 
    throws TraversalException {
    // backwards is true only when the context direction equals 2; it makes commit skip
    // verifyRelation.
    commit(
        (Table)dataContext.find("OriginalObject"),
        (Table)dataContext.find("NewObject"),
        dataContext.getDirection() == 2);
        
  }
  
  /**
   * The selection listener is detached before the model is cleared, so removing elements does not
   * call updateSelection; a fresh listener is attached before the model is refilled in the table's
   * index order.
   */
  protected void init(DBObjectProvider prov, 
                      Table table, 
                      IndexInfoVerifier verifier) {
    super.init(prov, verifier);
    
    m_table = table;
    m_lstIndexes.getSelectionModel().
       removeListSelectionListener(m_mdlIndexesListSelectionListener);

    //
    // populate list
    //
    m_mdlIndexes.removeAllElements();
    m_mdlIndexesListSelectionListener = new ListSelectionListener() {
       public void valueChanged(ListSelectionEvent e){
           // Each selection change is bracketed by logActionStart and logActionEnd on the details
           // panel under a fixed label.
           m_pnlDetails.logActionStart(WH_CHANGE_INDEX_SELECTION, true);
           updateSelection(m_lstIndexes.getSelectedValue());
           m_pnlDetails.logActionEnd(WH_CHANGE_INDEX_SELECTION);
       }
    };
       
    m_lstIndexes.getSelectionModel().
        addListSelectionListener(m_mdlIndexesListSelectionListener);
    
    Index[] indexes = table.getIndexes();
    
    for (int i = 0; i < indexes.length; i++) {
      m_mdlIndexes.addElement(indexes[i]);
    }

    updateButtons();
    updateListContents(m_mdlIndexes);

    // With a verifier, these replace the states updateButtons just set: add follows canAddIndexes
    // alone, and remove needs at least one index plus canRemoveIndexes, without the per-index
    // checks.
    if (verifier != null) {
      boolean haveIndex = m_mdlIndexes.size() > 0;
      
      m_btnAdd.setEnabled(verifier.canAddIndexes());
      m_btnRemove.setEnabled(haveIndex && verifier.canRemoveIndexes());
    }
  }
  
  /**
   * A TraversalException from the details commit propagates before the table is touched. Otherwise
   * the table's indexes become exactly the model's elements in order; for example, a list of A, B,
   * C after removing B gives the table A, C.
   */
  protected void commit(Table oldTable, 
                        Table newTable, 
                        boolean backwards) throws TraversalException {
    // First make sure the selected index is committed.
    m_pnlDetails.commit();

    //
    // Now build the list of indexes from the model.
    //
    
    int size = m_mdlIndexes.size();
    ArrayList indexes = new ArrayList(size);

    for (int i = 0; i < size; i++) {
      Index index = (Index)m_mdlIndexes.getElementAt(i);
      indexes.add(index);
    }
    
    //
    // Set the new set of indexes on the table
    //
    newTable.setIndexes((Index[])indexes.toArray(new Index[indexes.size()]));
    
    //
    // Finally tell the verifier about any changes.
    //
    IndexInfoVerifier verifier = (IndexInfoVerifier)getVerifier();
    
    if (!backwards && verifier != null) {
      verifier.verifyRelation();
    }
  }
  
  /**
   * Selects the row whose element equals selObj, or row 0 when selObj is null or absent; with an
   * empty list nothing is selected.
   */
  private void setInitialSelection(Object selObj) {
    int sel = 0;
    
    if (selObj != null) {
      int idx = m_mdlIndexes.indexOf(selObj);
      
      if (idx != -1) {
        sel = idx;
      }
    }

    
    if (m_mdlIndexes.size() > 0) {
      setSelectedIndex(sel);
    }
  }

  /**
   * When the new selection is a different object from the details panel's index, pending edits are
   * committed first. If that fails, the error is shown, the list is moved back and nothing else is
   * refreshed. Otherwise the details load the new index. In both the changed and unchanged cases,
   * buttons and field states are then refreshed.
   */
  private void updateSelection(Object sel) {
    if (sel != m_pnlDetails.getIndex()) {
      try {
        m_pnlDetails.commit();
      }
      catch (TraversalException e) {
        showIndexError(e);
        return;
      }
      m_pnlDetails.updateIndexData((Index)sel);
    }

    updateButtons();
    m_pnlDetails.updateButtons();
    m_pnlDetails.setFieldEnable(m_indexInfoVerifier, (Index)sel, true);
  }

  /**
   * Example: the details hold row 1 and the user clicks row 3, then the commit fails. Row 3
   * differs from m_currentSelection 1 and its element differs, so the list is reselected to the
   * details panel's own index. That selection matches by reference in updateSelection, which then
   * skips another commit.
   */
  private void showIndexError(TraversalException ex) {
    ex.showMessageDialog(this);
    
    int indexOfSelectedIndex = m_lstIndexes.getSelectedIndex();
    
    // This may not be really correct.  A better way of determining 
    // if the current selection is working out may be needed.  Maybe 
    // there are cases where the index list itself is not the same.  
    // That would be an easy determination, because if the user has 
    // chosen a different item on the list.  Otherwise, it is what it is.

    if (indexOfSelectedIndex < 0
          || m_mdlIndexes.elementAt(indexOfSelectedIndex)
                         .equals(m_mdlIndexes.elementAt(m_currentSelection)))
    {
      setSelectedIndex(m_currentSelection);
    }
    else if (m_currentSelection != indexOfSelectedIndex)
    {
      setSelectedIndex(m_pnlDetails.getIndex());
    }
  }
  
  /**
   * Remove is enabled only for a selected index the verifier allows removing, or any selected
   * index without a verifier. Add needs the verifier's general and per-index approval, passed the
   * selected index or null.
   */
  private void updateButtons() {
    boolean removeIndexEnabled = false;
    IndexInfoVerifier verifier = (IndexInfoVerifier)getVerifier();
    int sel = m_lstIndexes.getSelectedIndex();
    int listSize = m_mdlIndexes.getSize();
    // If something else removed indexes, we could be out of bounds here.
    if (sel != -1
          && sel >= listSize)
    {
      sel = listSize - 1; // Somebody removed the index on us
    }
    Index index = (sel != -1) ? (Index)m_mdlIndexes.get(sel) : null;
    
    if (index != null) {
      removeIndexEnabled = verifier == null 
        || (verifier.canRemoveIndexes() && verifier.canRemoveIndex(index));
    }
    m_btnRemove.setEnabled(removeIndexEnabled);
    
    m_btnAdd.setEnabled(verifier == null 
      || (verifier.canAddIndexes() && verifier.canAddIndex(index)));
  }

  /**
   * Acts on the list only when given m_mdlIndexes. With indexes it picks a target row: row 0 when
   * nothing is selected, without selecting it, or the last row, selected, when out of range. It
   * then shows that index's column expressions and enables the name field; with no indexes the
   * name field is disabled.
   */
  private void updateListContents(Object model) {
    boolean haveIndex = m_mdlIndexes.getSize() > 0;
    boolean haveColExpr = false;

    if (m_mdlIndexes == model) {
      m_lstIndexes.setFocusable(haveIndex);
  
      if (haveIndex) {
  
        //
        // Ensure a selection.
        //
        int selectedIndexNo = m_lstIndexes.getSelectedIndex();
        int listSize = m_mdlIndexes.getSize();

        if (selectedIndexNo < 0) {
          selectedIndexNo = 0;
        }
        else if (selectedIndexNo >= listSize) {
          //We are out of range!!
          selectedIndexNo = listSize - 1;
          setSelectedIndex(selectedIndexNo);
        }
  
        //
        // Show the column expressions of the current index.
        //
        Index currentIndex = (Index)m_mdlIndexes.getElementAt(selectedIndexNo);
        
        m_pnlDetails.populateColumnExpressions(currentIndex);
        haveColExpr = currentIndex.getColumnExpressions().length > 0;

        m_fldName.setEditable(true);
        m_fldName.setEnabled(true);
      }
      else {
        m_fldName.setEditable(false);
        m_fldName.setEnabled(false);
      }
    }
    
    // Example: one index with no column expressions gives false, leaving only the first button
    // enabled; an empty list gives true.
    if (m_callbacks != null) {
      
      // Next and finish are only enabled when there is no index
      // or the current index has column expressions.
      Boolean val = (!haveIndex || haveColExpr);
      
      m_callbacks.wizardEnableButtons(Boolean.TRUE, val, val);
    }
  }

  /**
   * Acts only while the name field has focus, so text changes made while focus is elsewhere do not
   * rename the selected index.
   */
  private void updateIndexName() {                      
    if (m_fldName.hasFocus()) {
      m_pnlDetails.logActionStart(WH_EDIT_INDEX_NAME, true);
      String indexName = m_fldName.getText();
      Index index = (Index)m_lstIndexes.getSelectedValue();
  
      if (index != null) {
        // The list holds this same Index object, and setting its name does not notify the model,
        // so the repaint below is what shows the change.
        index.setName(indexName);
        // Repaint so the list shows the new name.
        m_lstIndexes.repaint();
      }
  
      m_pnlDetails.populateColumnExpressions(index);
      m_fldName.requestFocusInWindow();
      m_pnlDetails.logActionEnd(WH_EDIT_INDEX_NAME);
    }
  }
  

  /**
   * Fixed labels passed to the details panel's logActionStart and logActionEnd to bracket each
   * user action.
   */
  private static String WH_ADD_NEW_INDEX = "Add a new Index";
  private static String WH_REMOVE_AN_INDEX = "Remove an Index";
  private static String WH_EDIT_INDEX_NAME = "Edit index name";
  private static String WH_CHANGE_INDEX_SELECTION = "Change index selection";
  
// ------- EVENT HANDLERS -----------
  public void actionPerformed(ActionEvent ae) {
    // Recorded before any change so showIndexError knows the row selected when the button was
    // pressed.
    m_currentSelection = m_lstIndexes.getSelectedIndex();

    Object src = ae.getSource();

    if (src == m_btnAdd) {
      m_pnlDetails.logActionStart(WH_ADD_NEW_INDEX, false);
      // Clearing fires the list listener, which commits the previous index. If that commit fails,
      // showIndexError reselects a row, so the getSelectedValue check below skips adding.
      m_lstIndexes.clearSelection();
      if (m_lstIndexes.getSelectedValue() == null)
      {
        // getUniqueName is inherited; it is given the table name plus "_INDEX" and the current
        // list to check against.
        String name = 
          getUniqueName(m_table.getName() + "_INDEX", m_mdlIndexes);
        Index index = new Index(name, m_table);
        
        // The flag is set before setSelectedIndex below fires the listener that loads the index
        // into the details panel.
        m_pnlDetails.setNewIndex(true);
        m_mdlIndexes.addElement(index);
        m_pnlDetails.populateColumnExpressions(index);
        setSelectedIndex(index);
        m_fldName.requestFocusInWindow();
      }
      m_pnlDetails.logActionEnd(WH_ADD_NEW_INDEX);
    }
    else if (src == m_btnRemove) {
      m_pnlDetails.logActionStart(WH_REMOVE_AN_INDEX, false);
      int idx = m_lstIndexes.getSelectedIndex();

      if (idx != -1) {
        // We have selected an index in the list.
        m_table.removeIndex(m_pnlDetails.getIndex());
        m_pnlDetails.setIndex(null);

        // If there's another element after the one we're deleting, select
        // that.  Otherwise select the one before it.
        int newIdx = (idx == m_mdlIndexes.size() - 1) ? idx - 1 : idx + 1;
        setSelectedIndex(newIdx);
  
        m_mdlIndexes.removeElementAt(idx);
        // Example: two rows, removing row 0 gives newIdx 1, which equals the new size 1, so row 0
        // is selected instead and m_currentSelection updated.
        if (newIdx > 0
              && newIdx == m_mdlIndexes.size())
        {
          setSelectedIndex(newIdx - 1);
        }
        // The details panel's index is already null, so updateSelection skips the commit and only
        // refreshes buttons and field states.
        if (newIdx == -1)
        {
          updateSelection(null);
          m_pnlDetails.updateIndexData(null);
        }
      }
      m_pnlDetails.logActionEnd(WH_REMOVE_AN_INDEX);
    }
  }
  
  /**
   * Insertions, removals and attribute changes in the name document each route to updateIndexName.
   */
  public void insertUpdate(DocumentEvent event) {
    updateIndexName();
  }

  public void removeUpdate(DocumentEvent event) {
    updateIndexName();
  }

  public void changedUpdate(DocumentEvent event) {
    updateIndexName();
  }

  // ----- SETTERS AND UTILITY METHODS FOR LISTS

  /**
   * Set the selected index in the index list.  This should
   * be used by all code because it keeps track of the
   * current selected index in a way that can be reverted
   * back when exceptions are thrown.
   */
  private void setSelectedIndex(int indexOfIndex)
  {
    // JList ignores a row at or past the model size, but m_currentSelection is stored anyway.
    m_currentSelection = indexOfIndex;
    m_lstIndexes.setSelectedIndex(m_currentSelection);
  }

  /**
   * Same as setSelectedIndex(int) - but allows using
   * the actual index object
   */
  private void setSelectedIndex(Index index)
  {
    // The row is found by equals and scrolled into view, and m_currentSelection is read back, so
    // it holds whatever row the list actually selected.
    m_lstIndexes.setSelectedValue(index, true);
    m_currentSelection = m_lstIndexes.getSelectedIndex();
  }
}
