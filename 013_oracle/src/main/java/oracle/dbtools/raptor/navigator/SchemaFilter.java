/*
 * Loads the type folders (tables, views and so on) shown under one schema node. It resolves the
 * connection name, catalog and schema for the owner's SchemaFolder and passes them to the
 * inherited loadTypeFolders. Any failure is rethrown as an IOException, which the base class
 * getChildren handles by closing the owning node.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;

public class SchemaFilter extends TypeContainerFilter 
{
    @Override
    protected Object getKey(Object data)
    {
        return null;
    }
    
    @Override
    protected List<Element> loadChildrenImpl() throws IOException
    {
        List<Element> result = null;
        
        // Every failure here, including a ClassCastException when the owner's data is not a
        // SchemaFolder, ends up in the catch below.
        try
        {
            SchemaFolder parent = (SchemaFolder)getOwner().getData();
            URL pURL = parent.getURL();
            String cName = DBURLFormatHelper.getConnectionName(pURL);
            DBSchemaInstance inst = parent.getSchemaInstance();
            ObjectFactory factory = inst.getObjectFactory();
            
            // A schema instance without an object factory yields no type folders and falls through
            // to an empty list.
            if (factory != null)
            {
                // The instance's own properties win over the URL; the URL is consulted only for a
                // property that is missing.
                String catalog = (String)inst.getProperty("CATALOG");
                
                if (catalog == null)
                {
                    // if there is no "catalog" property on the
                    // schema instance, use the value in the URL.
                    catalog = DBURLFormatHelper.getCatalog(pURL);
                }
                
                String schema = (String)inst.getProperty("SCHEMA");
                
                if (schema == null)
                {
                    // if there is no "schema" property on the
                    // schema instance, use the value in the URL.
                    schema = DBURLFormatHelper.getSchema(pURL);
                }
                    
                result = loadTypeFolders(inst, cName, catalog, schema);
            }
        }
        catch (Exception ex)
        {
            // Only the localized message is carried over; the original exception is not attached
            // as the cause.
            throw new IOException(ex.getLocalizedMessage());
        }
        
        if (result == null)
        {
            result = Collections.emptyList();
        }
        
        return result;
    }
}
