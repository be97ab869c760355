/*
 * Destination tab of the schema diff dialog: a connection combo box above a single-selection list
 * of that connection's schemas. Choosing a connection reloads the list from the database's
 * schemas. getSchema resolves the selected name against the current connection, and getDatabase
 * returns the database captured by the last reload.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.help.HelpSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleDatabase;

public class DestinationSelector extends JPanel {
  private static final long  serialVersionUID = 1L;
  private DBConnectionComboBox       _dbComboBox;
  private OracleDatabase                  _db;
  private JScrollPane        _sp;
  private JList              _list;
  /**
   * Holds schema names as strings. getSchema looks each name back up on the database.
   */
  private DefaultListModel   _model           = new DefaultListModel();

  public DestinationSelector() {
    HelpSystem.getHelpSystem().registerTopic(this, "f1_diffdest_html");
    setLayout(new SpringLayout());
    add(new JLabel(Translate.translate("Connection:")));
    _dbComboBox = new DBConnectionComboBox();
    add(_dbComboBox.getJComboBox());
    add(new JLabel(Translate.translate("Schemas:")));
    _sp = new JScrollPane();
    _sp.setMinimumSize(new Dimension(200, 200));
    add(_sp);
    // The list is only placed in the scroll pane by initList, so the pane stays empty until a
    // connection is chosen.
    _list = new JList(_model);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _dbComboBox.getJComboBox().addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                          // A combo box change fires both DESELECTED and SELECTED events.
                          // Filtering on SELECTED reloads the list once per change.
                          if (e.getStateChange() == ItemEvent.SELECTED)
                          initList();
                        }
                });
    // The grid has 4 rows and 1 column, matching the four components added above in order: label,
    // combo, label, list.
    SpringUtilities.makeCompactGrid(this, 4, 1, 0, 0, 0, 2);
  }

  private void initList() {
    // The old names are cleared before the lookup, so a failed reload leaves an empty list, not
    // stale schemas.
    _model.clear();
    try {
      _db = (OracleDatabase)_dbComboBox.getCurrentDatabase();
      for (Schema s : _db.listSchemas()) {
        _model.addElement(s.toString());
      }
      _sp.setViewportView(_list);
    } catch (DBException ex) {
      // The cause is reported when it is itself an Exception, so the user sees the underlying
      // error rather than the wrapper.
      Exception cause = ex.getCause() instanceof Exception ? (Exception)ex.getCause() : ex;
      ExceptionHandler.handleException(cause);
    }
  }

  /**
   * Returns null when nothing is selected, because getSelectedValue gives null and the toString
   * call throws. Any lookup failure also returns null. DiffPanel relies on null meaning "no
   * destination chosen".
   */
  public Schema getSchema() {
    try {
      return _dbComboBox.getCurrentDatabase().getSchema(
          _list.getSelectedValue().toString());
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Stays null until initList has run at least once.
   */
  public OracleDatabase getDatabase() {
    return _db;
  }
}
