/*
 * Exports rows from a database object or a shown result table to a file or the clipboard through a
 * three-tab dialog (Format, Columns, Where). launch builds a select over the browsed DB object. A
 * shown JTable goes through setTable, which copies its connection, SQL and binds, and then through
 * the menu items from getMenu, which call launchDlg. Both paths run scrubColList to rewrite _sql
 * without BLOB or CLOB columns, then showPanels builds the panels and opens the dialog, whose
 * action calls actionPerformed to drive a ResultsFormatter. Per-export state lives in fields that
 * clearData resets, and a static flag marks an export as open.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.dialogs.export.ColumnPanel;
import oracle.dbtools.raptor.dialogs.export.ExportFormatPanel;
import oracle.dbtools.raptor.dialogs.export.PredicatePanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Ide;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

public class TableExportAction extends AbstractMenuAction implements ActionListener, ChangeListener {
	
	/**
	 * Formatter key set by setArgs; showPanels uses it to preselect the format panel and to look
	 * up the file extension.
	 */
	private String _format;
	private ColumnPanel _cols;
	private PredicatePanel _predicate;
	private ExportFormatPanel _formatPanel;
	private JMenu _menu;
	/**
	 * Query being exported; it is rewritten in place by scrubColList and again by launchDlg, and
	 * null after a failure in scrubColList.
	 */
	private String _sql;
	private Connection _conn = null;
	private String _connName;
    private String _name;
    private String _schema;
    private String _tName;
	/**
	 * Tail of the form " from (...)" that is prefixed with "select " plus the checked columns to
	 * rebuild the Where tab's SQL.
	 */
	private String _from;
	/**
	 * Wherever both bind holders are set, the list is used before the map.
	 */
	private List _bindList = null;
	private Map _bindMap = null;
	private JTable _table;
	private JEWTDialog dlg;
	//True while the export dialog is being shown
	private static boolean isExportInProgress = false;
	/**
	 * Oracle and TimesTen connections get no "as t" alias on derived tables; every other database
	 * does.
	 */
	private boolean _isOracle = true;
	private boolean _isTimesTen = false;
	
	/**
	 * Resets all per-export state, including the DB object and context, and clears the shared
	 * in-progress flag. Runs after the dialog call returns or when no columns are found, at the
	 * start of setTable, and when scrubColList fails.
	 */
	private void clearData() {
		_format = null;
		_cols = null;
		_sql= null;
		_conn= null;
		_connName= null;
	    _name= null;
	    _schema= null;
	    _tName= null;
		_from= null;
		_bindList = null;
		_bindMap = null;
		_table= null;
		setDBObject(null);
		setContext(null);
		isExportInProgress=false;
	}
	
	@Override
	public void launch() {
		// Connection name, database kind, dictionary binds, schema and table all come from the DB
		// object chosen for this action.
		_connName = getDBObject().getConnectionName();
		_isOracle = Connections.getInstance().isOracle(_connName);
        _isTimesTen = Connections.getInstance().isTimesTen(_connName);

        setBindMap(getDBObject().getDictionary());
        _schema = (getDBObject().getSchemaName());
        _tName = (getDBObject().getObjectName());
        //non-Oracle databases get an alias on the derived table
        if (!_isOracle && !_isTimesTen)
        	if (_schema!= null) {
        		// For schema HR and table EMP this gives the two names enquoted and joined by a
        		// dot, inside "select * from (...) as t"; with a null schema only the table name
        		// is used.
        		_sql = "select * from (select * from " + DBUtil.enquote(_schema) + "." + DBUtil.enquote(_tName) + ") as t";
        	}
        	else {
        		_sql = "select * from (select * from " + DBUtil.enquote(_tName) + ") as t";
        	}
        else
            _sql = "select * from (select * from " + (_schema != null ? DBUtil.enquote(_schema) + "." : "") + DBUtil.enquote(_tName) + ")";
        
        //scrub out columns that cannot be used
        scrubColList();
        
        // A null _sql means scrubColList failed and clearData already reset the state, so nothing
        // is shown.
        if (_sql == null) {
            return;
        }
        // An empty _sql means every column was a BLOB or CLOB; a warning dialog is shown instead
        // of the export dialog.
        if (_sql.equals("")) {
            PropertyPanel panel = new PropertyPanel();
            String title = Translate.translate("Warning Message");
            JLabel mess = new JLabel(Translate.translate("No valid colums available for export, we do not surrently support CLOB or BLOB columns."));
            panel.addSingleComp(mess);
            panel.setBackground(UIManager.getColor("EWTDialog.background"));
            dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, 1);
            dlg.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    dlg.dispose();
                }
            });
            Dimension dim = panel.getPreferredSize();
            int h = (int) dim.getHeight() + 100;
            int w = (int) dim.getWidth() + 100;
            dlg.setSize(w, h);
            dlg.setPreferredSize(w, h);
            IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
            dlg.setVisible(true);
            return;
        }
        // The object name becomes the default export name and file name.
        _name = (getDBObject().getObjectName());
        if (!_isOracle && !_isTimesTen)
            _from = " from (" + _sql + ") as t";
        else
            _from = " from (" + _sql + ")";
        showPanels();
    }

    /**
     * Entry point for an exported JTable: it expects setTable to have supplied _conn, _sql and the
     * binds first, since the connection name is looked up from _conn.
     */
    public void launchDlg() {
        _connName = Connections.getInstance().getConnectioName(_conn);
        _isOracle = Connections.getInstance().isOracle(_connName);
        _isTimesTen = Connections.getInstance().isTimesTen(_connName);
        // A ResultSetTable supplies its own default export name; any other table is named
        // "Export".
        if(_table instanceof ResultSetTable) {
        	_name = ((ResultSetTable)_table).getDefaultExportName();
        }
        else {
        	_name = "Export";
        }     
        scrubColList();
   
		if (_sql == null) {
			return;
		}
		if (_sql.equals("")) {
			PropertyPanel panel = new PropertyPanel();
			String title = Translate.translate("Warning Message");
			JLabel mess = new JLabel(Translate.translate("No valid colums available for export, we do not currently support CLOB or BLOB columns."));
			panel.addSingleComp(mess);
			panel.setBackground(UIManager.getColor("EWTDialog.background"));
			dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, 1);
			dlg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dlg.dispose();
				}
			});
			Dimension dim = panel.getPreferredSize();
			int h = (int)dim.getHeight() + 100;
			int w = (int)dim.getWidth() + 100;          
			dlg.setSize(w,h);
			dlg.setPreferredSize(w, h);
			IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
			dlg.setVisible(true);
			return;
		}
		//non-Oracle databases get an alias on the derived table
		
		if (!_isOracle&&!_isTimesTen)
		{
			// The scrubbed SQL is wrapped once more, and _from is then built around that already
			// wrapped text, so the Where tab queries a nested derived table.
			_sql = "select * from (\n"+ _sql +"\n) as t";
			_from = " from (" + _sql + "\n) as t";
		}
		else
		{
			_sql = "select * from (\n"+ _sql +"\n)";
		    _from = " from (" + _sql + "\n)";
		 
		}

		showPanels();
	}

	/**
	 * Rewrites _sql to select only the exportable (non-LOB) columns,
	 * leaving it empty when none remain.
	 */
	private void scrubColList() {
		
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			int col_count = 0;
			// The query runs here only to read column metadata. Oracle binds straight into the
			// statement, preferring the list over the map. Other databases with binds first rewrite
			// the SQL through prepareNonOracleSql.
			try {
					
				if (_isOracle) {
					pstmt = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
					if (_bindList != null) {
						DBUtil.getInstance().bind(pstmt, _bindList);
					} else if (_bindMap != null) {
						DBUtil.getInstance().bind(_sql, pstmt, _bindMap);
					}
				} else if (_bindMap != null) {
					// prepareNonOracleSql replaces _sql itself, so the column list built below
					// wraps the rewritten text and not the original.
					_sql = DBUtil.getInstance().prepareNonOracleSql(_sql, _bindMap);
					pstmt = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
				} else if (_bindList != null) {
					_sql = DBUtil.getInstance().prepareNonOracleSql(_sql);
					pstmt = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
					DBUtil.getInstance().bind(pstmt, _bindList);
				} else {
					pstmt = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
				}
				
				// Collects the allowed columns as a comma-separated select list; each kept column
				// adds a trailing comma that is removed below.
				StringBuilder sb = new StringBuilder("select ");
				// The query is executed only so that its metadata can be read; no rows are
				// fetched.
				rset = pstmt.executeQuery();
					
			
		        // JDBC column indexes start at 1 and run up to the column count.
		        for (int i=1; i<=rset.getMetaData().getColumnCount();i++)
		        {
		            boolean allowed;
		            switch ( rset.getMetaData().getColumnType(i)) {
                    
                    case Types.BLOB:
    	            case Types.CLOB:
    	            	allowed = false;
    	                break;
    					
    				default: allowed = true;
   				 
   					break;
   				}
		            if (allowed){
		            	String columnName = rset.getMetaData().getColumnName(i);
		            	// The database quotes the name in its own style; if it throws DBException,
		            	// addQuotes wraps the name in the connection's quote string instead.
		            	try {
		        		   columnName = Connections.getInstance().getDatabase(_connName).quoteIdentifier(columnName, false);
			            }
			            catch (DBException dbEx) {
			                columnName = addQuotes(columnName);
			            }
		            	sb.append(columnName + ",");
		            	col_count++;
		            }
		        }
		    
		        // Example: columns ID (NUMBER), DOC (CLOB) and NAME (VARCHAR) give "select
		        // ID,NAME," with quoting as above; the last comma is removed, giving "select
		        // ID,NAME from ( <sql>\n)".
		        if (col_count > 0) {
			        //strip end comma
			        sb.replace(sb.length()-1, sb.length(), "");
			        sb.append(" from ( " + _sql + "\n)");
			        if (!_isOracle&&!_isTimesTen){ sb.append("as t");}
			        _sql = sb.toString();
		        } else {
		        	//NO USEFUL COLUMNS
		        	_sql = "";
		        }
		    
			} catch (Exception e) {
				e.printStackTrace();
				clearData();
			      
			} finally {
				// Each close sits in its own try, so a failure closing the statement does not stop
				// the result set from being closed.
				try {
					if(pstmt!=null){
						pstmt.close();
					}
				} catch (SQLException dbe) {}
				try {
					if (rset != null){
						rset.close();
					}
				} catch (SQLException dbe) {}
			}
		
	
	}
	   	 
	/**
	 * Wraps the name in the connection's identifier quote string; a null quote string leaves it
	 * bare, as does a database that cannot be found. Looks the database up by _conn, or by
	 * _connName where _conn is null.
	 */
	private String addQuotes(String columnName) {
		String quotedColName = null;
		Database db = Connections.getInstance().getDatabase(_connName, _conn);
		String quote = db != null ? db.getIdentifierQuoteString() : null;
		if(quote!=null){
		  quotedColName = quote+columnName+quote;
		} else {
		  quotedColName = columnName;
		}
		return quotedColName;
	}

    /**
     * Builds the Format, Columns and Where panels from _sql, the binds and _table, and opens the
     * tabbed dialog; it marks an export as in progress before any panel is created.
     */
    private void showPanels() {
    	isExportInProgress=true;   
        // A connection name is derived from _conn when only a raw connection was given.
        if (_connName == null && _conn != null) {
            _connName = Connections.getInstance().getDatabase(_conn).getConnectionName();
        }
   
        if (_bindList != null) {
            _predicate = new PredicatePanel(_connName, _sql, _bindList);
        } else if (_bindMap != null) {
            _predicate = new PredicatePanel(_connName, _sql, _bindMap);
        } else {
            _predicate = new PredicatePanel(_connName, _sql);
        }
    	
     	if (_bindList != null){
    		_cols = new ColumnPanel(_connName, _sql, _bindList, _table);
    	  } else if (_bindMap != null) {
    		_cols = new ColumnPanel(_connName, _sql, _bindMap, _table);
    	  } else {
     		 _cols = new ColumnPanel(_connName, _sql, _table);
    	  }
    
  		// If the column panel finds no columns, the state is reset and no dialog opens.
  		if (_cols.getColCount() == 0) {
  			//no useful columns, nothing to export
  			clearData();
  			return;
  		}
        _cols.addTreeCellCheckedListener(_colListener);
        
        _formatPanel = new ExportFormatPanel(_format);
        if (_name == null) {
            _name = "table_export";
        }
        _formatPanel.setDefaultName(_name);
        
         String _type = "";

        // The extension comes from the formatter registered for _format, so _format must name a
        // registered type.
        _type = FormatRegistry.getFormatter(_format).getExt();

        File expDir = null;
        String expFile = null;

        // The directory is the EXPORTDIR setting when it is set and not empty, otherwise the
        // user's home directory.
        if (DBConfig.getInstance().getParameter("EXPORTDIR") != null && !((String) DBConfig.getInstance().getParameter("EXPORTDIR")).equals("")) {
            expDir = new File((String) (DBConfig.getInstance().getParameter("EXPORTDIR")));
        } else {
            expDir = new File(System.getProperty("user.home")); //$NON-NLS-1$
        }

        // Example: home directory /home/u, name EMP and extension csv give /home/u/EMP.csv.
        expFile = expDir.toString() + File.separator + _name + "." + _type; //$NON-NLS-1$

        _formatPanel.setFileName(expFile);

        JPanel[] panels = { _formatPanel, _cols, _predicate };
        HelpSystem.getHelpSystem().registerTopic(_formatPanel, "f1_idedexporttabledata_html");
        HelpSystem.getHelpSystem().registerTopic(_cols, "f1_idedexporttabledata_html");
        HelpSystem.getHelpSystem().registerTopic(_predicate, "f1_idedexporttabledata_html");
        String[] tabs = { "Format", "Columns", "Where" };
        // This instance is passed as the action listener and the change listener, so
        // actionPerformed and stateChanged receive the dialog's events.
        UIUtils.showPanelAsTabbedDialog(panels, tabs, "Export Data", this, null, this);
        // actionPerformed reads _sql, _connName and _table, which clearData nulls, so the export
        // has to be performed before this call returns.
        clearData();
    }

    @Override
    public void setArgs(String args) {
        _format = args;
    }

    /**
     * Runs the export chosen in the dialog. A missing table name for the INSERT format, or a
     * missing file name for a file destination, shows a warning and sets export to false. The file
     * destination writes through a buffered file stream; other destinations write into a memory
     * buffer that is copied to the clipboard.
     */
    public void actionPerformed(ActionEvent e) {
        String format = _formatPanel.getFormat();
        Boolean export=true;
        try {
            OutputStream fout = null;
            ByteArrayOutputStream cout = null;
            BufferedOutputStream bout = null;
            OutputStreamWriter out = null;
            String enc = null;
            
            // The INSERT format needs a target table name, which is read from the format panel's
            // default-name field.
            if (_formatPanel.getFormat().equals("INSERT") && (_formatPanel.getDefaultName()==null || _formatPanel.getDefaultName().equals(""))) { //$NON-NLS-1$
            	export = false;
            	PropertyPanel panel = new PropertyPanel();
                String title = Translate.translate("Warning Message");
                JLabel mess = new JLabel(Translate.translate("Must provide a table name."));
                panel.addSingleComp(mess);
                panel.setBackground(UIManager.getColor("EWTDialog.background"));
                dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, 1);
                dlg.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        dlg.dispose();
                    }
                });
                Dimension dim = panel.getPreferredSize();
                int h = (int) dim.getHeight() + 100;
                int w = (int) dim.getWidth() + 100;
                dlg.setSize(w, h);
                dlg.setPreferredSize(w, h);                
        		IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        		dlg.setVisible(true);
            }
            if (export && _formatPanel.getDestination().equalsIgnoreCase("file")) { //$NON-NLS-1$
            	if (!_formatPanel.getFileName().equals("")){
                fout = new FileOutputStream(_formatPanel.getFileName());
                bout = new BufferedOutputStream(fout);
                try {
                    enc = _formatPanel.getFilePanel().getEncoding();
                    if (enc == null) {
                        enc = IdeUtil.getIdeEncoding();
                    }
                    // The file panel's encoding is used first, then the IDE's; an unsupported name
                    // falls back to the platform default charset.
                    out = new OutputStreamWriter(bout, enc);
                } catch (UnsupportedEncodingException e1) {
                	out = new OutputStreamWriter(bout);
                }
            	} else {
            		export = false;
            		PropertyPanel panel = new PropertyPanel();
                    String title = Translate.translate("Warning Message");
                    JLabel mess = new JLabel(Translate.translate("Must provide a file name."));
                    panel.addSingleComp(mess);
                    panel.setBackground(UIManager.getColor("EWTDialog.background"));
                    dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, 1);
                    dlg.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            dlg.dispose();
                        }
                    });
                    Dimension dim = panel.getPreferredSize();
                    int h = (int) dim.getHeight() + 100;
                    int w = (int) dim.getWidth() + 100;
                    dlg.setSize(w, h);
                    dlg.setPreferredSize(w, h);
            		
            		IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
            		dlg.setVisible(true);
            	}
            } else {
                // The writer uses the platform default charset, as does new String(bytes) below,
                // so the clipboard text decodes with the same charset it was written in.
                cout = new ByteArrayOutputStream();
                bout = new BufferedOutputStream(cout);
                out = new OutputStreamWriter(bout);
            }
            JTable table = null;
            // The shown table is reused only when there is no Where clause and all columns (" * ")
            // are selected; otherwise the predicate panel supplies the table.
            if (_table != null && _predicate.getPredicate() != null && _predicate.getPredicate().equals("") && " * ".equals(_cols.getSelectedColumns())) { //$NON-NLS-1$ //$NON-NLS-2$
                table = _table;
            } else {
                table = _predicate.getTable();
            }
            if(export) {	
	            ResultsFormatter formatter = null;
	            if (table != null) {
	            	
	                formatter = (ResultsFormatter) FormatRegistry.getFormatter(format);
	                formatter.setJTable(table);
	                formatter.setOutputStream(bout);
	                formatter.setOutWriter(out);
	                formatter.setEncode(enc);
	                if (_connName != null) {
	                    formatter.setConn(_connName);
	                }
	                formatter.setTableName(_formatPanel.getDefaultName());
	               
	            } else {
	                formatter = (ResultsFormatter) FormatRegistry.getFormatter(format);
	                formatter.setConn(_connName);
	                formatter.setSql(_connName, _sql);
	                formatter.setOutputStream(bout);
	                formatter.setOutWriter(out);
	                formatter.setEncode(enc);
	                formatter.setTableName(_formatPanel.getDefaultName());
	               
	            }
	            try {
	            if (formatter != null) {
	                formatter.printWithDialog();
	            }
	            if (!_formatPanel.getDestination().equalsIgnoreCase("file")) { //$NON-NLS-1$
	                UIUtils.setClipboard(new String(cout.toByteArray()));
	            }
	           
	            if (e.getSource() instanceof JEWTDialog) {
	                ((JEWTDialog) e.getSource()).dispose();
	            }
	
	            } finally {
	            // Closing the writer also closes the buffered stream and the file underneath it.
	            try {
	                out.close();
	            } catch (IOException e1) {
	                MessageDialog.error( _formatPanel, "Error writing to file:" + _formatPanel.getFileName(), "Error writing to file", ""); //$NON-NLS-1$ //$NON-NLS-2$
	            }
	            }
            }
        } catch (FileNotFoundException e1) {
            MessageDialog.error( _formatPanel, "Error writing to file:" + _formatPanel.getFileName(), "Error writing to file", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Each check or uncheck in the column tree rebuilds the Where tab's SQL from the current
     * selection; the update is deferred to run after the current event on the Swing event thread.
     */
    private TreeCellCheckedListener _colListener = new TreeCellCheckedListener() {
        public void cellChecked(TreeCellCheckedEvent event) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    _predicate.setSQL("select " + _cols.getSelectedColumns() + _from);
                }
            });
        }

        public void cellUnchecked(TreeCellCheckedEvent event) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    _predicate.setSQL("select " + _cols.getSelectedColumns() + _from);
                }
            });
        }
    };
    /**
     * Index 2 is the Where tab; opening it refreshes its SQL from the checked columns and loads
     * sample data.
     */
    public void stateChanged(ChangeEvent e) {
        if ((((CustomTabbedPane) e.getSource()).getSelectedIndex()) == 2) {
            _predicate.setSQL("select " + _cols.getSelectedColumns() + _from);
            _predicate.showSampleData();
        }
    }

    /**
     * The menu object is created once, but each call adds one more item for every registered
     * format; each item sets the format and then opens the export dialog for the current table.
     */
    public JMenu getMenu() {
        if (_menu == null) {
            _menu = new JMenu("Export"); //$NON-NLS-1$
        }
        List<String> types = FormatRegistry.getTypes();
        for (final String t : types) {
            JMenuItem menu = new JMenuItem(t);
            menu.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setArgs(t);
                    launchDlg();
                }
            });
            _menu.add(menu);
        }
        return _menu;
    }

    public void setSql(String sql) {
        _sql = sql;
    }

    public void setConn(Connection conn) {
        _conn = conn;

    }

    public void setBindList(List _bindList) {
        this._bindList = _bindList;
    }

    public void setBindMap(Map _bindMap) {
        this._bindMap = _bindMap;
    }

    /**
     * Resets any previous export first, then copies the connection, SQL, binds and connection name
     * when the table's model is a ResultSetTableModel.
     */
    public void setTable(JTable table) {
    	clearData();
        _table = table;
        if(_table.getModel() instanceof ResultSetTableModel) {
        	setConn((((ResultSetTableModel)_table.getModel()).getConnection()));
        	setSql((((ResultSetTableModel)_table.getModel()).getSQL()));
        	setBindMap((((ResultSetTableModel)_table.getModel()).getBindMap()));
        	setBindList((((ResultSetTableModel)_table.getModel()).getBindList()));
        	setConnName((((ResultSetTableModel)_table.getModel()).getConnName()));
      
        }
    }
    
    public JTable getTable() {
    	return _table;
    }

	private void setConnName(String name) {
		_connName = name;
		
	}
	/**
	 * @return the isExportInProgress
	 */
	public static boolean isExportInProgress() {
		return isExportInProgress;
	}
    
}
