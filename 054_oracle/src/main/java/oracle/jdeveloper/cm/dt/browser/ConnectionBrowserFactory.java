package oracle.jdeveloper.cm.dt.browser;

import java.io.IOException;
import java.util.HashMap;

import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.ConnectionBrowsable;

/**
 * ConnectionBrowserFactory creates ConnectionBrowsers associated with
 * a ConnectionBrowsable.
 */
public final class ConnectionBrowserFactory
{
  {
    // INIT FIELDS //
    connectionBrowsers = null;
    // END INIT FIELDS //
  }
  
  /**
   * Create an empty ConnectionBrowserFactory.
   */
  private ConnectionBrowserFactory()
  {
    super();
  }

  /**
   * Gets the instance of this class.
   */ 
  public static synchronized ConnectionBrowserFactory getInstance()
  {
    // The method is synchronized, so concurrent first calls still create a single instance.
    if (instance == null)
      instance = new ConnectionBrowserFactory();
      
    return instance;
  }

  /**
   * Register a ConnectionBrowser by connection type.
   */
  public void registerConnectionBrowser(String connectionType,
    String connectionBrowserClass)
  {
    if( connectionBrowsers == null )
    {
      // The map is created on the first registration. Until then every lookup returns null.
      connectionBrowsers = new HashMap( 5, 1f );
    }

    // Registering a type again replaces the earlier class name.
    connectionBrowsers.put( connectionType, connectionBrowserClass );
  }
  
  /**
   * Remove a ConnectionBrowser by connection type.
   */
  public void removeConnectionBrowser(String connectionType)
  {
    if( connectionBrowsers != null )
    {
      connectionBrowsers.remove( connectionType );
    }
  }
  
  /**
   * Returns the ConnectionBrowser class name registered for a
   * connection type.
   */
  public String getConnectionBrowserClassName(String connectionType)
  {
    if( connectionBrowsers == null )
    {
      return null;
    }
    
    return (String)connectionBrowsers.get( connectionType );
  }
  
  /**
   * Construct a ConnectionBrowser to the given ConnectionBrowsable.
   */
  public ConnectionBrowser getConnectionBrowser(ConnectionBrowsable target)
  {
    Assert.precondition( target != null );
    // If assertions do not stop execution, an empty registry just makes the lookup below return
    // null.
    Assert.precondition( connectionBrowsers != null );
    
    // A null target returns null when the precondition above does not abort.
    if( target == null )
    {
      return null;
    }
    
    try
    {
      // Obtain the connection
      String connName = target.getConnectionName();
      ConnectionDescriptor desc =
        ConnectionManager.getInstance().getConnectionDescriptor( connName );
      
      // Obtain the connection browser type
      String bclass = getConnectionBrowserClassName( desc.getConnectionType() );
      if( bclass == null )
      {
        return null;
      }
      else
      {
        // Each call builds a new browser. The class needs an accessible no-argument constructor
        // and must implement ConnectionBrowser.
        ConnectionBrowser b = (ConnectionBrowser)Class.forName( bclass )
          .newInstance();
        return b;
      }
    }
    catch( InstantiationException iEx )
    {
      // All loading and instantiation failures are only logged. The method then falls through to
      // return null.
      Assert.printStackTrace( iEx );
    }
    catch( LinkageError leErr )
    {
      Assert.printStackTrace( leErr );
    }
    catch( ClassNotFoundException cnfEx )
    {
      Assert.printStackTrace( cnfEx );
    }
    catch( IOException ioEx )
    {
      Assert.printStackTrace( ioEx );
    }
    catch( IllegalAccessException iaEx )
    {
      Assert.printStackTrace( iaEx );
    }
    return null;
  }
  
  // Maps the type of a connection to the class name if it is defined
  private HashMap connectionBrowsers;
  
  // The instance of this class
  private static ConnectionBrowserFactory instance = null;
}
