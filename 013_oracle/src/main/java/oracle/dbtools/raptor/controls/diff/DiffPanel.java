/*
 * Drives the Tools-menu Schema Diff feature. A controller launches a single shared panel that
 * opens a three-tab dialog: source objects, destination schema, and results. The dialog's "apply"
 * action runs diff() in a cancellable progress task. diff() selects the Results tab and gathers
 * the checked objects from the source tree. It asks TransferHelper for the DDL that updates the
 * destination schema, and the result is shown read-only in the result panel. Each launch replaces
 * all three tabs and the script, so nothing carries over between runs.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.db.DBIcons;
import oracle.ide.db.transfer.TransferHelper;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

public class DiffPanel extends JPanel implements ActionListener {
  private static final long     serialVersionUID = 1L;

  public static final String    DIFF_NAME        = "raptor.diff";
  /**
   * The command id is looked up or created once, when the class loads. The controller compares
   * against it.
   */
  public static final int       DIFF_ACTION      = Ide.findOrCreateCmdID(DIFF_NAME);
  private SourceSelector        _source          = new SourceSelector();
  private ResultPanel           _result;
  private DestinationSelector   _dest            = new DestinationSelector();
  /**
   * The list and array are only filled during diff() and are cleared again once the script is
   * built.
   */
  private ArrayList<SchemaObject> _sourceO;
  private SchemaObject[]        _sourceObjects;
  private String                _script;

  private static DiffPanel      INSTANCE;

  /**
   * Private so that instances come only from getInstance. The panels built here are replaced by
   * launch before the dialog is shown.
   */
  private DiffPanel() {
    super(new BorderLayout());
    _result = new ResultPanel(_source);
    add(_source, BorderLayout.CENTER);
  }

  public void launch() {
    _result = null;
    _source = null;
    _dest = null;
    _script = null;
    _source = new SourceSelector();
    _source.setMinimumSize(new Dimension(200, 400));
    _source.setPreferredSize(new Dimension(200, 400));
    _dest = new DestinationSelector();
    _dest.setMinimumSize(new Dimension(200, 400));
    _dest.setPreferredSize(new Dimension(200, 400));
    _result = new ResultPanel(_source);
    _result.setMinimumSize(new Dimension(200, 400));
    _result.setPreferredSize(new Dimension(200, 400));
    // Order matters: diff() selects tab index 2, so Results must stay third.
    JPanel[] _panels = { _source, _dest, _result };
    String[] _titles = { "Source", "Destination", "Results" };
    UIUtils.showPanelAsTabbedDialog2(_panels, _titles, "Diff", this);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("apply")) {
      // Runs the diff under a progress dialog. The cancel flag chooses between showing the script
      // and showing a cancellation message once diff() returns.
      class DiffRun extends ProgressRunnable {
        private boolean _canceled = false;

        protected Object doWork() throws Exception {
          diff();
          if(!_canceled){
            // The pane is read-only, so it is made editable just long enough to replace its text.
            _result.getSqlPane().setEditable(true);
            _result.getSqlPane().setText(_script);
            _result.getSqlPane().setEditable(false);
          } else {
            _result.getSqlPane().setEditable(true);
            _result.getSqlPane().setText(Translate.translate("Operation Canceled"));
            _result.getSqlPane().setEditable(false);
          }
          return true;
        }

        @Override
        protected void doCancel() {
          super.doCancel();
          _canceled = true;
        }
      }
      DiffRun runnable = new DiffRun();
      runnable.setTitle(Translate.translate("Performing Diff"));
      runnable.setMessage(Translate.translate("Performing diff operation please be patient."));
      try {
        // A ProgressException is printed and also reported to the user in an error dialog.
        runnable.start(true);
      } catch (ProgressException pe) {
        pe.printStackTrace();
        MessageDialog.error(this, Translate.translate("Diff operation failed") + ": " + pe.getMessage(), "Diff", null);
      }
    }
  }

  /**
   * Registers the Tools-menu action with the D mnemonic. DiffController handles it.
   */
  public static void initMenu() {
    IdeAction action =
      IdeAction.get(DIFF_ACTION, null, Translate.translate("Schema Diff"),
                    IdeMainWindow.ACTION_CATEGORY_TOOLS, new Integer(KeyEvent.VK_D),
                    DBIcons.getInstance(), 10, null, true);
    action.setEnabled(true);
    action.addController(DiffController.INSTANCE);
    Menubar menubar = Ide.getMenubar();
    JMenuItem firstActionMenu = menubar.createMenuItem(action, 1.0F);
    menubar.add(firstActionMenu, MenuManager.getJMenu("Tools"));
  }

  private void diff() throws DBException {
      ((CustomTabbedPane)_result.getParent().getParent()).setSelectedIndex(2);
      // Each failed check shows an error dialog and leaves _script unchanged from the value set at
      // launch.
      if (_source.getTree() == null || _source.getTree().getSelectionModel().getSelectionCount() == 0) {
          MessageDialog.error(this, "No Source Objects Selected", "Source", "f1_diffsrcerror_html");
    } else {
      if (_dest.getSchema() == null) {
          MessageDialog.error(this, "No Destination Schema Selected", "Destination", "f1_diffdesterror_html");
      } else {
          this._sourceO = new ArrayList();
          JMutableTreeNode root = (JMutableTreeNode)_source.getTree().getModel().getRoot();
          // Breadth-first covers every node. Only fully checked nodes count, so partly checked
          // (mixed) parents are skipped.
          Enumeration en = root.breadthFirstEnumeration();
          while (en.hasMoreElements()) {
              JMutableTreeNode node = (JMutableTreeNode)en.nextElement();
              JTreeCellData cell = (JTreeCellData)node.getUserObject();
              boolean selected = cell.getCheckBoxState() == TriStateBoolean.TRUE;
              if (selected) {
                  String name = cell.getText();
                  Schema schema = _source.getSchema(node);
                  String type = _source.getType(node);
                  // A checked node whose text equals its type, ignoring case, is treated as a
                  // grouping node and not looked up as an object.
                  if (!name.equalsIgnoreCase(type)) {
                      SchemaObject sObj = _source.getDatabase().getObject(type, schema, name);
                      this._sourceO.add(sObj);
                  }
              }
          }
          _sourceObjects = new SchemaObject[_sourceO.size()];

          for (int zz = 0; zz < _sourceO.size(); zz++) {
              _sourceObjects[zz] = _sourceO.get(zz);
          }

          Database sDb = _source.getDatabase();
          Database dDb = _dest.getDatabase();
          Schema destSchema = _dest.getSchema();

          // The objects are passed in tree order. The DDL brings the destination schema in line
          // with them.
          _script = TransferHelper.getUpdateDDL(sDb, _sourceObjects, dDb, destSchema);
          _sourceObjects = null;
          _sourceO = null;
      }
    }
  }

  /**
   * Created lazily on first use, and the same panel is reused by every later launch.
   */
  private static DiffPanel getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new DiffPanel();
    }
    return INSTANCE;
  }
  /**
   * Claims only DIFF_ACTION, keeping it always enabled. Other commands return false so other
   * controllers can handle them.
   */
  private static class DiffController implements Controller {
    private static Controller INSTANCE = new DiffController();

    public boolean handleEvent(IdeAction action, Context ctx) {
      if (action.getCommandId() == DIFF_ACTION) {
        DiffPanel.getInstance().launch();
        return true;
      }
      return false;
    }

    public boolean update(IdeAction action, Context ctx) {
      if (action.getCommandId() == DIFF_ACTION) {
        action.setEnabled(true);
        return true;
      }
      return false;
    }
  }
}
