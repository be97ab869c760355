/*
 * Grant dialog panel that adds an Admin checkbox to the shared privileges panel. init loads the
 * grantee combo box from a query on the object's connection and fills the available-privilege list
 * from privileges.properties, using the object's type as the key. When the dialog action fires
 * with a grantee chosen, performGrant builds a GRANT statement from the checked options, runs it
 * on the same connection and closes the dialog. Without a grantee only an error message is shown.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.util.Resource;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class GrantPrivilegesPanel extends PrivilegesInfoPanel implements ActionListener 
{
  protected JCheckBox chkAdmin = new JCheckBox();

  protected GrantPrivilegesPanel(DBObject dbObject) {
    super(dbObject);
    ResourceUtils.resButton(chkAdmin, CreateDialogArb.getString(557));
    addItem(jPanel1, Translate.translate("Admin"), chkAdmin, true);
    
    init();
  }

  protected void init() 
  {    
    try 
    { 
	    // The trailing order by sorts the whole union, so 'PUBLIC' is placed alphabetically among
	    // the user names and role names.
	    SQLComboxModel model = new SQLComboxModel(getDBObject().getConnectionName(), "select 'PUBLIC' from dual union all select username from all_users union all select distinct role from session_roles order by 1", (ArrayList)null,null);
	
      cbxUsers.setModel(model);
      // Editable, so a grantee not returned by the query can be typed in.
      cbxUsers.setEditable(true);
	    String selUser = (String)cbxUsers.getSelectedItem();
	    String[] privs = getAvailablePrivileges(selUser);
	    mdlPrivFrom.removeAllElements();
	    for(int i = 0; i < privs.length; i++)
	    {
	      mdlPrivFrom.addElement(privs[i]);
	    }
    } 
    catch (Exception e) 
    {
      // SQL failures get an error dialog; any other exception is only printed.
      if(e instanceof SQLException)
      {         
        SQLErrorDialog.showErrorDialog(null, "Error updating privileges. ", (SQLException)e);
      } else {
        e.printStackTrace();
      }
    }
  }
 
  protected String[] getAvailablePrivileges(String user) throws IOException 
  {
    Properties props = new Properties();
    try (InputStream in = Resource.getResourceAsStream(getClass(), "privileges.properties"))
    {
      props.load(in);
    }
    
    // The key is the object type with spaces turned into underscores, e.g. "MATERIALIZED VIEW"
    // becomes "MATERIALIZED_VIEW"; a value "SELECT,INSERT" splits into two entries. The user
    // argument does not affect the lookup.
    String csvPrivs = props.getProperty(getDBObject().getObjectType().replace(' ', '_'));
    return csvPrivs.split(",");
  }

  protected void performGrant() 
  {
    getDBObject().getDatabase();
    
    StringBuilder sb = new StringBuilder();
    
    sb.append("grant ");
    
    // The "all" checkbox overrides any individual selection.
    if (chkAll.isSelected()) 
    {
      sb.append("ALL");
    } 
    else 
    {
      List privs = getSelectedPrivileges();
      // Items are joined with commas and no trailing comma, e.g. SELECT and INSERT give
      // "SELECT,INSERT".
      for(int i = 0; i < privs.size(); i++)
      {  
        if(i != privs.size() - 1) 
        {
          sb.append(privs.get(i) + ",");
        }
        else
        {
          sb.append(privs.get(i));
        }
      }        
    }
    
    sb.append(" on ");
    // Schema and object names are double-quoted with embedded quotes doubled, e.g. schema HR and
    // table EMP give "HR"."EMP".
    sb.append("\"" + getDBObject().getSchemaName().replace("\"", "\"\"") + "\".\"" + getDBObject().getObjectName().replace("\"", "\"\"") + "\"");
    sb.append(" to ");
    // quotes inside the identifier are doubled so the name cannot end the quoted identifier
    sb.append("\"" + ((String) cbxUsers.getSelectedItem()).replace("\"", "\"\"") + "\"");
    
    if (chkAdmin.isSelected()) 
    {
      // A full result reads: grant SELECT,INSERT on "HR"."EMP" to "APP_USER" WITH GRANT OPTION.
      sb.append(" WITH GRANT OPTION");    
    }
    
    Log.log("GRANTING:"+ sb.toString());
    
    // Runs on the object's own connection with no bind values.
    DBUtil.getInstance().execute(getDBObject().getConnectionName(), sb.toString(), (ArrayList)null);
  }

  public void actionPerformed(ActionEvent e) 
  {
    // An empty or missing grantee skips the grant, and because close is not called the dialog
    // stays open.
    if(cbxUsers.getSelectedItem() != null && cbxUsers.getSelectedItem().toString().length() > 0)
    {
      performGrant();
      close(e);  
    }
    else
    {
      MessageDialog.error(this, "User must be specified", "User must be specified", null);
    }
  }
}
