/*
 * Runs the wizard page that decides whether the transfer writes a SQL script, and collects the
 * script's location and options. onEntry reads the TransferDescriptor from the context and copies
 * its flags into the check boxes. On the first entry it also proposes a numbered script file.
 * onExit copies the choices back and ensures a DDL transfer target exists. The fields m_entered,
 * m_fileChanged and the two finish flags are shared by onEntry, the document listeners and
 * enableBits, which together decide whether the file panel's URL is saved and whether the wizard's
 * finish button is enabled.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.component.NewFilePanel;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.handlers.DDLTranferTarget;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;

/**
 * Collects various IO settings from the user. These include
 * SQL Plus, spooling and file name information.
 *
 */
public class GeneratorSqlPanel extends DefaultTraversablePanel implements DocumentListener,
                                                                          ActionListener {
  /**
   * Default sql file extension name
   */
  public static final String FILE_EXT = ".sql";

  /**
   * The leader label for an auto-generated filename
   */
  public static final String BASE_FILENAME = "script";

  /**
   * Stays false until the end of the first onEntry. It gates the one-time file defaults, and until
   * then the document listeners ignore edits.
   */
  private boolean m_entered = false;
  /**
   * Determines whether the user can hit finish when SQL generation is selected.
   */
  private boolean m_canFinishIfSQLGen;
  /**
   * Determines whether finish can <b>always</b> be hit, i.e. when generating to the database.
   */
  private boolean m_canAlwaysFinish = false;
  /**
   * Stays null until onEntry. While it is null, enableBits skips the finish-button update, so the
   * enableBits call made during construction does not touch the wizard.
   */
  private WizardCallbacks m_wizC;
  private JLabel m_desc;
  /**
   * This is the master option. Its state drives enableBits and becomes the descriptor's
   * generate-scripts flag in onExit.
   */
  private JCheckBox m_genSQL;
  /**
   * Holds the options that depend on m_genSQL. They are enabled and disabled together by
   * enableBits.
   */
  private JPanel m_panelOfBits;
  private NewFilePanel m_filePanel;
  /**
   * A flag that determines if the user has changed the file panel's value 
   */
  private boolean m_fileChanged;
  private JCheckBox m_sqlPlus;
  /**
   * It is only usable when SQL*Plus output is chosen, so its enabled state follows m_sqlPlus.
   */
  private JCheckBox m_spool;
  private JCheckBox m_generateSchemaName;

  /**
   * Must run before layoutComponents, which configures and adds these components.
   */
  private void initFields() {
    m_desc = new JLabel();
    m_genSQL = new JCheckBox();
    m_panelOfBits = new JPanel();
    m_filePanel = new NewFilePanel();
    // Starts true so that onExit saves the file panel's URL unless onEntry later finds a URL
    // already stored in the descriptor.
    m_fileChanged = true; //assume the URL is the initial default one

    m_sqlPlus = new JCheckBox();
    m_spool = new JCheckBox();
    m_generateSchemaName = new JCheckBox();
  }

  public GeneratorSqlPanel() {
    super();
    initFields();

    // Layout failures are only printed, so the constructor still returns a panel that may be only
    // partly built.
    try {
      layoutComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void layoutComponents() {
    setLayout(new GridBagLayout());

    int y = 0; //y counter using sequentially increment

    //desc
    m_desc.setText(SQL_DESC);
    add(m_desc,
        new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    //generate option
    ResourceUtils.resButton(m_genSQL, SQL_GENOPT);
    m_genSQL.addActionListener(this);
    add(m_genSQL,
        new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));

    //panel of bits
    layoutMain(m_panelOfBits);
    m_panelOfBits.setBorder(BorderFactory.createEtchedBorder());
    add(m_panelOfBits,
        new GridBagConstraints(0, y++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Dependent options start disabled until onEntry reads the descriptor. m_wizC is still null
    // here, so the finish button is left alone.
    enableBits(false);
  }

  private void layoutMain(final JPanel panel) {
    panel.setLayout(new GridBagLayout());
    int y = 0;

    //generate sql schema names option
    ResourceUtils.resButton(m_generateSchemaName, SQL_SQL_SCHEMA_NAME);
    m_generateSchemaName.setSelected(false);
    panel.add(m_generateSchemaName,
              new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 15, 5), 0, 0));
    
    //sqlplus option
    m_sqlPlus.addActionListener(this); //to enable the down stream widget
    ResourceUtils.resButton(m_sqlPlus, SQL_PLUS);
    m_sqlPlus.setSelected(false);
    panel.add(m_sqlPlus,
              new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    m_spool.addActionListener(this);
    m_spool.setSelected(false);
    // This is false at this point, because m_sqlPlus was just deselected.
    m_spool.setEnabled(m_sqlPlus.isSelected());
    ResourceUtils.resButton(m_spool, SQL_SPOOL);
    panel.add(m_spool,
              new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(0, 20, 5, 5), 0, 0));


    //script file panel
    m_filePanel.setFileExtension(FILE_EXT);
    m_filePanel.setDirectoryPrompt(SQL_DIR);
    m_filePanel.setFilePrompt(SQL_FILE);
    m_filePanel.setFileType("SQL");
    m_filePanel.setShowExtension(true);
    m_filePanel.setInteractiveMode(true);
    m_filePanel.setSupportsAutoFill(false);
    m_filePanel.setCanOverwriteOpenNodes(true);
    m_filePanel.setFileName("untitled");
    // Listening on both the directory field and the name field means typing in either one marks
    // the file as changed after the first entry.
    m_filePanel.getDirectoryField().getDocument().addDocumentListener(this);
    m_filePanel.getFileField().getDocument().addDocumentListener(this);


    panel.add(m_filePanel,
              new GridBagConstraints(0, y++, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.BOTH, new Insets(10, 5, 15, 5), 0, 0));
    
    //glue
    panel.add(Box.createVerticalGlue(),
              new GridBagConstraints(0, y++, 1, 1, 0, 1.0, GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Re-syncs the widgets from the descriptor on every entry, but only proposes a default directory
   * and name the first time.
   */
  public void onEntry(TraversableContext tc) {
    TransferDescriptor td = (TransferDescriptor) tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

    /*
     * Need some logic to set the default absolute directory path for the SQL script
     * and the file name, otherwise let the file panels behaviour take over.
     */
    if (!m_entered) {
      m_fileChanged = true;

      //default to the first non-existing numbered script next to the source connection
      URL proURL = td.getSourceConnectionURL();
      m_filePanel.setDirectoryURL(URLFileSystem.getParent(proURL));

      // Counts up from 1 until a name does not exist. For example, if script1.sql exists and
      // script2.sql does not, i goes 1 then 2 and tryMe ends as script2.sql. Each candidate is
      // built with URLFactory.newURL relative to the source connection URL.
      URL tryMe = null;
      int i = 1;
      boolean exists = true;
      while (exists) {
        tryMe = URLFactory.newURL(proURL, BASE_FILENAME + (i++) + FILE_EXT);
        exists = URLFileSystem.exists(tryMe);
      }

      m_filePanel.setFileName(URLFileSystem.getFileName(tryMe));
    }

    URL fileURL = td.getSQLFileURL();
    boolean sqlPlus = td.isGenerateSQLPlus();
    boolean spool = td.isGenerateSpoolCommands();
    boolean schema = td.isGenerateSchemaNames();
    boolean gensql = td.isGenerateScripts();

    m_genSQL.getModel().setSelected(gensql);
    // When the descriptor already asks for scripts, the box is shown checked and locked so the
    // user cannot turn generation off.
    m_genSQL.setEnabled(!gensql);
    enableBits(gensql);

    // A URL already stored in the descriptor overrides the proposed default.
    if (fileURL != null) {
      //we have a URL and should pre-set it
      m_filePanel.setDirectoryURL(URLFileSystem.getParent(fileURL));
      m_filePanel.setFileName(URLFileSystem.getName(fileURL));
      // This is cleared after the fields are set, so document events raised by these programmatic
      // updates on later entries do not count as user changes. onExit then keeps the descriptor's
      // URL unless the user edits it.
      m_fileChanged = false;
    }
    m_sqlPlus.setSelected(sqlPlus);
    m_spool.setSelected(spool);
    // Spool is usable only when scripts are generated and SQL*Plus output is on.
    m_spool.setEnabled(gensql && sqlPlus);
    m_generateSchemaName.setSelected(schema);

    /*
       * On first entry, if the target is neither the DB nor scripts, makes sure
       * the check box is selected and the dependant widgets as well.
       */
    if (!m_entered && (!td.isGenerateToDatabase() && !td.isGenerateScripts())) {
      // The box's enabled state from earlier is true here because gensql is false, so the user can
      // still untick this preselection.
      m_genSQL.getModel().setSelected(true);
      enableBits(true);
    }


    /*
     * Enable/disable as per the transfer option
     */
    m_wizC = tc.getWizardCallbacks();
    if (m_wizC != null) {
      // A script-only finish is allowed unless the transfer reconciles or replaces. Generating to
      // the database always allows finishing. For example, with reconcile set and no database
      // target, finish stays disabled whatever the check box says.
      m_canFinishIfSQLGen = !td.isReconcile() && !td.isReplace();
      m_canAlwaysFinish = td.isGenerateToDatabase();
      // && binds tighter than ||, so this reads canAlwaysFinish || (canFinishIfSQLGen &&
      // selected).
      m_wizC.wizardEnableButtons(null, null,
                                 m_canAlwaysFinish || m_canFinishIfSQLGen && m_genSQL.isSelected());
    }

    // This is set last, so listener events fired while this first entry fills the fields are
    // ignored.
    m_entered = true;
  }

  /**
   * Writes the options back only when scripts are chosen. When scripts are off, the descriptor's
   * file URL and script flags are left as they were.
   */
  public void onExit(TraversableContext tc) throws TraversalException {
    TransferDescriptor td = (TransferDescriptor) tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    td.setGenerateScripts(m_genSQL.isSelected());

    if (td.isGenerateScripts()) {
      //SQL GEN OK
      if (m_fileChanged) {
        // Read only when the user changed the location, or when no URL came from the descriptor.
        URL url = m_filePanel.getFileURL();
        if (url == null) {
          // A null URL from the file panel blocks leaving the page.
          throw new TraversalException(null);
        }
        td.setSQLFileURL(url);
      }

      td.setGenerateSQLPlus(m_sqlPlus.isSelected());
      td.setGenerateSpoolCommands(m_spool.isSelected());
      td.setGenerateSchemaNames(m_generateSchemaName.isSelected());

      td.getOrCreateTransferTarget(DDLTranferTarget.class);
    }


  }

  /**
   * Enables or disables the file fields and options together. Spool also needs SQL*Plus selected.
   * The finish button is recomputed with the same rule as onEntry, using boo in place of the check
   * box state.
   */
  private void enableBits(final boolean boo) {
    m_filePanel.setEnabled(boo); //directory and name field enable state
    m_sqlPlus.setEnabled(boo);
    m_spool.setEnabled(boo && m_sqlPlus.isSelected());
    m_generateSchemaName.setEnabled(boo);

    if (m_wizC != null) {
      m_wizC.wizardEnableButtons(null, null,
                                 m_canAlwaysFinish || m_canFinishIfSQLGen && boo);
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == m_sqlPlus) {
      // Clicks on m_sqlPlus can only happen while it is enabled, which enableBits allows only when
      // scripts are chosen.
      m_spool.setEnabled(m_sqlPlus.isSelected());
    }
    else if (source == m_genSQL) {
      enableBits(m_genSQL.isSelected());
    }
  }


  /**
   * Each of the three document callbacks flags the file as user-changed, but only after the first
   * entry has finished.
   */
  public void changedUpdate(DocumentEvent documentEvent) {
    if (m_entered) {
      m_fileChanged = true;
    }
  }

  public void insertUpdate(DocumentEvent documentEvent) {
    if (m_entered) {
      m_fileChanged = true;
    }
  }

  public void removeUpdate(DocumentEvent documentEvent) {
    if (m_entered) {
      m_fileChanged = true;
    }

  }

  /**
   * Localized texts are resolved once, when the class is initialized, through TransferArb.
   */
  private static final String SQL_DESC = TransferArb.getString(TransferArb.SQL_DESC);
  private static final String SQL_GENOPT =
      TransferArb.getString(TransferArb.SQL_GENOPT);

  private static final String SQL_SQL_SCHEMA_NAME = 
    TransferArb.getString(TransferArb.SQL_SQL_SCHEMA_NAME);
  private static final String SQL_PLUS =
      TransferArb.getString(TransferArb.SQL_PLUS);
  private static final String SQL_SPOOL =
      TransferArb.getString(TransferArb.SQL_SPOOL);
  private static final String SQL_DIR = TransferArb.getString(TransferArb.SQL_DIR);
  private static final String SQL_FILE =
      TransferArb.getString(TransferArb.SQL_FILE);
}
