package oracle.javatools.db.ora;

import java.util.List;

import oracle.javatools.db.QueryWrapper;

/**
 * A <code>OracleQueryWrapper</code> maps each query through the database's
 * dictionary queries before it is executed.
 */
class OracleQueryWrapper extends QueryWrapper {
    public OracleQueryWrapper(BaseOracleDatabase db, final String query, final Object... params) {
        super(db, query, params);
    }

    public OracleQueryWrapper(BaseOracleDatabase db, final String query, final List params) {
        super(db, query, params);
    }

    @Override
    protected String getQuery() {
        OracleDictionaryQueries dict = ((BaseOracleDatabase)getDatabase()).getDictionaryQueries();
        // The stored query stays unchanged; the dictionary mapping is applied on every call.
        return dict.getQuery(super.getQuery());
    }

}
