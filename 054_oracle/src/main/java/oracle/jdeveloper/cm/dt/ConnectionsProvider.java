/*
 * Keeps a single registry that maps connection names to their ConnectionNode objects, and
 * connection class names to the BaseConnections group nodes that parent them. Group nodes must be
 * registered through registerConnectionClass before connections of that class can be added.
 * addConnection works out the group from the connection's type, finds or creates the node,
 * attaches the descriptor from ConnectionManager, adds the node to the group, and can fire a
 * child-added update. loadConnections adds every known name once, without updates.
 * removeConnection detaches a node from its group and forgets it.
 */
package oracle.jdeveloper.cm.dt;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.exception.SingletonClassException;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.InSenHashtable;

public final class ConnectionsProvider
{
  /**
   * Becomes true once the names have been fetched, and is never reset, so the connections are
   * loaded at most once successfully.
   */
  private boolean _open;
  private Map connNameMap; // maps connection names to the nodes themselves
  private Map connClassMap; // maps class names to their connection nodes
  /**
   * Set by the constructor, whether it was called from getInstance or directly.
   */
  private static ConnectionsProvider _instance;


  private void init()
  {
    _open = false;
    connNameMap = new InSenHashtable(7);
    connClassMap = new HashMap(7);
  }

  public static ConnectionsProvider getInstance()
  {
    if (_instance == null)
    {
      try
      {
        _instance = new ConnectionsProvider();
      }
      catch (SingletonClassException e)
      {
        Assert.printStackTrace(e);
      }
    }
    return _instance;
  }

  /**
   * The first construction becomes the shared instance. Any later construction throws after init
   * has run.
   */
  public ConnectionsProvider() throws SingletonClassException
  {
    init();

    // Singleton guard
    if (_instance != null)
      throw new SingletonClassException(ConnectionsProvider.class.getName());
    _instance = this;
  }

  public void addConnection(String connName)
  {
    addConnection(connName, true);
  }


  /**
   * Does nothing at all if no group node is registered for the connection's class. An existing
   * node is reused and gets its descriptor refreshed. If the descriptor lookup throws IOException,
   * the error is logged and the node is still added to the group.
   */
  public void addConnection(String connName, boolean notifyObs)
  {
    BaseConnections parentNode = _getParentNode(connName);
    if (parentNode != null)
    {
      ConnectionNode childNode = find(connName);
      if (childNode == null)
      {
        childNode = create(connName, parentNode);
      }

      // Add the descriptor to the node.
      try
      {
        ConnectionManager cm = ConnectionManager.getInstance();
        ConnectionDescriptor desc = cm.getConnectionDescriptor(connName);
        childNode.setConnectionDescriptor(desc);
      }
      catch (IOException ex)
      {
        Assert.printStackTrace(ex);
      }

      parentNode.add(childNode);
      if (notifyObs)
      {
        UpdateMessage.fireChildAdded(parentNode, childNode);
      }
    }
  }

  public void addConnection(ConnectionDescriptor connDesc)
  {
    addConnection(connDesc.getConnectionName());
  }


  /**
   * If the node is not found in any group, it is still dropped from the name map. Any exception is
   * logged and not thrown.
   */
  public void removeConnection(String connName)
  {
    try
    {
      ConnectionNode childNode = find(connName);
      if (childNode != null)
      {
        BaseConnections parentNode = _findParentNode(childNode);
        if (parentNode != null)
        {
          parentNode.remove(childNode);
          UpdateMessage.fireChildRemoved(parentNode, childNode);
        }
        remove(connName);
      }
    }
    catch (Exception ex)
    {
      Assert.printStackTrace(ex);
    }
  }

  public void removeConnection(ConnectionDescriptor connDesc)
  {
    removeConnection(connDesc.getConnectionName());
  }

  /**
   * The names are fetched before _open is set. If getConnectionNames fails, a later call tries
   * again; if a failure happens partway through the loop, _open is already true and there is no
   * retry.
   */
  public void loadConnections()
  {
    if (!_open)
    {
      try
      {
        String[] names = ConnectionManager.getInstance().getConnectionNames();
        _open = true;
        for (int i = 0; i < names.length; i++)
        {
          addConnection(names[i], false);
        }
      }
      catch (Exception e)
      {
        Assert.printStackTrace(e);
      }
    }
  }

  /**
   * Loads all connections on first use, then looks up the name; returns null for an unknown name.
   */
  public ConnectionNode getConnectionNode(String connName)
  {
    loadConnections();
    ConnectionNode childNode = find(connName);
    if (childNode != null)
    {
      return childNode;
    }
    else
    {
      return null;
    }
  }

  private ConnectionNode find(String connName)
  {
    return (ConnectionNode)connNameMap.get(connName);
  }

  /**
   * Builds the cm URL from the name and lets the group create the node. A created node is recorded
   * by name and passed to NodeFactory.recache under that URL.
   */
  private ConnectionNode create(String connName, BaseConnections parentNode)
  {
    ConnectionNode cn;
    URL url = CmUtil.newCmURL(connName);
    cn = parentNode.create(url);
    if (cn != null)
    {
      connNameMap.put(connName, cn);
      NodeFactory.recache(null, url, cn, false);
    }

    return cn;
  }

  void remove(String connName)
  {
    connNameMap.remove(connName);
  }

  // based on the connectionTypeName for this connName, we determine the
  // appropriate group node to use as the parent.
  BaseConnections _getParentNode(String connName)
  {
    String cTypeName = CmUtil.getConnectionTypeForConnName(connName);
    if (cTypeName == null) return null;
    ConnectionType cType = ConnectionManager.getInstance()
                               .getConnectionType(cTypeName);
    if (cType == null) return null;
    String cClass = cType.getConnectionClassName();
    if (cClass == null) return null;
    return (BaseConnections)connClassMap.get(cClass);
  }

  /**
   * Scans every registered group in turn and returns the first one that contains the node.
   */
  BaseConnections _findParentNode(ConnectionNode node)
  {
    for (Iterator iter = connClassMap.values().iterator();
         iter.hasNext(); )
    {
      BaseConnections b = (BaseConnections)iter.next();
      if (b.containsChild(node))
      {
        return b;
      }
    }
    return null;
  }

  /**
   * Registering the same class name again replaces the previous group node.
   */
  public void registerConnectionClass(String cClass, BaseConnections node)
  {
    connClassMap.put(cClass, node);
  }

}
