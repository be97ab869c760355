/*
 * Builds a five-row form for a new database user's name, password, repeated password, default
 * tablespace and temporary tablespace, and reads it back as a DBUserModel. The owner must call
 * populateTablespaceList with a connection before showing the panel, because the two combo boxes
 * start empty and only get their models there. That method reads the tablespace list and the
 * database's default temporary tablespace. getUserModel takes a fresh snapshot of the fields on
 * each call, and the panel keeps no state beyond its Swing components.
 */
package oracle.jdevimpl.wizard.dbuser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.resource.WizardsArb;

public final class CreateUserPanel
  extends JPanel
{
  /**
   * The components are package-visible, and DBUserWizardLauncher passes tfUserName straight to the
   * dialog factory.
   */
  JLabel lblUserName = new JLabel();
  JLabel lblPw1 = new JLabel();
  JLabel lblPw2 = new JLabel();
  JPasswordField tfPw1 = new JPasswordField();
  JPasswordField tfPw2 = new JPasswordField();  
  JTextField tfUserName = new JTextField();  
  GridBagLayout gridBagLayout1 = new GridBagLayout();


  /**
   * Each row gives a tablespace name and its CONTENTS type. Only PERMANENT and TEMPORARY rows are
   * kept below, and rows of any other type are dropped.
   */
  private static final String LIST_TABLESPACES =
    "SELECT TABLESPACE_NAME, CONTENTS FROM DBA_TABLESPACES";
  
  /**
   * Yields at most one row. When no row comes back, the first temporary tablespace in the list is
   * selected instead.
   */
  private static final String DEFAULT_TEMP_TABLESPACE = 
    "SELECT PROPERTY_VALUE FROM DATABASE_PROPERTIES"
    + " WHERE PROPERTY_NAME = 'DEFAULT_TEMP_TABLESPACE'";
  
  JComboBox cmbTablespace = new JComboBox();
  JLabel lblTablespace = new JLabel();
  JComboBox cmbTempTablespace = new JComboBox();
  JLabel lblTempTablespace = new JLabel();

  /**
   * A failure while building the form or registering the help topic is only printed, so the panel
   * can come back partly laid out.
   */
  public CreateUserPanel()
  {
    try 
    {
      jbInit();
      HelpSystem.getHelpSystem().registerTopic(this, "f1_bdbnewuserwiz_html");
    }
    catch(Exception e) 
    {
      Assert.printStackTrace(e);
    }
  }
  
  private void jbInit() throws Exception 
  {
    this.setLayout(gridBagLayout1);
    ResourceUtils.resLabel(lblUserName, tfUserName, 
                           WizardsArb.getString(WizardsArb.DBUSER_LABEL_USER_NAME));
    ResourceUtils.resLabel(lblPw1, tfPw1, 
                           WizardsArb.getString(WizardsArb.DBUSER_LABEL_PW1));
    ResourceUtils.resLabel(lblPw2, tfPw2, 
                           WizardsArb.getString(WizardsArb.DBUSER_LABEL_PW2));
    ResourceUtils.resLabel(lblTablespace, cmbTablespace, 
                           WizardsArb.getString(WizardsArb.DBUSER_LABEL_DEFAULT_TABLESPACE));

    ResourceUtils.resLabel(lblTempTablespace, cmbTempTablespace, 
                           WizardsArb.getString(WizardsArb.DBUSER_LABEL_TEMP_TABLESPACE));

    tfPw1.setText("");
    tfPw2.setText("");
    tfUserName.setText("");

    // Labels sit in column 0 with no weight. Fields sit in column 1 with weightx 1.0, so they take
    // all extra width, and the ipadx values (93, 59, 203) add to each field's minimum width.
    Insets padding = new Insets(2, 2, 2, 2);
    
    add(lblUserName, 
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                             GridBagConstraints.NONE, padding, 0, 0));
    add(tfUserName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            padding, 93, 0));
    
    add(lblPw1, 
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                             GridBagConstraints.NONE, padding, 0, 0));
    add(tfPw1, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            padding, 59, 0));

    add(lblPw2, 
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                             GridBagConstraints.NONE, padding, 0, 0));
    add(tfPw2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            padding, 59, 0));
    
    add(lblTablespace, 
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, padding, 0, 0));
    add(cmbTablespace, 
        new GridBagConstraints
        (1, 3, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
         padding, 203, 0));

    add(lblTempTablespace, 
        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, padding, 0, 0));
    add(cmbTempTablespace, 
        new GridBagConstraints
        (1, 4, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
         padding, 203, 0));
    
  }
    
  /**
   * An SQLException is logged and ends the scan. The combo boxes still get models built from
   * whatever rows were read before the error, and those models may be empty.
   */
  public void populateTablespaceList(Connection conn)
  {
    ArrayList mainList = new ArrayList();
    ArrayList tempList = new ArrayList();
    Statement stmt = null;
    ResultSet rs = null;
    String defTmp = null;    
    try
    {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(LIST_TABLESPACES);
      while (rs.next())
      {
        String name = rs.getString(1);
        String type = rs.getString(2);
        if ("PERMANENT".equals(type))
        {
          // The USERS tablespace should always appear first.
          if ("USERS".equals(name))
          {
            // Example: rows SYSTEM, USERS, DATA in that order give the list [USERS, SYSTEM, DATA].
            mainList.add(0, name);
          }
          else
          {
            mainList.add(name);
          }
        } 
        else if ("TEMPORARY".equals(type))
        {
          tempList.add(name);
        }
      }
      // Closed before the same Statement runs the second query.
      rs.close();    
      
      // Pick a default temp tablespace
      rs = stmt.executeQuery(DEFAULT_TEMP_TABLESPACE);
      // defTmp stays null when the property row is absent.
      if (rs.next())
      {
        defTmp = rs.getString(1);
      }
    }
    catch(SQLException e)
    {
      Assert.println(e.getLocalizedMessage());
    }
    finally
    {
      // Each close is guarded on its own, so a failure closing the result set still lets the
      // statement close. If createStatement itself failed, the null references throw here and that
      // exception is swallowed as well.
      try
      {
        rs.close();
      }
      catch (Exception ignore)
      {
      }
      
      try
      {
        stmt.close();
      }
      catch (Exception ignore)
      {
      }
      
      rs = null;
      stmt = null;
    }

    // Populate the combo boxes!      
    String[] tblspc = (String[])mainList.toArray(new String[mainList.size()]);
    cmbTablespace.setModel(new NonNullableComboBoxModel(tblspc));

    String[] tmpspc = (String[])tempList.toArray(new String[tempList.size()]);
    cmbTempTablespace.setModel(new NonNullableComboBoxModel(tmpspc));

    // With no temporary tablespaces, nothing is selected. Otherwise the database default wins: a
    // default of TEMP with the list [TEMP2, TEMP] selects TEMP, and a null default selects TEMP2.
    if (tmpspc.length > 0)
    {
      cmbTempTablespace.setSelectedItem((defTmp != null ? defTmp : tmpspc[0]));
    }
  }
  
  /**
   * Called once for validation and again for creation, so each call reflects any edits made since
   * the last one. A tablespace value is null when its combo box has no selection.
   */
  public DBUserModel getUserModel()
  {
    String userName = tfUserName.getText();
    // getPassword returns a char array, which is turned into a String here because DBUserModel
    // takes Strings.
    String password1 = new String(tfPw1.getPassword());
    String password2 = new String(tfPw2.getPassword());
    Object tableSpaceItem = cmbTablespace.getSelectedItem();
    Object tempTableSpaceItem = cmbTempTablespace.getSelectedItem();
    String tableSpace = tableSpaceItem != null ? tableSpaceItem.toString() : null;
    String tempTableSpace = tempTableSpaceItem != null ? tempTableSpaceItem.toString() : null;
    return new DBUserModel(userName, password1, password2, tableSpace, tempTableSpace);
  }  
}
