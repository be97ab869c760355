package oracle.ideimpl.db.transfer.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ui.DatabaseFinder;
import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

/**
 * Base wizard page for choosing a database connection. Subclasses decide which descriptor field
 * holds the connection name and whether a connection is needed at all.
 */
public abstract class GeneratorConnectionPanel
  extends DefaultTraversablePanel
{

  private JWrappedLabel m_desc;
  private JWrappedLabel m_connDesc;

  private JPanel        m_panelDest; // used by the target panel to select
                                     // generate SQL vs DB.
  private JPanel        m_panelOfBits;
  // Holds the connection portion of the panel, below the
  // destination panel if there is one.
  private JPanel        m_borderPanel;
  // The above panel, bordered
  private ConnectionPanelUI m_connPanel;

  // internal data
  private boolean m_reconciling;
  private boolean m_genScripts; // user choosing to generate SQL vs DB.
  private WizardCallbacks m_wizC;
  private DBObjectProvider m_providerOnEntry;

  // ARB strings
  private static final String GENCONN_CONN_DESC     = "Choose a database connection";
  private static final String GENCONN_NO_CONN       = "Must select a valid connection.";

  private void initFields()
  {
    // labels
    m_desc = new JWrappedLabel();
    m_connDesc = new JWrappedLabel();
    // panels
    m_panelDest = null; // set by derived panels via setDestPanel
    m_panelOfBits = new JPanel();
    m_borderPanel = new JPanel();

    // connection chooser
    m_connPanel = new ConnectionPanelUI (null, false);
    m_connPanel.getConnCombo().addActionListener (new ActionListener()
    {
      public void actionPerformed (ActionEvent e)
      {
        checkWizardButtons();
      }
    });
  }

  /**
   * Only creates the fields. Subclass constructors call layoutComponents, so a subclass can call
   * setDestPanel before the layout reads m_panelDest.
   */
  public GeneratorConnectionPanel()
  {
    initFields();
  }

  /**
   * Do the layout of the GUI. This method is called by the derived class
   * constructors. If this method throws an exception, it probably indicates
   * you have not called initFields() first.
   */
  protected void layoutComponents()
  {
    setLayout (new GridBagLayout());

    // Initialize the panel description.
    m_desc.setText (getDesc());
    // the description of this panel
    if (m_desc != null)
    {
      // The description goes in row 0 and the optional destination panel in row 1. The connection
      // is added at row 10, so it stays below both whether or not a destination panel exists.
      add ( m_desc, new GridBagConstraints (
        0, 0, 1, 1, 0.0, 0.0, 
        GridBagConstraints.NORTHWEST, 
        GridBagConstraints.HORIZONTAL, 
        new Insets(0, 5, 10, 0), 0, 0) );
    }

    // Any derived tweaks to the destination panel.
    // but this is the default.
    if (m_panelDest != null)
    {
      // right under the panel description
      add (m_panelDest, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0));
    }

    // This stuffs the connection panel in m_panelOfBits.
    setupConnPanel (m_panelOfBits);
    // add the panel of bits into the border panel
    // panelOfBits has the connection panel.
    // borderPanel is needed in order to border the connection.
    m_borderPanel.setLayout ( new BorderLayout());
    m_borderPanel.add ( m_panelOfBits, "Center");
    
    // the bordered connection panel takes up all the remaining space.
    add ( m_borderPanel,
      new GridBagConstraints(
        0, 10, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0)
    );
    
    // connection controls start disabled
    enableBits (false);
  }

  /**
   * Derived panels can set an alternate panel above the connection
   * panel. Used primarily by the GeneratorConnectionPanelTarget class to
   * select if DDL gets generated into a database or SQL script.
   * 
   * @param dest
   *          JPanel that appears above the connection panel.
   */
  protected void setDestPanel (JPanel dest)
  {
    // Only layoutComponents reads this, so it must be called before layout. A later call does not
    // change what is shown.
    m_panelDest = dest;
  }

  /**
   * Text for the top label. This default empty string leaves the label blank.
   */
  protected String getDesc()
  {
    return "";
  }

  /**
   * The chooser spans two columns in row 0. The glue in row 2 has weighty 1.0, so it takes the
   * spare height and keeps the chooser pinned to the top.
   */
  private void setupConnPanel (JPanel panel)
  {
    // GridBagLayout over panel
    panel.setLayout ( new GridBagLayout() );
    // add connection panel
    panel.add(m_connPanel, 
      new GridBagConstraints(
        0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH,
        new Insets(5, 0, 15, 0), 0, 0));
    // If m_connPanel doesn't have enough components to be tall
    // extend downwards using vertical glue.
    panel.add(Box.createVerticalGlue(), new GridBagConstraints(
        1, 2, 2, 1,     // x, y, width, height
        0.0, 1.0,       // xWeight, yWeight
        GridBagConstraints.WEST, 
        GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  @Override
  public void onEntry (TraversableContext tc)
  {
    // Kept so that the default setProvider can put the same provider back on exit, leaving the
    // context unchanged.
    m_providerOnEntry = (DBObjectProvider) tc.get ("DBObjectProvider");
    TransferDescriptor descriptor = (TransferDescriptor) tc.get ("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    if (descriptor != null)
    {
      m_reconciling = descriptor.isReconcile();
      initRadioBtns (descriptor);
      // get saved UI state
      {
        // A saved name is selected only when it is non-empty. Otherwise the combo keeps its
        // current choice.
        String connName = getConnectionName (descriptor);
        if (ModelUtil.hasLength(connName))
          m_connPanel.getConnCombo().setSelectedItem(connName);
      }
      if (m_reconciling)
      {
        m_connPanel.setConnectionPrompt (GENCONN_CONN_DESC);
        // no borders while reconciling
        m_panelOfBits.setBorder(null);
        m_borderPanel.setBorder(null);
        // Changing a border changes the insets, so the panel is validated to lay out again.
        this.validate();
      } 
      else
      {
        // not reconciling
        m_connPanel.setConnectionPrompt (null);
        m_panelOfBits.setBorder (BorderFactory.createEmptyBorder(0, 5, 0, 5));
        m_borderPanel.setBorder (BorderFactory.createEtchedBorder());
        this.validate();
      }
    }
    // Stored before checkWizardButtons runs, because that method does nothing while the callbacks
    // are null.
    m_wizC = tc.getWizardCallbacks();
    // Enable the bits only if a database connection is needed.
    enableBits (dbSelected());
    checkWizardButtons();
  }

  @Override
  public void onExit (TraversableContext tc)
    throws TraversalException
  {
    // Whatever the combo holds is written back, including null when nothing is selected. Then the
    // provider and the script/database choice are set, in that order.
    String connName = (String)m_connPanel.getConnCombo().getSelectedItem();
    TransferDescriptor descriptor = (TransferDescriptor) tc.get ("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    setConnectionName (descriptor, connName);

    Database database = DatabaseFinder.findDatabase(connName);
    setProvider (tc, database);
    setScriptOrDB(descriptor);
  }

  protected void initRadioBtns (TransferDescriptor td)
  {
  }

  protected void setProvider (TraversableContext tc, Database database)
  {
    // The default ignores the database chosen here and restores the provider seen on entry.
    tc.put ("DBObjectProvider", m_providerOnEntry);
  }

  protected void setScriptOrDB (TransferDescriptor td)
  {
  }

  // this is visible always. Can only disable/enable contents.
  protected void enableBits (boolean boo)
  {
    m_connPanel.enableActiveComponents(boo);
  }

  /**
   * Next requires either that no connection is needed or that one is selected. The last flag is
   * also true when m_genScripts is set. For example, if a connection is needed, none is selected
   * and m_genScripts is false, both flags are false.
   */
  protected void checkWizardButtons()
  {
    if (m_wizC != null)
    {
      boolean needDB = dbSelected();
      boolean selectedDB = m_connPanel.getConnCombo().getSelectedItem() != null;
      // Prevent advancing if database connection depended on
      // and no database selected.
      boolean canNext = (!needDB || selectedDB);
      m_wizC.wizardEnableButtons(null, canNext, m_genScripts || canNext);
    }
  }

  // True if a database connection is needed on this panel.
  protected boolean dbSelected()
  {
    // By default a connection is always required.
    return true;
  }

  /**
   * Chooses which descriptor field the saved connection name is read from and written to.
   */
  protected abstract String getConnectionName (TransferDescriptor td);

  protected abstract void setConnectionName (TransferDescriptor td,
      String connectionName);
}
