/*
 * Builds synonym objects for the JDBC metadata builder: createObject makes a Synonym with no
 * target and assigns the supplied ID.
 */
package oracle.javatools.db;

public class JdbcSynonymBuilder
extends DMDBuilder
{
    public JdbcSynonymBuilder(JdbcDatabase db, String catalogName)
    {
        super(db, catalogName, "SYNONYM");
    }

    @Override
    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        Synonym syn = new Synonym(name, schema, null);
        syn.setID(id);
        return syn;
    }
}
