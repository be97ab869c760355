package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.ObjectType;

/**
 * Builds an instance of an SQL object type
 * @see oracle.javatools.db.datatypes.ObjectType
 */
class OracleObjectTypeBuilder extends PlSqlSourceBuilder {
    /**
     * Constructs a builder
     * @param db belongs to this database
     */
    public OracleObjectTypeBuilder(BaseOracleDatabase db, String type) {
        super(db, type);
        // Only "TYPE" is accepted, since fillInObject casts every object to ObjectType.
        if (!"TYPE".equals(type))
            throw new IllegalArgumentException("Illegal object type: " + type);
    }
    
    /**
     * In addition to the source code, builds the type code.
     */
    @Override
    protected void fillInObject(SchemaObject object) throws DBException {
        super.fillInObject(object);
        ObjectType type = (ObjectType)object;
        // The scalar subquery yields a null COLLTYPE when the type is not a collection. The two
        // placeholders take owner and type name.
        String q = "SELECT T.TYPECODE ,      (SELECT CT.COLL_TYPE         FROM ALL_COLL_TYPES CT         WHERE CT.OWNER = T.OWNER         AND CT.TYPE_NAME = T.TYPE_NAME) COLLTYPE FROM   ALL_TYPES T WHERE  T.OWNER = ? AND T.TYPE_NAME = ? ";
        QueryWrapper wrap = newQueryWrapper(q, type.getSchema(), type);
        // Serialises this query with other code that locks the same connection.
        synchronized (getConnection()) {
            try {
                ResultSet rs = wrap.executeQuery();
                // With no matching row, the type code and collection type stay unchanged.
                if (rs.next()) {
                    _updateType(type, rs);
                }
            } catch (SQLException ex) {
                wrap.throwDBException(type, ex);
            } finally {
                // Closes the wrapper whether the query succeeds or throws.
                wrap.close();
            }
        }
    }

    /** Adds type code based on current row in result set */
    private static void _updateType(ObjectType type, ResultSet rs) throws SQLException {
        String typeString = rs.getString(TQ_SELECT_TYPECODE);
        type.setTypeCode(typeString);
        String collTypeString = rs.getString(TQ_SELECT_COLLTYPE);
        // A non-collection type gets an empty string rather than null.
        if (collTypeString == null) collTypeString = "";
        type.setCollectionType(collTypeString);
    }

    /** Column numbers for query */
    private static final int 
        TQ_SELECT_TYPECODE = 1,
        TQ_SELECT_COLLTYPE = 2;
}
