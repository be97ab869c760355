/*
 * Models an Oracle 10g database on top of the 9iR2 support and adds recycle-bin handling and
 * 10g-specific types. registerBuilders plugs in a recycle-bin object builder and
 * createDDLGenerator plugs in an Oracle10gDDLGenerator. undeleteObjects depends on that generator
 * for FLASHBACK statements, runs them on the shared connection and then calls finishDelete, which
 * looks up each restored object by its original type and name and announces it as added. The
 * nested Registerer adds the BINARY_DOUBLE and BINARY_FLOAT numeric types, built-in complex types
 * in the ORDSYS schema, and built-in index types for the XDB and EFXSYS schemas.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;

/**
 * An Oracle Database 10g instance.
 */
public class Oracle10g extends Oracle9iR2
{
  Oracle10g(Connection conn)
  {
    this(null, conn);
  }
  
  Oracle10g(String connName, Connection conn)
  {
    super(connName, conn);
  }

  /**
   * {@inheritDoc}
   */
  public int getOracleDatabaseType()
  {
    return 5;
  }

  protected void registerBuilders()
  {
    // The superclass builders are registered first; recycle-bin entries then get their own builder
    // under the RECYCLEBIN type.
    super.registerBuilders();
    //RECYCLED OBJECTS
    registerBuilder("RECYCLEBIN",new RecycledObjectBuilder(this));
  }
  /**
   * Return the default {@link DDLGenerator}.
   *
   */
  protected OracleDDLGenerator createDDLGenerator()
  {
    return new Oracle10gDDLGenerator(this);
  }
  /**
   * {@inheritDoc}
   */
  public void undeleteObjects(SchemaObject[] objects) throws DBException
  {

    // A null or empty array does nothing, and no finishDelete notification is sent.
    if(objects!=null && objects.length>0)
    {
      Ddl ddl = getUndeleteDDL(objects);
      // A null DDL means the current generator is not an Oracle10gDDLGenerator, so undelete is
      // reported as unsupported.
      if(ddl==null)
        throw new DBException(new UnsupportedOperationException());
      Connection conn = getConnection();
      // Locking the connection keeps other users of it from running statements between these
      // FLASHBACK commands.
      synchronized (conn)
      {
        Statement stmt=null;
        try 
        {
          stmt = conn.createStatement();
          // Only the statements stored under the FLASHBACK key are run, in array order, and each
          // is traced before it executes; the first one that fails stops the rest and is rethrown
          // as a DBException.
          String[] sql=ddl.getArray("FLASHBACK");
          if(sql!=null)
          {
            for (int j = 0; j < sql.length; j++) 
            {
              sqlTrace(sql[j]);
              stmt.execute(sql[j]);
            }
          }
        }catch(SQLException ex)
        {
          throw new DBException(ex);
        }
        finally
        {  
          if(stmt!=null)
          {
            try
            {
              // A failure to close is ignored so it cannot replace the outcome of the statements.
              stmt.close();
            }catch(Exception ex){ }
          }
        }
          
      }
      
      // Reached only when every statement succeeded; the first object's schema is used for the
      // whole array.
      finishDelete(objects[0].getSchema(),objects);
    }

  }

  private Ddl getUndeleteDDL(SchemaObject[] objects)
  {
    Ddl ddl=null;
    DDLGenerator gen = getDDLGenerator();
    if(gen instanceof Oracle10gDDLGenerator)
    {
      ddl=((Oracle10gDDLGenerator)gen).getUndeleteDDL(objects);
    }
    return ddl;
  }
  
  protected void finishDelete(Schema schema,SchemaObject[] objs) 
  {
    super.finishDelete(schema,objs);
    // Only the first object's type is checked; when it is RECYCLEBIN, every element is cast to
    // RecycledObject.
    if(objs.length>0 && "RECYCLEBIN".equals(objs[0].getType()))       
    {      
      //look up the objects and send them out as a newly added object
      Collection<SchemaObject> undropped=new ArrayList<SchemaObject>();
      for (int i = 0; i < objs.length; i++) 
      {
        try
        {
          String name = ((RecycledObject)objs[i]).getOriginalName();
          String type = ((RecycledObject)objs[i]).getOriginalType();
          // Looks up the restored object by its pre-drop type and name; a failed lookup is logged
          // and the loop moves on, so one bad entry does not stop the others.
          SchemaObject ud = getObject(type,schema,name);
          if(ud!=null)
            undropped.add(ud);          
        }catch(DBException dbe)
        {
          DBUtil.logStackTrace(dbe);          
        }
      }
      // A single added event carries all the objects that were found, and no event is fired when
      // none was found.
      if(undropped.size()>0)
        fireObjectsAdded(schema,undropped.toArray(new SchemaObject[undropped.size()]));      
      return;
    }
  }
  
  // NOTE: Ora10g special type manually Registered
  static class Registerer extends DataTypeRegistry.Registerer
  {
    @Override
    protected void registerDataTypes(DataTypeRegistry dtr)
    {
      // Adds the two binary floating types, each with its minimum and maximum value given as
      // strings.
      dtr.registerDataType(
          new NumericDataType(1,
              "BINARY_DOUBLE",
              new NumericDataType.MinMaxValue("2.3e-308","1.79e+308",2)), Oracle10g.class);
      
      dtr.registerDataType(
          new NumericDataType(1,
              "BINARY_FLOAT",
              new NumericDataType.MinMaxValue("1.2e-38","3.4e+38",2)), Oracle10g.class);
    }

    @Override
    protected void registerComplexTypes(DataTypeRegistry dtr)
    {
      // Times the registration so that its cost can be logged at FINE level.
      long l = System.currentTimeMillis();
      final Schema ordsys = Oracle8i.getBuiltInSchema("ORDSYS");
      // Registers seven ORDSYS complex types, each named by a pair of consecutive OracleTypesArb
      // strings numbered 34 to 47.
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(34),
      OracleTypesArb.getString(35));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(36),
      OracleTypesArb.getString(37));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(38),
      OracleTypesArb.getString(39));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(40),
      OracleTypesArb.getString(41));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(42),
      OracleTypesArb.getString(43));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(44),
      OracleTypesArb.getString(45));
      Oracle8i.registerComplexType(dtr,Oracle10g.class,ordsys, OracleTypesArb.getString(46),
      OracleTypesArb.getString(47));
      l = System.currentTimeMillis()-l;
      DBUtil.getLogger().log(Level.FINE,
          "Registering Oracle10g built in complex types {0}ms",new Object[]{Long.toString(l)});
    }

    private static final String[] XDB_INDEXTYPES={"XDBHI_IDTYP","XMLINDEX"};
    private static final String[] EFXSYS_INDEXTYPES={"EXPFILTER"};
    
    /**
     * Runs once, when Registerer is initialized, and records the built-in index types of the
     * EFXSYS and XDB schemas against Oracle10g.
     */
    static
    {
      OracleDatabaseImpl.registerBuiltInIndextypes(Oracle10g.class,"EFXSYS",EFXSYS_INDEXTYPES);
      OracleDatabaseImpl.registerBuiltInIndextypes(Oracle10g.class,"XDB",XDB_INDEXTYPES);
    }
    
  }



}
