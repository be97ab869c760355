package oracle.javatools.db;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link StatementWrapper} for PreparedStatements.
 * <p/>
 * {@link #executeQuery()} can be used to execute the statement with
 * the standard JDBC API; some sqltrace extras such as the time elapsed for
 * query execution will also be logged.  The method {@link #close()} which
 * will be overriden by this class can be used to close the statement and
 * any associated ResultSet in one fell swoop.
 * The parameter handling is very basic, anything beyond the very basic types
 * String, Integer and Date will be added as a generic object which may cause the
 * database driver to throw errors.
 * <p/>
 * MessageFormat can be used to handle the query parameters. To use MessageFormat
 * the query must have at least one occurance of {0}, {1}... as in:
 * <p/>
 * <code>select a, b, c from x where a > {0} and c < {1} and c < {2}</code>
 * <p/>
 * Query parameters are given to the constructor and applied when
 * {@link #executeQuery()} is called.
 * <p/>
 *
 */
public class QueryWrapper extends StatementWrapper {
    private ResultSet m_rs;
    private List m_params;
    private boolean m_msgFormat;
    
    private QueryWrapper() {
        super(null, null);
    }
    
    public QueryWrapper(Database db, String query, Object... params) {
        this(db, query, (params == null) ? null : Arrays.asList(params));
    }
    
    public QueryWrapper(Database db, String query, List params) {
         super(db, query);
         m_params = params;
         m_msgFormat = query.indexOf("{0}") >= 0;
         if ((!m_msgFormat && query.indexOf("?") < 0)
             || (m_params != null && m_params.size() >= 1)) {
         } else throw new IllegalArgumentException("query expects parameters, none given.");
    }
    
    public QueryWrapper(Database db, String query) {
        this(db, query, (List)null);
    }
    
    /**
     * @see StatementWrapper#createStatment()
     * @return A PreparedStatement instance
     */
    public Statement createStatment() throws SQLException {
        Connection conn = getDatabase().getConnection();
        return conn.prepareStatement(getQuery());
    }
    
    /**
     * @return The statement text being executed.
     */
    protected String getStatementTextForLog() {
        return getQuery();
    }
    
    /**
     * @return The query to be executed, with formatting applied to the query string
     *  if appropriate.  This can be overriden by extending classes to use a
     *  modified query string (e.g. a parameterized UNION).
     */
    protected String getQuery() {
        if (m_msgFormat && m_params != null) {
            Object[] converted = new Object[m_params.size()];
            for (int i = 0; i < converted.length; i++) converted[i] = convertParam(m_params.get(i));
            return MessageFormat.format(getStatementString(), converted);
        }
        else return getStatementString();
    }
    
    /**
     * @return The query parameters to be used to execute the query.
     *  This can be overriden by extending classes to use a modified
     *  query parameter list (e.g. a parameterized UNION).
     */
    protected List getParameters() {
        if (!m_msgFormat && m_params != null) return m_params;
        else return new ArrayList();
    }
    
    /**
     * Execute the query and return the ResultSet.  Normally a caller should call
     * {@link #close()} to complete the query.
     *
     * @return A ResultSet from which the columns of the query can be obtained.
     */
    public ResultSet executeQuery() throws SQLException {
        PreparedStatement stmt = (PreparedStatement)getStatement();
        Object[] convertedParams = null;
        List params = getParameters();
        if (params != null && params.size() > 0) {
            convertedParams = new Object[params.size()];
            for (int i = 0; i < params.size(); i++) {
                convertedParams[i] = convertParam(params.get(i));
                if (!m_msgFormat) {
                    if (convertedParams[i] instanceof String)
                        stmt.setString(i+1, (String)convertedParams[i]);
                    else if (convertedParams[i] instanceof Date)
                        stmt.setDate(i+1, (Date)convertedParams[i]);
                    else if (convertedParams[i] instanceof Integer)
                        stmt.setInt(i+1, (Integer)convertedParams[i]);
                    else stmt.setObject(i+1, convertedParams[i]);
                } // end if !m_msgFormat
            } // end for
        } // end if
        sqlTrace(getDatabase().getConnectionName(), getQuery(), convertedParams);
        queryStarted();
        m_rs = stmt.executeQuery();
        return m_rs;
    }
    
    private Object convertParam(Object param) {
        if (param instanceof DBObject)
            return AbstractDBObjectProvider.convertObject((DBObject)param);
        else if (param instanceof Object[]) {
            Object[] forIn = (Object[])param;
            StringBuffer buffy = new StringBuffer();
            for (int j = 0; j < forIn.length; j++) {
                buffy.append(convertParam(forIn[j]));
                if (j < forIn.length-1) buffy.append(", ");
            } // end for
            return buffy.toString();
        } else return param;
    }
    
    public void close() {
        if (m_rs != null) try {
            m_rs.close();
        } catch (Exception ex) {}
        super.close();
    }
    
    public static QueryWrapper union(QueryWrapper... wrappers) {
        return new UnionQueryWrapper(wrappers);
    }
    
    private static class UnionQueryWrapper extends QueryWrapper {
        private static final String UNION = " UNION ";
        private QueryWrapper[] m_wrappers;
        private String m_bigQuery;
        private List m_allParams;
        
        private UnionQueryWrapper(QueryWrapper... wrappers) {
            super();
            if (wrappers != null && wrappers.length >= 1) {
                m_wrappers = wrappers;
                super.setDatabase(m_wrappers[0].getDatabase());
            } else throw new IllegalArgumentException("Nothing to UNION");
        }
        
        @Override
        protected String getQuery() {
            if (m_bigQuery == null) processWrappers();
            return m_bigQuery;
        }
        
        @Override
        protected List getParameters() {
            if (m_allParams == null) processWrappers();
            return m_allParams;
        }
        
        private void processWrappers() {
            m_allParams = new ArrayList();
            StringBuffer bigQuery = new StringBuffer();
            for (int i = 0; i < m_wrappers.length; i++) {
                bigQuery.append(m_wrappers[i].getQuery());
                m_allParams.addAll(m_wrappers[i].getParameters());
                if ((i+1) < m_wrappers.length) bigQuery.append(UNION);
            } // end for
            m_bigQuery = bigQuery.toString();
        }
    }
}
