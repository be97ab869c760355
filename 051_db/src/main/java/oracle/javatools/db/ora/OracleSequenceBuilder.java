/*
 * Fills in a Sequence from SYS.ALL_SEQUENCES. createObject makes a bare Sequence with its name,
 * schema and ID. fillInObject then runs the query picked by getNameQuery, bound to the sequence's
 * schema and name, and passes the first row to _createSequence, which converts the numbers to
 * BigInteger and sets the flags. If no row comes back, the sequence keeps its bare state.
 */
package oracle.javatools.db.ora;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;

/**
 * Builder class that retrieves detail information for a sequence
 * from the Oracle dictionary.
 */
class OracleSequenceBuilder extends OracleDBObjectBuilder
{
    /**
     * Construct the sequence builder with the given database.
     */
    OracleSequenceBuilder(BaseOracleDatabase db) {
        super(db, "SEQUENCE");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        Sequence seq = new Sequence(name, schema);
        seq.setID(id);
        return seq;
    }

    protected void fillInObject(SchemaObject object) throws DBException
    {
        Sequence seq = (Sequence)object;
        // Get the details
        QueryWrapper wrap = newQueryWrapper(getNameQuery(), seq.getSchema(), seq);

        // The query runs while holding the monitor of the object getConnection returns, so it is
        // serialized with any other code that locks the same connection.
        synchronized(getConnection())
        {
            try
            {
                ResultSet rs = wrap.executeQuery();
                // Only the first row is read, since owner and name pick out one sequence.
                if (rs.next())
                {
                    BigDecimal min = rs.getBigDecimal(1);
                    BigDecimal max = rs.getBigDecimal(2);
                    BigDecimal inc = rs.getBigDecimal(3);
                    String cycle = rs.getString(4);
                    String order = rs.getString(5);
                    BigDecimal cache = rs.getBigDecimal(6);
                    BigDecimal last = rs.getBigDecimal(7);
                    // Column positions follow the SELECT list in getNameQuery. With the type-8
                    // query, columns 4 to 7 are NULL.
                    _createSequence(seq, min, max, inc, cycle, order, cache, last);
                }
            }
            catch (SQLException ex)
            {
                wrap.throwDBException(seq, ex);
            }
            finally
            {
                // Closed in finally, so the wrapper is released whether the query succeeds or
                // throws.
                wrap.close();
            }
        }
    }

    /**
     * Read values obtained from Oracle dictionary and populate
     * the Sequence object.
     */
    private void _createSequence(Sequence seq, BigDecimal min, BigDecimal max,
                                 BigDecimal inc, String cycle, String order,
                                 BigDecimal cache, BigDecimal last)
    {
        BigInteger biMin = (min == null)?null : min.toBigInteger();
        BigInteger biMax = (max == null)?null : max.toBigInteger();
        BigInteger biInc = (inc == null)?null : inc.toBigInteger();
        BigInteger biLast = (last == null)?null : last.toBigInteger();
        BigInteger biCache = null;
        // A cache size of null or 0 means no caching: the flag is false and the cache size stays
        // null. For example, CACHE_SIZE 20 sets the flag true and the cache size to 20.
        if (cache == null || cache.intValue() == 0)
        {
            seq.setCacheFlag(false);
        }
        else
        {
            seq.setCacheFlag(true);
            biCache = cache.toBigInteger();
        }

        seq.setMinValue(biMin);
        seq.setMaxValue(biMax);
        seq.setIncrementBy(biInc);
        // equalsIgnoreCase returns false for null, so the NULL columns of the type-8 query give
        // false cycle and order flags.
        seq.setCycleFlag("Y".equalsIgnoreCase(cycle));
        seq.setOrderFlag("Y".equalsIgnoreCase(order));
        seq.setCacheSize(biCache);
        seq.setLastNumber(biLast);
    }

    /**
     * Determine what query to use based on the database release version.
     */
    private String getNameQuery()
    {
        String query = null;
        // When the database type is 8, the query selects only min, max and increment, plus NULL
        // placeholders. That keeps seven columns, so fillInObject reads both variants by the same
        // positions.
        if (getDatabase().getOracleDatabaseType() == 8)
            query = "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, NULL, NULL, NULL, NULL FROM SYS.ALL_SEQUENCES S WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ?";
        else
            query = "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, CYCLE_FLAG, ORDER_FLAG, CACHE_SIZE, LAST_NUMBER FROM SYS.ALL_SEQUENCES S WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ? ";
        
        return query;
    }
}
