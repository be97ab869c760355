package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.transfer.handlers.DDLTranferTarget;
import oracle.ideimpl.db.transfer.handlers.ProviderTranferTarget;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.util.ModelUtil;

/**
 * Target page. It adds script and database radio buttons above the connection chooser. A
 * connection is required only when database output is selected.
 */
public class GeneratorConnectionPanelTarget
  extends GeneratorConnectionPanel
  implements ActionListener
{

  // UI widgets
  private JRadioButton  m_rdbDB;
  private JRadioButton  m_rdbScript;

  // internal data
  private ButtonGroup m_rbgDest;
  private JPanel    m_pnlDest;

  // ARB strings
  private static final String GENERATE_TO_SCRIPT = "SQLScript";
  private static final String GENERATE_TO_DB     = "Database";


  // /////////////////////////////////////////////////////////////////////////
  // ---- private methods
  // /////////////////////////////////////////////////////////////////////////
  private void initFields()
  {
    // radio buttons
    m_rdbDB = new JRadioButton();
    m_rdbScript = new JRadioButton();
    // button group
    m_rbgDest = new ButtonGroup();
    // panel for the top bits.
    m_pnlDest = new JPanel();
  }
  // /////////////////////////////////////////////////////////////////////////
  // ---- Constructors
  // /////////////////////////////////////////////////////////////////////////
  public GeneratorConnectionPanelTarget()
  {
    // These fields must exist before layoutComponents runs, because the override uses them. The
    // base class initFields is private and does not create them.
    initFields();
    // this panel uses the connection panel on the bottom
    // but it must also lay out the radio buttons above it.
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // /////////////////////////////////////////////////////////////////////////
  // ---- UI / GridBagLayout
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Do the layout of the GUI. Overrides the base class method to add the
   * destination radio buttons first.
   */
  @Override
  protected void layoutComponents()
  {
    // Gen scripts or to DB panel
    m_rbgDest.add( m_rdbScript);
    // Both buttons share one group, so selecting one deselects the other. Neither is selected
    // until initRadioBtns runs.
    m_rbgDest.add( m_rdbDB);

    m_rdbDB.setActionCommand ( GENERATE_TO_DB );
    // actionPerformed tells the buttons apart by these commands, so they must stay equal to the
    // constants it compares against.
    m_rdbScript.setActionCommand ( GENERATE_TO_SCRIPT );

    // add action listeners for the buttons
    m_rdbDB.addActionListener(this);
    m_rdbScript.addActionListener(this);
    ResourceUtils.resButton (m_rdbDB, GENERATE_TO_DB);
    ResourceUtils.resButton (m_rdbScript, GENERATE_TO_SCRIPT);
    // add them to the scripts vs db panel
    m_pnlDest.setLayout (new GridBagLayout());
    m_pnlDest.add (m_rdbScript, new GridBagConstraints(0, 0, 2, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(5, 0, 15, 0), 0, 0));
    m_pnlDest.add (m_rdbDB, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(5, 0, 15, 0), 0, 0));
    // set this new panel
    setDestPanel(m_pnlDest);

    // This must come after setDestPanel, so the base layout places m_pnlDest directly under the
    // description.
    super.layoutComponents();
  }

  @Override
  protected void initRadioBtns (TransferDescriptor td)
  {
    // Restores the saved destination. The base onEntry calls this only when a descriptor is
    // present.
    if (td.isGenerateScripts())
      m_rdbScript.setSelected(true);
    else
      m_rdbDB.setSelected(true);
  }

  @Override
  protected void setScriptOrDB (TransferDescriptor td)
  {
    // Both flags are taken from the buttons, so they are opposite once either button has been
    // selected.
    td.setGenerateScripts (m_rdbScript.isSelected());
    td.setGenerateToDatabase(m_rdbDB.isSelected());
  }

  @Override
  protected String getDesc()
  {
    return "This is where the changes will be applied";
  }

  // /////////////////////////////////////////////////////////////////////////
  // ---- ActionListener (implemented)
  // /////////////////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    boolean boo = true;
    // A script command disables the connection controls and a database command enables them. Any
    // other command leaves them enabled.
    if (GENERATE_TO_SCRIPT.equals(e.getActionCommand()))
    {
      boo = false;
    }
    else if (GENERATE_TO_DB.equals(e.getActionCommand()))
    {
      boo = true;
    }
    // Enable the connection panel if generate to DB.
    enableBits (boo);
    checkWizardButtons();
  }

  @Override
  protected boolean dbSelected()
  {
    // A connection is needed only for database output. With scripts chosen, Next is allowed
    // without one.
    return m_rdbDB.isSelected();
  }

  @Override
  protected String getConnectionName (TransferDescriptor td)
  {
    return td.getTargetConnectionName();
  }

  @Override
  protected void setConnectionName (TransferDescriptor td,
    String connectionName)
  {
    td.setTargetConnectionName (connectionName);
    {
      if (!ModelUtil.hasLength(td.getSourceConnectionName())
        && td.getSourceConnectionURL() == null)
      {
      }
    }
    // script generation needs a DDL transfer target, a database one a provider target
    if (m_rdbScript.isSelected())
    {
      td.getOrCreateTransferTarget (DDLTranferTarget.class);
    }
    else if (m_rdbDB.isSelected())
    {
      td.getOrCreateTransferTarget (ProviderTranferTarget.class);
    }
  }
}
