/*
 * Shows a database table or view in an editable result-set grid inside the object viewer, and
 * drives inserting, deleting, committing, rolling back, sorting and filtering its rows through IDE
 * actions. open records the node's object and loads it with a SELECT * over the schema and quoted
 * object name. The data is reloaded only when forced or when the object or its connection differs
 * from the last load. When the object changes, open also resets the sort columns and the filter.
 * IDE commands reach update, which enables each one from the grid's state, and handleEvent, which
 * runs it. After the grid-related commands, the node's dirty set is brought in line with whether
 * the grid holds pending changes.
 */
package oracle.dbdev.oviewer.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbdev.oviewer.OBResourcesArb;
import oracle.dbdev.oviewer.base.ViewerEditor;
import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.controls.table.ResultsSetTableContextMenu;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * 
 * Table Data Editor
 *
 */
public class DataEditor extends ViewerEditor  implements Controller, 
                                                                ViewerNode.DirtyComponent,
                                                                IDBEditor, 
                                                                oracle.dbtools.raptor.controls.IActionUpdater{
   
    private Logger logger = Logger.getLogger(DataEditor.class.getName());
    private static final String QUERY_NAME = "SELECT * FROM {0}";
    /**
     * {0} receives the schema name and {1} the quoted object name when MessageFormat fills it in
     * _getTableData.
     */
    private static final String QUERY_SCHEMA_AND_NAME = "SELECT * FROM {0}.{1}";
    private Component _rowHeader;
    /**
     * Holds the query, its model and every pending edit; the editor reads and drives all changes
     * through it, and it is given this editor at construction.
     */
    private EditableResultSetTable _tblData = new EditableResultSetTable(this);
    /**
     * Stays null until getGUI first runs, which sets it to the grid.
     */
    private Component view = null;
    /**
     * Clipboard adapter over the grid, created by registerTable in the constructor; commands 17,
     * 18 and 19 are checked and run through it.
     */
    protected CopyableResultSetTableAdapter _adapter; 
    //commands ids
    static final int INSERT_ROW_CMD_ID = Ide.findOrCreateCmdID( "LDE_Insert_Row" );
    static final int DELETE_ROW_CMD_ID = Ide.findOrCreateCmdID( "LDE_Delete_Row" );
    static final int COMMIT_CHANGES_CMD_ID = Ide.findOrCreateCmdID( "LDE_Commit_Changes" );
    static final int ROLLBACK_CHANGES_CMD_ID = Ide.findOrCreateCmdID( "LDE_Rollback_Changes" );
    static final int SORT_CMD_ID = Ide.findOrCreateCmdID( "LDE_Sort" );
    static final int REFRESH_CMD_ID = Ide.findOrCreateCmdID( "LDE_Refresh" );
    /**
     * False until the first open, which forces a reload and hides the grid's log page.
     */
    private boolean _opened;
    /**
     * Quoted object name and schema of the last load; open and _getTableData compare against them
     * to detect a different object, and the name also titles the save prompts.
     */
    private String _tableName;
    private String _schemaName;
    private JLabel filterLabel;
    private JTextField filter;
    /**
     * Shown greyed in an empty filter field; it is compared trimmed and ignoring case to tell it
     * apart from a real where clause.
     */
    private static final String DEFAULT_FILTER_TEXT = Translate.translate("Enter Where Clause");
    /**
     * Keeps the chosen sort columns across dialogs; it is refilled with column names only when
     * open sees a new object.
     */
    private SortColumnPicker sortPanel = new SortColumnPicker();
    /**
     * Object last opened; getDatabase, getConnection and getConnectionName read from it and return
     * null until open sets it.
     */
    private DBObject _dbObject;
    
    /**
     * Wires the grid listeners, the clipboard adapter, the context menu, the shared actions and
     * the filter field; no data is loaded until open.
     */
    public DataEditor()
    {
        _rowHeader =  _tblData.getRowHeader();
        _opened = false;
        _tableName = null;
        _schemaName = null;
        // Row selection changes are passed to updateSelection and, in the next listener, to the
        // action states, so delete follows whether a row is selected.
        _tblData.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
               updateSelection();
            }
       });
        // Control C is removed from the grid's input maps, so the grid's own binding for that
        // keystroke no longer fires.
        KeyStroke [] keys = {KeyStroke.getKeyStroke("control C") };
        KeyUtil.removeKeyStrokesFromInputMaps(_tblData, keys);

       _tblData.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
           public void valueChanged(ListSelectionEvent e) {
        	   updateVisibleActions();
           }
      });
       // Column selection changes also refresh the action states, and the row header and grid are
       // repainted to show the new selection.
       _tblData.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
           public void valueChanged(ListSelectionEvent e) {
        	   updateVisibleActions();
        	   _tblData.getRowHeader().repaint();
        	   _tblData.repaint();
              
           }
        });
       // Must run before update or handleEvent touch _adapter for commands 17 to 19.
       this.registerTable(_tblData);
       ResultsSetTableContextMenu.attachMenu(_tblData);
       // Registers the captions and icons of the command ids before getFixedTopMargin builds
       // toolbar actions from them.
       this.createActions();
       
       filterLabel = new JLabel(CreateDialogArb.getString(527));
       filter = new JTextField(DEFAULT_FILTER_TEXT);
       filter.setForeground(filter.getDisabledTextColor());
       // Enter stores the typed text as the where clause and reloads; refreshData stores the
       // clause again, turning the placeholder into an empty clause.
       filter.addKeyListener( new KeyAdapter() {
                @Override
                public void keyTyped ( KeyEvent e ) {
                    if ( e.getKeyChar() == KeyEvent.VK_ENTER ) {
                    	_tblData.setWhere(filter.getText());
                        refreshData();
                    }
                }
      
        });   
       filter.addFocusListener(
    		  new FocusAdapter() {
    		    @Override
    		    public void focusGained(FocusEvent e) {
    		    	if(filter.getText().trim().toUpperCase().equals(DEFAULT_FILTER_TEXT.toUpperCase())) {
    		    		filter.setText("");
    		    		filter.setForeground(filter.getCaretColor());
    		    	}
    		    }

    		    @Override
    		    public void focusLost(FocusEvent e) {
    		    	if(filter.getText().equals("")) {
    		    		filter.setText(DEFAULT_FILTER_TEXT);
    		    		filter.setForeground(filter.getDisabledTextColor());
    		    	}
    		    }
    		});
       Dimension d = filter.getSize();
       logger.info(d.toString());
       
       
    }
    
    @Override
    public void open() {
        boolean refreshSortFilter = false;
        ViewerNode viewerNode = getViewerNode( );
        DBObject dbObject = new DBObject(viewerNode);
        if ( dbObject != null ) {
        	_dbObject = dbObject ;
        	_tblData.setDefaultExportName(dbObject.getObjectName());
        	Database db = dbObject.getDatabase();
            try {
	            String schemaName = dbObject.getSchemaName();
	            String relName = db.quoteIdentifier ( dbObject.getObjectName(), true );
	            // Runs before _getTableData overwrites _schemaName and _tableName, so it compares
	            // against the previous object; on the first open both are null and the test is
	            // true.
	            if (!(schemaName.equals(_schemaName)) || !(relName.equals( _tableName ))) {
	            	refreshSortFilter = true;
	            }
	     } catch (Exception ex ) {
	     }
        } 
        // The first call forces the query even for an unchanged object; later calls reload only
        // when something changed.
        _getTableData(!_opened);
        if (!_opened) {
        	_tblData.showLogPage(false);
            _opened = true;
        }
        if (refreshSortFilter) {
	        // Column names are read after the load so the sort panel lists the new object's
	        // columns; with 3 columns, i runs 1 to 3 and fills columns[0] to columns[2].
	        int nCol = _tblData.getColumnCount( );
	        String [] columns = new String[nCol];
	        for (int i=1; i <nCol+1; i++ ) {
	        	columns [i-1] = _tblData.getColumnDBName(i-1);
	        }
	        sortPanel.init( columns );
	        filter.setText(DEFAULT_FILTER_TEXT);
	        filter.setForeground(filter.getDisabledTextColor());
        }

    }
    @Override
    public void close() {
    	_tblData.closeModel();  
    }
    /**
     * On success the node is marked clean and the grid refreshed. If the save fails and the grid
     * reports that another user updated the rows, the user may choose to roll back, but the method
     * still returns false.
     */
    public boolean saveChanges() {
       boolean ret = _tblData.save();
       if (ret) {
           markDirty(false);
           refreshView();
       } else {
    	   if (_tblData.getUpdatedByAnotherUser()) {
    		   String  message = ConnectionArb.getString(ConnectionArb.RDEP_UPDATE_ERR);
    		   boolean rollback  = MessageDialog.confirm(Ide.getMainWindow(),message,ConnectionArb.getString(ConnectionArb.EDITRSM_UPDATE_ERR),null);
    		   if (rollback) {
    			   rollbackChanges();
    		   }
    	   }
       }
       return ret;
    }
    /**
     * The dirty mark is cleared only when the grid's rollback succeeds; a failed rollback leaves
     * the node dirty.
     */
    public boolean rollbackChanges() {
        boolean ret = _tblData.rollback();
        if (ret ) {
           markDirty(false);
        }
        return ret;
     }
    /**
     * A successful insert, and likewise a successful delete, leaves unsaved work, so the node is
     * marked dirty.
     */
    public boolean insertRow() {
        boolean ret = _tblData.insertRow();
        if (ret ) {
           markDirty(true);
        }
        return ret;
     }
    public boolean deleteRow() {
         boolean ret = _tblData.deleteRow();
        if (ret) {
           markDirty(true);
        }
        return ret; 
     }
    
    @Override
    public Controller getController() {
      return this;
    }
    public Component getScrollableLeftMargin() {
     return _rowHeader;
    }
    public Component getScrollableTopMargin() {
     return _tblData.getTableHeader();
    }
    /**
     * Built on the first call and reused afterwards.
     */
    @Override
    public Component getGUI() {
      if (view == null) { 
          _createGUI();
      }
      return view;
    }
    /**
     * Editing is offered only when the connection is Oracle or TimesTen.
     */
    public boolean isEditable() {
    	Connections conn = Connections.getInstance();
        String cName = getConnectionName();
        if (!conn.isOracle(cName) && !conn.isTimesTen(cName)) {
        	return false;
        }
    	return true;
    }
    /**
     * The toolbar is filled only on the first call, after super creates _toolbar. Editable
     * connections get refresh, insert, delete, commit and rollback; others get only refresh. Both
     * kinds get the sort button and the filter field.
     */
    @Override
    public Component getFixedTopMargin() {
        if (_toolbar == null) {
           getViewerNode().getDBObject().getObjectType();
           super.getFixedTopMargin( );
           if (isEditable()) {
	           _toolbar.add(IdeAction.get(REFRESH_CMD_ID).newLocalAction(this));
	           _toolbar.add(IdeAction.get(INSERT_ROW_CMD_ID).newLocalAction(this));
	           _toolbar.add(IdeAction.get(DELETE_ROW_CMD_ID).newLocalAction(this));
	           _toolbar.add(IdeAction.get(COMMIT_CHANGES_CMD_ID).newLocalAction(this));
	           _toolbar.add(IdeAction.get(ROLLBACK_CHANGES_CMD_ID).newLocalAction(this));
	           _toolbar.addSeparator();
	           // Sort is added as a plain button carrying its own tooltip rather than as a toolbar
	           // action.
	           JButton button5 = new JButton(IdeAction.find(SORT_CMD_ID).newLocalAction(this));
	           button5.setToolTipText(Translate.translate("Sort"));
	           _toolbar.add(button5);
	           _toolbar.addSeparator();
	           _toolbar.add(filterLabel);
	           _toolbar.add(filter);
	           filter.setSize(200,0);
           } else {
                 _toolbar.add(IdeAction.get(REFRESH_CMD_ID).newLocalAction(this));
		         _toolbar.addSeparator();
		         JButton button1 = new JButton(IdeAction.find(SORT_CMD_ID).newLocalAction(this));
		         button1.setToolTipText(Translate.translate("Sort"));
		         _toolbar.add(button1);
		         _toolbar.addSeparator();
		         _toolbar.add(filterLabel);
		         _toolbar.add(filter);
		         filter.setSize(200,0);
           }

        }
        return _toolbar;
       }
    @Override
    public Component getDefaultFocusComponent() {
        return _tblData;
    }
    @Override
    public Object getEditorAttribute(String attribute) {
       
        // Supplies this editor's menu label; every other attribute comes from the base editor.
        if (attribute.equals("menu_id")) {
            return "Ta&ble";
        }
        return super.getEditorAttribute(attribute);
    }

 
