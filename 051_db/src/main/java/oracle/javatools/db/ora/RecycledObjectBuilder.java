/*
 * Loads the details of one Oracle recycle bin entry. The query is chosen by privilege: a SYSDBA
 * user reads DBA_RECYCLEBIN filtered by name and owner, and anyone else reads RECYCLEBIN filtered
 * by name only. The privilege check runs once per builder and is then cached. fillInObject reads
 * the first matching row by column position. The positions follow the SELECT list order, which is
 * shared by both queries.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

class RecycledObjectBuilder extends OracleDBObjectBuilder
{

    /**
     * CAN_UNDROP and CAN_PURGE count as true only when they equal this text exactly; null or any
     * other value gives false.
     */
    public static final String YES = "YES";
    /**
     * Stays null until isSysdba first runs, then holds the cached answer.
     */
    private Boolean m_sysDBA; // indicates if the current db user has sysdba privileges
 
    public RecycledObjectBuilder(BaseOracleDatabase db)
    {
        super(db, "RECYCLEBIN");
    }

    @Override
    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        return new RecycledObject(name, schema, id);
    }

    @Override
    protected void fillInObject(SchemaObject object) throws DBException
    {
        RecycledObject recycled = (RecycledObject) object;
        QueryWrapper wrap = getQueryWrapper(recycled);
        // Holds the connection's monitor across execute, read and close, so this sequence does not
        // interleave with other code that locks the same connection.
        synchronized (getConnection())
        {
            try
            {
                ResultSet rs = wrap.executeQuery();
                if (rs.next())
                {
                    String origName = rs.getString(1);
                    recycled.setOriginalName(origName);
                    String operation = rs.getString(2);
                    // Enum valueOf needs the OPERATION text to match a constant name exactly;
                    // otherwise it throws IllegalArgumentException, and a null value throws
                    // NullPointerException.
                    recycled.setOperation(RecycledObject.Operation.valueOf(operation));
                    String type = rs.getString(3);
                    recycled.setOriginalType(type);
                    String tsName = rs.getString(4);
                    recycled.setTablespaceName(tsName);
                    String createTime = rs.getString(5);
                    recycled.setCreateTime(createTime);
                    String dropTime = rs.getString(6);
                    recycled.setDropTime(dropTime);
                    // JDBC getLong returns 0 for SQL NULL, so a missing DROPSCN is stored as 0.
                    Long dropSCN = rs.getLong(7);
                    recycled.setDropSCN(dropSCN);
                    String partName = rs.getString(8);
                    recycled.setPartitionName(partName);                
                    String canUndrop = rs.getString(9);
                    recycled.setCanUndrop(YES.equals(canUndrop));
                    String canPurge = rs.getString(10);
                    recycled.setCanPurge(YES.equals(canPurge));
                    int space = rs.getInt(11);
                    recycled.setSpace(space);
                    int related = rs.getInt(12);
                    // The related, base and purge IDs are all built with the recycled object's own
                    // TYPE from column 3.
                    recycled.setRelatedObjectID(IdentifierBasedID.createObjectID(related, type, getDatabase()));
                    int base = rs.getInt(13);
                    recycled.setBaseObjectID(IdentifierBasedID.createObjectID(base, type, getDatabase()));
                    int purge = rs.getInt(14);
                    recycled.setPurgeObjectID(IdentifierBasedID.createObjectID(purge, type, getDatabase()));
                }
            } 
            catch (SQLException ex)
            {
                wrap.throwDBException(recycled, ex);
            }
            finally
            {
                wrap.close();
            }
        }
    }
    
    private QueryWrapper getQueryWrapper(RecycledObject recycled)
    {
        // The SYSDBA query binds the object name and then the owning schema; the fallback query
        // binds only the name.
        if (isSysdba())
        // for sysdba use dba_recyclebin
            return newQueryWrapper("SELECT ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, DROPTIME, " +
                                    " DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, SPACE, RELATED, BASE_OBJECT, PURGE_OBJECT" +
                                    " FROM DBA_RECYCLEBIN " +
                                    "WHERE OBJECT_NAME = ? AND OWNER = ? ",
                recycled, recycled.getSchema());
        // for ordinary user use recyclebin
        return newQueryWrapper("SELECT ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, DROPTIME, " +
                                    " DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, SPACE, RELATED, BASE_OBJECT, PURGE_OBJECT" +
                                    " FROM RECYCLEBIN " +
                                    "WHERE OBJECT_NAME = ? ",
                recycled);
    }
    
    private boolean isSysdba()
    {
        // Requires the database to be an OracleDatabaseImpl; the cast throws ClassCastException
        // for any other implementation.
        if (m_sysDBA == null)
            m_sysDBA = ((OracleDatabaseImpl)getDatabase()).hasPrivilege("SYSDBA");
        return m_sysDBA;
    }

}
