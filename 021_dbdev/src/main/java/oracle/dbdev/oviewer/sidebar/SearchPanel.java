/*
 * Sidebar panel that searches database objects by name on an Oracle connection and lists the
 * matches as navigator URLs. Pressing Enter while the chosen connection is open starts doSearch,
 * which runs the query as a cancellable background task, reports progress every ten rows and
 * finally replaces the result list. The text is read either as a slash-wrapped regular expression
 * or as an optional OWNER.NAME pair of LIKE patterns.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.util.Version;

public class SearchPanel extends JPanel {
    private DBConnectionComboBox _dbSelector;
    private JTextField _search;
    private JList _results;
    private Logger logger  = Logger.getLogger(SearchPanel.class.getName());
    private DefaultListModel _model;
    public SearchPanel() {
	   super( new GridBagLayout() );
	   createGUI();
	}
	/*
	* @return the URL for the object selected in Search view
	*/
    public URL getSelectedURL() {
	    if (_results.getSelectedIndex()>-1)
	        return (URL)((DefaultListModel)_results.getModel()).getElementAt(_results.getSelectedIndex());
	    return null;
	}
	
	private void createGUI() {
	    // Overriding addConnection keeps non-Oracle connections out of the selector, since the
	    // search queries Oracle dictionary views.
	    _dbSelector = new DBConnectionComboBox(){
            public void addConnection(String connName) {
                if (Connections.getInstance().isOracle(connName)) {
                    super.addConnection(connName);
                }
            }        	    
	    };
	    _model = new DefaultListModel();
	    _results = new JList(_model);
	    _search = new JTextField();
	    // dropListener is a field initializer, so it is already set here: field initializers run
	    // before the constructor body calls createGUI.
	    ObjectActionController.addListener(dropListener);
	    _search.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
	          if( evt.getKeyCode() == KeyEvent.VK_ENTER ) { 
	        	  _dbSelector.getCurrentConnection();
                  if (Connections.getInstance().isConnectionOpen(_dbSelector.getCurrentConnectionName() ) ) { 
	                doSearch();
                  }
	          }
	        }
	      });
    	_results.setCellRenderer( new URLListRenderer() );
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the selector and the text field
        // each span the whole row; only the results pane has weight and grows.
        add(_dbSelector.getJComboBox(),new GridBagConstraints(0,0,0,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL ,new Insets(1,1,0,0),0,0));
        add(_search,new GridBagConstraints(0,1,0,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL ,new Insets(1,1,0,0),0,0));
        add(new JScrollPane(_results),new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH ,new Insets(1,1,0,0),0,0));
	}
	
	private void doSearch() { 
        /*
        * find sql
        */
		final DefaultListModel model = new DefaultListModel();
		final JList list = new JList(model);
		IDelayedProgressRunnable runner = new IDelayedProgressRunnable () { 

			private boolean _isCanceled = false;
			@Override
			public void cancel( ) {
				_isCanceled=true;
				
			}

			@Override
			public Object doWork( ) {
					String connName = _dbSelector.getCurrentConnectionName();
					ArrayList<URL> ret = new ArrayList<URL>();
					HashMap<String, String> binds = new HashMap<String, String>();
					
					//check dba_objects
					binds.put("OWNER", "SYS");
					binds.put("OBJECT_NAME", "DBA_OBJECTS");
					// Counts whether SYS.DBA_OBJECTS is visible in ALL_OBJECTS for this user; a
					// result of "0" falls back to ALL_OBJECTS, and any other result queries
					// DBA_OBJECTS.
					String dbaObjects = DBUtil.getInstance( ).executeOracleReturnOneCol(connName,"select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME",binds);
					String sql= " select object_name,owner,object_type from ";
					if (dbaObjects.equals("0"))
						sql+=" sys.all_objects";
					else
						sql+=" sys.dba_objects";
					// Cleared so the probe's OWNER and OBJECT_NAME binds do not carry over into
					// the search query.
					binds.clear();
					
							try {
								// Regex mode needs DBUtil.checkVersion to pass for 10.0, text that
								// starts with a slash, and either a closing slash or a slash
								// second from the end followed by one flag character.
								if (DBUtil.checkVersion(connName,null, new Version("10.0")) && _search.getText( ).startsWith("/")
										&& (_search.getText( ).endsWith("/") || _search.getText( _search.getText( ).length( )-2,1).startsWith("/")))
								{
									String regex = null;
									if (!_search.getText( ).endsWith("/")) {
										sql+= " where REGEXP_LIKE(owner || '.'|| object_name,:NAME,:FLAGS) ";
										// Example: "/emp/i" has length 6, so the pattern is
										// substring(1,4) = "emp" and FLAGS is "i".
										regex  = _search.getText( ).substring(1, _search.getText( ).length( )-2);
										binds.put("FLAGS", _search.getText( ).substring(_search.getText( ).length( )-1));
									} else {
										sql+= " where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ";
										// Example: "/^SCOTT/" gives the pattern "^SCOTT", which is
										// matched against OWNER.OBJECT_NAME.
										regex  = _search.getText( ).substring(1, _search.getText( ).length( )-1);
									}

									//remove leading and trailing /
									binds.put("NAME", regex);
									logger.info("Using regex:" + regex );
								} else { 
									if (_search.getText( ).indexOf(".")>0) {
										sql+= " where owner like :OWNER";
										sql+= " and object_name like :NAME";
										// The limit of -1 keeps empty parts, so "scott." yields
										// OWNER "SCOTT" and an empty NAME; any part after the
										// second is ignored.
										String[] splits = _search.getText( ).split("\\.", -1);
										binds.put("OWNER",scrubBind( splits[0] ));
										binds.put("NAME", scrubBind( splits[1] ));									
									} else {
										sql+= " where object_name like :NAME";
										binds.put("NAME",scrubBind( _search.getText( ) ));
									}
								    // With SEARCH_AUTO_WILDCARD on, "emp" becomes the LIKE pattern
								    // "EMP%"; regex searches never get the extra percent sign.
								    if (DBConfig.getInstance( ).getBoolean("SEARCH_AUTO_WILDCARD")) { 
										binds.put("NAME",binds.get("NAME")+"%");
								    }
								}
							} catch (NumberFormatException e1) {
								// Either exception is printed, and the search goes on with the SQL
								// built so far.
								e1.printStackTrace();
							} catch (BadLocationException e1) {
								e1.printStackTrace();
							}
							sql+= " order by owner,object_name";

							// Locks the connection object, so other code that synchronizes on it
							// does not use the connection while the query runs.
							synchronized (_dbSelector.getCurrentConnection()) {
							ResultSet rs = DBUtil.getInstance().executeQuery(connName,sql,binds);
							try {
								
								// Rows stop being read once cancel has set the flag; the URLs
								// already collected are still returned.
								while (rs.next() && !_isCanceled) {

									URL url = null;

										// The inner getURL takes the "sqldev.nav" argument, the
										// connection, the owner and the object type; the outer one
										// adds the object name to that URL.
										url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null,rs.getString("OWNER"),rs.getString("OBJECT_TYPE") ),rs.getString("OBJECT_NAME") );
										
										if (url!=null) {
												ret.add(url);	
												// Every tenth row, for example rows 10, 20 and 30,
												// posts a "Found n Objects" line on the Swing event
												// thread and selects it.
												if (rs.getRow( ) % 10 == 0) {
													final int rownNum = rs.getRow( );
													SwingUtilities.invokeLater(new Runnable() {
														  public void run() {
															  model.addElement("Found "+rownNum+" Objects\n"); 
															  list.setSelectedIndex( model.getSize( ) - 1 );
														  }
														});
											}
										}

								}
							} catch (SQLException se) {
								ExceptionHandler.handleException(se);
							} finally {
								if (rs != null) {
									try {
										rs.getStatement( ).close( );
										rs.close( );
									} catch (Exception ex) {
									}
								}
							}
						}
						return ret;
					
				}
		

			@Override
			public void finish(Object obj) {
				// _results.getModel() is _model, so the old matches are cleared and replaced by
				// the returned URLs in query order, owner first and then object name.
				DefaultListModel model = (DefaultListModel)_results.getModel( );
				model.clear( );
				ArrayList<URL> els = (ArrayList)obj;
				for(URL e : els)
					model.addElement(e);
				
			}
			
			@Override
			public void preWork( ) {
			}
			
		};
		DelayedProgressRunnable dpr = new DelayedProgressRunnable("Searching",null,500,runner,list);
		dpr.setCancellable(true);
		dpr.start();
	}
    
    /**
     * Example: a name written in double quotes, such as "MyTab", becomes MyTab, while emp becomes
     * EMP; a lone double quote has length 1 and is simply upper-cased.
     */
    private String scrubBind(String s) {
    	// a quoted name is used as written, otherwise it is upper-cased
    	if (s.length( ) >1 && s.charAt( 0 ) =='"' && s.charAt( s.length( )-1 )=='"')
    		return s.substring(1, s.length( )-1);
    	return s.toUpperCase( );
	}
   
	/**
	 * Only removedFromParent acts: it removes every search result whose URL equals the removed
	 * object's URL.
	 */
	IObjectActionListener dropListener = new IObjectActionListener() {
	        public void notify(String connName, ObjectAction oa, Map<String,Object> dictionary,List<String> values,DBObject dbObject){

	        }

			@Override
			public void reload(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {
				
			}

			@Override
			public void reloadParent(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {
				
			}

			@Override
			public void removedFromParent(String connName, ObjectAction action,
					Map<String, Object> dictionary, List<String> values,
					DBObject dbObject) {
				URL url = dbObject.getURL();
				URL u = null;
				for (Enumeration e = _model.elements(); e.hasMoreElements();) {
					u = (URL) e.nextElement();
					if (u.equals(url))
						_model.removeElement(u);
				}
				
			}
    };
}
