package oracle.jdeveloper.cm.dt;

import oracle.ide.Context;

/**
 * Class to store and retrieve non-persistent connection information 
 * in the IDE context. It uses the Context's property facility to 
 * store information.
 */
public final class ConnectionContext 
{

  private static final String CONNECTION_NODE = "ConnectionContext.CONNECTION_NODE";

  /**
   * Retrieves the connection node from the Context.
   * 
   * @param context - Context
   * 
   * @return ConnectionNode - connection node
   * @see #setConnectionNode(Context,ConnectionNode)
   */
  public static ConnectionNode getConnectionNode(Context context)
  {
    // A null context reads as having no node, and setConnectionNode ignores it.
    if (context != null)
    {
      // The node lives only in the Context's properties and is not saved. The cast fails if
      // anything other than a ConnectionNode is stored under this key.
      return (ConnectionNode)context.getProperty(CONNECTION_NODE);
    }

    return null;
  }

  /**
   * Places a connection node in the Context. 
   * 
   * @param context - Context
   * @param connectionNode - ConnectionNode
   * @see #getConnectionNode(Context)
   */
  public static void setConnectionNode(Context context,
                                       ConnectionNode connectionNode)
  {
    if (context != null)
    {
      context.setProperty(CONNECTION_NODE,connectionNode);
    }
  }

}
