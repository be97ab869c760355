/*
 * Builds Oracle PL/SQL objects from their stored source. The constructor accepts only five object
 * type names and fixes the type for this builder. createObject picks the model class from that
 * type. fillInObject then sets the source, adds the body source for spec-style objects, and
 * finally lets the object's declarator pull declarative details. getQuery supplies the ALL_SOURCE
 * statement that the base class runs to get the text.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.plsql.PlSqlDeclarator;

/**
 * Constructs a PL/SQL object from source that was retrieved from the 
 * ALL_SOURCE table in an Oracle database. Also employs {@link PlSqlDeclarator}
 * to retrieve declarative info from the source code.
 */
class PlSqlSourceBuilder extends DBSourceBuilder
{
    /**
     * 
     * @param db
     * @param type object type: one of "FUNCTION", "PROCEDURE", "PACKAGE", "TYPE" or "TRIGGER"
     */
    PlSqlSourceBuilder(BaseOracleDatabase db, String type)
    {
        super(db, type);
        // A bad type fails here at construction time rather than later, when an object is built.
        if (!"FUNCTION".equals(type) 
                && !"PROCEDURE".equals(type) 
                && !"PACKAGE".equals(type) 
                && !"TYPE".equals(type) 
                && !"TRIGGER".equals(type))
            throw new IllegalArgumentException("Illegal object type: " + type);
    }

    @Override
    protected String getQuery()
    {
        // Rows are ordered by LINE so the source lines come back in file order; the parameters
        // bind type, owner, then name.
        return "SELECT TEXT " +
            "FROM SYS.ALL_SOURCE " +
            "WHERE TYPE = ? AND OWNER = ? AND NAME = ? " +
            "ORDER BY LINE";
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        PlSql result = null;
        String type = getObjectType();
        if ("FUNCTION".equals(type))
            result = new Function(name, schema);
        else if ("PROCEDURE".equals(type))
            result = new Procedure(name, schema);
        else if ("PACKAGE".equals(type))
            result = new oracle.javatools.db.Package(name, schema);
        else if ("TYPE".equals(type))
            result = new ObjectType(name, schema);
        // "TRIGGER" passes the constructor check but matches no branch here, so for that type
        // result stays null and null is returned.
        if (result != null)
            result.setID(id);
        return result;
    }

    @Override
    protected void fillInObject(SchemaObject object) throws DBException
    {
        PlSql result = (PlSql)object;
        String src = getSource(result);
        result.setSource(src);
        // Only spec objects get a second lookup for their body source.
        if (result instanceof SpecPlSql)
        {
            SpecPlSql spec = (SpecPlSql)result;
            String body = getBodySource(spec);
            spec.setBodySource(body);
        }
        // The declarator runs last, after source and body are in place on the object.
        PlSqlDeclarator builder = result.getDeclarator(getDatabase());
        if (builder != null)
            builder.loadDeclarativeInfo(result);
    }

}
