/*
 * Swing panel that shows autotrace output: a tree-table over AutotraceTreeModel fills the center,
 * and a two-column name/value table backed by the nested Property model sits at the bottom. The
 * plan columns shown come from DBConfig booleans gathered by displayedColumns. A config listener
 * writes that list into the static AutotraceTreeModel.columns and rebuilds the table columns; it
 * is registered only while the panel is displayable and runs once on each attach. Ctrl+C on the
 * tree-table copies through copyAdapter, which this class never assigns. NodeRenderer picks each
 * tree cell's color and icon from the node's operation text.
 */
package oracle.dbtools.sqlworksheet.autotrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ColumnAutoSize;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.ide.Context;
import oracle.ide.controls.JTreeTable;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.browser.jdbc.JdbcNodeFactory;

public class AutotracePane extends JPanel {
    private static final long serialVersionUID = 1L;
    
	/**
	 * Autotrace gets a special treeTable display its results to
	 */
	public JTreeTable tbl;
	
	/**
	 * The modle holding the autotrace-data
	 */
	public AutotraceTreeModel mdl = new AutotraceTreeModel();
	
	/**
	 * Shows mystatsData; it is created in init and placed at the bottom of the panel.
	 */
	public JTable mystats;
	
	/**
	 * Create a new model to hold the values provided in the mystats table
	 */
	public Property mystatsData = new Property();
	
	/**
	 * In case of copying we use the same CopyAdapter as in the Result-TAB.<br>
	 * But we need a separate instance here for copying the AutotraceData to<br>
	 * the clipboard in case the Autotrace-TAB has the focus.<br>
	 */
	public CopyableResultSetTableAdapter copyAdapter;

	/**
	 * Rebuilds the plan columns from the current configuration. It never reads its event argument,
	 * which is why addNotify can call it with null.
	 */
	private PropertyChangeListener configListener;

