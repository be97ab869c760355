package oracle.javatools.db.ora;

import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.dictionary.DictionaryDBObjectBuilder;

/**
 * Superclass for all Oracle DBObjectBuilders.
 */
abstract class OracleDBObjectBuilder extends DictionaryDBObjectBuilder {
  
    protected OracleDBObjectBuilder(BaseOracleDatabase db, String type) {
     super(db, type);
    }

    /**
     * The cast holds because the constructor accepts only a BaseOracleDatabase.
     */
    protected BaseOracleDatabase getDatabase() {
     return (BaseOracleDatabase) super.getDatabase();
    }
    
    /**
     * Override to return a QueryWrapper that is specific to Oracle
     * @see DictionaryDBObjectBuilder#newQueryWrapper(String, Object[])
     */
    @Override
    protected QueryWrapper newQueryWrapper(String query, Object... params) {
      return new OracleQueryWrapper(getDatabase(), query, params);
    }
}
