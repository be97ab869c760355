/*
 * Base for JDBC navigator folders. Subclasses supply getChildren, which queries the database, and
 * this class adapts the result to the folder interface. It caches the result for the name-based
 * lookup and reports that no filtering is supported. Label and type come from the JDBCDBFolder
 * passed in, even where a subclass returns a different descriptor.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;

public abstract class AbstractJDBCFolderInstance extends AbstractItemInstance implements DBFolderInstance {
    private JDBCDBFolder _dbItem;
    private List<DBObjectInstance> _tables;

    public AbstractJDBCFolderInstance(ObjectFactory fact, JDBCDBFolder item) {
        super(fact);
        _dbItem = item;
    }

    public abstract List<DBObjectInstance> getChildren();

    /**
     * The first call stores the result of getChildren, and later calls return that same list. The
     * names and ignoreFilter arguments are not consulted.
     */
    public List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter) {
        if (_tables == null) {
            _tables = getChildren();
        }
        return _tables;
    }

    public String getLabel() {
        return _dbItem.getLabel();
    }

    public String getType() {
        return _dbItem.getType();
    }

    public void clearFilter() {

    }

    public boolean isFiltered() {
        return false;
    }

    /**
     * Unlike the cached lookup, each call reruns getChildren, so every listing queries the
     * database again. The variant that takes a progress listener does the same and never uses the
     * listener.
     */
    public List<DBChildInstance> listChildren() {
        List<DBChildInstance> ret = new java.util.ArrayList<DBChildInstance>();
        for (DBObjectInstance dbi : getChildren()) {
            ret.add(dbi);
        }
        return ret;
    }

    public List<DBChildInstance> listChildren(QueryProgressListener l) {
        List<DBChildInstance> ret = new java.util.ArrayList<DBChildInstance>();
        for (DBObjectInstance dbi : getChildren()) {
            ret.add(dbi);
        }
        return ret;
    }

    public boolean promptForFilter() {
        return false;
    }

    @Override
	public DatabaseItem getDescriptor() {
        return _dbItem;
    }
}
