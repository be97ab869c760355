/*
 * Builds the child nodes under the folder that lists other database users, with one schema folder
 * per schema the connection reports. getChildren loads the list on first use and keeps it in
 * m_children until closeChildren drops it, so the database is queried again only after a close.
 * Each child gets a URL made from the filter's protocol, the owner folder's connection name and
 * the schema instance's SCHEMA property. getFolderInstance and getChildren both expect the owning
 * node's data to be an OtherSchemasFolder; any other type raises ClassCastException.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;

public class OtherSchemasFilter extends AbstractDatabaseFilter
{
    //
    // Attributes
    //
    protected List m_children;
    //
    // Constructor
    //
    public OtherSchemasFilter()
    {
    }
    
    @Override
    protected Object getKey(Object data)
    {
        return null;
    }

    @Override
    public void closeChildren()
    {
        if (m_children != null)
        {
            // Clearing the cache makes the next getChildren call read the schema list again.
            m_children = null;
        }
        
        super.closeChildren();
    }

    public Iterator getChildren()
    {
        if (m_children == null)
        {
            m_children = new ArrayList();

            OtherSchemasFolder parent = (OtherSchemasFolder)getOwner().getData();
            DBSchemasInstance dbSchemas = parent.getDBSchemasInstance();
            
            try
            {
                // listChildren can end in a SQLException or an AbortException part way through,
                // and the two cases leave the list in different states.
                for (DBChildInstance childInst : dbSchemas.listChildren())
                {
                    DBSchemaInstance sinst = (DBSchemaInstance)childInst;
        
                    // use the "SCHEMA" property of the schema instance,
                    // which for a user node will be the user name.
                    SchemaFolder sf = new SchemaFolder(
                            DBURLFormatHelper.getURL(getURLProtocol(), parent.getConnectionName(), null, (String)sinst.getProperty("SCHEMA"), null), 
                            sinst, 
                            (String)dbSchemas.getProperty("ConnectionType")
                            );        
                    m_children.add(sf);
                }
            }
            catch (SQLException ex)
            {
                // On a SQL error the schemas added before the failure stay in the list and are
                // returned as the children.
                ExceptionHandler.handleException(ex);
            }
            catch (AbortException ex)
            {
                // requested abort; discard the partial results.
                m_children.clear();
            }
        }
        // After an abort the list is empty but not null, so later calls return no children without
        // querying until closeChildren runs.
        return m_children.iterator();
    }

    @Override
    public DBContainerInstance getFolderInstance()
    {
        
        OtherSchemasFolder parent = (OtherSchemasFolder)getOwner().getData();
        return parent.getDBSchemasInstance();
    }

    @Override
    public boolean canRefresh(TNode[] nodes) {
        return true;
    }
    
}
