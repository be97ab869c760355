/*
 * Reacts to connection events. When a connection opens, a background thread named InitConnection
 * applies the autocommit preference. For Oracle databases it also warns about versions below 9,
 * runs a login.sql script if one is found, and applies NLS settings. When a connection closes,
 * every open IDBEditor bound to that connection name receives the connection-closed action. Added,
 * modified, removed and renamed events do nothing.
 */
package oracle.dbtools.raptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.ConnectionNode;

public class InitializeConnectionListener implements ConnectionListener
{
    private ConnectionNode _cn;
    private Connections _conns;
    private static final String INIT = "begin dbms_application_info.set_module(?,?); end;";
    private Logger logger = Logger.getLogger(getClass().getName());

    public void connectionAdded(ConnectionEvent evt)
    {
        // have nothing to do here...
    }

    public void connectionClosed(ConnectionEvent evt)
    {
    	// Matches editors by exact connection name and skips editors with no connection name. Each
    	// match gets the action through its own controller and context.
    	String cName = evt.getConnectionName();
    
    	List<Editor> editors = EditorManager.getEditorManager().getAllEditors();
    	for(Editor ed : editors)
      {
    		if(ed instanceof IDBEditor && ((IDBEditor)ed).getConnectionName() != null && 
    		        ((IDBEditor)ed).getConnectionName().equals(cName))
    		{        
    		   ed.getController().handleEvent(getConnClosedAction(),ed.getContext());
    	  }     
    	}
    }
     
    public IdeAction getConnClosedAction()
	{    
	    // Looks the action up by command id on each call rather than holding it in a field.
	    return IdeAction.get(IDBEditor.CONN_CLOSED_CMD_ID);
	
	}  

    public void connectionModified(ConnectionEvent evt)
    {
    }

    public void connectionOpened(ConnectionEvent evt)
    {
    	 ConnectionEvent event = evt;
    	 
         // The database round trips run on their own thread, so the thread firing the event is not
         // held up while the connection is initialized.
         Thread applyNLS = new Thread()
       	 {
       	        public void run()
       	     {
       	        	initConnection(event);			 
       		}
       	 };
       	 applyNLS.setName("InitConnection");
       	 applyNLS.start();
    }

    public void initConnection(ConnectionEvent evt)
    {
        String cName = evt.getConnectionName();
        Connections conns = Connections.getInstance();
        Connection conn = null;
        
        // Any SQL or connection-manager error is printed and shown in an error dialog. It stops
        // the remaining steps but is not rethrown.
        try
        {
          conn = conns.getConnection(cName);
          
          ConnectionTypeDetails details = ConnectionTypeDetails.getTypeDetails(cName,conn);
          // Autocommit is set only for connection types that support it, and the AUTOCOMMIT
          // preference decides the mode.
          if(details.isSupportsAutocommit()){
            conns.getDatabase(cName, conn);
            Connections.getInstance().getDatabase(conn);
            boolean auto = DBConfig.getInstance().getBoolean("AUTOCOMMIT");
            conn.setAutoCommit(auto);
          }

          if (Connections.getInstance().isOracle(evt.getConnectionName()))
          {

            // get version
            int dbVer = conn.getMetaData().getDatabaseMajorVersion();
            // A version below 9 only shows an information dialog. Initialization continues, so an
            // 8.x database still gets login.sql and the NLS settings.
            if (dbVer < 9)
            {
              MessageDialog.information(Ide.getMainWindow(), "Database Versions 9.x and above are supported.",
                  "Unsupported Database Version", "f1_nonsupporteddb_html");
            }

              runLoginSql(cName);
            NLSUtils.setNlsFromPrefs(cName);
            NLSUtils.populateNLS(conn);
          }

        }
        catch (SQLException e)
        {
            e.printStackTrace();
            MessageDialog.error(Ide.getMainWindow(), e.getMessage(),
                "Connection Initialization Error", null);
        } catch (CMException e)
        {
            e.printStackTrace();
            MessageDialog.error(Ide.getMainWindow(), e.getMessage(),
                "Connection Initialization Error", null);
        }
    }

    private void runLoginSql(String connName)
    {
      // Looks for login.sql first in the DEFAULTPATH folder, then in each SQLPATH entry in order,
      // keeping the first one that exists.
      String defaultPath = DBConfig.getInstance().getString("DEFAULTPATH");
      File f = new File(defaultPath + "/login.sql");      
      if (!f.exists() && (System.getenv().get("SQLPATH") != null))
      {
        String sqlPath = System.getenv().get("SQLPATH");
        String [] parts = sqlPath.split(File.pathSeparator);
        for(String s : parts){
          // The exists check keeps the first hit. With SQLPATH "/a:/b" and only /b/login.sql
          // present, f moves to /a/login.sql, then to /b/login.sql, and stays there. If no entry
          // has the file, f ends on the last missing candidate and nothing runs.
          if (!f.exists())
            f = new File(s + "/login.sql");
        }
      }
      
      if (f.exists())
      {
        try
        {
          // Hands an open stream on the file to ScriptUtils to run as a script on the named
          // connection.
          ScriptUtils.runAsScript(new FileInputStream(f), connName);
        }
        catch (FileNotFoundException e)
        {
          // should not get here
          logger.fine("No login.sql found");
          }
      }
    }
    
    
    public void connectionRemoved(ConnectionEvent evt)
    {
    }

    public void connectionRenamed(ConnectionEvent evt)
    {
    }
}
