/*
 * Keeps a global list of listener classes grouped by statement-class key, and for each JDBC
 * connection one instance of each class, so listener state is separate per connection. Classes
 * under key "0" see every command; classes under another key see only commands whose getStmtClass
 * equals that key. Each fire method first calls getListeners, which drops entries for other closed
 * connections and creates any registered instance the connection lacks. handleEvent then stops at
 * the first listener that claims the command, while the begin, end and script events reach all
 * listeners in the relevant groups.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.dbtools.raptor.scriptrunner.commands.AutoTrace;
import oracle.dbtools.raptor.scriptrunner.commands.CLIDefinePrompter;
import oracle.dbtools.raptor.scriptrunner.commands.ChangeLoggerLevel;
import oracle.dbtools.raptor.scriptrunner.commands.ClearScreen;
import oracle.dbtools.raptor.scriptrunner.commands.DebugLoadQueryFile;
import oracle.dbtools.raptor.scriptrunner.commands.Host;
import oracle.dbtools.raptor.scriptrunner.commands.Pause;
import oracle.dbtools.raptor.scriptrunner.commands.SetAutoPrint;
import oracle.dbtools.raptor.scriptrunner.commands.SetEcho;
import oracle.dbtools.raptor.scriptrunner.commands.SetEscape;
import oracle.dbtools.raptor.scriptrunner.commands.SetFeedBack;
import oracle.dbtools.raptor.scriptrunner.commands.SetGetPage;
import oracle.dbtools.raptor.scriptrunner.commands.SetOwa;
import oracle.dbtools.raptor.scriptrunner.commands.SetPause;
import oracle.dbtools.raptor.scriptrunner.commands.SetTerm;
import oracle.dbtools.raptor.scriptrunner.commands.SetTiming;
import oracle.dbtools.raptor.scriptrunner.commands.SetVerify;
import oracle.dbtools.raptor.scriptrunner.commands.SetXQuery;
import oracle.dbtools.raptor.scriptrunner.commands.ShowErrors;
import oracle.dbtools.raptor.scriptrunner.commands.ShowUser;
import oracle.dbtools.raptor.scriptrunner.commands.UpdateEditorPane;
import oracle.dbtools.raptor.scriptrunner.commands.XQuery;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.TNSPing;

public class CommandRegistry {

    /**
     * Classes by key, in registration order; a class listed twice under one key still yields only
     * one instance per connection.
     */
    private static HashMap<String, ArrayList<Class<? extends CommandListener>>> _listeners = new HashMap<String, ArrayList<Class<? extends CommandListener>>>();
    /**
     * Per-connection listener instances. Entries for closed connections are removed in getListeners().
     */
    private static HashMap<Connection, HashMap<String, ArrayList<CommandListener>>> _connectionListeners = new HashMap<Connection, HashMap<String, ArrayList<CommandListener>>>();
    
    static{
        
        // Every built-in goes under "0", so each is offered every command, and the order here is
        // the order in which handleEvent is tried.
        addListener(ClearScreen.class);
        addListener(AutoTrace.class);
        addListener(SetPause.class);
        addListener(SetTiming.class);
        addListener(Host.class);
        addListener(SetEcho.class);
        addListener(SetTerm.class);
        addListener(SetFeedBack.class);
        addListener(UpdateEditorPane.class);
        addListener(Pause.class);
        addListener(SetXQuery.class);
        addListener(XQuery.class);
        addListener(ShowErrors.class);
        addListener(ShowUser.class);
        addListener(CLIDefinePrompter.class);
        addListener(SetOwa.class);        
        addListener(SetGetPage.class);
        addListener(DebugLoadQueryFile.class);
        addListener(ChangeLoggerLevel.class);
        addListener(SetVerify.class);
        addListener(SetEscape.class);
        addListener(TNSPing.class);
        addListener(SetAutoPrint.class);
    }
    /**
     * Registers under "0", the group consulted for every statement class.
     */
    public static void addListener(Class<? extends CommandListener> listener){
        addListener(listener,"0");
    }

    /**
     * Creates the key's list on first use; the instance is made on the next fire call, so a late
     * registration also reaches connections already in use.
     */
    public static void addListener(Class<? extends CommandListener> listener, String type){
        if(_listeners.get(type) == null){
            _listeners.put(type, new ArrayList<Class<? extends CommandListener>>());
        }
        _listeners.get(type).add(listener);
    }

    /**
     * Synchronized because it prunes and fills the shared per-connection map; it returns the live
     * inner map, not a copy.
     */
    private static synchronized HashMap<String, ArrayList<CommandListener>> getListeners(Connection conn){
        Iterator<Connection> conns = _connectionListeners.keySet().iterator();
        while(conns.hasNext()){
            Connection c = conns.next();
            try {
                // The caller's own connection is kept even if closed, and null keys are never
                // probed, so a map is always returned for conn.
                if(c != null && c != conn && c.isClosed()){
                    conns.remove();
                }
            }catch (SQLException e) {
                // leave the entry in place
            }
        }
        // The first call for a connection starts with an empty map that the loop below fills.
        if(_connectionListeners.get(conn) == null){
            _connectionListeners.put(conn, new HashMap<String, ArrayList<CommandListener>>());
        }
        HashMap<String, ArrayList<CommandListener>> listeners = _connectionListeners.get(conn);
        // add any new item
        Iterator<String> keys = _listeners.keySet().iterator();
        String key = null;
        boolean addNew = true;
        while(keys.hasNext()){
            key = keys.next();
            ArrayList<Class<? extends CommandListener>> classes = _listeners.get(key);
            // Matching is by exact class, so an instance of a subclass does not count as an
            // instance of the registered class.
            for(Class<? extends CommandListener> c:classes){
                addNew = true;
                if(listeners.get(key) != null){
                    for(CommandListener connL : listeners.get(key)){
                        if(connL.getClass().equals(c)){
                            addNew = false;
                        }
                    }
                }else{
                    // The list is created before instantiation, so a key may map to an empty list
                    // if creating its class fails.
                    listeners.put(key, new ArrayList<CommandListener>());                    
                }
                if(addNew){
                    try {
                        // Needs an accessible no-argument constructor; on failure the error is
                        // reported and nothing is stored, so the next call tries again.
                        CommandListener l = c.newInstance();
                        listeners.get(key).add(l);
                    }catch (Exception e) {
                        ExceptionHandler.handleException(e);
                    }
                }
            }
        }
        return listeners;
    }
    
    /**
     * Returns true once some handleEvent claims the command; if the first "0" listener returns
     * true, no other "0" or statement-class listener is asked.
     */
    public static boolean fireListeners(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){
        boolean ret = false;
        HashMap<String, ArrayList<CommandListener>> listeners = getListeners(conn); 
        // Group "0" runs before the statement-class group, so a general listener can take a
        // command ahead of a specific one.
        if(listeners.get("0")!= null){
            for(CommandListener lis : listeners.get("0")){                
                if(!ret){
                    ret = lis.handleEvent(conn, ctx, cmd);        
                }
            }        
        }
        if(listeners.get(cmd.getStmtClass())!= null){
            for(CommandListener lis : listeners.get(cmd.getStmtClass())){                
                if(!ret){
                    ret = lis.handleEvent(conn, ctx, cmd);        
                }
            }        
        }
        return ret;
    }

    /**
     * Unlike fireListeners, every listener in both groups gets beginEvent whatever the others
     * return; fireEndListeners does the same with endEvent.
     */
    public static void fireBeginListeners(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){
        HashMap<String, ArrayList<CommandListener>> listeners = getListeners(conn); 
        if(listeners.get("0")!= null){
            for(CommandListener lis : listeners.get("0")){        
                    lis.beginEvent(conn, ctx, cmd);        
            }        
        }
        if(listeners.get(cmd.getStmtClass())!= null){
            for(CommandListener lis : listeners.get(cmd.getStmtClass())){        
                    lis.beginEvent(conn, ctx, cmd);        
            }        
        }
    }
    
    public static void fireEndListeners(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd){
        HashMap<String, ArrayList<CommandListener>> listeners = getListeners(conn); 
        if(listeners.get("0")!= null){
            for(CommandListener lis : listeners.get("0")){        
                    lis.endEvent(conn, ctx, cmd);        
            }        
        }
        if(listeners.get(cmd.getStmtClass())!= null){
            for(CommandListener lis : listeners.get(cmd.getStmtClass())){        
                lis.endEvent(conn, ctx, cmd);        
            }        
        }
    }
    
    /**
     * Script events go to every listener under every key, not just "0" and one statement class;
     * order across keys follows HashMap iteration and is not defined.
     */
    public static void fireBeginScriptListeners(Connection conn, ScriptRunnerContext ctx, SQLCommand[]cmds){
        HashMap<String, ArrayList<CommandListener>> listeners = getListeners(conn); 
        Iterator<Map.Entry<String, ArrayList<CommandListener>>> iter =  listeners.entrySet().iterator();
        while (iter.hasNext()){
            ArrayList<CommandListener> entry =  iter.next().getValue();
            for(CommandListener l : entry){
                l.beginScript(conn, ctx, cmds);
            }
        }
    }
    /**
     * Same reach and ordering as fireBeginScriptListeners, calling endScript instead.
     */
    public static void fireEndScriptListeners(Connection conn, ScriptRunnerContext ctx, SQLCommand[]cmds){
        HashMap<String, ArrayList<CommandListener>> listeners = getListeners(conn); 
        Iterator<Map.Entry<String, ArrayList<CommandListener>>> iter =  listeners.entrySet().iterator();
        while (iter.hasNext()){
            ArrayList<CommandListener> entry =  iter.next().getValue();
            for(CommandListener l : entry){
                l.endScript(conn, ctx, cmds);
            }
        }
    }
}
