/*
 * Wizard page that asks for a Tomcat webapps directory and stores it in the descriptor under
 * Tomcat_webapps_dir. onEntry fills the field from the stored value, or from a fixed default path
 * passed through getAbsolutePath, and it remembers the stored value. validatePanel requires a
 * non-empty path. If the path has changed since entry and does not exist on disk, it asks the user
 * to confirm before leaving. onExit stores the text, and an empty field is stored as null.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class TomcatPanel extends ConnectionPanel
{
  private URLTextField tfWebappsDir;
  private JButton      btnBrowse;
  
  /**
   * Holds the value read from the descriptor on entry, which may be null; validatePanel compares
   * against it so that an unchanged path is not checked on disk again.
   */
  private transient String _webappsDirOnEntry;
  
  TomcatPanel() {
    super();

    initFields();
    
    JWrappedLabel hintText = new JWrappedLabel(
                                 ConnectionArb.getString(ConnectionArb.TOMCAT_HINT_LABEL));
    JLabel lblWebappsDir = new JLabel();
    ResourceUtils.resLabel(lblWebappsDir, tfWebappsDir,
                                  ConnectionArb.getString(ConnectionArb.TOMCAT_WEBAPPS_LABEL));
    ResourceUtils.resButton(btnBrowse,
                                  ConnectionArb.getString(ConnectionArb.TOMCAT_BROWSE_LABEL));
    // The URL field itself listens to the Browse button, so the button needs no handler of its own
    // here.
    btnBrowse.addActionListener(tfWebappsDir);
    shrinkPreferredWidth(tfWebappsDir);

    setLayout(new GridBagLayout());
    Insets insets = new Insets(5, 5, 5, 5);

    add(hintText, gbc(0, 0, 2, 1, 0.0, 0.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                  insets));
    add(lblWebappsDir, gbc(0, 1, 2, 1, 0.0, 0.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  insets));
    add(tfWebappsDir, gbc(0, 2, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  insets));
    add(btnBrowse, gbc(1, 2, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  insets));

    add(new JLabel(), gbc(0, 3, 2, 1, 0.0, 1.0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  insets));
    
    this.setHelpID("f1_idewcxntomcatdir_html");                  
  }
                  
     private void initFields() {
          tfWebappsDir = new URLTextField();
          btnBrowse    = new JButton();
     }
     
     //helper methods
     protected String getDefaultTomcatWebappsDir(String connType) {
         return "/jakarta-tomcat-5.0.2/webapps";
     }

  public void onEntry(TraversableContext tc){
    entryInit(tc, Boolean.TRUE, tfWebappsDir);

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    
    _webappsDirOnEntry = desc.getProperty("Tomcat_webapps_dir");
    String webappsDir =
        (_webappsDirOnEntry != null)
         ? _webappsDirOnEntry
         : getAbsolutePath(getDefaultTomcatWebappsDir(desc.getConnectionType()));
    
    tfWebappsDir.setText(webappsDir);
  }
  
  public void onExit(TraversableContext tc) throws TraversalException{
    exitInit(tc);

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    // nullifyIfEmpty turns an empty field into null, so clearing the field passes null to
    // setProperty.
    String webappsDir = ModelUtil.nullifyIfEmpty(tfWebappsDir.getText());
    desc.setProperty("Tomcat_webapps_dir", webappsDir);
  }
  
  protected void validatePanel(TraversableContext tc)
                  throws TraversalException {
      String webappsDir = ModelUtil.nullifyIfEmpty(tfWebappsDir.getText());
      if(webappsDir == null) {
          throw new TraversalException(
          ConnectionArb.getString(ConnectionArb.TOMCAT_MISSING_DIR_ERROR));
      }

      // For example, entering with /a and leaving with /a skips the disk check even if /a is
      // missing, while leaving with /b checks whether /b exists.
      if(ModelUtil.areDifferent(_webappsDirOnEntry, webappsDir)) {
            //warn and confirm if the directory does not exist
            File webappsDirFile = new File(webappsDir);
          if(!webappsDirFile.exists()) {
              boolean confirmed = MessageDialog.confirm(this,
              ConnectionArb.getString(ConnectionArb.TOMCAT_DIR_NOT_EXIST_CONFIRM),
              ConnectionArb.getString(ConnectionArb.TOMCAT_DIR_NOT_EXIST_TITLE),
              null);
              
              if(!confirmed) {
                  // Declining the dialog blocks leaving the page; the exception carries a null
                  // message.
                  throw new TraversalException(null);
              }
          }
      }
  }
}
