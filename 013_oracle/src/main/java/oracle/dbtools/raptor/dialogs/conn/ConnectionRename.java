/*
 * Renames a saved database connection from a menu action. launch opens a dialog prefilled with the
 * current name. The dialog's action validates the text and calls renameConnection, which refuses a
 * name already in use. Otherwise it moves the descriptor and any stored options to the new name
 * and points the action's DBObject at the node for that name. The listener disposes the dialog
 * only after a rename returns true; a false result keeps it open with an error message.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.log.LogManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;

public class ConnectionRename  extends AbstractMenuAction {

  private static final long serialVersionUID = 1L;
  private JEWTDialog dlg;
  private JTextField gName = null;
  /**
   * The connection's name when the dialog opened, passed as the old name to renameConnection.
   */
  private String oName;

  public ConnectionRename() {
  }
  /**
   * Blank or whitespace-only text fails and is only written to the IDE log window, with no dialog
   * shown.
   */
  public boolean validateInput()
  {
    boolean ret = true;
    
    if (gName.getText() == null   ||
            gName.getText().trim().length() == 0 ) {

      LogManager.getIdeLogWindow().log("Connection Name invalid.\n");
       ret = false;
    }
    return ret;
  }
  public void ShowPanel(String name)
  {
    oName=name;
    PropertyPanel panel = new PropertyPanel();
    String title = Translate.translate("Rename Connection");
    JLabel mess = new JLabel(Translate.translate("Warning: Renaming a connection will close all open editors/viewers."));
    panel.addSingleComp(mess);    
    String lName = new String(Translate.translate("*Name"));
    gName = new JTextField();
    gName.setColumns(30);
    gName.setEditable(true);
    gName.setBorder( new LineBorder(Color.black, 1));
    gName.setText(name);
    panel.addComp(lName, gName);
    
    dlg = OnePageWizardDialogFactory.createJEWTDialog(panel,null, title, 10);
    dlg.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // An empty field does nothing at all. Whitespace-only text goes on to validateInput and is
        // rejected there.
        if (!gName.getText().equals("")) {
          if (validateInput() == true) {
            Boolean ret = renameConnection(oName, gName.getText());
            if (ret)  {
              dlg.dispose();
            } else {
                MessageDialog.error(Ide.getMainWindow(),"Connection name exists use a different name.\n", "Error", "f1_connectionnamedup_html");
            }
          }
        }
      }
    });
    Dimension dim = panel.getPreferredSize();
    
    // The dialog gets the panel's preferred size plus 100 pixels each way, so a 300x80 panel gives
    // a 400x180 dialog.
    int h = (int) dim.getHeight() + 100;
    int w = (int) dim.getWidth() + 100;
    
    dlg.setSize(w, h);
    dlg.setPreferredSize(w, h);

    // Center the dialog in the Main Window.
    IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
    
    // Make the dialog visible.
    dlg.setVisible(true);
  }

  
  @Override
  public void	 setArgs(String args)
  {
  }


  /**
   * Returns false only when newName is already taken. Otherwise the options are renamed, the old
   * entry is removed, and the descriptor is stored under newName with PREVIOUS_NAME set to
   * oldName.
   */
  boolean renameConnection(String oldName, String newName) {
    ConnectionManager mgr = ConnectionManager.getInstance();
    URL url;
    try {
      if (mgr.connectionDescriptorExists(newName)) {
        return false;
      }
      // The descriptor is fetched before the old entry is removed, and the same object is then
      // stored under newName.
      ConnectionDescriptor desc = mgr.getConnectionDescriptor(oldName);
      ConnectionOptions opts = (ConnectionOptions) Ide.getSettings().getData("ConnectionOptions");
      // Saved connection options are renamed only when the settings hold a "ConnectionOptions"
      // entry.
      if (opts != null)
        opts.renameConnection(oldName,newName);
      mgr.removeConnectionDescriptor(oldName);
      desc.setProperty("PREVIOUS_NAME",oldName);
      mgr.putConnectionDescriptor(newName, desc);
      // The navigator node for the new name is found or created from a "sqldev.nav" URL, so the
      // action's DBObject follows the renamed connection. Reflection failures at this step are
      // ignored.
      url = DBURLFormatHelper.getURL("sqldev.nav", newName);
      try {
        DatabaseConnection node = NodeFactory.findOrCreate(DatabaseConnection.class, url);
        DBObject ret= new DBObject(node);
        setDBObject(ret);
      } catch (IllegalAccessException e) {
      } catch (InstantiationException e) {
      }

    } catch (IOException e1) {
      e1.printStackTrace();
      MessageDialog.error(Ide.getMainWindow(), Translate.translate("Connection could not be renamed: ") + e1.getMessage(), "Error", null);
    }
    return true;
  }
  
  @Override
  public void launch() {
    // Both the name shown and the old name used for the rename come from the action's current
    // DBObject.
    ShowPanel(getDBObject().getObjectName());
  }
}
