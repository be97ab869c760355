/*
 * IDE node for one query builder session. It holds the database and optional starting SQL that
 * QueryBuilderEditor reads, and both stay null until their setters are called.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.javatools.db.Database;

public class QueryBuilderNode  extends Node{

    private Database _db;
    private String _sql;
    public QueryBuilderNode(URL url) {
        super(url);
    }
    
    public void setDatbase(Database db) {
        _db = db;
    }
    
    public Database getDatabase() {
        return _db;
    }

    public void setSQL(String sql) {
        _sql=sql;
    }
    
    public String getSQL() {
        return _sql;
    }
    @Override
    public String getShortLabel() {
        return "Query Builder";
    }

    @Override
    public String getLongLabel() {
        return getShortLabel();
    }

}
