/*
 * Panel with a label, a path field and a Browse button that edits the EXPORTDIR preference.
 * onEntry copies the value from the DBConfig held in the traversal context into the field, and
 * onExit stores the field text back, so edits reach the preferences only when the panel is left.
 * The button opens a chooser limited to directories and, on approval, replaces the field text.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

public final class ExportFileChooser extends DefaultTraversablePanel
{
  private static final long serialVersionUID = 1L;
  private JLabel lblSqlPlusPath = new JLabel();
  private JTextField tfSqlPlusPath = new FileField();
  private JButton btnBrowse = new JButton();
  private GridBagLayout layMain = new GridBagLayout();

  public ExportFileChooser()
  {
    try {
      jbInit();

      setHelpID("f1_defaultsqlplusdir_html");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onEntry(TraversableContext tc) {
    // Requires the context to hold a DBConfig under the key "DBConfig".
    DBConfig options = (DBConfig)tc.find("DBConfig");
    String y = options.getString("EXPORTDIR");

    this.tfSqlPlusPath.setText(y);
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    DBConfig options = (DBConfig)tc.find("DBConfig");
    // Stores whatever text the field holds, an empty string included; nothing checks that the
    // directory exists.
    options.setParameter("EXPORTDIR", this.tfSqlPlusPath.getText());
  }

  /**
   * Hands out the field itself, so callers can read or change its text directly.
   */
  public JTextField getPathField()
  {
    return this.tfSqlPlusPath;
  }
  private void jbInit() throws Exception {
    String text = PreferencesArb.getString(PreferencesArb.EXPORT_DIR);

    ResourceUtils.resLabel(this.lblSqlPlusPath, this.tfSqlPlusPath, text);

    text = PreferencesArb.getString(PreferencesArb.SQLPLUS_BROWSE_TEXT);

    ResourceUtils.resButton(this.btnBrowse, text);

    this.btnBrowse.setMnemonic('w');

    this.btnBrowse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ExportFileChooser.this.btnBrowse_actionPerformed(e);
      }
    });
    setLayout(this.layMain);
   // Button sits right of the field in row 1 with a 12-pixel left gap; the field takes all
   // horizontal stretch and the label sits alone in row 0.
   add(this.btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
   
    add(this.tfSqlPlusPath, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

    add(this.lblSqlPlusPath, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  void btnBrowse_actionPerformed(ActionEvent e)
  {
    File startFile;
    // The start folder comes from the shared instance's DEFAULTPATH, not from the context's
    // DBConfig or the current field text; when it is null the user home is used.
    if (DBConfig.getInstance().getString("DEFAULTPATH") == null)
      startFile = new File(Ide.getUserHomeDirectory());
    else {
      startFile = new File(DBConfig.getInstance().getString("DEFAULTPATH"));
    }

    JFileChooser chooser = new JFileChooser(startFile);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Select Directory");
    int result = chooser.showOpenDialog(this);
    // Cancelling leaves the field unchanged.
    if (result == JFileChooser.APPROVE_OPTION) {
      File selFile = chooser.getSelectedFile();
      if (selFile != null)
        this.tfSqlPlusPath.setText(selFile.toString());
    }
  }
}
