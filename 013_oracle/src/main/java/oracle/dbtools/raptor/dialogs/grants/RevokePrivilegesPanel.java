/*
 * Lists who holds grants on the object and revokes the chosen privileges from one of them. During
 * construction it queries table-level and column-level grants, groups the privileges by grantee
 * and fills the user combo box. Choosing a user loads that user's privileges into the available
 * list. An action event builds and runs a REVOKE statement, then closes the dialog.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;

public class RevokePrivilegesPanel extends PrivilegesInfoPanel implements ActionListener {

    /**
     * Grantee names in the order first seen, with no repeats; they fill the combo box.
     */
    private final ArrayList<String> _usersWithGrants = new ArrayList<String>();
    /**
     * Maps each grantee to the privileges from both queries; because of union all, a privilege
     * held both on the table and on a column appears twice.
     */
    private final HashMap<String,ArrayList> _usersPrivs = new HashMap<String,ArrayList>();


    protected RevokePrivilegesPanel(DBObject dbObject) {
        super(dbObject);
        // Runs after the superclass constructor, so the combo box and list models already exist.
        init();
    }

    protected void init() {
        populateUserGrants();
        ((DefaultComboBoxModel)cbxUsers.getModel()).removeAllElements();
        for (int i = 0; i < _usersWithGrants.size(); i++)
            ((DefaultComboBoxModel)cbxUsers.getModel()).addElement(_usersWithGrants.get(i));
        // Clears the selection, so the list stays empty until a user is picked; the listener is
        // added only after this, so filling the box fires no load.
        cbxUsers.setSelectedIndex(-1);
        mdlPrivFrom.removeAllElements();
        cbxUsers.addItemListener(new ItemListener() {
            // Fires on both deselect and select, and each time it reads the box's current item, so
            // a null selection is simply skipped.
            public void itemStateChanged(ItemEvent e) {
              JComboBox cb = (JComboBox)e.getSource();
              Object obj = cb.getSelectedItem();
              if (obj != null) {
                  String user = (String)obj;
                  try {
                    // Clears the previous user's privileges before adding the new user's.
                    mdlPrivFrom.removeAllElements();
                    for (int i = 0; i < _usersPrivs.get(user).size(); i++) {
                        mdlPrivFrom.addElement(_usersPrivs.get(user).get(i));
                    }
                    lstPrivFrom.updateUI();
                  } catch (Exception ex) {
                      SQLErrorDialog.showErrorDialog(null,"Error updating privileges. ",(SQLException)ex);
                  }
              }
            }
        });
    }

    private void populateUserGrants() {
        // Joins column and table grants for one owner and object name, both passed as bind
        // variables.
        String sql = "Select GRANTEE, PRIVILEGE  from sys.all_col_privs  where TABLE_SCHEMA = :OWNER  and TABLE_NAME =  :OBJECT_NAME  " +
                     "union all  Select  GRANTEE, PRIVILEGE from sys.all_tab_privs where TABLE_SCHEMA = :OWNER  and TABLE_NAME = :OBJECT_NAME";
        HashMap binds = new HashMap<String,String>();
        binds.put("OWNER",getDBObject().getSchemaName());
        binds.put("OBJECT_NAME",getDBObject().getObjectName());
        DBUtil dbUtil = new DBUtil();
        ResultSet rs = dbUtil.executeQuery(getDBObject().getConnectionName(), sql, binds);
        try {
            while(rs.next()) {        
                // Example: the rows (U1, SELECT), (U1, UPDATE) and (U2, SELECT) give users [U1,
                // U2] and map U1 to [SELECT, UPDATE].
                if (!_usersWithGrants.contains(rs.getString(1)))
                    _usersWithGrants.add(rs.getString(1));
                if (_usersPrivs.get(rs.getString(1)) == null) {
                  _usersPrivs.put(rs.getString(1),new ArrayList());
                }
                _usersPrivs.get(rs.getString(1)).add(rs.getString(2));
            }
        } catch (Exception ex) {
          // A failure is passed to the handler, and the rows read before it are kept.
          ExceptionHandler.handleException(ex);
        } finally {
          // Closes the statement and then the result set, each in its own try so that one failure
          // does not skip the other.
          try{ rs.getStatement().close();}catch(Exception e){;}
          try{rs.close(); }catch(Exception e){;}
        }
    }
    
    protected void performRevoke() {
        // Nothing is revoked unless a grantee is selected.
        if (cbxUsers.getSelectedItem() == null)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append("revoke ");
        // Example: privileges SELECT and UPDATE on schema S, table T, for grantee U give: revoke
        // SELECT,UPDATE on "S"."T" from "U". Schema, object and grantee names are quoted so their
        // case is kept.
        if (chkAll.isSelected()) {
            // With the box ticked, the shuttle's picks are ignored and every privilege is revoked.
            sb.append("ALL");
        } else {
          List privs = getSelectedPrivileges();
          // Joins the chosen privileges with commas, putting none after the last.
          for (int i = 0;i < privs.size();i++) {
            if (i != privs.size() - 1)
                sb.append(privs.get(i) + ",");
            else
                sb.append(privs.get(i));
          }
        }
        sb.append(" on ");
        sb.append("\""+getDBObject().getSchemaName()+"\".\""+getDBObject().getObjectName()+"\"");
        sb.append(" from ");
        sb.append("\""+(String)cbxUsers.getSelectedItem()+"\"");
        DBUtil dbUtil = new DBUtil();
        Log.log("REVOKE:"+sb.toString());
        // Runs on the object's connection with no bind values.
        dbUtil.execute(getDBObject().getConnectionName(), sb.toString(),(ArrayList)null);
    }
    
    public void actionPerformed(ActionEvent e) {
        // The revoke runs before the dialog closes.
        performRevoke();
        close(e);
    }
}
