/*
 * Acts as the compiler translator for PL/SQL nodes, taking ".plsql" inputs and producing no output
 * files. initialize and shutdown register and unregister it with JCompiler. translate decides
 * whether to generate debug info and sorts the sources so a spec comes before its body. For each
 * source it updates the cached database object, submits the text through OraPls, adds every
 * reported issue to the results and the log, and marks the node clean when the submit did not
 * fail.
 */
package oracle.dbtools.raptor.compiler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.ide.model.Project;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.SpecPlSql;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;
import oracle.ojc.interfaces.Storage;

/**
 * The translator for PL/SQL sources
 */
public final class PlSqlTranslator implements Translator, Addin {
    private static final String NAME = "PlSql";
    
    /**
     * Set through setLog. translate writes every reported issue here, so setLog must be called
     * before translate.
     */
    private Log    _log;
    
    /**
     * Creates a new <code>PlSqlTranslator</code> instance.
     */
    public PlSqlTranslator() {
        _log = null;
    }
    
    public String getName() {
        return NAME;
    }
    
    public ArrayList getInputTypes() {
        ArrayList types = new ArrayList(1);
        types.add(".plsql");
        return types;
    }
    
    public boolean needToBuild(Storage store) {
        // Always false. canBuild below accepts only an IdeStorage wrapping a PlSqlNode.
        return false;
    }
    
    public ArrayList getOutputTypes() {
        ArrayList types = new ArrayList(0);
        
        return types;
    }
    
    public boolean canBuild(Storage store) {
        if (store instanceof IdeStorage
                && ((IdeStorage)store).node instanceof PlSqlNode)
            return true;
        
        return false;
    }
    
    public void setProject(Project project) {
    }
    
    public void updateProject(Project project) {
    }
    
    public void setParameter(String name, String value) {
    }
    
    public void setLog(Log log) {
        _log = log;
    }
    
    public int translate(Project project, boolean clean, ArrayList sources,
            ArrayList results) {
    	ClientSetting cs = ClientSetting.findOrCreate("oracle.onlinedb");
    	

        // A project setting overrides the global debugging option
    	boolean bDebugInfo = true; // default when neither setting is present
        String sDebugInfo = null;
        if (project != null) {
        	Map map = project.getTransientProperties();
        	sDebugInfo = (String) map.get("PLSQL_DEBUG");
        }
    	if (sDebugInfo != null) {
    		// The project's PLSQL_DEBUG property wins over the connection options.
    		// Boolean.parseBoolean makes "TRUE" true and any other text, such as "yes", false.
    		bDebugInfo = Boolean.parseBoolean(sDebugInfo);
    		
    	}
    		else if(cs != null && cs.getData("ConnectionOptions") != null)
    	{
    		ConnectionOptions co = (ConnectionOptions)cs.getData("ConnectionOptions");
        	bDebugInfo = co.isGeneratePlSqlDebugInfo();
        	
    	}
        
        int nErrors = 0;
        int size = sources.size();
        
        try {
            // Sorts the caller's list in place, so a PACKAGE or TYPE spec is submitted before a
            // body with the same storage name.
            Collections.sort(sources, COMPARATOR);
            
            // An interrupt stops the loop before the next source. Sources not yet reached are not
            // submitted.
            for (int i = 0; i < size && !Thread.currentThread().isInterrupted(); i++) {
            	IdeStorage storage = (IdeStorage)sources.get(i);
                PlSqlNode node = (PlSqlNode)storage.node;
                
                // getDatabase returns null when the lookup fails. The exception that follows is
                // caught below, and translate then returns 1.
                Database db = getDatabase(node);
                
                String schema = (String)node.getProperty("SCHEMA");
                String type = (String)node.getProperty("TYPE");
                String name = (String)node.getProperty("NAME");
                
                // When the object is cached, its source is replaced with the node's text. A body
                // node sets the body source through SpecPlSql.
                PlSql po = (PlSql)db.getObject(type, db.getSchema(schema), name);
                if (po != null) {
                    if (node.isBody())
                        ((SpecPlSql)po).setBodySource(node.getSource());
                    else
                        po.setSource(node.getSource());
                }
                else if ("TRIGGER".equals(type)) {
                }
                
                OraPls api = new OraPls(db);
                api.setGenerateDebug(bDebugInfo);
                OraSubmitResults oraSubmitResults = api.PlsSubmit(schema, node.getSource());
                // nErrors holds the count from the latest source submitted, which is what
                // translate returns when no exception occurs.
                nErrors = oraSubmitResults.getErrorCount();
                
                // report database errors and warnings to the log
                List<PlSqlErrorInfo> lstErrors = oraSubmitResults.getErrorList();
                if(null != lstErrors) {
                	// Warnings as well as errors are added to the caller's results list.
                	results.addAll(lstErrors);
                	for(PlSqlErrorInfo ei : lstErrors) {
                		if (ei.isWarning()) {
                            _log.warning(storage,
                 			   ei.getLineNumber(),
                 			   ei.getColumn(),
                 			   0,
                 			   ei.getErrorMessage());                			
                		} else
                			_log.error(storage,
                					ei.getLineNumber(),
                					ei.getColumn(),
                					0,
                					ei.getErrorMessage());
                	}
                	if (lstErrors.size() == 20) {
            			_log.warning(storage,
            					1,
            					1,
            					0,
            					"Only first 20 issues are reported");                			                		
                	}
                } // null != lstErrors
                // Only a failed execute keeps the node dirty. Compile errors read from ALL_ERRORS
                // still leave the submit counted as successful.
                if (!oraSubmitResults.isSubmitFailed())
                	node.markDirty(false);
            }
        }
        catch (Exception ex) {
            // Any exception ends the whole run, and translate returns 1.
            ex.printStackTrace();
            nErrors = 1;
        }
        
        return nErrors;
    }
    
    public void initialize() {
        JCompiler.getInstance().registerTranslator(this);
    }
    
    public void shutdown() {
        JCompiler.getInstance().unregisterTranslator(this);
    }
    
    /**
     * Resolves the connection by the name taken from the node's URL. Returns null if the lookup
     * throws DBException.
     */
    static Database getDatabase(PlSqlNode node) {
        Database db = null;
        URL url = node.getURL();
        
        try {
            db = Connections.getInstance().getDatabase(
                    DBURLFormatHelper.getConnectionName(url), false);
        }
        catch (DBException e) {
        }
        
        return db;
    }
    
    /**
     * Orders by storage name. For equal names a PACKAGE or TYPE sorts before anything else, and
     * two of the same kind compare as 0. For spec and body of "PKG", the spec comes first.
     */
    private static final class PlSqlNodeComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            IdeStorage s1 = (IdeStorage)o1;
            IdeStorage s2 = (IdeStorage)o2;

            int c = s1.getName().compareTo(s2.getName());
            if (c == 0) {
                PlSqlNode n1 = (PlSqlNode)s1.node;
                String type = (String)n1.getProperty("TYPE");
                String type2 = (String)((PlSqlNode)s2.node).getProperty("TYPE");
                boolean first2 = "PACKAGE".equals(type2) || "TYPE".equals(type2);

                if ("PACKAGE".equals(type) ||
                        "TYPE".equals(type))
                    c = first2 ? 0 : -1;
                else
                    c = first2 ? 1 : 0;
            }
            
            return c;
        }
    }
    
    /**
     * One shared instance is enough because the comparator keeps no state.
     */
    private static final PlSqlNodeComparator COMPARATOR = new PlSqlNodeComparator();
}
