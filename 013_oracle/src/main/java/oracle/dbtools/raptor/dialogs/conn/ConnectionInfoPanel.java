/*
 * Collects a user name and password for a connection descriptor in a modal one-page dialog.
 * promptForConnection builds the panel and fills it from the descriptor with init. It also hooks
 * the dialog's close so that commit runs before the dialog may close. A failed commit shows its
 * message and vetoes the close, which keeps the dialog open. commit writes the "user" and
 * "password" properties back into the same descriptor, and a cancelled dialog ends in
 * ConnectionCanceledException.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionCanceledException;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public class ConnectionInfoPanel extends DefaultTraversablePanel {
  /**
   * Blocks until the dialog ends. On a normal close the descriptor already holds the entered
   * values, because commit ran inside the close veto listener.
   */
  public static void promptForConnection( final ConnectionDescriptor desc) throws CMException {
    final ConnectionInfoPanel panel = new ConnectionInfoPanel();
    panel.init(desc);
    // Initial focus goes to the password field when init already filled in a user name, so init
    // must run before this call.
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.getInitialFocus(), CreateDialogArb.getString(575));
    dlg.addVetoableChangeListener(new VetoableChangeListener() {
      
      @Override
      public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        // Only a "closed" change whose new value is TRUE triggers the commit; every other property
        // change passes through with no check.
        if (("closed".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue())) ) {
          try {
            panel.commit(desc);
          } catch (TraversalException ex) {
            ex.showMessageDialog(panel);
            // The veto stops the close, so the user can correct the field and press OK again.
            throw new PropertyVetoException("no",e);
          }
        }
        
        
      }
    });
    dlg.setResizable(true);
    // Open modally
    if (!WizardLauncher.runDialog( dlg) )
      throw new ConnectionCanceledException();
  }
  public ConnectionInfoPanel() 
  {
    // Setup errors are only printed, so the panel is still created even if layout or help
    // registration failed.
    try  {
      jbInit();
      HelpSystem.getHelpSystem().registerTopic(this, "f1_connection_info_html");
    } catch(Exception e)  {
      e.printStackTrace();
    }
  }

  /**
   * Null descriptor values become empty text, so neither field is ever set to null.
   */
  public void init(ConnectionDescriptor desc) {
    String userName = desc.getUsername();
    fldUser.setText(userName != null ? userName : ""); //$NON-NLS-1$
    String pwd = desc.getPassword();
    fldPwd.setText(pwd != null ? pwd : ""); //$NON-NLS-1$
  }
  
  /** Commit the editor's content to the model
   * 
   * @throws TraversalException if an error is found that prohibits committing the changes.
   */
  public void commit(ConnectionDescriptor desc) throws TraversalException {
    String userName = fldUser.getText();
    // An empty user name rejects the commit before any property is written, so desc stays
    // unchanged.
    if (!ModelUtil.hasLength(userName)) {
      throw new TraversalException(CreateDialogArb.getString(576));
    }
    desc.setProperty("user", userName); 
    char[] pwd = fldPwd.getPassword();
    String pwdString = pwd != null ? new String(pwd) : new String(); //$NON-NLS-1$
    // The password is trimmed, so one made only of spaces counts as empty, and "  pw " is stored
    // as "pw". On rejection the field is cleared.
    pwdString = pwdString.trim();
    if (pwdString.length() == 0) {
      fldPwd.setText(""); //$NON-NLS-1$
      throw new TraversalException(CreateDialogArb.getString(577));
    }
    desc.setProperty("password", pwdString);

  }
  
  private JTextField getInitialFocus() {
    // Returns the password field when a user name is present, otherwise the user field.
    return ModelUtil.hasLength(fldUser.getText()) ? fldPwd : fldUser;
  }
  private JPasswordField fldPwd = new JPasswordField();
  private JTextField fldUser = new JTextField();
  /** Init the user interface
   */
  private void jbInit() throws Exception  
  {
    // Two-row grid with labels in column 0 and a 5-pixel gap to their right, and fields in column
    // 1 stretched horizontally. The password row has a 5-pixel top inset.
    this.setLayout(new GridBagLayout());
    JLabel lblUsername = new JLabel();
    JLabel lblPwd = new JLabel();
    
    // Each label gets its text from a resource string and is passed the field it labels.
    ResourceUtils.resLabel(lblUsername, fldUser, CreateDialogArb.getString(573));
    ResourceUtils.resLabel(lblPwd, fldPwd, CreateDialogArb.getString(574));
    fldUser.setColumns(30);

    this.add(lblUsername, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    this.add(lblPwd,      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,  GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0,0));
    this.add(fldPwd,      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,   new Insets(5, 0, 0, 0), 0,0));
    this.add(fldUser,     new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,   new Insets(0, 0, 0, 0), 0, 0));
   }
}
