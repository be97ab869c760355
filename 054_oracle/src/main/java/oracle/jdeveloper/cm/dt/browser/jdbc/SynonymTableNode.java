/*
 * A table node for a synonym: its table name and schema are those of the object the synonym
 * resolves to. The synonym is looked up from the database on first use and cached until the node
 * closes.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.net.URL;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.jdeveloper.cm.dt.CmUtil;

/**
 * Represents a Synonym node in the Connection Navigator.
 */
public class SynonymTableNode extends TableNode {    
    /**
     * Null until a lookup succeeds; a failed lookup leaves it null, so the next call tries again.
     */
    private Synonym _synModel;
    
    public SynonymTableNode() {
    }
    
    public SynonymTableNode(URL url) {
        super(url);
    }

    /**
     * Null when the synonym cannot be found or does not resolve.
     */
    public String getTableName() {
        SchemaObject ref = getSynonymReference();
        return (ref != null) ? ref.getName() : null;
    }

    public String getTableSchema() {
        SchemaObject ref = getSynonymReference();
        return (ref != null) ? ref.getSchema().getName() : null;
    }

    /**
     * Looks up the SYNONYM by this node's name in the schema named by the URL; a DBException is
     * ignored and gives null.
     */
    public Synonym getSynonym() {
        ensureOpen();
        if (_synModel == null) {
            try {
                Database db = getDatabase();
                _synModel = (Synonym)db.getObject("SYNONYM",
                                                  db.getSchema(CmUtil.getSchema(getURL())),
                                                  getName());
            }
            catch (DBException ex) {/*ignore*/}
        }
        return _synModel;
    }

    protected void closeImpl() throws IOException {
        super.closeImpl();
        _synModel = null;
    }

    /**
     * Resolves the synonym's reference; returns null if there is no synonym or if resolving throws
     * DBException.
     */
    protected SchemaObject getSynonymReference() {
        SchemaObject ref = null;
        Synonym syn = getSynonym();
        try {
            if (syn != null)
                ref = (SchemaObject)syn.getReference().resolveID();
        }
        catch (DBException ex) {/*ignore*/}
        return ref;
    }
}
