package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * The root container of the database navigator. It holds a
 * DatabaseConnection node for each known connection and listens for
 * connections being added or removed to update its children.
 */
public class Databases extends DefaultContainer implements ConnectionListener {
  private static Databases INSTANCE;

  public static synchronized Databases getInstance() {
    if (INSTANCE == null)
    {
      INSTANCE = new Databases();
    }
    return INSTANCE;
  }

  private Databases() {
  }

  @Override
  public String getShortLabel() {
    return "Connections";
  }

  @Override
  public Icon getIcon() {
    return RaptorImagesArb.getIcon(RaptorImagesArb.CONNECTIONS_FOLDER);
  }

  /**
   * Adds a node for every known JDBC connection name, then starts listening so later additions arrive
   * through connectionAdded. The same connection-type check as in connectionAdded is applied here.
   */
  @Override
  protected void openImpl() throws IOException {
    Connections conns = Connections.getInstance();
    // The children are filled while holding the _children lock.
    synchronized (_children) {
      for (String name : conns.getConnNames()) {
        DatabaseConnection node = isJDBCConnection(name) ? getConnectionNode(name, true) : null;
        if (node != null) {
          updateOverlaysForNode(node);
          _children.add(node);
        }
      }
    }
    conns.addConnectionListener(this);

  }

  /**
   * A name with no descriptor counts as not JDBC.
   */
  private static boolean isJDBCConnection(String name) {
    // Only JDBC-type connections are shown as database connections
    boolean result = false;
    ConnectionDescriptor desc = Connections.getInstance().getConnectionInfo(name);
    if (desc != null) {
      String type = desc.getConnectionType();
      result = "JDBC".equals(type) || "ORACLE_LITE".equals(type) ||
               "JDBC_ODBC".equals(type) || "OTHER_JDBC".equals(type);
    }
    return result;
  }

  /**
   * With createIfNeeded false, only an existing node is returned. The result is null if there is
   * none, or if creation failed with a reflection error.
   */
  static DatabaseConnection getConnectionNode(String name, boolean createIfNeeded) {
    DatabaseConnection node = null;
    // This is the same URL that DatabaseConnection(String) builds, so both lookups resolve to that
    // connection's node.
    URL url = URLFactory.newURL("sqldev.nav", name);
    try {
      node = (createIfNeeded) ?
            NodeFactory.findOrCreate(DatabaseConnection.class, url) :
             (DatabaseConnection) NodeFactory.find(url);
    } catch (IllegalAccessException e) {
        // ignore
    } catch (InstantiationException e) {
        // ignore
    }
    return node;
  }
  @Override
  protected void closeImpl() throws IOException {
    // Undoes the listener registration made in openImpl.
    Connections.getInstance().removeConnectionListener(this);
  }

  /**
   * Method called whenever a connection is added.
   */
  public void connectionAdded(ConnectionEvent e) {

    String name = e.getConnectionName();
    if (isJDBCConnection(name))
    {
      DatabaseConnection node = getConnectionNode(name, true);
      if (node != null) {
        // The overlay is validated before the node is added.
        updateOverlaysForNode(node);
        add(node, true);
      }
    }
  }

  private void updateOverlaysForNode(DatabaseConnection node) {
    IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
    if (tracker != null) {
      tracker.validateOverlay(node);
      tracker.repaintOverlays();
    }
  }

  /**
   * Method called whenever a connection is removed.
   */
  public void connectionRemoved(ConnectionEvent e) {
    String name = e.getConnectionName();
    DatabaseConnection node = getConnectionNode(name, false);
    if (node != null) {
      // If connected, go offline
      if (node.isOpen()) {
        Context context = Context.newIdeContext(node);
        Command closeCmd =
          CommandProcessor.createCommand("oracle.ide.cmd.CloseNodeCommand",
                                         context);
        try {
          CommandProcessor.getInstance().invoke(closeCmd);
        } catch (Exception ex) {
          // ignore
        }
      }
      // Now remove the nodes
      remove(node, true);
    }
  }

  /**
   * Method called whenever a connection is modified.
   */
  public void connectionModified(ConnectionEvent e) {
  }

  public void connectionOpened(ConnectionEvent e) {
  }

  public void connectionClosed(ConnectionEvent e) {
  }

  public void connectionRenamed(ConnectionEvent connectionEvent) {
  }

  public void markDirty(boolean dirty) {
  }

}
