/*
 * Writes the full set of connections held by the ConnectionManager singleton to the add-in's
 * IDEConnections.xml file whenever a connection is added, removed or modified. Opened and closed
 * events save nothing. The file path is worked out from the extension registry's system directory
 * on the first save and kept. A failed save reports the exception message through an error dialog,
 * since every event handler here asks for one.
 */
package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.net.URL;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;

/**
 * Listener for the connections. Simply stores all connections whenever one is
 * added, removed or modified.
 */
public class ConnectionsListener
  implements ConnectionListener
{
  private String m_connFilePath;

  private String getConnectionsFilePath()
  {
    // Lazy: the path is resolved once, then reused for every later save.
    if( m_connFilePath == null )
    {
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      URL url = er.getSystemDirectory( DatabaseConnectionsAddin.EXTENSION_ID );
      File connFile = new File( url.getPath(),
                                DatabaseConnectionsAddin.CM_CONNECTIONS_FILE );
      m_connFilePath = connFile.getAbsolutePath();
    }

    return m_connFilePath;
  }

  private void saveDefinitions( boolean showErrorDialog )
  {
    try
    {
      ConnectionManager.getInstance().
        deployToFile( getConnectionsFilePath(), false );
    }
    catch( Exception ex )
    {
      // The exception message fills the {0} slot of the bundle's ERROR_SAVING_CONNECTIONS text.
      String msg = ConnectionsArb.format( ConnectionsArb.ERROR_SAVING_CONNECTIONS,
        ex.getMessage() );

      if( showErrorDialog )
      {
        MessageDialog.error( Ide.getMainWindow(),
          msg,
          ConnectionsArb.getString( ConnectionsArb.ERROR_SAVING_TITLE ),
          null );
      }
      else
      {
        // Reached only when a caller passes false; the handlers here all pass true.
        Assert.println(msg);
      }
    }
  }

  public void connectionAdded( ConnectionEvent e )
  {
    saveDefinitions( true );
  }

  public void connectionRemoved( ConnectionEvent e )
  {
    saveDefinitions( true );
  }

  public void connectionModified( ConnectionEvent e )
  {
    saveDefinitions( true );
  }

  public void connectionOpened( ConnectionEvent e )
  {
    // nothing to do
  }

  public void connectionClosed( ConnectionEvent e )
  {
    // nothing to do
  }
}
