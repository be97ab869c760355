/*
 * Wizard page that edits the user name, password, role and deploy-password flag of a connection
 * descriptor. onEntry copies the descriptor's values into the fields and hides the role section
 * for connection types whose connection class name is CLASS_APPSERVER. It also fills in the
 * connection type's default user name and password where the descriptor has none. onExit reads the
 * fields back, splitting a combined user/password entry for two connection types, trims the values
 * and writes them into the descriptor under fixed keys. The role section's visibility, set on
 * entry, decides on exit whether a role is stored.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Wizard panel that collects user authentication information.
 */
final class AuthenticationInfoPanel
  extends ConnectionPanel
{
  private JTextField     fldUsername;
  private JPasswordField fldPassword;
  /**
   * Holds the role label and field together, so onEntry can hide both with one setVisible call;
   * onExit also reads its visibility.
   */
  private JPanel         pnlRole;
  private JTextField     fldRole;
  private JCheckBox      chkDeployPw;
  private JPanel         pnlMain;    
  
  private void initFields()
  {
      fldUsername     = new JTextField();
      fldPassword     = new JPasswordField();
      pnlRole         = new JPanel();
      fldRole         = new JTextField();
      chkDeployPw     = new JCheckBox();
      pnlMain         = new JPanel();
  }
  
  AuthenticationInfoPanel( )
  {
    initFields();
    
    JLabel lblUsername     = new JLabel();
    JLabel lblPw           = new JLabel();
    JLabel lblRole         = new JLabel();

    ResourceUtils.resLabel(lblUsername,fldUsername,ConnectionArb.getString(ConnectionArb.AUTH_USERNAME));
    ResourceUtils.resLabel(lblPw,fldPassword,ConnectionArb.getString(ConnectionArb.AUTH_PASSWORD));
    ResourceUtils.resLabel(lblRole,fldRole,ConnectionArb.getString(ConnectionArb.AUTH_ROLE));


    ResourceUtils.resButton(chkDeployPw, ConnectionArb.getString(ConnectionArb.AUTH_DEPLOY_PW));
    JMultiLineLabel hintText = new JMultiLineLabel();
    hintText.setTextWrapper( WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.AUTH_HINT_TEXT));
    hintText.setPreferredAspectRatio(0.0f);
    hintText.setBorder(BorderFactory.createEmptyBorder(5, 5, 15, 5));
    
    setLayout(new BorderLayout());       
    pnlRole.setLayout(new GridBagLayout());
    pnlMain.setLayout(new GridBagLayout());
    Insets insetsFieldPad =  new Insets(0,5,5,5); 
    Insets insetsAll =  new Insets(5,5,5,5);
    
    add(hintText, BorderLayout.NORTH);
                  
    pnlMain.add(lblUsername,  gbc(0,0,1,1, 0.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.NONE,       insetsAll) );
    pnlMain.add(fldUsername,  gbc(0,1,1,1, 1.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, insetsFieldPad));
    pnlMain.add(lblPw,        gbc(0,2,1,1, 0.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.NONE,       insetsAll));
    pnlMain.add(fldPassword,  gbc(0,3,1,1, 1.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, insetsFieldPad));   
    pnlRole.add(lblRole,      gbc(0,0,1,1, 0.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.NONE,       insetsAll));  
    pnlRole.add(fldRole,      gbc(0,1,1,1, 1.0, 0.0, GridBagConstraints.WEST,  GridBagConstraints.HORIZONTAL, insetsFieldPad));  
    pnlMain.add(pnlRole,      gbc(0,4,1,1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH,       new Insets(0,0,0,0)));
    // Only the checkbox row has vertical weight 1.0, so the spare height goes below it and the
    // NORTHWEST anchor keeps it directly under the role section.
    pnlMain.add(chkDeployPw,  gbc(0,5,1,1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,   insetsAll)); 
    add(pnlMain, BorderLayout.CENTER);
  }
  
  public void onEntry(TraversableContext tc)
  {
      entryInit( tc, Boolean.FALSE, fldUsername);   

      boolean isAppServer = isAppServerCategory(tc);
      setHelpID( isAppServer ? "f1_depappsvrauthen_html" :"f1_idewcxnauthentication_html");

      ConnectionDescriptor desc = getConnectionDescriptor(tc);
      fldUsername.setText(desc.getUsername());
      fldPassword.setText(desc.getPassword());
      fldRole.setText(desc.getRole());
      chkDeployPw.setSelected(desc.isDeployPassword());

      // The role section shows unless the descriptor's connection type resolves to a type whose
      // connection class name is CLASS_APPSERVER.
      boolean roleState = !_isJNDIConnection(desc.getConnectionType());
      pnlRole.setVisible(roleState);

//    Setup default passwords and usernames
      ConnectionManager cm = ConnectionManager.getInstance();
      ConnectionType cType = cm.getConnectionType(desc.getConnectionType());
      String defUserName = cType.getDefaultUsername();
      String defPassword = cType.getDefaultPassword();

    // If the connection type has defaults for username and password AND we don't 
    // already have a username / password set then prefill it...
      if ((defUserName != null)  && (desc.getUsername() == null))
      { 
        fldUsername.setText(defUserName);
      }
      if ((defPassword != null) && (desc.getPassword() == null))
      {
        fldPassword.setText(defPassword);
      }

  }

  public void onExit(TraversableContext tc)
  {
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    String username = fldUsername.getText();
    String password = new String(fldPassword.getPassword());
    String cType =  desc!=null? desc.getConnectionType():null;
    int slashIndex = username.indexOf('/');
    // For ORACLE_JSERVER and JDBC types, text such as usr/pw in the user name field is split at
    // the first slash into user usr and password pw. That split replaces whatever was typed in the
    // password field, and text after the first slash stays whole, so a/b/c gives password b/c.
    if (_isBigOracleConnection(cType) && slashIndex != -1)
    {
      password = username.substring(slashIndex + 1);
      username = username.substring(0, slashIndex);
    }

      // remove trailing and leading spaces
    password = password.trim();
    // Trimming happens after the split, so usr / pw yields usr and pw.
    username = username.trim();


    desc.put("user", username);
    desc.put("password", password);
    // The role is written only while the role section is visible, so for a hidden role no Role
    // entry is put.
    if ( pnlRole.isVisible() )
    {
      desc.put("Role", fldRole.getText().trim() );
    }   
    // When checked, the flag is stored as the string true; when unchecked, the key is removed
    // rather than set to false.
    if ( chkDeployPw.isSelected() )
    {
      desc.put("DeployPassword", "true" );
    }
    else
    {
      desc.remove("DeployPassword");
    }
  }

    /**
     * Returns false for a null name or a name the connection manager does not resolve; otherwise
     * it returns true only when the type's connection class name is exactly CLASS_APPSERVER.
     */
    private final static boolean _isJNDIConnection(String connTypeName)
  {
    if (connTypeName == null)
      return false;

    ConnectionManager cm = ConnectionManager.getInstance();
    ConnectionType cType = cm.getConnectionType(connTypeName);

    if (cType == null)
      return false;
    
    String cClass = cType.getConnectionClassName();
    
    return (cClass != null) && cClass.equals("CLASS_APPSERVER");
  }
  
  /**
   * True only for the exact type names ORACLE_JSERVER and JDBC; a null name gives false.
   */
  private final static boolean _isBigOracleConnection(String connTypeName)
  {
    return (connTypeName != null) && (connTypeName.equals("ORACLE_JSERVER") || connTypeName.equals("JDBC"));
  }
}
