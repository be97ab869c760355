/*
 * Connects the grant and revoke commands for one database object to dialogs and change listeners.
 * Constructors register the two shared IDE actions with this instance as a controller and, when a
 * toolbar is given, add buttons bound to the editor's view. handleEvent acts only on events whose
 * context view is the editor's own view and opens the matching dialog. After the dialog's
 * setVisible call returns, every registered PrivListener is notified in the order it was added.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.util.ArrayList;

import javax.swing.JButton;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class GenericGrantEditor implements Controller
{
  public static String HELP_TABLE_GRANT = "f1_granttablehtml";
  public static String HELP_TABLE_REVOKE = "f1_revoketablehtml";

  /**
   * Ids are looked up by name, so every editor instance shares the same two commands.
   */
  private static final int GRANT_TABLE_CMD_ID = Ide.findOrCreateCmdID("GRANT_TABLE_CMD_ID");
  private static final int REVOKE_TABLE_CMD_ID = Ide.findOrCreateCmdID("REVOKE_TABLE_CMD_ID");

  private DBObject _dbObject;

  private Toolbar _toolbar;

  private View _view;

  /**
   * Notified by firePrivChanges after every grant or revoke dialog.
   */
  private ArrayList<PrivListener> _listeners = new ArrayList<PrivListener>();


  public GenericGrantEditor(DBObject dbObject)
  {
    _dbObject = dbObject;
    createActions();
    addActionToToolbar();
  }
  
  public GenericGrantEditor(View view, Toolbar toolbar, DBObject dbObject)
  {
    _dbObject = dbObject;
    _view = view;
    _toolbar = toolbar;
    createActions();
    addActionToToolbar();
  }

  public void grantPrivileges()
  {
    GrantPrivilegesPanel panel = new GrantPrivilegesPanel(_dbObject);    
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, Translate.translate("Grant"), 10);
    dlg.addActionListener(panel);
    dlg.setSize(600,300);
    dlg.pack();
    dlg.setPreferredSize(panel.getPreferredSize());
    IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
    dlg.setVisible(true);
    firePrivChanges();
  }
  
  public void revokePrivileges()
  {
    RevokePrivilegesPanel panel = new RevokePrivilegesPanel(_dbObject);    
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, Translate.translate("Revoke"), 10);
    dlg.addActionListener(panel);
    dlg.setSize(600,300);
    dlg.pack();
    dlg.setPreferredSize(panel.getPreferredSize());
    IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
    dlg.setVisible(true);
    firePrivChanges();
  }
 
  private void createActions()
  {
    // Each instance adds itself as a controller of the shared action, which is why handleEvent
    // filters by view.
    IdeAction.get(GRANT_TABLE_CMD_ID, null, CreateDialogArb.getString(549), null, null,
                  ConnectionArb.getIcon(ConnectionArb.ADD_GIF), null, true).addController(this);
    IdeAction.get(REVOKE_TABLE_CMD_ID, null, CreateDialogArb.getString(550), null, null,
                  ConnectionArb.getIcon(ConnectionArb.REMOVE_GIF), null, true).addController(this);    
  }
  public void addActionToToolbar()
  {
    // Without a toolbar, which is always the case with the one-argument constructor, no buttons
    // are added.
    if(_toolbar != null){
      // add the grant and revoke buttons to the toolbar
      JButton button = new JButton(IdeAction.find(GRANT_TABLE_CMD_ID).newLocalAction(_view));
      button.setToolTipText(Translate.translate("Grant"));
      _toolbar.add(button);
      button = new JButton(IdeAction.find(REVOKE_TABLE_CMD_ID).newLocalAction(_view));
      button.setToolTipText(Translate.translate("Revoke"));
      _toolbar.add(button);
    }
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    int commandId = action.getCommandId();
    View view = context != null ? context.getView() : null;
    // With the one-argument constructor _view is null, so only events with a null context or a
    // context with no view are handled.
    if (view != _view)
    {
      return false;
    }
   
    if (commandId == GRANT_TABLE_CMD_ID)
    {
      grantPrivileges();
    } else if (commandId == REVOKE_TABLE_CMD_ID) {
      revokePrivileges();
    }
    // Claims the event for any command id once the view matches, even when neither dialog was
    // opened.
    return true;
  }

  public boolean update(IdeAction action, Context context)
  {
    // Always returns false for every action.
    return false;
  }

  public void setDBObject(DBObject dbObject){
    // Later dialogs use the new object; open dialogs keep the object they were built with.
    _dbObject = dbObject;
  }
  public void addPrivListener(PrivListener listener){
    _listeners.add(listener);
  }
  public void firePrivChanges(){
    for(int i = 0; i < _listeners.size(); i++){
      _listeners.get(i).privledgesChanges();
    }
  }
}
