/*
 * Preference page for worksheet settings: autocommit, opening a worksheet on connect, the maximum
 * number of rows a script prints, and saving bind variables. It also embeds SQLPlusFileChooser for
 * the default script path. onEntry loads each value from the DBConfig in the traversal context,
 * and onExit writes them back. Both pass the same context to the embedded panel, so DEFAULTPATH is
 * loaded and saved together with these values. A key listener limits the max-rows field to digits,
 * or replaces its text with "unlimited".
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class WorkSheetInfo extends DefaultTraversablePanel  
  {

	private static final long serialVersionUID = 1L;

	private JCheckBox  m_chkAutocommit                         = new JCheckBox();
  private JCheckBox  m_openWorkSheet                         = new JCheckBox();
  private JTextField m_maxScriptRows                         = new JTextField();
  /**
   * This panel's onEntry and onExit run from this page's handlers, not on their own.
   */
  private SQLPlusFileChooser m_sqlPlusOptions                = new SQLPlusFileChooser();
  private JCheckBox  m_saveBinds                             = new JCheckBox();

	public WorkSheetInfo()
	{
    super();
    setHelpID("f1_dbworksheetparams_html");
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  public void onEntry(TraversableContext tc) 
  {
    DBConfig options = (DBConfig)tc.find("DBConfig");
  // LOAD the values from the options
    Boolean flag = options.getBoolean("AUTOCOMMIT");
    // getBoolean must return a non-null Boolean for AUTOCOMMIT, WORKSHEETOPEN and SAVEBINDS,
    // because each result is unboxed with booleanValue().
    m_chkAutocommit.setSelected(flag.booleanValue());
    flag = options.getBoolean("WORKSHEETOPEN");
    m_openWorkSheet.setSelected(flag.booleanValue());
    m_maxScriptRows.setText(options.getString("MAXSCRIPTROWS"));
    flag = options.getBoolean("SAVEBINDS");
    m_saveBinds.setSelected(flag.booleanValue());
    m_sqlPlusOptions.onEntry(tc);
  }
  
  public void onExit(TraversableContext tc) throws TraversalException 
  {
    DBConfig options = (DBConfig)tc.find("DBConfig");
    options.setParameter("AUTOCOMMIT", m_chkAutocommit.isSelected());
    options.setParameter("WORKSHEETOPEN", m_openWorkSheet.isSelected());
    // Saved as raw text, so the stored value can be digits, "unlimited", or an empty string if the
    // field was cleared.
    options.setParameter("MAXSCRIPTROWS", m_maxScriptRows.getText());
    options.setParameter("SAVEBINDS", m_saveBinds.isSelected());
    m_sqlPlusOptions.onExit(tc);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(new GridBagLayout());
    ResourceUtils.resButton(m_chkAutocommit,PreferencesArb.getString(PreferencesArb.AUTOCOMMIT));
    ResourceUtils.resButton(m_openWorkSheet, PreferencesArb.getString(PreferencesArb.WORKSHEETOPEN));

    ResourceUtils.resButton( m_saveBinds,PreferencesArb.getString(PreferencesArb.SAVEBINDS));

     // The checkboxes and the embedded panel span both columns. Rows 2 to 4 hold nothing, and
     // GridBagLayout gives empty rows no height.
     this.add(m_chkAutocommit, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
     this.add(m_openWorkSheet, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    JLabel maxScriptRows = new JLabel(PreferencesArb.getString(PreferencesArb.MAXSCRIPTROWS));
    this.add(maxScriptRows, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    this.add(m_maxScriptRows, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0)); 
    this.add(m_sqlPlusOptions, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0
                                                      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
   this.add(m_saveBinds, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    
    // The glue in row 8 has weighty 1.0, so it absorbs the extra vertical space and keeps the rows
    // above packed at the top.
    this.add(Box.createGlue(), new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      
    m_maxScriptRows.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
       char c = e.getKeyChar();
       // allow 'unlimited' or digits and backspace
       if (c == 'u') {
          m_maxScriptRows.setText("unlimited");
          e.consume();
       }
       else if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || Character.isDigit(c) ) {}
       else{
          getToolkit().beep();
          e.consume();
        }
      }
      });
   // An empty label in column 2 of row 8 with weightx 1.0 adds a third column that takes a share
   // of the horizontal extra space.
   javax.swing.JLabel jLabel1 = new JLabel();
   java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.weightx = 1.0;
   gridBagConstraints2.gridy = 8;
   gridBagConstraints2.gridx = 2;
   add(jLabel1, gridBagConstraints2);
  }
}
