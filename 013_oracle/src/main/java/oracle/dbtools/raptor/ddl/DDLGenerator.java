/*
 * Singleton front end for DDL generation that finds the IObjectDDL handler for a DBObject through
 * DDLRegistry, using the object's key as rewritten by getKey. It either returns the handler's text
 * or lets the handler write while an output file is open. The name and encoding from setFile drive
 * openFile, which creates the shared writer that closeFile flushes and closes, and the write
 * methods wrap each handler call in that pair. addObject queues entries in _objects, which
 * getListDDL and writeListDDL walk in insertion order.
 */
package oracle.dbtools.raptor.ddl;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.util.IdeUtil;

/**
 * Main class for meta data generation.
 */
public class DDLGenerator {
    public static Logger logger = Logger.getLogger(DDLGenerator.class.toString());
    /**
     * Guards the lazy creation in getInstance so that concurrent first calls build only one
     * generator.
     */
    private static final Object LOCK = new Object();

    private static DDLGenerator _generator;
        
    OutputStreamWriter _out = null;            
    String _file = null;
    /**
     * Set only by setFile; openFile refuses to run while either is null.
     */
    String _enc = null;
    
    ArrayList<DDLMetaObject> _objects = new ArrayList<DDLMetaObject>();
    
    private DDLGenerator() {
                
    }
    
    /**
     * Every caller shares this one instance, and with it the output file, encoding and export
     * list.
     */
    public static DDLGenerator getInstance() {
        
        synchronized(LOCK) {
            if (_generator == null) {
                _generator = new DDLGenerator();
            }
        }
        
        return _generator;
    }
    
    /**
     * A null encoding falls back to the IDE's encoding, so after this call only a null file name
     * can make openFile fail.
     */
    public void setFile(String file, String enc) { 
        this._file = file;
        
        if (enc != null) {
            this._enc = enc;
        }
        else {
            this._enc = IdeUtil.getIdeEncoding();
        }        
    }
    
    /**
     * Returns false and logs when setFile has not supplied a name; otherwise FileOutputStream
     * creates or truncates the file, and the writer encodes text with _enc through a buffer.
     */
    public boolean openFile() throws Exception {
   
        if (_file != null && _enc != null) {
            OutputStream fout = new FileOutputStream(_file);
            OutputStream bout = new BufferedOutputStream(fout);
            _out = new OutputStreamWriter(bout, _enc);        
            return true;
        }
        else {
            logger.severe("Unable to open file to write export.");
            return false;
        }
    }
    
    /**
     * Needs a prior successful openFile, since _out is null until then.
     */
    public void closeFile() throws IOException {
        _out.flush();
        _out.close();
    }
    
