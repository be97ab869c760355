/*
 * Connection class node for database connections: it takes its label and icon from
 * DBTypeDisplayRegistry and answers to the class name CLASS_DATABASE. It creates a
 * DatabaseConnectionNode for each URL, after checkURL has made sure a generic JDBC connection's
 * driver class is known to DriverOptions.
 */
package oracle.jdevimpl.cm.dt;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.BaseConnections;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdevimpl.cm.dt.config.DriverOptions;
import oracle.jdevimpl.cm.dt.config.OtherJdbcDriverEntry;

final class DatabaseConnections extends BaseConnections
{
  public DatabaseConnections()
  {
  }

  public ConnectionNode create(URL url)
  {
    checkURL(url);
    return new DatabaseConnectionNode(url);
  }

  public String getShortLabel()
  {
    return DBTypeDisplayRegistry.getDisplayName("Connections");
  }
  
  public Icon getIcon()
  {
    return DBTypeDisplayRegistry.getFolderIcon("Connections");
  }

  public String getConnectionClassName()
  {
    return "CLASS_DATABASE";
  }

  /**
   * Looks up the connection by the name taken from the URL; an IOException or an unknown name
   * leaves desc null and ends the check. For OTHER_JDBC connections with a driver class, a missing
   * driver entry is added and a change event fired, while an existing entry is kept, so repeated
   * creates add no duplicates.
   */
  private static void checkURL(URL url)
  {
    ConnectionDescriptor desc = null;
    try
    {
      String cName = CmUtil.getConnName(url);
      if( cName != null )
      {
        desc = ConnectionManager.getInstance().getConnectionDescriptor(cName);
      }
    } catch( IOException ex )
    {
    }

    if( desc != null && "OTHER_JDBC".equals(desc.getConnectionType()) )
    {
      String driver = desc.getJdbcDriver();
      if( ModelUtil.hasLength(driver) )
      {
        DriverOptions opts = DriverOptions.getDriverOptions();
        if( opts != null )
        {
          OtherJdbcDriverEntry entry = opts.findDriverEntry(driver);
          if( entry == null )
          {
            entry = new OtherJdbcDriverEntry();
            entry.setDriverClass(driver);
            opts.addDriverEntry(entry);
            opts.fireChangeEvent();
          }
        }
      }
    }
  }

}
