/*
 * Builds View objects from Oracle catalog data. createObject makes an empty View carrying its ID.
 * fillInObject lets the relation superclass fill the shared parts, then loads the query text from
 * SYS.ALL_VIEWS only if the "SQLQuery" component still needs building. Because canBuildComponents
 * returns true, fillInObjectComponent can also load that same text on demand. The static
 * buildQuery parses text with an Oracle query builder and keeps the raw text when parsing fails.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryException;

/**
 * Constructs an Oracle View from a database
 */
class OracleViewBuilder extends OracleRelationBuilder
{
    protected OracleViewBuilder(BaseOracleDatabase db)
    {
        super(db, "VIEW");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        View view = new View(name, schema);
        view.setID(id);
        return view;
    }

    protected void fillInObject(SchemaObject obj) throws DBException
    {
        super.fillInObject(obj);
        View view = (View)obj;
        if (needsBuilding(view, "SQLQuery"))
            fillInQueryText(view);
    }

    /**
     * Fills in the SQL query text for the view
     * @param view 
     */
    private void fillInQueryText(View view) throws DBException
    {
        QueryWrapper wrap = newQueryWrapper(
            "SELECT TEXT_LENGTH, TEXT " +
            "FROM SYS.ALL_VIEWS " +
            "WHERE OWNER = ? AND VIEW_NAME = ?",
            view.getSchema(), view);
        try
        {
            ResultSet rs = wrap.executeQuery();
            if (rs.next())
            {
                rs.getInt(1);
                String txt = rs.getString(2);
                if (txt != null)
                {
                    // Upper-casing and trimming make the test ignore letter case and trailing
                    // whitespace, so "... with read only  " still matches.
                    if (txt.toUpperCase().trim().endsWith("WITH CHECK OPTION"))
                    {
                        view.setQueryRestriction("WITH CHECK OPTION");
                        // The last "WITH" is the clause start; cutting one character earlier also
                        // drops the separator before it, e.g. "SELECT * FROM T WITH CHECK OPTION"
                        // becomes "SELECT * FROM T".
                        txt = txt.substring(0, txt.toUpperCase().lastIndexOf("WITH") - 1);
                    }
                    else if (txt.toUpperCase().trim().endsWith("WITH READ ONLY"))
                    {
                        view.setQueryRestriction("WITH READ ONLY");
                        txt = txt.substring(0, txt.toUpperCase().lastIndexOf("WITH") - 1);
                    }
                    // The text is stored unparsed, so nothing here can fail on SQL the parser does
                    // not support.
                    SQLQuery query = new NonDeclarativeSQLQuery(txt);
                    view.setSQLQuery(query);
                }
            }
        } 
        catch (SQLException ex)
        {
            // Wraps the SQLException in a DBException tied to this view.
            wrap.throwDBException(view, ex);
        }
        finally
        {
            // Runs on success and on failure, so the wrapper is released either way.
            wrap.close();
        }
    }

    // auxiliary method with the instance-specific query builder class
    public static final SQLQuery buildQuery(BaseOracleDatabase db, Schema schema, String txt) throws DBException
    {
        SQLQuery query = null;
        OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder(db, schema);
        try
        {
            builder.buildQuery(txt);
            query = builder.getSQLQuery();
        }
        catch (SQLParseException e)
        {
            DBUtil.logStackTrace(e);
            // On a parse failure the stack trace is logged, and the raw text still becomes a
            // usable query.
            query = new NonDeclarativeSQLQuery(txt);
        }
        catch (SQLQueryException sqe)
        {
            // keep the query the builder produced anyway
            query = builder.getSQLQuery();
        }
        return query;
    }

    @Override
    protected boolean canBuildComponents()
    {
        // Can build SQLQuery component
        return true;
    }

    @Override
    protected void fillInObjectComponent(SchemaObject object, String key) throws DBException
    {
        // Only the "SQLQuery" key is handled here; every other component key goes to the relation
        // superclass.
        if (key.equals("SQLQuery"))
            fillInQueryText((View)object);
        else
            super.fillInObjectComponent(object, key);
    }

}
