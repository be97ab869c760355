/*
 * Builds and runs one navigator query, turning each result row into a map. generateSQL puts the
 * required values into the bind map and appends the optional arguments as a WHERE or AND clause,
 * joined by AND or by OR. executeQuery starts from a copy of the factory's global binds for the
 * connection, runs the SQL, and stores each row both by column name and by the query's column IDs.
 * setMatchAny, setRequiredValue and addOptionalArgument must be called before executeQuery for
 * their values to take effect.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.Connections;

public class ObjectQueryInstance {
    private String m_type;
    private Query m_query;
    /**
     * False joins the optional arguments with AND, true with OR.
     */
    private boolean m_matchAny;
    
    private Logger logger = Logger.getLogger(this.getClass().getName());

    public ObjectQueryInstance(String type, Query query) {
        super();
        m_type = type;
        m_query = query;
    }
    
    public void setMatchAny(boolean matchAny) {
        m_matchAny = matchAny;
    }

    /**
     * Each run copies these into the binds, replacing any global bind with the same key.
     */
    private Map<String, Object> m_reqValues = new HashMap<String, Object>();
    public void setRequiredValue(String key, Object value) {
        m_reqValues.put(key, value);
    }

    private List<QueryAttributeInstance> m_args = 
        new ArrayList<QueryAttributeInstance>();

    public void addOptionalArgument(QueryAttributeInstance attr) {
        m_args.add(attr);
    }

    public Iterator<Map<String, Object>> executeQuery(Connection conn, 
                                                      QueryProgressListener lis) throws SQLException {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        // The factory is kept per connection, so the global binds copied below are the ones shared
        // by every query on that connection.
        ObjectFactory factory = 
            ObjectFactory.getFactory(Connections.getInstance().getConnectioName(conn), conn);
        // A copy of the factory's shared map, so binds added by this run do not stay on the
        // connection.
        Map<String, Object> binds = new HashMap<String, Object>(factory.getGlobalBindMap());
        String sql = generateSQL(binds);
        ResultSet rs = null;
        long start = System.currentTimeMillis();
        try {
            rs = DBUtil.getInstance().executeQuery(conn, sql, binds);
            if (rs != null) {
                ConnectionTypeDetails ctd = factory.getConnectionTypeDescriptor().getImpl();
                // The fetch size is only set when the connection type gives one.
                Integer fs = 
                    ctd.getPreferredFetchSize();
                if (fs != null)
                    rs.setFetchSize(fs);
                if(lis != null)
                    lis.rsOpened();
                List<Column> cols = m_query.getCols();
                // An interrupt stops fetching, and the rows read so far are still returned.
                while (rs.next() && !Thread.currentThread().isInterrupted()) {
                    if(lis != null)
                        lis.rsRowFetched();
                    Map<String, Object> entry = new HashMap<String, Object>();
                    ResultSetMetaData rsmd = rs.getMetaData();
                    Object firstColObj = null;
                    int count = rsmd.getColumnCount();
                    // JDBC columns are numbered from 1; each value is stored under the column name
                    // from the metadata.
                    for (int i = 1; i <= count; i++) {
                        Object o = rs.getObject(i);
                        if (i==1)
                            firstColObj = o;
                        entry.put(rsmd.getColumnName(i), o);
                    }
                    for (Column col : cols) {
                        String id = col.getID();
                        String colName = col.getName();
                        // A null value found by name is read again from the result set by that
                        // name, and getObject throws SQLException if no such column exists.
                        Object value = entry.get(colName);
                        if (value != null)
                            entry.put(id, value);
                        else {
                            value = rs.getObject(colName);
                            entry.put(id, value);
                        }
                    }
                    // name is special so needs to be default
                    if (cols.size() == 0 && !entry.containsKey("NAME")) {
                        entry.put("NAME", firstColObj);
                    }
                    logger.finer("Loaded:"+entry.get("NAME"));
                    l.add(entry);
                }
            }
        } catch(SQLException ex) {
            // The exception is printed and passed on to the caller.
            ex.printStackTrace();
            throw ex;
        } finally {
            if(rs != null) {
                try {
                    // The statement is closed before the result set; rsClosed is only called if
                    // both closes succeed, and any error here is ignored.
                    rs.getStatement().close();
                    rs.close();
                    if(lis != null)
                        lis.rsClosed();
                } catch(Exception ex) {
                    
                }
            }
        }
        if(logger.isLoggable(Level.INFO))
            logger.info("Elapsed Time:"+ (System.currentTimeMillis() - start));
        return l.iterator();
    }

    private String generateSQL(Map<String, Object> binds) {
        String sql = m_query.getSql();
        // Required values go in first, so the names chosen for the optional arguments avoid them.
        for (Map.Entry<String, Object> entry : m_reqValues.entrySet()) {
            binds.put(entry.getKey(), entry.getValue());
        }
        if (m_args.size() > 0) {
            if (!m_query.isConstrained())
                sql += " WHERE ";
            else
                sql += " AND ";
            // More than one argument is wrapped in parentheses so an OR group stays apart from the
            // query's own conditions, as in WHERE owner = :o AND ( a OR b ).
            if (m_args.size() > 1)
                sql += " ( ";
            boolean prependAnd = false;
            for (QueryAttributeInstance arg : m_args) {
                QueryParameter param = arg.getAttribute();
                String pName = 
                    findUniqueName(param.getName(), binds.keySet());
                Object[] values = arg.getValues();
                int count = values != null ? values.length : 0;
                
                // No values binds nothing, one value binds under pName, and more values bind
                // pName0, pName1 and so on; for example, values A and B with pName TYPE bind TYPE0
                // and TYPE1.
                switch (count) {
                case 0:
                    break;
                case 1:
                    binds.put(pName, 
                              values != null && values.length > 0 ? 
                              values[0] : null);
                    break;
                default: {
                    for (int i = 0; i < count; i++) {
                        binds.put(pName + i, values[i]);
                    }
                }
                }

                // The first fragment has no joiner; each later one is joined by OR or AND
                // depending on m_matchAny.
                if (prependAnd)
                    sql +=  (m_matchAny ? " OR " : " AND ");
                sql += arg.getSQLFragment(pName);
                prependAnd = true;
            }
            if (m_args.size() > 1)
                sql += " ) ";
        }
        return sql;
    }

    private static String findUniqueName(String base, Set<String> names) {
        if (!names.contains(base))
            return base;
        // Tries base0 up to base999 in turn and takes the first free name.
        for (int i = 0; i < 1000; i++) {
            String name = base + i;
            if (!names.contains(name))
                return name;
        }
        return base;
    }
}
