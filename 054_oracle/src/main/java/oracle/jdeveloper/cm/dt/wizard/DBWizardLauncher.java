package oracle.jdeveloper.cm.dt.wizard;

import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.db.UIConstants;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.wizard.GenericWizardLauncher;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.JdbcNodeFactory;
import oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser;

/**
 * The base functionality for launching a database object 
 * wizard.
 * <p>
 * The created, modified, and original database objects can
 * be retrieved using <code>get(String)</code>.
 */
public abstract class DBWizardLauncher extends GenericWizardLauncher implements UIConstants {
    /**
     * Namespace keys used below include "DBObjectProvider", "Schema", "SchemaList",
     * "OriginalObject" and "NewObject".
     */
    public static final String DDL_GENERATOR = "DDlGenerator";
    
    private Map _verifiers;
    
    private void initFields(){
        _verifiers = new HashMap();
    }
    
    public DBWizardLauncher(Context ctx, Database db, String title) {
        super(ctx, title);
        
        initFields();
        
        setWizardImage(ConnectionArb.getImage(ConnectionArb.WIZARD_IMAGE));
        
        // put the database object provider into the namespace
        put("DBObjectProvider", db);

        Locatable locatable = (Locatable)ctx.getElement();
        
        // store the schema list in the namespace
        try {
            // get initial schema
            Schema schema = determineSchema(ctx, db);
            // When no schema is found, "Schema" is left unset.
            if( schema != null ) {
                put("Schema", schema);
            }
            
            Schema[] schemas = db.listSchemas();
            put("SchemaList", schemas);
        }
        catch( DBException dbe ) {
            Throwable cause = dbe.getCause();
            
            // An SQL cause gets the SQL error dialog. Otherwise the cause, or the exception itself
            // when there is no cause, is shown.
            if( cause instanceof SQLException ) {
                SQLErrorDialog.showErrorDialog(null, "Error Getting Schema List", (SQLException)cause);
            }
            else {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                    cause != null ? cause : dbe, "Error Getting Schema List", 
                    "An error was encountered trying to get the list of schemas.", 
                    null);
            }
        }
    }
    
    /**
     * <p>Put any object in the NameSpace by key</p>
     **/
    public final void put(String key, Object value){
        getNamespace().put(key,value);
    }

    /**
     * <p>Get any object from the NameSpace by key</p>
     **/
    public final Object get ( String key ){
        return getNamespace().get(key);
    }

    /**
     * <p>Find any object from the NameSpace by key</p>
     **/
    public final Object find ( String key ){
        return getNamespace().find( key );
    }
    
    /**
     * Registering an existing key replaces its class. The class needs a public no-argument
     * constructor, since it is instantiated with newInstance.
     */
    public void registerVerifier(String verifierKey, Class verifier){
        _verifiers.put(verifierKey, verifier);
    }
    
    public void unregisterVerifier(String verifierKey){
        _verifiers.remove(verifierKey);
    }

    protected Node createNode(String schema, String name, String objectType, boolean openEditor){
        // The context and provider are read from the namespace.
        return createNode((Context)find("Context"), 
                          (Database)find("DBObjectProvider"),
                          schema, name, objectType, openEditor);
    }
    
    public final boolean runWizard(){
        DBObjectProvider provider = (DBObjectProvider)get("DBObjectProvider");
        SchemaObject object = (SchemaObject)get("OriginalObject");
        SchemaObject copy = (SchemaObject)get("NewObject");
        Iterator iter;
        String key;
        Class cls;
        Verifier verifier;
        
        // A fresh verifier is stored under each key before the wizard runs. A verifier that fails
        // to build or initialize is skipped silently, so its key may be absent. Keys equal to
        // other namespace keys overwrite them.
        iter = _verifiers.keySet()
                         .iterator();
        while(iter.hasNext()){
            key = (String)iter.next();
            cls = (Class)_verifiers.get(key);
            try {
                verifier = (Verifier)cls.newInstance();
                verifier.initializeVerifier(provider, object, copy);
                put(key, verifier);
            }catch (Exception e){
                // ignore errors
            } 
        }
        
        return runWizardImpl();
    }
    
    protected abstract boolean runWizardImpl();
    
    /**
     * Retrieves the schema from the specified context.
     * @return the schema
     * @exception DBException thrown on error
     */
    public static Schema determineSchema(Context ctx, Database db) throws DBException {
        // The context element must be Locatable.
        URL url = _getURL(ctx);
        String schema = CmUtil.getSchema(url);
        if(schema==null){
            schema = db.getUserName();
        }
        
        return db.getSchema(schema);
    }

    /**
     * Helper method to create a node on a browser and return it.
     * Attempts to add it to the appropriate browser node will be made.
     * @param ctx the context in which the creation is taking place
     * @param db the database
     * @param schema the schema
     * @param name the object name
     * @param objectType the object type
     * @param openEditor flag indicating whether an editor should be opened after creation
     * @return the created <code>Node</code>, or null if none was created
     */    
    public static Node createNode(Context ctx,
                                   Database db,
                                   String schema, 
                                   String name, 
                                   String objectType, 
                                   boolean openEditor){
        URL url;
        final Node node;
        Node result = null;
        String connName;
        JdbcBrowser browser;
        CBBaseFolder folder;

        // Returns null when there is no browser for the connection, no folder for the schema and
        // type, no node URL, or no node.
        connName = CmUtil.getConnName(_getURL(ctx));
        browser = JdbcBrowser.getBrowser(CmUtil.getConnectionNode(CmUtil.newCmURL(connName)));
        if(browser != null){
            folder = browser.getNodeByType(schema, objectType);
            if(folder != null){
                url = CmUtil.getNodeURL(connName, null, schema, objectType, name);
                if(url != null){
                    node = JdbcNodeFactory.getNode(db, url);
                    if(node != null){
                        folder.add(node);
                        // Listeners are notified after the node is attached to the folder.
                        UpdateMessage.fireChildAdded(folder, node);
                        if(openEditor){
                            // Opening the editor is deferred to the event queue so that it runs
                            // after the current event has finished.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run(){
                                    EditorUtil.openDefaultEditorInFrame(node);
                                }
                            });
                        }
                        result = node;
                    }
                }
            }
        }
        
        return result;
    }
    
    private static URL _getURL(Context ctx){
        Locatable locatable = (Locatable)ctx.getElement();
        return locatable.getURL();
    }
}
