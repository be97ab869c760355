/*
 * Adds an Export Data submenu to IDE context menus and sends the chosen format to one shared
 * TableExportAction. menuWillShow decides whether the menu applies. It loads the action with
 * either a database object and its connection or a JTable. Clicking a menu item then passes the
 * format name and launches the action. Because the action is shared, a click acts on whatever
 * menuWillShow or handleDefaultAction set last.
 */
package oracle.dbtools.raptor.format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Node;

public class ExportContextMenuListener implements ContextMenuListener
{
	private static final String RESULTS_TABLE = "RESULTS_TABLE";
	private JMenu _menu;
	private TableExportAction _action = new TableExportAction();
	private static ExportContextMenuListener _instance;
	/**
	 * Guards lazy creation of the single instance, so concurrent callers get the same object.
	 */
	private final static Object LOCK = new Object();
	
	private ExportContextMenuListener()
	{
		super();
	}
	
	public static ExportContextMenuListener getInstance()
	{
		synchronized (LOCK) {
		    if (_instance == null)
		    	_instance = new ExportContextMenuListener();
		}
	    return _instance;
	}
	
	@Override
	public void menuWillShow(ContextMenu contextMenu)
	{
		// While an export is running, the submenu is not offered at all.
		if (!TableExportAction.isExportInProgress())
		{
		    Node n = contextMenu.getContext().getNode();
		    boolean add = true;
		     if(n instanceof DatabaseNode)
			  { 
			    DBObject dbo = new DBObject(n);
	
			    // Database nodes of any other object type get no export entry.
			    if(!("TABLE".equals(dbo.getObjectType()) ||  "VIEW".equals(dbo.getObjectType())
			    		|| "MATERIALIZED VIEW".equals(dbo.getObjectType())))
                {
			       add = false;
			    }
			    else
			    {
                	_action.setDBObject(dbo);
                	_action.setConn(dbo.getConnection());
			    }
			  }
			  else if(contextMenu.getContext().getEvent().getSource() instanceof JTable)
			  { 
				// When the right-click came from a table component, that component's data is
				// exported instead of a database object.
				_action.setTable((JTable) contextMenu.getContext().getEvent().getSource());
			  }
			  else if(contextMenu.getContext().getProperty(RESULTS_TABLE) != null && contextMenu.getContext().getProperty(RESULTS_TABLE) instanceof JTable)
			  {
				// Used when the event source is not a JTable but the context carries a results
				// table as a property.
				_action.setTable((JTable) contextMenu.getContext().getProperty(RESULTS_TABLE));
			  }
			  else
			  {
				 add = false;
			  }
			  
			  if(add)
			  {
				  contextMenu.addSeparator();          
				  contextMenu.add(getMenu());
			  }
		
		}
	}

	@Override
	public void menuWillHide(ContextMenu contextMenu)
	{
	}

	@Override
	public boolean handleDefaultAction(Context context)
	{
		// The default action opens the dialog only for table, view and materialized view nodes.
		DBObject dbo = context.getNode() instanceof DatabaseNode ? new DBObject(context.getNode()) : null;
		if(dbo != null && ("TABLE".equals(dbo.getObjectType()) || "VIEW".equals(dbo.getObjectType())
				|| "MATERIALIZED VIEW".equals(dbo.getObjectType())))
		{
			_action.setDBObject(dbo);
			_action.setConn(dbo.getConnection());
			_action.launchDlg();
			return true;
		}
		else
		{
			return false;
		}
	}

	public JMenu getMenu()
	{
	 // Built once and cached. The format list is therefore taken from FormatRegistry on the first
	 // call, and formatters registered later do not appear.
	 if (_menu == null)
	 {
		  _menu = new JMenu("Export Data");
		  List<String> types = FormatRegistry.getTypes();
		  for (final String t : types)
		  {
		    JMenuItem menu = new JMenuItem(t);
		    menu.addActionListener(new ActionListener()
		        {
		          public void actionPerformed(ActionEvent e)
		          {
                      // Each item binds its own format name through the captured loop variable.
                      // With a database object set, the action launches directly; otherwise the
                      // dialog opens.
                      _action.setArgs(t);
	                  if(_action.getDBObject() != null)
		              {
				        _action.launch();
		              }
			          else
		              {
		            	_action.launchDlg();
		              }

		          }
		        });
		    _menu.add(menu);
		  }
		}

		return _menu;
	
	}

}