    public OutputStreamWriter getWriter() {
        return _out;   
    }
    
    
    /**
     * Uses the key as given, without getKey's rewriting. An unknown key makes the registry return
     * null, and the exception that follows, like any other, makes this method return null.
     */
    public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type, String key) {
        ArrayList<DBObject> ret = null;
        
        try {
            ret = DDLRegistry.getInstanceFor(key).getSchemaObjects(conn, schema, type);
        }
        catch (Exception e) {
            return null;
        }
        
        return ret;
    }
    
    /**
     * An unregistered key makes getRegistry return null, so the call below fails; every failure is
     * logged and rethrown unchanged.
     */
    public String getDDL(DBObject dbObject) throws Exception { 
        
        try {
            IObjectDDL registry = getRegistry(dbObject);
            return registry.getDDL(dbObject);
        }
        catch (Exception e) {
            logger.severe("getDDL - " + e.getMessage());
            throw e;            
        }
        
    }
    
    private IObjectDDL getRegistry(DBObject dbObject) {
        String key = getKey(dbObject);
        return DDLRegistry.getInstanceFor(key);
    }
    
    private String getKey(DBObject dbObject){
        // Spaces become underscores, so a key such as "Oracle#MATERIALIZED VIEW" matches the
        // registry entry "Oracle#MATERIALIZED_VIEW".
        String key = dbObject.getKey().replace(" ", "_");
        // Public synonyms and database links share the handler of their non-public form
        if ("Oracle#PUBLIC_SYNONYM".equals(key)) {
            key = "Oracle#SYNONYM";
        }      
        else if ("Oracle#PUBLIC_DATABASE_LINK".equals(key)){
            key = "Oracle#DATABASE_LINK";
        }
        return key;
    }
    
    /**
     * When openFile fails this only logs and returns normally; otherwise the finally block closes
     * the file even if the handler throws.
     */
    public void writeDDL(DBObject dbObject) throws Exception {

        try {

            if (openFile() == false) {
                logger.severe("Unable to open file to write export.");
            } else {
                try {
                    getRegistry(dbObject).writeDDL(dbObject);
                } finally {
                    closeFile();
                }
            }            
        }
        catch (Exception e) {
            logger.severe("writeDDL - " + e.getMessage());
            throw e;
        }    
    }
    
    public String getScriptDDL(DBObject dbObject, String filter) throws Exception { 
        
        try {
            IObjectDDL ddl = getRegistry(dbObject);
            // getRegistry builds a new handler on each call, so the filter applies to this request
            // only.
            ddl.setFilter(filter);
            return ddl.getScriptDDL(dbObject);
            
        }
        catch (Exception e) {
            logger.severe("getDDL - " + e.getMessage());
            throw e;            
        }
        
    }
    
    
    public String getScriptDDL(DBObject dbObject) throws Exception { 
        
        try {
            return getRegistry(dbObject).getScriptDDL(dbObject);
        }
        catch (Exception e) {
            logger.severe("getDDL - " + e.getMessage());
            throw e;            
        }
        
    }
    
    public void writeScriptDDL(DBObject dbObject) throws Exception {

        try {
            if (openFile() == false) {
                logger.severe("Unable to open file to write export.");
            } else {
                getRegistry(dbObject).writeScriptDDL(dbObject);
                closeFile();
            }
        }
        catch (Exception e) {
            logger.severe("writeDDL - " + e.getMessage());
            throw e;
        }
    }
    
    public void addObject(DBObject dbObject) {
        _objects.add(new DDLMetaObject(dbObject));
    }
    
    /**
     * Queues every object of this type in the schema, listed through the handler's
     * getSchemaObjects only when the export runs.
     */
    public void addObject(Connection conn, String schema, String type) {
        _objects.add(new DDLMetaObject(conn, schema, type));
    }
    
    
    public String getListDDL() throws Exception {
        
        String ddl = new String();
        
        ddl = "Rem EXPORT DATE " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + "\n";
        
        try {
            // Entries expand in insertion order, and a newline follows each object's DDL.
            for (DDLMetaObject mo :this._objects) {
                if (mo.isAll()) {
                    
                    for (DBObject o: getRegistry(mo.getDbObject()).getSchemaObjects(mo.getConn(), mo.getSchema(), mo.getType())){
                        ddl += getRegistry(o).getDDL(o) + "\n";
                    }
                }
                else {
                    ddl += getRegistry(mo.getDbObject()).getDDL(mo.getDbObject()) + "\n";    
                }
            }
            return ddl;      
        }
        catch (Exception e) {
            logger.severe("getListDDL - " + e.getMessage());
            throw e;            
        }
    }
    
    public void writeListDDL() throws Exception {
        
        try {
            if (openFile() == false) {
                logger.severe("Unable to open file to write export.");
            } else {                
                try {
                    // File output mirrors getListDDL, but each entry also gets an extra newline,
                    // so a whole-type entry ends with two newlines after its last object.
                    _out.write("Rem EXPORT DATE " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + "\n");
                    for (DDLMetaObject mo :this._objects) {
                        if (mo.isAll()) {

                            for (DBObject o: getRegistry(mo.getDbObject()).getSchemaObjects(mo.getConn(), mo.getSchema(), mo.getType())){
                                getRegistry(o).writeDDL(o);
                                _out.write("\n");
                            }
                        }
                        else {
                            getRegistry(mo.getDbObject()).writeDDL(mo.getDbObject());    
                        }
                        _out.write("\n");
                    }
                } finally {
                    // Closing in finally releases the file even when a handler or a write throws
                    // partway through.
                    closeFile();
                }
            }
        }
        catch (Exception e) {
            logger.severe("writeListDDL - " + e.getMessage());
            throw e;            
        }        
    }
}
