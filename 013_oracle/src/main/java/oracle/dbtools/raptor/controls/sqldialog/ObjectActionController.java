/*
 * Runs database object actions chosen from IDE menus. handleEvent works out the connection name,
 * the bind values and the target object from the context. It then either opens a tabbed
 * Prompts/SQL dialog through processAction, or launches a menu-action class named by the action.
 * When the dialog is confirmed, processDialog validates the prompt values and runs the SQL, either
 * as a script or as a prepared statement with binds. It then shows a confirmation message and
 * passes the result to the static listener list through postProcessAction. The controller is a
 * lazily created singleton, and its listener list is static and shared by every caller.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.net.URL;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.display.IDisplay;
import oracle.dbtools.raptor.controls.validators.IValidator;
import oracle.dbtools.raptor.controls.validators.ValidatorRegistry;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionCanceledException;
import oracle.jdeveloper.cm.dt.CmUtil;

public class ObjectActionController implements Controller
{
 
	/**
	 * Created on the first getInstance call; the constructor is private, so this is the only
	 * instance handed out.
	 */
	private static ObjectActionController _instance=null;
	/**
	 * Stays null until the first addListener call, which is why postProcessAction checks for null
	 * before notifying anyone.
	 */
	private static ArrayList<IObjectActionListener> _listeners=null;
	public static synchronized Controller getInstance()
	{
		if (_instance == null)
		{
			_instance = new ObjectActionController();
		}
		return _instance;
	}

	/**
	 * Listeners are appended without a duplicate check, so adding the same listener twice makes it
	 * get each notification twice.
	 */
	public static void addListener(IObjectActionListener list) {
	    if (_listeners == null) {
	        _listeners = new ArrayList<IObjectActionListener>();
	    }
	    _listeners.add(list);
	}
	/**
	 * Removes one occurrence of the listener; before any listener has been added this does
	 * nothing.
	 */
	public static void removeListener(IObjectActionListener list) {
        if (_listeners != null) {
            _listeners.remove(list);
        }
    }
    
	private ObjectActionController() 
	{
	}
	
    /**
     * Returns true whenever the action carries an ObjectAction under "ObjectAction.KEY", even if
     * the user cancels the connection; returns false otherwise, so other controllers can handle
     * the action.
     */
    @Override
    public boolean handleEvent(IdeAction action, Context context)
    {
        ObjectAction oa = (ObjectAction)action.getValue("ObjectAction.KEY");
        if (oa != null) 
        {
            String conn = null;
            Map<String,Object> binds=null;
            DBObject dbObject = null;
            // The connection name comes from the first source present, in this order: a DBObject
            // on the context, a connection name on the context, a DBObject attached to the menu
            // item, and finally the URL of the context node.
            if(context.getProperty("ObjectAction.DBOBJECT") != null)
            {
                dbObject = (DBObject)context.getProperty("ObjectAction.DBOBJECT");
                conn = dbObject.getConnectionName();
            }
            else if(context.getProperty("ObjectAction.CONN_NAME") != null) 
            {
                conn = (String)context.getProperty("ObjectAction.CONN_NAME");
            }
            else if ( oa.getMenuItem().getClientProperty("ObjectAction.DBOBJECT") != null)
            {
                dbObject = (DBObject)oa.getMenuItem().getClientProperty("ObjectAction.DBOBJECT");
                conn = dbObject.getConnectionName();
            }
            else
            {
                URL url = context.getNode().getURL();
                // Connection-manager URLs and navigator URLs hold the connection name in different
                // forms, so each kind has its own parser.
                conn = CmUtil.isCMUrl(url) ? CmUtil.getConnName(url): DBURLFormatHelper.getConnectionName(url);
            }
            // Binds come from the display the action was invoked on. When the triggering event was
            // a mouse event, its point is passed so the display can resolve the position; for any
            // other event p stays null.
            if(context.getProperty("ObjectAction.TARGET.KEY") != null && (context.getProperty("ObjectAction.TARGET.KEY")instanceof IDisplay))
            {
                InputEvent e = (InputEvent)context.getProperty("ObjectAction.EVENT");
                Point p=null;
                if(e != null  && e instanceof MouseEvent){
                    p = ((MouseEvent)e).getPoint();
                }
                binds= ((IDisplay)context.getProperty("ObjectAction.TARGET.KEY")).getBinds(p);
            }
            else if(dbObject == null)
            {
                dbObject = new DBObject(context.getNode());
                binds = dbObject.getDictionary();
                conn = dbObject.getConnectionName();
            }
            
            String clsName = oa.getClassName();
            try {
                // Opening the connection first lets the user cancel before any dialog appears. A
                // cancel ends handling, while other connection errors are reported and processing
                // goes on.
                if(oa.isConnectionRequired() ) {
                    Connections.getInstance().getConnection(conn);
                }
            
            } catch (ConnectionCanceledException ex) {
                return true;
            } catch (CMException cme) {
                ExceptionHandler.handleException(cme);
            }
            
            
            // With no class name, the action is driven by its own SQL and prompts through the
            // dialog.
            if(clsName == null ) {
                try {
                    processAction(oa, conn, binds, dbObject);
                } catch (ConnectionCanceledException ex) {
                } catch (CMException cme) {
                    ExceptionHandler.handleException(cme);
                }
                
            } 
            else 
            {
                try {
                    // A pre-built action instance stored on the IdeAction is used if present.
                    // Otherwise the named class is loaded with this class's loader and created
                    // through its no-argument constructor.
                    AbstractMenuAction classAction = (AbstractMenuAction)action.getValue("ObjectAction.CLASS");
                    if(classAction == null)
                        classAction = (AbstractMenuAction)this.getClass().getClassLoader().loadClass(clsName).newInstance();
                    
                    // The object, context and arguments are set before launch so the launched
                    // action can use them.
                    classAction.setDBObject(dbObject);
                    classAction.setContext(context);
                    classAction.setArgs(oa.getClassArgs());
                    classAction.launch();
                    DBObject newObj = classAction.getDBObject();
                    // listeners are only notified when the action produced an object
                    if((newObj != null) && oa.isConnectionRequired()) {
                        postProcessAction(conn, oa, newObj.getDictionary(), null, dbObject);
                    }
                }
                catch (InstantiationException e)
                {
                    ExceptionHandler.handleException(e);
                }
                catch (IllegalAccessException e)
                {
                    ExceptionHandler.handleException(e);
                }
                catch (ClassNotFoundException e)
                {
                    ExceptionHandler.handleException(e);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Opens the connection, which throws CMException on failure, and seeds the prompt panel with
     * the binds or, if there are none, the object's dictionary. The panel is shown next to a SQL
     * preview tab, and the dialog's OK action is routed to processDialog.
     */
    public void processAction(ObjectAction oa,final String conn,Map<String,Object> binds, DBObject dbObject) throws CMException
    {
        // Open Connection
        Connections.getInstance().getConnection(conn); 
        SQLPromptPanel sqlPrompts = new SQLPromptPanel(oa, conn, binds != null ? binds : dbObject.getDictionary());
        if(binds != null){
            sqlPrompts.setDictionary(binds);
        }
        
        // The object's dictionary is applied after the binds, so it is the last dictionary handed
        // to the panel.
        if(dbObject != null)
        {
            sqlPrompts.setDictionary(dbObject.getDictionary());
        }
        
        final ActionSqlPanel actionSqlPanel = new ActionSqlPanel(sqlPrompts);
        final JPanel[] panels = {sqlPrompts,actionSqlPanel};
        final String[] titles = {"Prompts","SQL"};
        // Final copies let the anonymous listener capture these values.
        final ObjectAction oa1 = oa;
        final DBObject d = dbObject;
        UIUtils.showPanelAsTabbedDialog(panels,titles,oa.getTitle(),new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                processDialog(e,actionSqlPanel,oa1,conn,d);
            }
        },new SQLDialogHelpProvider(oa.getHelp()));
        
        
    }
    
	/**
	 * Handles only actions that have a class name but no controller class of their own: a fresh
	 * instance of that class decides whether the action is enabled. Any failure to load or query
	 * the class returns false and leaves the enabled state unchanged.
	 */
	public boolean update(IdeAction action, Context context)
	{
		ObjectAction oa = (ObjectAction)action.getValue("ObjectAction.KEY");
		if (oa != null) 
		{
			String clsName = oa.getClassName();

			if (clsName != null && oa.getControllerClassName() == null)
			{

				try
				{
					AbstractMenuAction classAction = (AbstractMenuAction)this.getClass().getClassLoader().loadClass(clsName).newInstance();
					action.setEnabled(classAction.isEnabled(context));
					return true;
				}
				catch (Exception ex)
				{
					return false;
				}
			}

		}
		return false;
	}

	/**
	 * The dialog closes only after a script run or a successful statement; then the confirmation
	 * is shown and the listeners are notified. If validation or execution fails, the dialog stays
	 * open so the user can correct the values.
	 */
	private void processDialog(ActionEvent e,ActionSqlPanel actionSqlPanel,ObjectAction oa,String conn,DBObject dbObject) {
		if (validateValues(conn,actionSqlPanel,oa))
		{
			// A SQL type of "script", in any case, runs the action's SQL text through the script
			// runner instead of the prepared-statement path.
			if (oa.getSqlType() != null && oa.getSqlType().equalsIgnoreCase("script"))
			{
				ScriptUtils.runAsScript(new StringReader(oa.getSql()), conn);
				((JEWTDialog)e.getSource()).closeDialog(false);
				processConfirm(oa, actionSqlPanel,conn);
				postProcessAction(conn, oa, actionSqlPanel.getDictionary(), actionSqlPanel.getPromptPanel().getValues(), dbObject);
			}
			else
			{
				DBUtil.getInstance().setRaiseError(true);
				// prepared so that the bind values can be applied
				PreparedStatement runningStmt = DBUtil.getInstance().prepareExecute(conn, actionSqlPanel.getSQL().trim(), 
						actionSqlPanel.getBinds());
				try
				{
					// An execution error is reported through ExceptionHandler and the dialog stays
					// open; either way the finally block closes the statement.
					runningStmt.execute();
					Log.log(actionSqlPanel.getSQL());
					((JEWTDialog)e.getSource()).closeDialog(false);
					processConfirm(oa, actionSqlPanel,conn);
					postProcessAction(conn, oa, actionSqlPanel.getDictionary(), actionSqlPanel.getPromptPanel().getValues(), dbObject);
				}
				catch (Exception ex)
				{
					ExceptionHandler.handleException(ex);
				}
				finally 
				{
					if (runningStmt != null)
					{
						try { runningStmt.close(); } catch (Exception ex) { }
						runningStmt = null;
					}
				}
			}
		}
	}
	
	/**
	 * Pairs each panel value with the action prompt at the same index, so the two lists must line
	 * up. Confirm prompts are skipped, and every failure is gathered into a single error dialog.
	 * Example: two required prompts left blank yield two "... is required." lines and a false
	 * result.
	 */
	private boolean validateValues(String conn,ActionSqlPanel actionSqlPanel,ObjectAction oa) 
	{
		boolean ret=true;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> sqlPrompts = actionSqlPanel.getPromptPanel().getValues();
		ObjectActionPrompt prompt=null;String value=null;
		Object[] obj = new Object[1];
		for (int i=0;i<sqlPrompts.size();i++)
		{
			prompt = oa.getPrompts().get(i);
			value = sqlPrompts.get(i);
			if (prompt.getType().equals("confirm"))
			{
				continue;
			}
			if (prompt.isRequired() && (sqlPrompts.get(i) == null || sqlPrompts.get(i).trim().length() == 0))
			{
				ret =false;
			}
			// A value made only of spaces counts as missing. A required value that is present, and
			// any optional value, is still passed to its validator.
			if (prompt.isRequired() && (value == null || value.trim().equals("")))
			{
				sb.append(prompt.getPrompt() + " is required.\n");
				ret = false;
			}
			else if (prompt.getValidator() != null)
			{
				IValidator validator = ValidatorRegistry.getValidator(prompt.getValidator());
				if (!validator.isValid(conn,sqlPrompts.get(i)))
				{
					// The value fills placeholder {0} of the validator's message, so "{0} is not
					// valid" with the value abc reads "abc is not valid".
					obj[0]=value;
					sb.append(MessageFormat.format(validator.getMessage(),obj));
					ret = false;
				}
			}
		}
		if (!ret)
		{
			MessageDialog.error(actionSqlPanel, sb.toString(), "Error", null);
		}
		return ret;
		
	}
	
    /**
     * Notifies listeners in three passes, removedFromParent, reload and reloadParent, each only
     * when the action's matching flag is set. A listener that throws is skipped, so the others are
     * still called. values is null when the call comes from the class-action path.
     */
    private void postProcessAction(final String connName, final ObjectAction action, final Map<String,Object> dictionary, final ArrayList<String> values, final DBObject dbObject) {
        if(_listeners != null)
        {
            // removed from parent
            if (action.isRemoveFromParent()) {
                for(IObjectActionListener l: _listeners) {
                    try {
                        l.removedFromParent(connName, action, dictionary, values, dbObject);
                    } catch (Exception e) {
                    }
                }
            }
            if(action.getReload())
            {
                for(IObjectActionListener l: _listeners)
                {
                    try{
                        l.reload(connName, action, dictionary,values,dbObject);
                    }catch(Exception e){
                        
                    }
               }
            }
            if(action.getReloadParent())
            {
                
                for(IObjectActionListener l: _listeners)
                {
                    try{
                        l.reloadParent(connName, action, dictionary, values,dbObject);
                    }catch(Exception e){}
                }
            }
        }
    }
	
   /**
    * The title is the confirm title with dictionary substitutions, or a translated default. The
    * message defaults to the action title plus " Succeeded". With confirm text, dictionary values
    * and then prompt text values (with the action defaults) are substituted into it.
    */
   public void processConfirm(ObjectAction oa,ActionSqlPanel actionSqlPanel, String conn)
   {
       PropertyPanel panel = new PropertyPanel();
       panel.removeAll();
       ActionSql confirmSql = new oracle.dbtools.raptor.controls.sqldialog.ActionSql();
       String title = oa.getConfirmTitle();
       if (title == null)
       {
           title = Translate.translate("Success ");
       }
       else
       {
           title = confirmSql.manualSubs(title, actionSqlPanel.getDictionary());
       }
       String confirm = oa.getTitle() + " Succeeded";
       if (oa.getConfirm() != null && !oa.getConfirm().equals(""))
       {
           confirm = confirmSql.manualSubs(oa.getConfirm(), actionSqlPanel.getDictionary());
           confirm = confirmSql.processPrompts(confirm, actionSqlPanel.getPromptPanel().getTextValues(), oa.getDefaults());
           if (oa.getConfirmSql() != null && !oa.getConfirmSql().equals(""))
           {   
               confirmSql.setSql(oa.getConfirmSql());
               confirmSql.setDict(actionSqlPanel.getDictionary());
               confirmSql.processSql();
               // The confirm SQL runs with the dictionary binds, and the columns of the returned
               // map are substituted into the message as a final pass.
               Map<String,Object> results = DBUtil.getInstance().executeReturnHashMap(conn, confirmSql.getSql(),confirmSql.getBinds()); 
               confirm = confirmSql.manualSubs(confirm, results);
           }
       }
       panel.addSingleComp(confirm);
       UIUtils.showPanelAsDialog(panel, title, null, 1);
   }

}
