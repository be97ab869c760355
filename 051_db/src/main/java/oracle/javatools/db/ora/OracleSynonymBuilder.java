/*
 * Works out what an Oracle synonym points at. createObject builds a Synonym with a null reference
 * and marks it public when its schema is the database's public schema. fillInObject first runs a
 * query joining SYS.ALL_SYNONYMS to the target's dictionary view, getting the target's owner,
 * name, type, ID and database link. When that finds no row, it falls back to ALL_SYNONYMS alone
 * for owner, name and link. The result becomes a reference ID: one from db.createID when an object
 * ID is known, otherwise a NameBasedRefID built from schema, name and link.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.util.ModelUtil;

/**
 *  Builder for Oracle DB synonyms. 
 */
class OracleSynonymBuilder extends OracleDBObjectBuilder
{
    /**
     * Construct the builder with the provided database.
     */
    OracleSynonymBuilder(BaseOracleDatabase db) {
        super(db, "SYNONYM");
    }

    @Override
    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        // Unknown reference schema and object; initialize
        // to null and fill in later
        Synonym syn = new Synonym(name, schema, null);
        syn.setID(id);
        // ModelUtil.areEqual compares the database's public schema with the given schema.
        syn.setPublic(ModelUtil.areEqual(getDatabase().getPublicSchema(), schema));
        return syn;
    }

    protected void fillInObject(SchemaObject object) throws DBException
    {
        Synonym synonym = (Synonym)object;

        // We are trying to derive this from dictionary information.
        // First, we'll try direct dictionary query and perform the pivot from synonyms view to
        // all_objects.
        String refSchemaName = null;
        String refObjectName = null;
        String refDatabaseLink = null;
        String refObjectType = null;
        // Stays null unless the first query finds a row with a non-null object ID. A null here
        // later selects NameBasedRefID.
        Object refobjectID = null;
        
        // Remember whether the first query found the synonym; it finds nothing when
        // the synonym points to an object that isn't in all_objects (almost always, a synonym
        // involving a table link).
        boolean firstQueryWorked=false;
        // Get the details
        QueryWrapper wrap = getQueryWrapper(synonym);

        // Each query holds the shared connection's monitor only for its own run, so the lock is
        // released between the first query and the fallback.
        synchronized(getConnection())
        {
            try
            {
                ResultSet rs = wrap.executeQuery();
                if (rs.next())
                {
                    firstQueryWorked=true;
                    refSchemaName = rs.getString(1);
                    refObjectName = rs.getString(2);
                    refObjectType = rs.getString(3);
                    refobjectID = rs.getObject(4);
                    refDatabaseLink = rs.getString(5);
                }
            }
            catch (SQLException sqe)
            {
                wrap.throwDBException(synonym, sqe);
            }
            finally
            {
                wrap.close();
            }
        }
        
        // The fallback gives no object type or ID, so the reference ends up name-based. If it also
        // finds no row, all names stay null and the NameBasedRefID is built from nulls.
        if(!firstQueryWorked){
            // fall back to the synonyms view alone
            String query="SELECT S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK "
                +" FROM "
                +" SYS.ALL_SYNONYMS S "
                +" WHERE S.OWNER        = ? "
                +" AND   S.SYNONYM_NAME = ? ";
            QueryWrapper wrap2 = newQueryWrapper(query, synonym.getSchema(), 
                    synonym);
            // Get the details
            synchronized(getConnection())
            {
                try
                {
                    ResultSet rs = wrap2.executeQuery();
                    if (rs.next())
                    {
                        refSchemaName = rs.getString(1);
                        refObjectName = rs.getString(2);
                        refDatabaseLink = rs.getString(3);
                    }
                }
                catch (SQLException ex)
                {
                    wrap2.throwDBException(synonym, ex);
                }
                finally
                {
                    wrap2.close();
                }
            }
        }
        BaseOracleDatabase db = getDatabase();
        // A null owner gives a null schema instead of a lookup.
        Schema refSchema = refSchemaName == null ? null : db.getSchema(refSchemaName);
        // On OracleLite the first query selects NULL for the ID, so even a found TABLE target gets
        // a NameBasedRefID. On other databases, a found row with an OBJECT_ID goes to db.createID
        // along with its type.
        DBObjectID refID = (refobjectID == null)? new NameBasedRefID(refSchema, refObjectName, refDatabaseLink):
            db.createID(refSchema, refObjectName, refObjectType, refobjectID);
        synonym.setReference(refID);
    }
    private QueryWrapper getQueryWrapper(Synonym synonym){
        // OracleLite's query uses ALL_TABLES and ALL_VIEWS instead of ALL_OBJECTS. It fixes the
        // type as 'TABLE' or 'VIEW' and the ID as NULL.
        if((getDatabase() instanceof OracleLite))
        {
            String query =
                "SELECT S.TABLE_OWNER, S.TABLE_NAME, 'TABLE', NULL, S.DB_LINK "
                +" FROM "
                +" SYS.ALL_TABLES REF, SYS.ALL_SYNONYMS S "
                +" WHERE S.OWNER        = ? "
                +" AND   S.SYNONYM_NAME = ? "
                +" AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.TABLE_NAME "
                +"UNION"
                +" SELECT S.TABLE_OWNER, S.TABLE_NAME, 'VIEW', NULL, S.DB_LINK "
                +" FROM "
                +" SYS.ALL_VIEWS REF, SYS.ALL_SYNONYMS S "
                +" WHERE S.OWNER        = ? "
                +" AND   S.SYNONYM_NAME = ? "
                +" AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.VIEW_NAME";
            
            // The UNION has two owner/name placeholder pairs, so schema and synonym are passed
            // twice, once for each branch.
            return newQueryWrapper(query, synonym.getSchema(), 
                    synonym, synonym.getSchema(), synonym);
        }
        // This is an inner join on owner and name. A synonym whose target isn't listed in
        // ALL_OBJECTS, such as one over a database link, returns no row and sends fillInObject to
        // the fallback.
        String query =
            "SELECT S.TABLE_OWNER, S.TABLE_NAME, REF.OBJECT_TYPE, REF.OBJECT_ID, "
            +"       S.DB_LINK "
            +" FROM "
            +" SYS.ALL_OBJECTS REF, SYS.ALL_SYNONYMS S "
            +" WHERE S.OWNER        = ? "
            +" AND   S.SYNONYM_NAME = ? "
            +" AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.OBJECT_NAME";
        
        return newQueryWrapper(query, synonym.getSchema(), 
                synonym);
    }
}
