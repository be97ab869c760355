package oracle.javatools.db;

import java.sql.SQLException;

public class DBSQLException extends DBException {

    /**
     * Keeps the SQL text passed with the SQLException, so callers can report which statement was
     * involved.
     */
    private String m_sql;


    /**
     * Constructor for DBSQLException.
     * @param obj DBObject
     * @param sql String
     * @param sqe SQLException
     */
    public DBSQLException(DBObject obj, String sql, SQLException sqe) {
        super(obj, sqe);
        m_sql = sql;
    }


    /**
     * Get the SQL to execute
     * @return String
     */
    public String getSQL() {
        return m_sql;
    }
    
}
