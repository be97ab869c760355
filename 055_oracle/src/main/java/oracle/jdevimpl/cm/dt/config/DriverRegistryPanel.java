package oracle.jdevimpl.cm.dt.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * Lists the driver entries from DriverOptions and edits the selected one in a single shared
 * DriverEditPanel. As that panel's update listener, it writes document edits back to the selected
 * entry.
 */
public final class DriverRegistryPanel
  extends DefaultTraversablePanel
  implements DocumentListener {

  // fields
  private GridBagLayout layMain;
  private JLabel lblName;
  private JScrollPane scrList;
  private JList lstDrivers;
  private JButton btnNew;
  private JButton btnDelete;
  private DriverEditPanel pnlEdit;

  // non-widget fields
  private ListSelectionModel selectionModel;
  /**
   * The entry currently handed to pnlEdit. _updateEntry compares it by identity, so reselecting
   * the same entry does not reload the edit panel.
   */
  private OtherJdbcDriverEntry _currentEntry;
  private DefaultListModel lstModel;

  /**
   * Create containers for datamembers.
   */
  private void initFields() {
    layMain = new GridBagLayout();
    lblName = new JLabel();
    scrList = new JScrollPane();
    lstDrivers = new JList();
    btnNew = new JButton();
    btnDelete = new JButton();
    pnlEdit = new DriverEditPanel();

    selectionModel = new DefaultListSelectionModel();
    lstModel = new DefaultListModel();
  }

  /**
   * Construct panel, setting up datamembers and working with designer.
   */
  public DriverRegistryPanel() {
    initFields();
    try {
      // A layout failure is only printed, so the panel is still constructed.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Setup datamembers.
   */
  private void jbInit()
    throws Exception {

    // Add listener on edit panel
    pnlEdit.setUpdateListener(this);

    // LayoutManager
    setLayout(layMain);

    // List label
    ResourceUtils.resLabel(lblName, lstDrivers, DriverArb.getString(DriverArb.CONFIG_PANEL_DRIVERS));

    // Drivers list - always SINGLE_SELECTION for now
    lstDrivers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lstDrivers.setModel(lstModel);
    lstDrivers.setSelectionModel(selectionModel);
    lstDrivers.setVisibleRowCount(4);

    // Scroll for drivers, JList doesn't do that well by itself
    scrList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    // New button 
    ResourceUtils.resButton(btnNew, DriverArb.getString(DriverArb.CONFIG_PANEL_NEW_BUTTON));
    btnNew.addActionListener(new ActionListener() {

        public void actionPerformed(
          ActionEvent ev) {
          try {
            OtherJdbcDriverEntry entry = new OtherJdbcDriverEntry();
            // give entry a placeholder driver class
            entry.setDriverClass("some.jdbc.Driver");
            // The edit panel is tried first. If it refuses with TraversalException, the entry is
            // never added to the list.
            pnlEdit.setDriverEntry(entry);
            lstModel.addElement(entry);
            // Selecting the new row fires the selection listener, which makes it the current
            // entry.
            lstDrivers.setSelectedValue(entry, true);
          } catch (TraversalException ex) {
            ex.showMessageDialog(DriverRegistryPanel.this);
          }
        }
      });

    // Delete button
    ResourceUtils.resButton(btnDelete, DriverArb.getString(DriverArb.CONFIG_PANEL_DELETE_BUTTON));
    btnDelete.addActionListener(new ActionListener() {

        public void actionPerformed(
          ActionEvent e) {
          int idx = lstDrivers.getSelectedIndex();
          if (idx >= 0) {
            // The deleted entry's typed class is not checked: the edit panel lets go of it first.
            pnlEdit.dropDriverEntry();
            lstModel.removeElementAt(idx);
            // Steps back when the last row was removed. With 3 rows, deleting index 2 leaves size
            // 2 and selects index 1; deleting the only row gives -1.
            if (idx >= lstModel.size()) {
              idx--;
            }
            lstDrivers.setSelectedIndex(idx);
            // With nothing left to select, the edit panel is cleared explicitly so it no longer
            // holds the deleted entry.
            if (idx == -1) {
              // nothing selected
              _updateEntry(null);
            }
          }
        }
      });
    // Stays disabled until an entry becomes current; _updateEntry toggles it from then on.
    btnDelete.setEnabled(false);

    // Register for selection events
    selectionModel.addListSelectionListener(new ListSelectionListener() {

        public void valueChanged(
          ListSelectionEvent e) {
          _selectionChanged(e);
        }
      });

    // Add widgets
    add(lblName,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(0, 0, 5, 24), 0, 0));
    scrList.getViewport().add(lstDrivers, null);
    add(scrList,
        new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0,
                               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                               new Insets(0, 0, 0, 24), 0, 0));
    add(pnlEdit, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(15, 0, 0, 0), 0, 0));
    add(btnNew,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    add(btnDelete,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                               GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 0, 0), 0, 0));
  }

  public void onEntry(
    TraversableContext tc) {
    // The options are looked up in the traversal context under the key "DriverOptions".
    DriverOptions options = (DriverOptions)tc.find("DriverOptions");
    load(options);
  }

  /**
   * Commit data.
   */
  public void onExit(
    TraversableContext tc)
    throws TraversalException {
    DriverOptions options = (DriverOptions)tc.find("DriverOptions");
    commit(options);
  }

  /**
   * Load current values into widgets.
   */
  private void load(
    DriverOptions options) {
    // Clears rows from an earlier visit before reloading; the model holds the registry's own entry
    // objects.
    lstModel.removeAllElements();
    lstDrivers.setSelectedIndex(-1);
    // not sorted - no method to sort/compare entries
    Iterator iter = options.getDriverRegistry().iterator();
    while (iter.hasNext()) {
      lstModel.addElement(iter.next());
    }
    // select first element, if any
    if (lstModel.size() > 0) {
      // Selecting row 0 fires the selection listener, which loads that entry into the edit panel.
      lstDrivers.setSelectedIndex(0);
    } else {
      // no entries, no selection, disable edit panel
      pnlEdit.setEnabled(false);
    }
  }

  /**
   * Store current values.
   */
  private void commit(
    DriverOptions options)
    throws TraversalException {
    // Remove edit panel listener, force refresh of current entry
    pnlEdit.setDriverEntry(null);
    // Rows are copied in display order into a new list, which replaces the registry contents.
    ListModel model = lstDrivers.getModel();
    // Create collection
    ArrayList list = new ArrayList();
    for (int i = 0; i < model.getSize(); i++) {
      list.add(model.getElementAt(i));
    }
    // Set collection into options
    options.setDriverRegistry(list);
  }

  /**
   * Broadcast edit panel update. (Model changed)
   */
  void _selectionChanged(
    ListSelectionEvent e) {
    // may not reflect entry changes if selection doesn't change!
    OtherJdbcDriverEntry entry = (OtherJdbcDriverEntry)lstDrivers.getSelectedValue();
    _updateEntry(entry);
  }

  /**
   * Set 'entry' as the currently edited driver.
   */
  private void _updateEntry(
    final OtherJdbcDriverEntry entry) {
    if (entry != _currentEntry) {
      try {
        pnlEdit.setDriverEntry(entry);
      } catch (TraversalException ex) {
        // edit panel won't yield.  reset previous entry
        // do it later, needs to happen outside scope of selection change
        final OtherJdbcDriverEntry resetEntry = _currentEntry;
        // A selection cannot be reverted from inside its own change event, so the reset is
        // deferred. The resulting event matches _currentEntry and does not reload the panel.
        SwingUtilities.invokeLater(
          new Runnable() {

            public void run() {
              lstDrivers.setSelectedValue(resetEntry, true);
            }
          } );
        // Leaves _currentEntry and the delete button unchanged, because the refused entry never
        // became current.
        return;
      }
      _currentEntry = entry;
    }
    // Delete is possible only while an entry is being edited.
    btnDelete.setEnabled(_currentEntry != null);
  }

  /**
   * DocumentListener implementation; update driver entry.
   */
  public void insertUpdate(
    DocumentEvent e) {
    // All three document events take the same path: the whole document text is re-read each time.
    updateDriverList(e);
  }

  /**
   * DocumentListener implementation; update driver entry.
   */
  public void removeUpdate(
    DocumentEvent e) {
    updateDriverList(e);
  }

  /**
   * DocumentListener implementation; update driver entry.
   */
  public void changedUpdate(
    DocumentEvent e) {
    updateDriverList(e);
  }

  /**
   * Capture changes in singleton edit panel and use on selected item in list.
   */
  private void updateDriverList(
    DocumentEvent e) {
    // know selected index first
    int idx = lstDrivers.getSelectedIndex();
    // Read before any model change, so the index and the entry refer to the same row.
    OtherJdbcDriverEntry entry = (OtherJdbcDriverEntry)lstDrivers.getSelectedValue();
    String txt = _getDocumentText(e.getDocument());
    // With no selection, the edit is ignored.
    if (idx >= 0) {
      entry.setDriverClass(txt);
      // Setting the same object again makes the list repaint the row with its new toString.
      lstModel.setElementAt(entry, idx);
    }
  }

  /**
   * Pull text out of 'doc'.  Answer null on BadLocationException.
   */
  private String _getDocumentText(
    Document doc) {
    String txt;
    try {
      txt = doc.getText(0, doc.getLength());
    } catch (BadLocationException e) {
      // A null result reaches setDriverClass as a null driver class.
      txt = null;
    }
    return txt;
  }
}