	/**
	 * Create a new AutotracePane with an appropriate view on the data
	 */
	public AutotracePane(){
		init();
		configListener = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				// This is a static field, so one column list is shared by every AutotracePane
				// rather than held per pane.
				AutotraceTreeModel.columns = displayedColumns();
				AbstractTableModel tModel = (AbstractTableModel) tbl.getModel();
				// A structure change makes the JTable rebuild its column model, which drops widths
				// and renderers. The first column's width and the renderer for the other columns
				// are therefore applied again right after it.
				tModel.fireTableStructureChanged();
				TableColumnModel cModel = tbl.getColumnModel();
				cModel.getColumn(0).setPreferredWidth(250);
				// Starts at 1, so column 0, which is always OPERATION per displayedColumns, keeps
				// the table's own renderer; only the later columns get the shared aligning
				// renderer.
				for ( int i = 1; i < cModel.getColumnCount(); i++){
					cModel.getColumn(i).setCellRenderer(cellRenderer);
				}
			}
		};
	}

	@Override
	public void addNotify(){
		super.addNotify();
		// Registered only while the panel is displayable, so the DBConfig singleton does not keep
		// a detached pane reachable through this listener; removeNotify removes it again.
		DBConfig.getInstance().addPropertyChangeListener(configListener);
		configListener.propertyChange(null); // catch up on changes made while detached
	}

	@Override
	public void removeNotify(){
		DBConfig.getInstance().removePropertyChangeListener(configListener);
		super.removeNotify();
	}
	
	/**
	 * Set the connectio to the internal model
	 */
	public void setConnection(Connection conn){
		// The connection is kept by the model, not by the pane.
		this.mdl.setConnection(conn);
	}
	
	
    private void init() {
    	
    	tbl = new JTreeTable(mdl){
    		// put in copy as TABLE stuff
    		private KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        	// Sets an empty null string before each copy, so null cells copy as empty text.
        	// copyAdapter is read when the key is pressed, so it may be assigned after
        	// construction but must not be null by then.
        	private ActionListener _copyListener = new ActionListener(){
            	public void actionPerformed (ActionEvent e){
            		copyAdapter.setNullString("");
            		copyAdapter.copyToClipboard();
            		}         
          	};

        	{
        		registerKeyboardAction(_copyListener, "Copy", copy,JComponent.WHEN_FOCUSED); // register the action to a key-stroke
        	}
    	};
 
    	
    	// With cell selection on and both row and column selection allowed, the user can select a
    	// rectangular block of cells.
    	tbl.setCellSelectionEnabled(true);
    	tbl.setColumnSelectionAllowed(true);
    	tbl.setRowSelectionAllowed(true);
    	tbl.setShowHorizontalLines(false);
    	tbl.setShowVerticalLines(false);
    	JScrollPane pane = new JScrollPane(tbl);
    	
    	pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    	pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        TableColumnModel cModel = tbl.getColumnModel();
    	TableColumn col = cModel.getColumn(0);
    	
    	// Initial width of the first column; the config listener sets the same 250 after each
    	// rebuild.
    	col.setPreferredWidth(250);
    	tbl.getColumnModel().setColumnMargin(10);
		tbl.getTableHeader().addMouseListener(new ColumnAutoSize());
    	
		// Covers only the columns the model reports at construction; attaching the panel runs the
		// listener, which repeats this for the configured set. cellRenderer is static, so it
		// already exists here even though it is declared further down.
		for ( int i = 1; i < cModel.getColumnCount(); i++){
			col = cModel.getColumn(i);
			col.setCellRenderer(cellRenderer);
		};
		
		JTree tree = tbl.getTree();
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new NodeRenderer());
		tree.setShowsRootHandles(true);
		
		// The viewport shows wherever the rows do not fill the pane, so it gets the table's
		// background too.
		Color background = tbl.getBackground(); // adjust the color of the JScrollPane
		pane.setBackground(background);
		pane.getViewport().setBackground(background);
		
        setLayout(new BorderLayout());
    	
    	add(pane,BorderLayout.CENTER);

    	// Added without a scroll pane, so the JTable shows no column header and takes its
    	// preferred height from its row count.
    	mystats = new JTable(mystatsData);
    	add(mystats,BorderLayout.SOUTH);

    	tbl.addMouseListener( new MouseListener(){

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 22){
					JTreeTable x = (JTreeTable) e.getSource();
					JTree tree = x.getTree();
					int row = x.getSelectedRow();
					tree.getPathForRow(row);
					
					String owner = "wrong";   
					String object = "wrong";
					Database db = Connections.getInstance().getDatabase(mdl.getConnection());
					String dbName=db.getConnectionName();
					Map<String, String> resolved_obj = DBUtil.getInstance().resolveName(dbName, owner+"."+object);
				    String type = resolved_obj.get("OBJECT_TYPE");
					URL url = CmUtil.getNodeURL(dbName, null, owner,type, object );
					Node editorNode = JdbcNodeFactory.getNode(db, url);
			    	DBObject dbObject = new DBObject(editorNode);
			    	ViewerNode vn = ViewerNode.createInstance();
					vn.setViewedObject(dbObject);
					Context context = Context.newIdeContext(vn); 
					OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
					openEditorOptions.setFlags(OpenEditorOptions.EXPLICIT); 
					EditorManager.getEditorManager().openEditor(openEditorOptions); 
	        	};
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
    		
    		
    	});
    }

    /**
     * One renderer instance is shared by every pane; this works because each call sets the
     * alignment and tooltip again.
     */
    private static final TableCellRenderer cellRenderer = new CellRenderer();
    
    /**
     * Hold the values of the mystats-table. These values are not part of the
     * explain plan-data and will be shown seperately. 
     */
	public static final class Property extends AbstractTableModel {
		
		/**
		 * Both maps are keyed by row index. The row count comes from names alone, so every row
		 * from 0 to size-1 must be a key in names; a key missing from values shows an empty cell.
		 * Example: names with keys 0 and 1 and values {0 -> 5} give two rows, and row 1 has no
		 * value.
		 */
		public Map<Integer, String> names = new HashMap<Integer, String>();
		public Map<Integer, Long> values = new HashMap<Integer, Long>();
		
		/**
		 * Swaps in new maps instead of clearing the old ones. Nothing here notifies the JTable, so
		 * the caller must fire a data change before the display updates.
		 */
		public void reset(){
			names = new HashMap<Integer, String>();
			values = new HashMap<Integer, Long>();
		}
		
		@Override
		public int getRowCount() {
			return names.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 1 holds the value; column 0 and any other index return the name.
			if (columnIndex==1){
				return values.get(rowIndex);
			}
			return names.get(rowIndex);
		}
	}
	
	private static class CellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

		CellRenderer(){
			super();
			setHorizontalAlignment(SwingConstants.LEFT); // set the global orientation
		}
		
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, so this one JLabel is reused for every cell
            // and each property must be set on every call.
            JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            try {
            	// Only whether the parse succeeds matters. "1234" aligns right. "12.5", " 5" and
            	// null throw NumberFormatException, and a non-String value throws
            	// ClassCastException, so all of these fall back to left.
            	Long.valueOf((String) value);
            	c.setHorizontalAlignment(RIGHT);
            }catch(Exception e){
        		c.setHorizontalAlignment(LEFT); // but if the content is not a long then change it back to left
            };
            c.setToolTipText((String) value);
            return c;
        }
	}
	
	/**
	 * Renderer that controls the color and the Icon tht belongs to
	 * the object
	 */
	class NodeRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;
		@Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
        		boolean sel, boolean expanded, boolean leaf, int row,boolean hasFocus) {
			// The superclass returns its own label, which is reused for every tree cell, so the
			// icon and color are set again on each call.
			JLabel c = (JLabel) super.getTreeCellRendererComponent(tree, value, sel,
            		expanded, leaf, row, hasFocus);
            c.setIcon(getNodeIcon(value));
            try {  
            	// A value that is not an AutotraceTreeNode throws ClassCastException here and is
            	// painted red; getNodeIcon has already returned null for it, so it shows no icon.
            	AutotraceTreeNode node = (AutotraceTreeNode)  value;
            	if (node.color!=null){
            		c.setForeground(node.color);
            	} else {
                	// Reset to black explicitly, because the reused label would otherwise keep the
                	// previous node's color.
                	c.setForeground(Color.BLACK);
            	};
            	c.setToolTipText(node.operation);
            }catch(Exception e){
            	c.setForeground(Color.RED);
            };
            return c;
        }
        
        protected Icon getNodeIcon(Object value) {
            Icon icon = null; 
            // The tests run in order and the first match wins. Predicate and projection rows are
            // found by comparing the operation with the bundle's labels, so those labels must
            // match the text the model stores. Examples: "HASH JOIN" gets the join icon and "TABLE
            // ACCESS" the table icon through startsWith. "SORT" gets the empty icon on a spanned
            // node and the green icon on any other node.
            if(value instanceof AutotraceTreeNode) {
            	AutotraceTreeNode node = (AutotraceTreeNode)  value;
            	if (SQLWorksheetArb.getString(SQLWorksheetArb.ACCESS_PREDICATES).equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.SIGMAKEYS_ICON);
            	} else if(SQLWorksheetArb.getString(SQLWorksheetArb.FILTER_PREDICATES).equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.SIGMAFILTER_ICON);
            	} else if("NESTED LOOPS".equals(node.operation) || "MERGE JOIN".equals(node.operation) ||"HASH JOIN".equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.JOIN_ICON);
            	} else if("UNION-ALL".equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.UNION_ICON);
            	} else if(node.operation!=null && node.operation.startsWith("TABLE")) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.TABLE_ICON);
            	} else if("VIEW".equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.VIEW_ICON);
            	} else if("OR".equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.OR_ICON);
            	} else if("AND".equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.AND_ICON);	
            	} else if (SQLWorksheetArb.getString(SQLWorksheetArb.PROJECTON).equals(node.operation)) {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.PI_ICON);
            	} else if (node.isSpanned){
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.EMPTY_ICON);	
            	} else {
            		icon = SQLWorksheetArb.getIcon(SQLWorksheetArb.GREEN_ICON);
            	};
            }
            return icon;
        } 
	}
    
    /**
     * Depending on the User's configuration, define what columns to display.
     */
    static public List<String> displayedColumns(){
        // The order of the adds fixes the column order, and OPERATION is always at index 0.
        // Example: with only COST and LAST_ELAPSED_TIME enabled, the list is [OPERATION, COST,
        // LAST_ELAPSED_TIME].
        List<String> ret = new ArrayList<String>();
    	ret.add("OPERATION");              // always displayed
    	DBConfig conf = DBConfig.getInstance();
    	if (conf.getBoolean("OBJECT_NAME")) ret.add("OBJECT_NAME");
    	if (conf.getBoolean("OPTIONS")) ret.add("OPTIONS");
    	if (conf.getBoolean("COST")) ret.add("COST");
    	if (conf.getBoolean("CARDINALITY")) ret.add("CARDINALITY");
    	if (conf.getBoolean("LAST_OUTPUT_ROWS")) ret.add("LAST_OUTPUT_ROWS");
    	if (conf.getBoolean("LAST_CR_BUFFER_GETS")) ret.add("LAST_CR_BUFFER_GETS");
    	if (conf.getBoolean("LAST_ELAPSED_TIME")) ret.add("LAST_ELAPSED_TIME");
    	
    	return ret;
    }
    
  
    /**
     * These flags are read from DBConfig on every call and never cached, so the next call sees a
     * changed setting.
     */
    static public boolean showPredicates(){
    	return DBConfig.getInstance().getBoolean("PREDICATES");
    }
    
    static public boolean showProjection(){
    	return DBConfig.getInstance().getBoolean("PROJECTION");
    }
    
    static public boolean showOtherXML(){
    	return DBConfig.getInstance().getBoolean("OTHER_XML");
    }
    
    static public boolean showMyStat(){
    	return DBConfig.getInstance().getBoolean("V$MYSTAT");
    }

}
