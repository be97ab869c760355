/*
 * Builds XMLSchema objects from Oracle's ALL_XML_SCHEMAS view. createObject sets the name, schema
 * and ID on a new object. fillInObject looks up the row by owner and by the object bound against
 * SCHEMA_URL. It copies the schema text, internal name and local flag from that row. If no row is
 * found, those fields are left unchanged.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Reconstructs an XMLSchema from an Oracle database.
 *
 */
class XMLSchemaBuilder extends OracleDBObjectBuilder
{
    XMLSchemaBuilder(BaseOracleDatabase db)
    {
        super(db, XMLSchema.TYPE);
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        XMLSchema xmlSchema = new XMLSchema();
        xmlSchema.setName(name);
        xmlSchema.setSchema(schema);
        xmlSchema.setID(id);
        return xmlSchema;
    }

    @Override
    protected void fillInObject(SchemaObject obj) throws DBException
    {
        XMLSchema xmlSchema = (XMLSchema)obj;
        // getStringVal turns the XMLType SCHEMA column into plain text that getString can read.
        QueryWrapper wrap = newQueryWrapper(
            "SELECT sys.xmltype.getStringVal(SCHEMA), INT_OBJNAME, LOCAL " +
            "FROM ALL_XML_SCHEMAS " +
            "WHERE OWNER = ? AND SCHEMA_URL = ? ",
            xmlSchema.getSchema(), xmlSchema);
        try
        {
            ResultSet rs = wrap.executeQuery();
            if (rs.next())
            {
                xmlSchema.setSchemaText(rs.getString(1));
                xmlSchema.setInternalName(rs.getString(2));
                // LOCAL is true only for the exact text "YES"; null or any other value gives
                // false.
                xmlSchema.setLocal("YES".equals(rs.getString(3)));
            }
        }
        catch (SQLException sqe)
        {
            // Wraps the SQLException in a DBException for this schema object, and the finally
            // block still closes the wrapper.
            wrap.throwDBException(xmlSchema, sqe);
        }
        finally
        {
            wrap.close();
        }
    }

}
