/*
 * Represents one named database connection as a navigator node whose URL path is the connection
 * name. Opening and closing the node go through the shared Connections registry, and opening wraps
 * failures so that the folder loader can unwrap them. The icon comes from the connection type
 * registered for the connection, or a default database image if there is none.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.sql.Connection;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.model.DatabaseNode;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public final class DatabaseConnection extends AbstractConnectionNode implements DatabaseNode{
  private Icon m_icon;

  public DatabaseConnection() {
    // Clearing the attributes first leaves only CLOSEABLE and NAVIGABLE set, whatever the base
    // class set before.
    Attributes attrs = getAttributes();
    attrs.clear();
    attrs.set(ElementAttributes.CLOSEABLE | ElementAttributes.NAVIGABLE);
  }

  public DatabaseConnection(String name) {
    this();
    // The connection name is stored as the path of a sqldev.nav URL, and getConnectionName reads
    // it back from that path, so the two have to stay in step.
    setURL(URLFactory.newURL("sqldev.nav", name));
  }

  protected void closeConnection() {
    Connections.getInstance().closeConnection(getConnectionName());
  }

  protected Connection openConnection() throws IOException {
    try {
      return Connections.getInstance().getConnection(getConnectionName());
    } catch (CMException e) {
      // Both checked CMException and unchecked failures come out as an IOException subtype, which
      // lets the folder loader show one error dialog for either.
      throw new ExceptionWrapper(e);
    } catch (RuntimeException e) {
      throw new ExceptionWrapper(e);
    }
  }

  public String getConnectionName() {
    return URLFileSystem.getPath(getURL());
  }

  public String getShortLabel() {
    return super.getShortLabel();
  }

  public Icon getIcon()
  {
    // The icon is loaded by a static method so that other code can get
    // the same icon without having a node.
    if (m_icon == null)
    {
      // The icon is looked up once and cached, so a later change to the connection's type does not
      // change the icon of an existing node.
      m_icon = loadIcon(getConnectionName());
    }
    return m_icon;
  }

  /**
   * Takes the icon from the connection type named by the descriptor's RaptorConnectionType entry,
   * and falls back to db.png when the descriptor, the type name or the registered type is missing.
   */
  public static Icon loadIcon(String cName)
  {
    Icon icon = null;

    // Look up the connection info.
    ConnectionDescriptor info = Connections.getInstance().getConnectionInfo(cName);

    // First see if we can get an icon for this connection type
    if (info != null)
    {
      String connType = (String) info.get("RaptorConnectionType");
      if (connType != null)
      {
        ConnectionType type = NavigatorHook.getConnectionType(connType);
        if (type != null)
          icon = type.getIcon();
      }
    }

    // Else use default icon for database connection
    if (icon == null)
    {
      icon = RaptorImage.getIcon("db.png");
    }

    return icon;
  }

  public String getToolTipText()
  {
    ConnectionDescriptor info = Connections.getInstance().getConnectionInfo(this.getConnectionName());
    
    boolean isConnected = Connections.getInstance().isConnectionOpen(getConnectionName());
    // For a connection named HR this gives "HR Connected" while it is open and "HR " with a
    // trailing space while it is closed.
    return getConnectionName() + " " +   (isConnected?"Connected":"");
  }

  public String getLongLabel() {
    return super.getToolTipText();
  }
}
