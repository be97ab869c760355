/*
 * Supplies the children of a catalog folder: one SchemaFolder for each schema the catalog's
 * schemas instance lists. Each folder gets a URL built from the connection name, the catalog name
 * and the schema's "SCHEMA" property. The list is built on the first getChildren() call and cached
 * until closeChildren() clears it.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;

public class CatalogFilter extends BaseRaptorFilter
{
  protected List m_children;

  /**
   * Returns null for any data.
   */
  protected Object getKey(Object data)
  {
    return null;
  }

  public void closeChildren() {
    if (this.m_children != null) {
      this.m_children = null;
    }
    super.closeChildren();
  }

  public Iterator getChildren()
  {
    // Builds the list only while the cache is null. Later calls iterate the same list.
    if (this.m_children == null) {
      this.m_children = new ArrayList();

      // The owner's data must be a CatalogFolder, or the cast throws ClassCastException.
      CatalogFolder parent = (CatalogFolder)getOwner().getData();

      DBCatalogInstance cats = parent.getCatalogInstance();
      String cName = DBURLFormatHelper.getConnectionName(parent.getURL());
      String catalogName = DBURLFormatHelper.getCatalog(parent.getURL());

      DBSchemasInstance dbSchemas = cats.getSchemasInstance();

      SchemaFolder folder = null;
      try {
        for (DBChildInstance childInst : dbSchemas.listChildren()) {
          DBSchemaInstance schemaInst = (DBSchemaInstance)childInst;

          // The "ConnectionType" value is read from the schemas instance, so every folder gets the
          // same one.
          folder = new SchemaFolder(DBURLFormatHelper.getURL(getURLProtocol(), cName, catalogName, (String)schemaInst.getProperty("SCHEMA"), null), schemaInst, (String)dbSchemas.getProperty("ConnectionType"));

          this.m_children.add(folder);
        }
      }
      catch (SQLException ex)
      {
        // After a SQLException, the folders added before the failure stay cached.
        ExceptionHandler.handleException(ex);
      }
      catch (AbortException e) {
        // An abort empties the list, which stays cached and empty until closeChildren().
        this.m_children.clear();
      }
    }
    return this.m_children.iterator();
  }
}
