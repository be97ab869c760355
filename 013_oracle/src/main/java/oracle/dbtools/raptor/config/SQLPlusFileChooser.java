/*
 * Preference page that edits the DEFAULTPATH setting of the shared DBConfig. onEntry copies the
 * stored value into the path field, and onExit writes the field back, so edits are saved only when
 * the page is left. The Browse button opens a directory-only JFileChooser that starts at the
 * stored path, or at the user's home directory when none is stored, and copies the chosen
 * directory into the field. Before the dialog shows, removeNewFolderButton walks its component
 * tree to strip the New Folder button and adjust the name and type controls. WorkSheetInfo embeds
 * this panel and forwards its own entry and exit calls to it.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

public final class SQLPlusFileChooser extends DefaultTraversablePanel
{

	private static final long serialVersionUID = 1L;
	private JLabel lblSqlPlusPath = new JLabel();
  /**
   * getPathField returns this same instance, so any text set through it is what onExit saves.
   */
  private JTextField tfSqlPlusPath = new FileField();
  private JButton btnBrowse = new JButton();
  private MultiLineLabel hintText = new MultiLineLabel();
  private GridBagLayout layMain = new GridBagLayout();

  public SQLPlusFileChooser()
  {
    try
    {
      jbInit();
      setHelpID("f1_defaultsqlplusdir_html");
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void onEntry(TraversableContext tc) 
  {
    DBConfig options = (DBConfig)tc.find("DBConfig");
    tfSqlPlusPath.setText(options.getString("DEFAULTPATH"));
  }
  
  public void onExit(TraversableContext tc) 
  {
    DBConfig options = (DBConfig)tc.find("DBConfig");
    options.setParameter("DEFAULTPATH",tfSqlPlusPath.getText());
  }

  public JTextField getPathField()
  {
    return tfSqlPlusPath;
  }

  private void jbInit() throws Exception
  {
    String text = PreferencesArb.getString(PreferencesArb.SQLPLUS_HINT_TEXT);
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(text);
    text = PreferencesArb.getString(PreferencesArb.SQLPLUS_EXECUTABLE);
    ResourceUtils.resLabel(lblSqlPlusPath, tfSqlPlusPath, text);
    text = PreferencesArb.getString(PreferencesArb.SQLPLUS_BROWSE_TEXT);
    ResourceUtils.resButton(btnBrowse, text);
    btnBrowse.setMnemonic('w');
    btnBrowse.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            btnBrowse_actionPerformed(e);
          }
        });
    // The grid has three rows. Row 0 holds the label. Row 1 holds the path field, which stretches
    // with weightx 1.0, and the Browse button to its right. Row 2 holds the hint text, which takes
    // the extra vertical space with weighty 1.0.
    this.setLayout(layMain);
    this.add(hintText, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                                              ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    this.add(tfSqlPlusPath, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    this.add(lblSqlPlusPath, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  void btnBrowse_actionPerformed(ActionEvent e)
  {
    File startFile;
    // Reads the stored setting through DBConfig.getInstance() rather than the text field, so a
    // path typed but not yet saved does not change where the dialog starts.
    if (DBConfig.getInstance().getString("DEFAULTPATH") == null)
      startFile = new File(Ide.getUserHomeDirectory());
    else
      startFile = new File(DBConfig.getInstance().getString("DEFAULTPATH"));
    
    JFileChooser chooser = new JFileChooser(startFile);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Select Directory");
    // Must run before showOpenDialog, which displays the dialog. The chooser itself is passed as
    // the root container to search.
    removeNewFolderButton(chooser);
    int result = chooser.showOpenDialog(this);
    // Cancel or closing the dialog leaves the field unchanged.
    if (result == JFileChooser.APPROVE_OPTION)
    {
      File selFile = chooser.getSelectedFile();
      if (selFile != null)
        tfSqlPlusPath.setText(selFile.toString());
    }
  }
     
  /*
    The below methods are required to remove the "New Folder" button and 
    some other labels from browse dialog when invoked from preferences dialog
   */
  private void removeNewFolderButton(Container c) {
    // Scans the children in order. Finding the New Folder button removes it and returns at once,
    // but the return ends only this container's scan, and the caller's loop goes on with its next
    // child. Along the way, combo boxes, text fields and labels are changed, and other containers
    // are searched recursively.
    int n = c.getComponentCount();
    for (int i = 0; i < n; i++) {
      Component comp = c.getComponent(i);
      if (comp instanceof JButton) {
        JButton b = (JButton)comp;
        Action action = b.getAction();
        if (action != null) {
          String name = (String)action.getValue("Name");
            if (name != null && name.equals("New Folder")) {
   	          // "New Folder" button has been found
              c.remove(b);
              return;
            }
        }
      } else if(comp instanceof JComboBox){
         JComboBox tf = (JComboBox) comp;
         // The index is the child's position within its own parent, so only a combo box that is
         // that parent's second child is hidden.
         if(i==1)
           tf.setVisible(false); 
      } else if(comp instanceof JTextField){
         JTextField tf = (JTextField) comp;
         // Each text field the scan reaches becomes read-only, so a directory can be picked but
         // not typed.
         tf.setEditable(false);
     } else if(comp instanceof JLabel){
       JLabel tf = (JLabel) comp;
       // These are exact matches on the label text, so a label with any other text stays as it is.
       if(tf.getText().equals("File Name:")){
         tf.setText("Directory Name");
       }
       if(tf.getText().equals("File Type:"))
         tf.setVisible(false);
     } else if (comp instanceof Container) {
        // This branch comes last because JButton, JComboBox, JTextField and JLabel are all
        // Containers too, so only other containers, such as panels, are descended into.
        removeNewFolderButton((Container)comp);
     }
    }
  }

}
