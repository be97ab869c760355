package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.BorderLayout;
import java.util.HashMap;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;

/**
 * Wizard panel that hosts the configuration panel of the current
 * connection type.
 */
class ConnectionConfigPanel
  extends ConnectionPanel
{
  private BorderLayout         bl;
  private HashMap              panels;
  private ConnectionPanel      panel;

  private void initFields()
  {
      bl       = new BorderLayout();
      panels   = new HashMap();
      panel    = null;
  }
  
  /**
   * Help comes from the panel hosted now, and is null before the first entry.
   */
  public String getHelpID()
  {
      return (panel != null)? panel.getHelpID(): null;
  }

  public void onEntry(TraversableContext tc)
  {
    /*** Reevaluate the type of connection every
     * time that this panel is entered. 
     * 
     *   Use the appropriate panel: ORACLE or GENERIC_JDBC or JNDI...
     */
    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    String type = desc.getConnectionType();
    
    ConnectionManager cm = ConnectionManager.getInstance();
    ConnectionType connectionType = cm.getConnectionType(type);

    //
    // Cache all ConnectionPanels for use.
    //
    panel = (ConnectionPanel)panels.get(type);
    if (panel == null)
    {
      try
      {
        // The class named by the type must extend ConnectionPanel and have a public no-argument
        // constructor.
        panel = (ConnectionPanel)Class.forName(connectionType.getConnConfigPanelClass()).newInstance();
        panels.put(type, panel);
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
    }
   
    // The old child is cleared on each entry so that only the current type's panel is shown.
    removeAll();
    setLayout( bl );
    add( panel, BorderLayout.CENTER );
    panel.onEntry( tc );
  }

  public void onExit( TraversableContext tc ) throws TraversalException
  {
    // Exit goes only to the panel chosen at the latest entry.
    if (panel != null)
    {
        panel.onExit(tc);
    }
  }

  ConnectionConfigPanel()
  {
      initFields();
  }    
}
