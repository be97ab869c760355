/*
 * Writes DDL, and optionally table data, for a queue of schema objects to an output stream, using
 * DBMS_METADATA session transforms. Callers queue objects with addObject, give a connection and an
 * output stream, set options, then call printDDL. printDDL runs setup, which binds the option
 * flags (or stored preferences) into the transform block. It then sorts the queue by weight, runs
 * a version-specific select for each object, and writes each returned row between REM START and
 * REM END markers. The static getDDL does this for one DBObject and returns the text decoded as
 * UTF-8.
 */
package oracle.dbtools.raptor.metadata;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.format.InsertFormatter;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public class MetaData<T> {
    
    public static Logger logger= Logger.getLogger(MetaData.class.toString());
    /**
     * Supplies the select text for each queued object, built from the database version, type, name
     * and schema.
     */
    private MetaDataSql metaDataSql=new MetaDataSql();
    
  /**
   * Both loops in printDDL check this flag. Once it is true, the current row finishes and no
   * further rows or objects are processed; printDDL never resets it.
   */
  private boolean _cancel=false;

  /**
   * The seven placeholders are bound by position 1 to 7 in setup: segments, terminator, pretty,
   * BYTE keyword, force, constraints as alter, emit schema.
   */
  private static String META_SETUP=
      "begin " +
      "  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', :SEGMENTS); "+
      "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', :TERMINATOR);"+
      "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', :PRETTY);"+
      "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', :BYTE);"+
      "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE', :FORCE);"+
      "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', :ALTER);"+
      "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', :SHOWSCHEMA);"+
      "end;"; 
  
  /**
   * This flag is static, so a value set through getDDL(DBObject, Boolean) applies to every later
   * instance. When it is true, setup reads the flags from DBConfig instead of the fields below.
   */
  private static boolean _usePrefs=false;
  /**
   * Defaults used when _usePrefs is false: every option is on except constraints as alter, data
   * export and drop statements.
   */
  private boolean _segments=true;
  private boolean _terminiator=true;
  private boolean _pretty=true;
  private boolean _byte=true;
  private boolean _force=true;
  private boolean _alter=false;
  private boolean _schema=true;
  private boolean _data=false;
  private boolean _drop=false;

  /**
   * _out buffers the caller's stream, and _dataOut writes UTF-8 text into it. All DDL, markers and
   * table data go through _dataOut.
   */
  private BufferedOutputStream _out;
  private OutputStreamWriter _dataOut;
  private Connection _conn;

  /**
   * setConnection sets this from the major version only, so 11 gives 11.0. setup later overwrites
   * it with major.minor, so 11 and 2 give 11.2. printDDL passes the value to the select builder.
   */
  private double _dbVer;
  
  public MetaData() {
  }

  public void setSegments(boolean segments) {
    _segments = segments;
  }

  public void setByte(boolean byteKeyword) {
    _byte = byteKeyword;
  }

  public void setforce(boolean force) {
    _force=force;
  }

  public void setTerminator(boolean term){
    _terminiator=term;
  }

  public void setPretty(boolean pretty){
    _pretty=pretty;
  }

  public void setAlter(boolean alter){
    _alter=alter;
  }
  public void setData(boolean data){
    _data=data;
  }

  public void setDrop(boolean drop){
    _drop=drop;
  }

  public void setShowSchema(boolean showSchema){
    _schema=showSchema;
  }

  /**
   * Each call wraps the stream anew and leaves the previous writer unflushed. Java guarantees
   * UTF-8, so the fallback to the platform encoding is not expected to run.
   */
  public void setOutputStream(OutputStream out){
    _out=new BufferedOutputStream(out);                                                                        

    try {
      _dataOut=new OutputStreamWriter(_out,"UTF-8");
    } catch (UnsupportedEncodingException e) {
      _dataOut=new OutputStreamWriter(_out);  //use default character encoding   
    }    
  }

  /**
   * Closes the caller's underlying stream as well. An IOException is printed, not thrown.
   */
  public void closeOutputStream(){
    try {
      _out.flush();
      _dataOut.flush();
      _out.close();
      _dataOut.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs first in printDDL. Falls back to System.out when no stream was set, then runs META_SETUP
   * so the transform flags apply to the queries on this session. A SQLException is printed, and
   * printDDL goes on with the export.
   */
  private void setup(){
    if(_out==null){
      setOutputStream(System.out);
    }
    CallableStatement stmt=null;    
    try {
      // The two numbers are joined with a dot and parsed: major 11 and minor 2 give "11.2", which
      // parses to 11.2.
      _dbVer=Double.parseDouble(_conn.getMetaData().getDatabaseMajorVersion()+"."+_conn.getMetaData().getDatabaseMinorVersion());   
       stmt=_conn.prepareCall(META_SETUP);            
       // With _usePrefs, the seven DBConfig keys replace the setter values. The bind order must
       // match the placeholders in META_SETUP.
       if(_usePrefs){
         stmt.setBoolean(1, DBConfig.getInstance().getBoolean("DDL_SEGMENTS").booleanValue());            
         stmt.setBoolean(2, DBConfig.getInstance().getBoolean("DDL_TERMINATOR").booleanValue());            
         stmt.setBoolean(3, DBConfig.getInstance().getBoolean("DDL_PRETTY").booleanValue());            
         stmt.setBoolean(4, DBConfig.getInstance().getBoolean("DDL_BYTE").booleanValue());      
         stmt.setBoolean(5, DBConfig.getInstance().getBoolean("DDL_FORCE").booleanValue());      
         stmt.setBoolean(6, DBConfig.getInstance().getBoolean("DDL_ALTER").booleanValue());      
         stmt.setBoolean(7, DBConfig.getInstance().getBoolean("DDL_SCHEMA").booleanValue());      
       }else{
         stmt.setBoolean(1, _segments);            
         stmt.setBoolean(2, _terminiator);            
         stmt.setBoolean(3, _pretty);            
         stmt.setBoolean(4, _byte);      
         stmt.setBoolean(5, _force);      
         stmt.setBoolean(6, _alter);      
         stmt.setBoolean(7, _schema);      
       }
       stmt.execute();       
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {      
      try{
        if(stmt!=null)stmt.close();
      }catch(SQLException e){}
    }
  }

  /**
   * Must be called before printDDL, which uses _conn without checking it. Only the major version
   * is stored here; a SQLException leaves _dbVer unchanged.
   */
  public void setConnection(Connection conn){
    _conn=conn;
    try {
      _dbVer=Double.parseDouble(_conn.getMetaData().getDatabaseMajorVersion()+"");
    } catch (SQLException e) {}
  }

  /**
   * The queue that printDDL reads. It stays filled after an export until reset is called, so a
   * second printDDL call exports the same objects again.
   */
  private ArrayList<MetaObject> _metaObjects=new ArrayList<MetaObject>();

  public void addObject(String schema,String type,String name){
    _metaObjects.add(new MetaObject(schema, type, name));
  }
  /**
   * This form creates a MetaObject without a name. For objects whose isAll is true, printDDL binds
   * NAME as null.
   */
  public void addObject(String schema,String type){
    _metaObjects.add(new MetaObject(schema, type));
  }

  /**
   * Flushes after every write, so each piece reaches the caller's stream as soon as it is
   * produced.
   */
  private void write(String s) throws IOException{
    _dataOut.write(s);
    _dataOut.flush();
  }

  /**
   * Runs setup, sorts the queue, and then handles each object: it binds OWNER, TYPE and NAME into
   * the select from metaDataSql and writes every usable row. Rows are deduplicated across the
   * whole call. A DROP line, the DDL and optional data are written between the REM markers. The
   * writer is flushed at the end, but the stream is not closed.
   */
  public void printDDL() throws IOException{
    setup();
    long start=System.currentTimeMillis();
    HashMap<String,String> binds=new HashMap<String,String>();
    PreparedStatement stmt=null;
    ResultSet rset=null;
    ArrayList<String> objList=new ArrayList<String>();
    
    // Orders by ascending weight. Collections.sort is stable, so equal weights keep their queue
    // order; weights 3, 1, 3 come out as 1, 3, 3.
    Comparator c =new Comparator(){
      public int compare(Object first, Object second) {
        MetaObject firstObject=(MetaObject)first;
        MetaObject secondObject=(MetaObject)second;
        if(firstObject.getWeight()<secondObject.getWeight()){
          return -1;
        }else if(firstObject.getWeight()>secondObject.getWeight()){
          return 1;
        } else{
          return 0;
        }
      }
  
  };
      
     Collections.sort(_metaObjects, c);
    
    Iterator iterator=_metaObjects.iterator();
    while(iterator.hasNext() && !_cancel){
      MetaObject obj=(MetaObject)iterator.next();            
      logger.info("Starting:"+obj.getName());
      long start2=System.currentTimeMillis();
      InsertFormatter datawriter=new InsertFormatter();
      // The map is reused, so it is cleared before each object. DBUtil binds the entries by name
      // into the select prepared below.
      binds.clear();      
      try {
        String metaSql=null;        
        binds.put("OWNER", obj.getSchema());  
        binds.put("TYPE", obj.getType());
        if(!obj.isAll()){          
          binds.put("NAME", obj.getName());  
        }else{
          binds.put("NAME", null);
        }
        // Newlines in the generated select are replaced by spaces before the statement is
        // prepared.
        metaSql=metaDataSql.getSelect(_dbVer, obj.getType(), obj.getName(), obj.getSchema()).replace("\n"," ");
        stmt=_conn.prepareStatement(metaSql);
        DBUtil.getInstance().bind(stmt,binds);
        rset=stmt.executeQuery();  
        logger.info("--------------------------------------------------------------------------");
        logger.info(metaSql);
        logger.info("type - "+obj.getType()+" name -"+obj.getName()+" schema -"+obj.getSchema());
        // In each row, column 1 is the DDL text, 2 the owner, 3 the name, and 4 the object kind
        // written after DROP. Rows where column 2 or 4 is null are skipped.
        while(rset.next() && !_cancel){                 
          if(rset.getBytes(2)!=null && rset.getString(4)!=null){  //Sometimes it returns a null 
            // The key has the form owner:name:kind, for example "HR:EMP:TABLE". objList lives for
            // the whole call, so an object returned for several queued entries is written only
            // once.
            String s=rset.getString(2)+":"+rset.getString(3)+":"+rset.getString(4);
            s.intern();
            if(objList.contains(s)){
                logger.fine("Already Exported:"+s);
                continue;                            
            }else{
                objList.add(s);               
            }
            logger.fine("Exporting:"+s);  
            write("\nREM START "+rset.getString(2)+" "+rset.getString(3)+"\n");
            // With _drop, a DROP line comes before the DDL. It is qualified with the owner only
            // when schema output is on, for example DROP TABLE "HR"."EMP";
            if(_drop){ 
              if(rset.getString(4)!=null){
                if(_schema){
                  write("  DROP "+rset.getString(4)+" \""+rset.getString(2)+"\".\""+rset.getString(3)+"\";\n");             
                }else{
                  write("  DROP "+rset.getString(4)+" \""+rset.getString(3)+"\";\n");                    
                }                
              }
            }
            // Writes column 1 unchanged.
            printDDL(obj.getType(),rset.getString(1));
            if(_data){            
              // Data is exported only for TABLE and VIEW rows, using select * from "owner"."name".
              if(rset.getString(4)!=null && (rset.getString(4).equals("TABLE") || rset.getString(4).equals("VIEW") )){             
                datawriter.setTableName(rset.getString(3));
                // InsertFormatter gets the registry name for _conn and a quoted select of the
                // whole table or view. It writes into the same _dataOut, between the REM markers.
                datawriter.setSql(Connections.getInstance().getConnectioName(_conn),"select * from \"" + rset.getString(2)+"\".\"" +rset.getString(3)+"\"");
                datawriter.setOutWriter(_dataOut);
                datawriter.print(); 
              }
            }
            write("\nREM END "+rset.getString(2)+" "+rset.getString(3)+"\n");                                     
          }
        }        
      } catch (SQLException e) {
        e.printStackTrace();
      } finally {
        try{
          if(stmt!=null)stmt.close();
        }catch(SQLException e){}
        try{
          if(rset!=null)rset.close();
        }catch(SQLException e){}
      }
      logger.info("\tFinished:"+obj.getName());
      logger.info("\tElapsed:"+(System.currentTimeMillis()-start2)+"ms");
    }
    _dataOut.flush();  
    logger.info("Elapsed:"+(System.currentTimeMillis()-start)+"ms");
  }

  private void printDDL(String type, String ddl) throws IOException{    
    write(ddl);     
  }
  
  /**
   * Sets the static flag, so it stays in force for later calls, including calls to the
   * one-argument getDDL. A null Boolean throws NullPointerException when it is unboxed.
   */
  public static String getDDL(DBObject dbObject,Boolean usePrefs) {
    _usePrefs=usePrefs;
    return getDDL(dbObject);
  }
  
  /**
   * Exports one object into an in-memory buffer and decodes it with UTF-8, the same encoding
   * _dataOut wrote. No closeOutputStream call is needed, because printDDL flushes the writer
   * through to out. Returns null only if decoding fails.
   */
  public static String getDDL(DBObject dbObject) {    
    ByteArrayOutputStream out=new ByteArrayOutputStream();  
    MetaData meta=new MetaData();
    meta.addObject(dbObject.getSchemaName(), dbObject.getObjectType(), dbObject.getObjectName());
    meta.setConnection(dbObject.getConnection());    
    meta.setOutputStream(out);
    try {
      meta.printDDL();
    } catch (IOException e1) {
      //wont happen;
    }
    try {
      out.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }    
    String s=null;
    try {
      s=out.toString("utf8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    return s;   
  }

  public int getQueuedCount(){
    return _metaObjects.size();
  }

  public void reset(){
    _metaObjects.clear();
  }

  /**
   * Setting this to true stops printDDL after the current row. It stays true until it is set back
   * to false.
   */
  public void setCancel(boolean cancel) {
    _cancel = cancel;
  }
}
