/*
 * Base for traversable panels that work against a database object provider and an optional name
 * verifier, which subclasses supply through init before using the name helpers. getInternalName
 * checks a name with the verifier and then converts it with the provider; getExternalName converts
 * back. getUniqueName builds a numbered name not yet in a list model. getTablespaces queries
 * permanent tablespace names and caches the array in the traversal context under TABLESPACES_KEY
 * so later calls with that context can read it instead of querying again.
 */
package oracle.ide.db.panels;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultListModel;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.QueryWrapper;

public abstract class BaseInfoPanel extends DefaultTraversablePanel
{
    /** 
     * used in the data context to store a string array of tablespace names.
     */
    public static final String TABLESPACES_KEY = "Tablespaces";    
    private DBObjectProvider _prov;
    private Verifier _verifier;
    
    protected BaseInfoPanel()
    {
        super();
    }  

    /**
     * Must run before getInternalName or getExternalName, which dereference the provider; the
     * verifier may be null.
     */
    protected final void init(DBObjectProvider prov, Verifier verifier)
    {
        _prov=prov;
        _verifier=verifier;
    }

    protected final DBObjectProvider getProvider()
    {
        return _prov;
    }

    protected final Verifier getVerifier()
    {
        return _verifier;
    }

    /**
     * Verification comes first so an invalid name raises TraversalException before any conversion;
     * with no verifier the name is only converted by the provider.
     */
    protected final String getInternalName(String name)
        throws TraversalException
    {
        if (_verifier!=null)
            _verifier.verifyName(name);
        return _prov.getInternalName(name);
    }
    
    protected final String getExternalName(String name)
    {
        return _prov.getExternalName(name);
    }
    
    /**
     * Collects the toString of every element, then tries base+1, base+2 and so on, returning the
     * first name not present. Example: base "COL" with a model holding "COL1" and "COL2" gives
     * "COL3"; an empty model gives "COL1". Elements must be non-null.
     */
    protected static String getUniqueName(String base, DefaultListModel model)
    {
        int size = model.size();
        HashSet modelNames = new HashSet();
        for (int i = 0; i < size; i++)
        {
            Object element = model.getElementAt(i);
            modelNames.add(element.toString());
        }
        String name;
        int i = 0;
        do
        {
            ++i;
            name = base + i;
        } while (modelNames.contains(name));
        return name;
    }

    private static final String QUERY_USER_TABLESPACES =
        "select tablespace_name from sys.user_tablespaces " +
        "where contents = 'PERMANENT' order by tablespace_name";
    
    protected String[] getTablespaces(TraversableContext dataContext,
                                      DBObjectProvider provider)
    {
        String[] tablespaces =
            (String[])dataContext.find(TABLESPACES_KEY);
        if (tablespaces == null)
        {
            List<String> tablespaceNames = new ArrayList<String>();
            // Providers that are not a Database get an empty array, which is still stored in the
            // context.
            if (provider instanceof Database)
            {
                QueryWrapper q =
                    new QueryWrapper((Database)provider, QUERY_USER_TABLESPACES);
                try
                {
                    // Rows are permanent tablespaces only, already sorted by name by the query.
                    ResultSet rs = q.executeQuery();
                    while (rs.next())
                    {
                        tablespaceNames.add(rs.getString(1));
                    }
                }
                catch (SQLException e)
                {
                }
                finally
                {
                    // Closing in finally releases the query whether or not reading the rows
                    // succeeded.
                    q.close();
                }
            }
            tablespaces = 
                tablespaceNames.toArray(new String[tablespaceNames.size()]);
            // Even an empty result is stored, so later calls with the same context find a non-null
            // array and skip the query.
            dataContext.put(TABLESPACES_KEY, tablespaces);
        }
        return tablespaces;
    }
}
