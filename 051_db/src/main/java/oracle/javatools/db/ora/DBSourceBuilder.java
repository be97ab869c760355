package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;

/**
 * DBObjectBuilder for obtaining source text of objects.
 */
abstract class DBSourceBuilder extends OracleDBObjectBuilder {

    /**
     * The type given here is bound as the first query parameter; getSourceImpl appends " BODY" to
     * it when body source is wanted.
     */
    DBSourceBuilder(BaseOracleDatabase db, String type) {
        super(db, type);
    }

    /**
     * Get the query
     * @return the query used to fetch the source lines.
     */
    protected abstract String getQuery();

    /**
     * Get the source for this object.
     * 
     * @param src the instance.
     * @return the source, or null if there is none.
     * @throws DBException if there is a problem
     */
    final protected String getSource(SourceObject src) throws DBException {
        return getSourceImpl(src, false);
    }

    /**
     * Get the body source for this object.
     * 
     * @param src the instance.
     * @return the body source, or null if there is none.
     * @throws DBException if there is a problem
     */
    final protected String getBodySource(SpecPlSql src) throws DBException {
        return getSourceImpl(src, true);
    }

    /**
     * Get the source for this object.
     * 
     * @param src the instance.
     * @param body if true, get the body source, otherwise get the main source.
     * @return the source, or null if there is none.
     * @throws DBException if there is a problem
     */
    final private String getSourceImpl(SourceObject src, boolean body) throws DBException {
        // Only a SpecPlSql has a body. Asking for the body of anything else is a caller error, so
        // it throws an unchecked exception rather than DBException.
        if (body && (src instanceof SpecPlSql == false)) {
            throw new IllegalArgumentException("Cannot query for the body of an object that has no body");
        }

        String result = null;
        String type = getObjectType() + (body ? " BODY" : "");
        // Parameters are bound in the order type, schema, object, so each subclass query must
        // declare its placeholders in that order.
        QueryWrapper wrap = newQueryWrapper(getQuery(), type, src.getSchema(), src);
        // Use of the shared connection is serialized with other code that locks on it.
        synchronized (getConnection()) {
            try {
                StringBuffer buf = new StringBuffer();
                ResultSet rs = wrap.executeQuery();
                // Each row becomes exactly one line, and a newline is added only when the text
                // lacks one. A null row still adds an empty line, so rows "a\n", "b", null give
                // "a\nb\n\n".
                while (rs.next()) {
                    String line = rs.getString(1);
                    if (line != null) {
                        buf.append(line);
                        // insure we have a new line
                        if (!line.endsWith("\n")) {
                            buf.append('\n');
                        }
                    } else
                        buf.append('\n');
                }
                // If no rows come back, the result is null rather than an empty string.
                if (buf.length() > 0)
                    result = buf.toString();
            } catch (SQLException ex) {
                wrap.throwDBException(src, ex);
            } finally {
                wrap.close();
            }
        }
        return result;
    }

}
