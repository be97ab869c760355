package oracle.dbtools.raptor.ddl;

import java.sql.Connection;
import java.util.ArrayList;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * SqlGenerator Interface.
 * 
 * All DDL generators will require to implement this interface
 * The method signatures to follow and implement
 *             
 */
public interface IObjectDDL {

  /**
   * DDLGenerator calls this just before getScriptDDL on the same instance.
   */
  public void setFilter(String filter);
  
  public String getDDL(DBObject dbObject) throws Exception;

  /**
   * DDLGenerator calls the write methods only while its output file is open.
   */
  public void writeDDL(DBObject dbObject) throws Exception;

  public String getScriptDDL(DBObject dbObject) throws Exception;

  public void writeScriptDDL(DBObject dbObject) throws Exception;

  /**
   * DDLGenerator passes the connection, schema and type from a type-wide export entry.
   */
  public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema,
                                                      String type) throws Exception;
}
