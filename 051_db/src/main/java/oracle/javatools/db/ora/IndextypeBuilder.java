/*
 * Builds Indextype objects that carry only a name, a schema and an ID.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * DBObjectBuilder for INDEXTYPE database objects.
 */
public class IndextypeBuilder extends OracleDBObjectBuilder {

    public IndextypeBuilder(BaseOracleDatabase db) {
        super(db, Indextype.TYPE);
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
        Indextype indextype = new Indextype(name, schema);
        // The ID is set after construction because this Indextype constructor takes only name and
        // schema.
        indextype.setID(id);
        return indextype;
    }

    protected void fillInObject(SchemaObject object) throws DBException {
        // Indextypes carry no further details to load.
    }

}
