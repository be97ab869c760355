/*
 * Represents a single database object in the JDBC navigator as a leaf node. It keeps the
 * JDBCDBItem descriptor supplied by the provider and lists no children.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import java.util.List;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.xml.AbstractItemInstance;

public class JDBCObjectInstance extends AbstractItemInstance implements DBObjectInstance {
    private DatabaseItem _dbItem;

    public JDBCObjectInstance(ObjectFactory fact, JDBCDBItem item) {
        super(fact);
        _dbItem = item;
    }

    /**
     * Returns null, not an empty list, for every type.
     */
    public List<DBChildInstance> listChildren(String type) {
        return null;
    }

    @Override
    public DatabaseItem getDescriptor() {
        return _dbItem;
    }
}