// actions
    
    private void refreshData() {
    	// The clause is stored before the prompt, so it stays set even if the user cancels. With
    	// pending changes, NO rolls back and YES saves, and anything else returns without reloading.
    	// A successful save reloads inside saveChanges.
    	_tblData.setWhere(
    			filter.getText().trim().toUpperCase().equals(DEFAULT_FILTER_TEXT.toUpperCase())
    	?"":filter.getText());
    	// With no pending changes, the grid just reloads with the clause stored above.
    	if ( getChanged() ) {
            String message =  MessageFormat.format(IdeArb.getString(IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT), _tableName); 
            // The table name fills the prompt text and also serves as the dialog title.
            int confirm = MessageDialog.confirmOrCancel(Ide.getMainWindow(), message, _tableName, null );
            switch(confirm) {
            // Rollback
            case MessageDialog.NO:
                if (!rollbackChanges()) {
                   return;
                }
             break;
            // Save
            case MessageDialog.YES:
                if (!saveChanges()) {
                   return;
                }
            break;
            //cancel
            default:
            	return;
            }
        } else {
        	  refreshView();
        }
     }
    
    /**
     * With pending changes, a NO answer goes on to the dialog without rolling back, and YES must
     * save first. Any other choice stops before the dialog.
     */
    private void sortData() {
    	if ( getChanged() ) {
            String message =  MessageFormat.format(IdeArb.getString(IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT), _tableName); 
            int confirm = MessageDialog.confirmOrCancel(Ide.getMainWindow(), message, _tableName, null );
            switch(confirm) {
            case MessageDialog.NO:
               break;
            // Save
            case MessageDialog.YES:
                if (!saveChanges()) {
                   return;
                }
            break;
            //cancel
            default:
            	return;
            }
        }
        // The first label is the default button, and the dialog's value is compared with it below
        // to detect confirmation.
        Object[] options = {CreateDialogArb.getString(522),CreateDialogArb.getString(523)};
        JOptionPane optionPane = new JOptionPane(null,
                                    JOptionPane.PLAIN_MESSAGE,
                                    JOptionPane.YES_NO_OPTION,null,
                                    options,
                                    options[0]);
        // The shared sortPanel is placed in the pane, so its choices persist from one dialog to
        // the next.
        optionPane.add(sortPanel);
        // The lists are held so that any outcome other than the first button sets them back on the
        // panel.
        ArrayList toList = sortPanel.getToList();
        ArrayList fromList = sortPanel.getFromList();
        
        
        JDialog sortDialog =  optionPane.createDialog(Ide.getMainWindow(), CreateDialogArb.getString(526));
        
        sortDialog.setSize(new Dimension(500,400));
        sortDialog.setLocationRelativeTo(Ide.getMainWindow());
        // createDialog returns a modal dialog, so this call blocks until the user closes it.
        sortDialog.setVisible(true);
        
        // getValue is null when the dialog closes without a button press; only the first button
        // applies the panel's order-by and reloads.
        if (optionPane.getValue() != null && optionPane.getValue().equals(CreateDialogArb.getString(522)))
        {
        	logger.info(optionPane.getValue().toString());
        	_tblData.setOrderBy( sortPanel.getOrderBy());
        	refreshView( );
        } else {
        	sortPanel.setToList(toList);
        	sortPanel.setFromList(fromList);
        }

     }
     
    //data retrieval
    private void _getTableData(boolean forceRefresh) {
    	
         DBObject dbObject = new DBObject(getViewerNode());
         if ( dbObject != null ) {
        	 Database db = dbObject.getDatabase();
             try {
	             String schemaName = dbObject.getSchemaName();
	             String relName = db.quoteIdentifier ( dbObject.getObjectName(), true );
	             //cached results
	             if (forceRefresh || !(schemaName.equals(_schemaName)) || !(relName.equals( _tableName ))||
	            		 !(dbObject.getConnectionName().equals(_dbObject.getConnectionName()))){
	            	 
	            	 // The names are stored before the query runs, so a failure further down still
	            	 // leaves them recorded as the last load.
	            	 _schemaName = schemaName;
	            	 _tableName = relName;
		             // Only the object name was quoted; the schema name goes into the statement as
		             // DBObject returns it.
		             String sql = MessageFormat.format(QUERY_SCHEMA_AND_NAME, schemaName, relName);
		             //set current model schema
		             if (_tblData.getModel( ) instanceof ResultSetTableModel) {
		            	  ((ResultSetTableModel)_tblData.getModel( )).setSchemaName(schemaName);
		             }
		             boolean editable = isEditable();
		             //check if can be edited
		             if (dbObject.getObjectType().equals("VIEW")) {
			            	//no rowid no editing
			             DBUtil dbUtil = DBUtil.getInstance();
			             // Error raising is switched off before the probe, and a null result makes
			             // the view read-only.
			             dbUtil.setRaiseError(false);
			             String ret = dbUtil.executeOracleReturnOneCol(dbObject.getConnectionName(), "select rowid from "+DBUtil.enquote(schemaName)+"."+relName+" where rownum = 1",(Map)null);
			             if (ret == null) editable = false;
		            
		             }  
		             // The editable flag is passed as the fourth argument to setQuery; the rest of
		             // the call is the same in both branches.
		             if (editable) {
			              _tblData.setQuery( db.getConnection(), null, sql, true , db, getViewerNode( ).getDBObject()); //$NON-NLS-1$
			         } else {
			             _tblData.setQuery( db.getConnection(), null, sql, false, db, getViewerNode( ).getDBObject()); //$NON-NLS-1$
			         }
	             }
             } catch (Exception ex ) {
            	 logger.log(Level.SEVERE, "_getTableData", ex.getLocalizedMessage());
             }
         }
    }
      
    public boolean canRefreshView() {
        return true;
    }
    
    public void refreshView() {
      _tblData.refresh();    
    }
    /**
     * True when at least one row is selected; this gates the delete command.
     */
    public boolean validSelection( ) {
    	if (_tblData.getSelectedRowCount( ) > 0) {
    		return true;
    	} else return false;
    }
    
    public boolean getChanged() {
        return this._tblData.getChanged();
     }
    private void _createGUI() {
      view = _tblData;
    }
    /**
     * A null table leaves the adapter null.
     */
    protected final void registerTable(JTable table) {
        _adapter = table != null ? new CopyableResultSetTableAdapter(table) : null;
    }
    public final CopyableResultSetTableAdapter getCopyableJTableAdapter() {
        return _adapter;
    }
    /**
     * Adds this editor to, or removes it from, the node's dirty components; update and handleEvent
     * call it after the grid-related commands with whether the grid is valid and changed.
     */
    private void markDirty(boolean isDirty) {
        ViewerNode viewerNode = getViewerNode();
        if (isDirty) {
            viewerNode.addDirtyComponent(this);
        } else {
           viewerNode.removeDirtyComponent(this);
        }
       
   }
   /**
    * A failed save is reported as an IOException to the node that asked for it.
    */
   public void save(ViewerNode viewerNode) throws IOException {
       if (!saveChanges()) {
          throw new IOException( "Failed to save the changes");
       }
   }
    @Override
    protected JComponent createViewerUI() {
    	return _tblData;
    }
    @Override
    protected void updateContent( ) {
        open();
        updateVisibleActions();
    }
    
    /**
     * Each IdeAction.get call registers a caption, and for every command but insert an icon, under
     * one of the shared command ids.
     */
    private void createActions() {
        IdeAction.get(INSERT_ROW_CMD_ID,null, 
                               ConnectionArb.getString( ConnectionArb.RDEP_INSERT ),
                                                          OBResourcesArb.getInstance( ), 0);
           
        IdeAction.get( DELETE_ROW_CMD_ID, null,
                                 ConnectionArb.getString( ConnectionArb.RDEP_DELETE ), null, null, 
                                                          ConnectionArb.getIcon( ConnectionArb.REMOVE_GIF ), null, true );
        IdeAction.get( COMMIT_CHANGES_CMD_ID, null, 
                                ConnectionArb.getString( ConnectionArb.RDEP_COMMIT ), null, null,
                                ConnectionArb.getIcon( ConnectionArb.RDEP_COMMIT_ICON ), null, true );
        
        IdeAction.get( ROLLBACK_CHANGES_CMD_ID, null, 
                                 ConnectionArb.getString( ConnectionArb.RDEP_ROLLBACK ), null, null,
                                                          ConnectionArb.getIcon( ConnectionArb.RDEP_ROLLBACK_ICON ), null, true );
        //create sort action
        IdeAction.get( SORT_CMD_ID, null, 
        		CreateDialogArb.getString(525),
                                                                null,
                                                                null,
                                                                ConnectionArb.getIcon( ConnectionArb.DOWN_ALL_ARROW_GIF ), 
                                                          null, true );
        
        IdeAction.get( REFRESH_CMD_ID, null, 
        		CreateDialogArb.getString(524),
                                                                null,
                                                                null,
                                                                IdeArb.getIcon(IdeArb.REFRESH_ICON), 
                                                          null, true );
      
      }
   
    @Override
    public void updateVisibleActions( UpdateMessage updateMessage ) {
        super.updateVisibleActions( updateMessage );
        updateToolbarActions(_toolbar);
        sortPanel.setSupportsOrderingNulls(supportsOrderingNulls( ));
    }
    @Override
    public boolean update( IdeAction action, Context context ) { 
    	int commandId = action.getCommandId();
    	if ( commandId == INSERT_ROW_CMD_ID) {
    		action.setEnabled( _tblData.getValid() && !_tblData.getUpdatedByAnotherUser());
    	} else if ( commandId == DELETE_ROW_CMD_ID) {
    		action.setEnabled(_tblData.getValid()&& validSelection() && !_tblData.getUpdatedByAnotherUser());
    	} else if ( commandId == COMMIT_CHANGES_CMD_ID) {
    		boolean isEnabled = false;
    		if (_tblData.getValid() && !_tblData.getUpdatedByAnotherUser() &&  getChanged()) {
    			isEnabled = true;
    		}    		    		
    		action.setEnabled(isEnabled);
    	} else if ( commandId == ROLLBACK_CHANGES_CMD_ID) {
    		action.setEnabled(_tblData.getValid() && getChanged());    		
    	} else if ( commandId == 17) {
            action.setEnabled( _adapter.canCut() );
          } else if ( commandId == 18) {
            action.setEnabled( _adapter.canCopy() );
          }  else if ( commandId == 19) {
            action.setEnabled( _adapter.canPaste() );
        } else {
    		markDirty ( _tblData.getValid( ) && getChanged());
    		return super.update(action, context);
    	}
    	markDirty ( _tblData.getValid( ) && getChanged());
    	return true;
    	
    }
    
    
    
    
    
    @Override
    public boolean handleEvent( IdeAction action, Context context ) {
    	int commandId = action.getCommandId();
       	if ( commandId == INSERT_ROW_CMD_ID) {
    		insertRow();
    	} else if ( commandId == DELETE_ROW_CMD_ID) {
    		deleteRow();    		
    	} else if ( commandId == COMMIT_CHANGES_CMD_ID) {
    		saveChanges();
    	} else if ( commandId == ROLLBACK_CHANGES_CMD_ID) {
    		rollbackChanges();
    	} else if ( commandId == SORT_CMD_ID) {
    		sortData();	
    	} else if ( commandId == REFRESH_CMD_ID) {
    		refreshData();	
    	} else if ( commandId == 17) {
    		if (_adapter.canCut()) {
    			_adapter.copyToClipboard( true );
    		}
        } else if ( commandId == 18) {
        	if (_adapter.canCopy()) {
        		_adapter.copyToClipboard();
        	}
        }  else if ( commandId == 19) {
        	_adapter.pasteToJTable();
        }else {
    		return super.handleEvent(action, context);
    	}
    	markDirty(  _tblData.getValid( ) && getChanged());
        return true;
  
    }
    
    @Override
    public void update( Object observed, UpdateMessage change ) {
        int messageID = change.getMessageID();

        if ( messageID == ViewerNode.RELATION_NODE_MODIFIED_MESSAGE_ID ) {
                 if ( isVisible() ) {
                    _getTableData(true);
                 }
        } else {
                 super.update( observed, change );
        }
      }
    @Override
    public Object getPrintable() {
     return _tblData;
   }

    /**
     * This accessor and the two below return null until open has stored a DBObject.
     */
    public Database getDatabase( ) {
        return _dbObject != null?_dbObject.getDatabase():null;
    } 
    public Connection getConnection() {
        return _dbObject != null?_dbObject.getConnection():null;
    }
    public String getConnectionName() {
        return _dbObject != null?_dbObject.getConnectionName():null;
    }
    @Override
    protected void cleanUp() {
    	if (_tblData.getModel( ) instanceof ResultSetTableModel) {
        	 ((ResultSetTableModel)_tblData.getModel( )).close();
        }
    }
    public void updateActions() {
    	updateVisibleActions();
    }
    /**
     * TimesTen connections report no NULLS ordering; every other connection is treated as
     * supporting it.
     */
    private boolean supportsOrderingNulls() {
    	Connections conn = Connections.getInstance();
        String cName = getConnectionName();
        if (conn.isTimesTen(cName)) {
        	return false;
        }
        return true;
    }

}
