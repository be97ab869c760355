/*
 * Oracle version of the SQL query model. Its one change in behaviour is the FROM clause: a query
 * with select items but no FROM objects gets FROM DUAL, since Oracle needs a FROM. Copying and
 * equality reuse the base class's copyToImpl and equalsImpl, narrowed to this type.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.DeclarativeSQLQuery;

/**
 * SQL query class for Oracle database.
 */
public class OracleSQLQuery extends AbstractSQLQuery implements DeclarativeSQLQuery {

    public static final String DUAL="DUAL";
    
    @Override
    public DBObject copyTo(DBObject target, DBObject copyparent,
            AbstractDBObject.IDPolicy idPolicy) {
        // Reuses the caller's target when one is given; otherwise it fills a fresh instance.
        OracleSQLQuery q= target!=null ? (OracleSQLQuery)target : new OracleSQLQuery();
        copyToImpl(q, copyparent, idPolicy);     
        return q;
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof OracleSQLQuery && equalsImpl((OracleSQLQuery) obj);
    }
    
    @Override
    protected void appendFromSQL(StringBuffer sql) {
        // Select without a FROM clause selects from DUAL
        if(   (null != m_fromObjs && m_fromObjs.size()>=1)
            || (null == m_selectObjs || m_selectObjs.size()<=0)){
            // The base class writes the clause when FROM objects exist, and also when there are no
            // select items, even if FROM is empty.
            super.appendFromSQL(sql);
        } else {
            // Reached only with select items and no FROM objects. For example, select list
            // [SYSDATE] gives "FROM DUAL \n".
            sql.append("FROM").append(" ");
            sql.append(DUAL);
            sql.append(" ").append("\n");
        }
    }
}
