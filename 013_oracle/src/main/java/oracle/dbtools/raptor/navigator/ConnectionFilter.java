/*
 * Builds the child folders shown under an opened database connection node in the navigator tree,
 * loading them on a background thread. It opens the owning connection, gets an ObjectFactory for
 * it, and takes one of three shapes from that factory: one folder per catalog, one folder per
 * schema, or the current schema's type folders plus an optional folder for other schemas. SQL
 * errors go to the shared exception handler and keep any folders built so far, while an
 * AbortException empties the list. Connection failures show an error dialog on the Swing event
 * thread unless the login was canceled, and are then rethrown.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;
import oracle.ide.resource.ExplorerArb;
import oracle.jdeveloper.cm.ConnectionCanceledException;

public class ConnectionFilter extends TypeContainerFilter
{
  protected Object getKey(Object token)
  {
    return null;
  }

  /**
   * Returning true makes the base filter run loadChildrenImpl off the calling thread, because
   * opening a connection and listing catalogs or schemas can block.
   */
  protected boolean loadInThread()
  {
    return true;
  }

  protected List<Element> loadChildrenImpl() throws IOException
  {
    // The owner's data must be an AbstractConnectionNode; any other type fails with a
    // ClassCastException before the try block is entered.
    AbstractConnectionNode node = (AbstractConnectionNode) this.getOwner().getData();

    // Add the folders for top-level types
    final List<Element> ret = new ArrayList<Element>();

    try
    {
      // Opening the node first makes sure getConnection returns a live connection, and it is where
      // a failed or canceled login surfaces as an IOException.
      node.open();
      Connection conn = node.getConnection();
      // A null factory skips all folder building, so the method returns an empty list rather than
      // failing.
      ObjectFactory factory = ObjectFactory.getFactory(node.getConnectionName(), conn);
      if (factory != null)
      {
        if (factory.isSupportsCatalog())
        {
          final DBCatalogsInstance catalogs = factory.getCatalogsInstance();
          try
          {
            // Each catalog child becomes a CatalogFolder whose URL carries the connection name and
            // the CATALOG property, with the schema and type parts left null.
            for (DBChildInstance child : catalogs.listChildren())
            {
              final DBCatalogInstance catInst = (DBCatalogInstance) child;
              final CatalogFolder folder = new CatalogFolder(
                  DBURLFormatHelper.getURL(getURLProtocol(), node.getConnectionName(), 
                      (String) catInst.getProperty("CATALOG"), null, null), catInst);
              ret.add(folder);
            }
          }
          catch (SQLException ex)
          {
            // Folders added before the SQLException stay in the list, so the tree may show a
            // partial set of catalogs.
            ExceptionHandler.handleException(ex);
          }
          catch (AbortException ex)
          {
            // An abort throws away any partial result, so the caller gets an empty list.
            ret.clear();
          }
          
        }
        else
        {
          if (factory.isShowAllSchemasAtTopLevel()) {
            final DBSchemasInstance dbSchemas = factory.getSchemasInstance(null);
            try
            {
              for (DBChildInstance child : dbSchemas.listChildren())
              {
                final DBSchemaInstance schemaInst = (DBSchemaInstance) child;
                final SchemaFolder folder = new SchemaFolder(
                    DBURLFormatHelper.getURL(getURLProtocol(), node.getConnectionName(), null,
                        (String) schemaInst.getProperty("SCHEMA"), null), schemaInst, 
                        (String) dbSchemas.getProperty("ConnectionType"));
                // The connection type is set both through the constructor and as a folder
                // property, so code that reads either one sees the same value.
                folder.setProperty("ConnectionType", dbSchemas.getProperty("ConnectionType"));
                ret.add(folder);
              }
              
            }
            catch (SQLException ex)
            {
              ExceptionHandler.handleException(ex);
            }
            catch (AbortException ex)
            {
              ret.clear();
            }
            
          }
          else 
          {
            // Without a top-level schema list, the type folders of the factory's current schema
            // are shown directly under the connection.
            final String cName = node.getConnectionName();
            final String schema = factory.getSchema();
            ret.addAll(loadTypeFolders(factory.createSchemaInstance(schema), cName, null, schema));
            
            if (factory.isShowOtherSchemas()) {
              final DBSchemasInstance dbSchemas = factory.getSchemasInstance(null);
              // The URL has no catalog or schema, and its last part is the fixed name "Schemas",
              // so it points at the other-schemas folder itself.
              final URL url = DBURLFormatHelper.getURL(getURLProtocol(), cName, null, null, "Schemas");        
              OtherSchemasFolder otherSchemas = new OtherSchemasFolder(url, dbSchemas);        
              ((List) ret).add(otherSchemas);
            }    
          }
        }    
      }      
      
      return ret;
    }
    catch (IOException e)
    {
      // Unwrap the connection exception to find the real cause.
      Throwable cause = e;
      // DatabaseConnection.openConnection wraps CMException and RuntimeException in
      // ExceptionWrapper, so the real cause is unwrapped before it is checked for cancellation and
      // shown.
      if (e instanceof AbstractConnectionNode.ExceptionWrapper)
      {
        cause = e.getCause();
      }

      // Display an error dialog. Ignore if the login was canceled.
      if (!(cause instanceof ConnectionCanceledException))
      {
        Runnable r = new ExceptionDialogRunnable("Could not connect: {0}", cause);
        // The dialog has to run on the event dispatch thread, and invokeAndWait would throw if it
        // were called from that thread, so it runs inline there.
        if (SwingUtilities.isEventDispatchThread())
          r.run();
        else
        {
          try
          {
            SwingUtilities.invokeAndWait(r);
          }
          catch (Exception ex)
          {
            // ignore
          }
        }
      }

      // The original exception, not the unwrapped cause, is rethrown so the caller still sees the
      // load failure after the dialog is closed.
      throw e;
    }
  }

  private static final Element LABEL_ELEMENT = new DefaultElement()
  {
    private String _label = ExplorerArb.getString(5);
    private Icon _icon = null;

    public String getShortLabel()
    {
      return _label;
    }

    public Icon getIcon()
    {
      if (_icon == null)
        _icon = ExplorerArb.getIcon(6);
      return _icon;
    }
  };
}
