package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import oracle.javatools.db.Index;
import oracle.javatools.db.Relation;

/**
 * A node of a relation (a table or a view) in the Connection Navigator.
 */
public abstract class RelationNode extends OCBBaseNode {
    /**
     * Shared by the nodes that have no indexes to give.
     */
    protected static final Index[] EMPTY_INDEX_LIST = new Index[0];

    protected RelationNode() {
    }

    protected RelationNode(URL url) {
        super(url);
    }

    /**
     * Gets the relation of this node, read from the database when the node opens.
     */
    public Relation getRelation() {
        return (Relation) getSchemaObject();
    }

    public String getRelationName() {
        return getName();
    }
}
