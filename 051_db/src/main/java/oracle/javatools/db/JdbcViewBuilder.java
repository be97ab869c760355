/*
 * Builds view models on the shared relation builder: the inherited JDBC metadata pass fills in
 * columns and constraints, and this class only supplies the View instance.
 */
package oracle.javatools.db;

public class JdbcViewBuilder
extends JdbcRelationBuilder
{
    /**
     * Constructor.
     * @param db
     * @param catalogName
     */
    public JdbcViewBuilder(JdbcDatabase db, String catalogName)
    {
        super(db, catalogName, "VIEW");
    }

    /**
     * @see oracle.javatools.db.JdbcRelationBuilder#createRelation(Schema, String)
     */
    @Override
    protected Relation createRelation(Schema schema, String name)
    {
        return new View(name, schema);
    }
}
