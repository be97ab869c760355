/*
 * Provides the database implementation that the Informix factory in this package returns when a
 * connection's driver name contains "Informix". Its nested registerer adds character, boolean and
 * large object types to those of the parent implementation. The factory constructor hands that
 * registerer to the data type registry, which then calls registerDataTypes with itself.
 */
package oracle.javatools.db.informix;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.PredefinedDataType;

public class InformixDynamicServerImpl extends InformixDatabaseImpl implements InformixDynamicServer
{
  /**
   * Registered next to the parent's registerer in the factory constructor; each call builds new
   * type instances and binds them to this class only.
   */
  static class Registerer extends DataTypeRegistry.Registerer
  {

    @Override
    public void registerDataTypes(DataTypeRegistry dtr)
    {
      final DataType    LVARCHAR                = new CharacterDataType(
          65535, "LVARCHAR", "LVARCHAR[(<size>)]", 1L, 32739L, 2048L, false, null);
      
      // With domain 2, the varchar type shows its size as optional in its format string.
      final DataType    VARCHAR                 = new InformixVarcharDatatype(2, "VARCHAR");
      final DataType    NVARCHAR                = new InformixVarcharDatatype(2, "NVARCHAR");
      final DataType    BOOLEAN                 = new PredefinedDataType   (65535,"BOOLEAN");      
      final DataType    BLOB                    = new BinaryDataType       (65535,"BLOB");
      final DataType    CLOB                    = new CharacterDataType    (65535,"CLOB");            
      //  Register the types for the ANSI types of this implementation
      dtr.registerDataType(VARCHAR         , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_VARCHAR);
      // VARCHAR, LVARCHAR and NVARCHAR all go under the same ANSI varchar key, in that order.
      dtr.registerDataType(LVARCHAR        , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(NVARCHAR        , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(BOOLEAN         , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_BOOLEAN);
      dtr.registerDataType(BLOB            , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_BLOB);
      dtr.registerDataType(CLOB            , InformixDynamicServerImpl.class, JdbcDatabase.ANSI_CLOB);
    }
    
  }
  public InformixDynamicServerImpl(String connName, Connection conn)
  {
    super(connName, conn);
  }


}
