package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import oracle.javatools.db.Index;
import oracle.javatools.db.Table;

/**
 * The <code>TableNode</code> is a representation of a Table Node within
 * the Connection Navigator.
 */
public class TableNode extends RelationNode {
    public TableNode() {
    }
    
    /**
     * Constructs a new node.
     * @param url to create this node from.
     */
    public TableNode(URL url) {
      super(url);
    }

    /** 
     * Gets the table associated with this node.
     * @return the table associated with this node
     */
    public Table getTable() {
        // The relation must be a Table, or the cast throws.
        return (Table) getRelation();
    }
    
    /** 
     * Gets the name of the table associated with this node.
     * @return the name of the table associated with this node
     */
    public String getTableName() {
        return getRelationName();
    }
    
    public Index[] getIndicies() {
        ensureOpen();

        Table table = getTable();
        // Never returns null. Callers get the shared empty array when no table is available.
        return table != null ? table.getIndexes() : EMPTY_INDEX_LIST;
    }
}
