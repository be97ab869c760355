/*
 * Builds Oracle DDL for indexes. The create path turns an Index into one CREATE INDEX statement
 * stored under the IND key. That statement can pick BITMAP or UNIQUE, lists the column expressions
 * with their sort order, adds an INDEXTYPE clause for domain indexes and ends with a parallel
 * clause. The drop path reuses the inherited basic drop and appends FORCE for domain indexes. Both
 * update methods return null, so this generator yields no alter DDL.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Index;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.Indextype;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.ModelUtil;

/**
 * Creates DDL for creating an index.
 *   <P>
 *   The created DDL is {@link Ddl} containing this key:
 *   <UL>
 *      <LI>IND - The CREATE INDEX statement.
 *   </UL>
 */
public class OracleIndexDDLGenerator extends OracleBaseGenerator
{
    /**
     * Standard constructor.
     * @param prov The database connection.
     */
    public OracleIndexDDLGenerator(DBObjectProvider prov)
    {
        super(prov);
    }

    @Override
    public Ddl getCreateDDL(SchemaObject dbobject, boolean replace, boolean cascade)
    {
        // The cast requires an Index; any other SchemaObject fails with ClassCastException. The
        // replace and cascade flags have no effect.
        return getCreateIndexDDL((Index)dbobject);
    }

    @Override
    public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
    {
        Ddl ddl = dropBasicObject(dbObject);
        if (dbObject instanceof Index)
        {
            Index index = (Index)dbObject;
            if (index.getIndexType() == Index.IndexType.DOMAIN)
            {
                // Whatever statement the base drop stored under DROP is read back and gets "
                // FORCE" appended at its very end. The result is written back under the same key.
                StringBuffer stmt = new StringBuffer(ddl.get("DROP"));
                stmt.append(" ").append("FORCE");
                ddl.put("DROP", stmt.toString());
            }
        }
        return ddl;
    }

    @Override
    public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
    {
        return null;
    }

    @Override
    public Ddl[] getUpdateDDL(ResultSet rs)
    {
        return null;
    }

    private Ddl getCreateIndexDDL(Index index)
    {
        String name = getSchemaDotName(index);

        StringBuffer create = new StringBuffer();
        // The prompt is written into the buffer before the CREATE keyword, so it precedes the
        // statement inside the single IND string.
        addPrompt(create, "CREATE", "INDEX", name);
        create.append("CREATE").append(" ");
        // The index type is a single value, so at most one of BITMAP or UNIQUE is written. Every
        // other type, including DOMAIN, adds no keyword here.
        if (Index.IndexType.BITMAP == index.getIndexType())
            create.append("BITMAP").append(" ");
        else if (Index.IndexType.UNIQUE == index.getIndexType())
            create.append("UNIQUE").append(" ");
        create.append("INDEX").append(" ");
        create.append(name);
        create.append(" ").append("ON").append(" ");
        String indexedTableName = getSchemaDotName(index.getTable());
        create.append(indexedTableName);
        create.append(" ").append("(");
        // Expressions are separated by ", ", and a non-empty order follows its expression after a
        // space. For example, A and B with order DESC give "(A, B DESC)". An empty array gives
        // "()".
        IndexObject ios[] = index.getColumnExpressions();
        for (int i = 0; i < ios.length; i++)
        {
            if (i > 0)
                create.append(",").append(" ");
            create.append(ios[i].getExpression().getSQLText());
            String order = ios[i].getOrder();
            if (ModelUtil.hasLength(order))
                create.append(" ").append(order);
        }
        create.append(")");
        if ( index.getIndexType() == Index.IndexType.DOMAIN ) {
            String schemaName = null;
            String indextypeName = null;
            DBObjectID indextypeID = index.getDomainIndextype();
            if ( indextypeID != null ) {
                // A name-based reference supplies the schema and name without resolving. Any other
                // ID is resolved; a non-Indextype resolution leaves both names null, and a failed
                // resolution throws IllegalStateException.
                if ( indextypeID instanceof NameBasedRefID )
                {
                    schemaName = ((NameBasedRefID)indextypeID).getSchemaName();
                    indextypeName = ((NameBasedRefID)indextypeID).getName();
                }
                else {
                    try {
                        DBObject object = indextypeID.resolveID();
                        if ( object != null && object instanceof Indextype)
                        {
                            Indextype indextype = (Indextype)object;
                            if ( indextype.getSchema() != null && indextype.getName() != null )
                            {
                                schemaName = indextype.getSchema().getName();
                                indextypeName = indextype.getName();
                            }
                        }

                    } catch (DBException e) {
                        // unable to resolve the indextype
                        throw new IllegalStateException(e);
                    }
                }
            }
            // The INDEXTYPE clause is written only when both parts are non-empty; otherwise it is
            // left out without error. For example, schema S and name T give " INDEXTYPE IS S.T".
            if ( ModelUtil.hasLength(schemaName) && ModelUtil.hasLength(indextypeName) )
            {
                create.append(" ").append("INDEXTYPE").append(" ");
                create.append("IS").append(" ");
                create.append(schemaName).append(".");
                create.append(indextypeName);
                // The parameters are trimmed first, so a value of only whitespace produces no
                // PARAMETERS clause. Otherwise the text goes inside single quotes, as in
                // PARAMETERS('x').
                String parameters = index.getDomainIndextypeParameters()!=null?index.getDomainIndextypeParameters().trim():null;
                if ( ModelUtil.hasLength(parameters) )
                {
                    create.append(" ").append("PARAMETERS").append("(");
                    create.append("'").append(parameters).append("'");
                    create.append(")");
                }
            }
        }
        // A degree of 1 gives NOPARALLEL, and a degree above 1 gives "PARALLEL n", e.g. 4 gives "
        // PARALLEL 4". A degree of 0 or below gives a bare PARALLEL.
        int degree = index.getParallelDegree();
        create.append(" ").append(degree==1?"NOPARALLEL":"PARALLEL");
        if (degree > 1)
            create.append(" ").append(degree);
        Ddl ddl = new Ddl();
        ddl.put("IND", create.toString());
        return ddl;
    }
}
