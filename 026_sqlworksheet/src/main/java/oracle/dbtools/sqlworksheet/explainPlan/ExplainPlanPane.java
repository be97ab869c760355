/*
 * Shows an explain plan as a tree table whose rows come from ExplainPlanTreeModel, and opens the
 * database object of a row in an editor on double-click. setStatement uses the connection given to
 * setConnection: it locks that connection while the model reloads, then expands every row and
 * sizes the tree column to fit. init builds the table once and attaches the export context menu.
 * It also sets one renderer for the tree column and another for the other columns, and adds the
 * double-click listener. getPersistentSettings and setPersistentSettings save and restore column
 * widths and column order.
 */
package oracle.dbtools.sqlworksheet.explainPlan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.javatools.controls.nicetable.NiceTablePersistentSettings;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.browser.jdbc.JdbcNodeFactory;

public class ExplainPlanPane extends JPanel {

    private static final long serialVersionUID = 1L;
    private JFastTreeTable _table;
    private ExplainPlanTreeModel _model;


    public ExplainPlanPane() {
        super();
        _model = new ExplainPlanTreeModel();
        init();
    }



    public void setDividerLocation( int loc ) {
    	
    }
    
    public void setConnection( Connection conn ) {
        _model.setConnection( conn );
    }

    public void setStatement( String strStmt ) {
        // The table was hidden in init; it is shown once a statement arrives, even if the reload
        // below is skipped.
        _table.setVisible( true );
        _model.setStatement( strStmt );
        _table.getSelectionModel().clearSelection();
        // If the connection cannot be locked, the statement is stored but the model is not
        // reloaded and none of the layout steps below run.
        if (!Connections.getInstance().lock( _model.getConnection() )) return;
        
        try {
	        _model.reload();
        } finally {
            // Runs even if reload throws, so the connection is never left locked by this pane.
            Connections.getInstance().unlock( _model.getConnection() );
        }
    

        JTree tree = _table.getTree();
        // getRowCount grows as rows expand, so this loop also reaches children revealed by earlier
        // expansions and the whole tree ends up open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow( i );
        }

        // Measured after full expansion, so column 0 fits the deepest node. The pane's preferred
        // width is that plus the other columns' widths, e.g. 300 + 80 + 120 = 500.
        int width = tree.getPreferredSize().width;
        TableColumnModel cModel = _table.getColumnModel();
        TableColumn col = cModel.getColumn( 0 );
        col.setPreferredWidth( width );
        col.setMinWidth( width );
        int prefWidth = width;
        for (int i = 1; i < cModel.getColumnCount(); i++) {
            col = cModel.getColumn( i );
            prefWidth += col.getPreferredWidth();
        }
        setPreferredSize( new Dimension( prefWidth, getPreferredSize().height ) );
        // Selects the first plan row after each reload.
        _table.getSelectionModel().setSelectionInterval( 0, 0 );
        _table.doLayout();
    }

    private void init() {
        _table = new JFastTreeTable( _model );
        
        // Attaches the context menu to this table; the export listener reads the table from the
        // menu context.
        ExplainTableContextMenu.attachMenu( _table );
        
        JScrollPane pane = new JScrollPane( _table );
        // Kept hidden until setStatement supplies a plan.
        _table.setVisible( false );

        pane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        pane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls
        // horizontally instead of squeezing them.
        _table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        TableColumnModel cModel = _table.getColumnModel();
        TableColumn col = cModel.getColumn( 0 );
        // The tree column starts at 200 pixels; setStatement later resets it to the expanded
        // tree's width.
        col.setPreferredWidth( 200 );
        col.setWidth( 200 );
        col.setMinWidth( 200 );
        // Columns from 1 on use the shared RENDERER; column 0 is drawn by the tree's
        // ExplainNodeRenderer.
        for (int i = 1; i < cModel.getColumnCount(); i++) {
            col = cModel.getColumn( i );
            col.setCellRenderer( RENDERER );
        }
        JTree tree = _table.getTree();
        tree.setShowsRootHandles( true );
        tree.setCellRenderer( new ExplainNodeRenderer() );

        // The viewport gets the table's background so the empty area below the rows matches it.
        Color background = _table.getBackground();
        pane.setBackground( background );
        pane.getViewport().setBackground( background );

        this.setLayout( new BorderLayout() );
        
        this.add( pane , BorderLayout.CENTER);
        
        
        
        this._table.addMouseListener( new MouseListener() {
            
            public void mouseClicked( MouseEvent e ) {
            	
            	
            	if ( e.getClickCount() == 2 ) {

            		JFastTreeTable x =  (JFastTreeTable) e.getSource();
            		JTree tree = x.getTree();
            		// Uses the row selected by the click and maps it to the tree path shown on
            		// that row.
            		int row = x.getSelectedRow();

            		TreePath treePath = tree.getPathForRow( row );

            		// Only ExplainPlanNode rows carry the OWNER and OBJECT parameters used below.
            		if ( treePath.getLastPathComponent() instanceof ExplainPlanNode ) {

            			ExplainPlanNode node = (ExplainPlanNode) treePath.getLastPathComponent();
            			String owner = node.parms.get( "OWNER" );
            			String object = node.parms.get( "OBJECT" );

            			Database db = Connections.getInstance().getDatabase( _model.getConnection() );
            			String dbName = db.getConnectionName();
            			// Resolves "owner.object", e.g. "HR.EMP", on this connection to learn its
            			// OBJECT_TYPE, which CmUtil needs to build the URL of the node to open.
            			Map<String, String> resolved_obj = DBUtil.getInstance().resolveName(dbName, owner+"."+object);
            			// A NullPointerException anywhere in this lookup-and-open chain, such as a
            			// row with no object, is caught, and the double-click then does nothing.
            			try {
            				String type = resolved_obj.get( "OBJECT_TYPE" );
            				URL url = CmUtil.getNodeURL(dbName, null, owner, type, object);
            				Node editorNode = JdbcNodeFactory.getNode(db, url);
            				DBObject dbObject = new DBObject(editorNode);
            				ViewerNode vn = ViewerNode.createInstance();
            				vn.setViewedObject(dbObject);
            				Context context = Context.newIdeContext(vn);
            				OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
            				openEditorOptions.setFlags(OpenEditorOptions.EXPLICIT);
            				EditorManager.getEditorManager().openEditor(openEditorOptions);
            			} catch ( NullPointerException npe ) {
            			}

            		}

            	}
            	
            }
            
            public void mousePressed( MouseEvent e ) {
                String foo = "";
            }
            
            public void mouseReleased( MouseEvent e ) {
            }
            
            public void mouseEntered( MouseEvent e ) {

            }


            
            public void mouseExited( MouseEvent e ) {

            }
            
        } );

    }

    /**
     * One renderer instance is shared by every non-tree column.
     */
    private static final TableCellRenderer RENDERER = new CellRenderer();

    private static class CellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		CellRenderer() {
            setHorizontalAlignment( LEFT );
        }

        @Override
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus,
                                                        int row, int column ) {
            JLabel c = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

            // numeric values are right-aligned, everything else left-aligned
            try {
                // The parse only decides alignment: "42" goes right; "42.5", plain text, null and
                // numbers beyond int range go left.
                Integer.valueOf( (String) value );
                c.setHorizontalAlignment( RIGHT );
            } catch (Exception e) {
                c.setHorizontalAlignment( LEFT );
            }

            // The tooltip shows the full value, which helps when the column is too narrow to show
            // it.
            c.setToolTipText( (String) value );
            return c;

        }
    }


    /**
     * Widths are indexed by model column, while positions list column identifiers in current view
     * order, so each setting survives columns moved by the user.
     */
    public NiceTablePersistentSettings getPersistentSettings() {

        // See what persistent info there is
        NiceTablePersistentSettings settings = new NiceTablePersistentSettings();

        // Column widths
        int[] widths = new int[ _table.getModel().getColumnCount() ];
        List<Object> order = new ArrayList<Object>();
        for (int i = 0; i < _table.getModel().getColumnCount(); i++) {

            // A model column with no view column (-1) is saved with width 0.
            int viewColumn = _table.convertColumnIndexToView( i );
            TableColumn tc = null;
            if (viewColumn != -1) {
                tc = _table.getTableHeader().getColumnModel().getColumn( viewColumn );
            }
            widths[ i ] = tc == null ? 0 : tc.getWidth();
        }

        // Column positions
        for (int i = 0; i < _table.getColumnModel().getColumnCount(); i++) {
            TableColumn col = _table.getColumnModel().getColumn( i );
            Object id = col.getIdentifier();
            order.add( id );
        }

        settings.setColumnWidths( widths );
        settings.setColumnPositions( order );
        return settings;
    }





    /**
     * Restores widths by model index first, then reorders columns. Each saved identifier is moved
     * to its saved position, e.g. saved [B,A] on view [A,B]: B is found at 1 and moved to 0.
     */
    public void setPersistentSettings( NiceTablePersistentSettings settings ) {

        for (int i = 0; i < settings.getColumnWidths().length; i++) {
            int viewColumn = _table.convertColumnIndexToView( i );
            TableColumn tc = null;
            if (viewColumn != -1) {
                tc = _table.getTableHeader().getColumnModel().getColumn( viewColumn );
            }
            if (tc != null) tc.setPreferredWidth( settings.getColumnWidths()[ i ] );
        }

        List positions = settings.getColumnPositions();
        if (positions != null) {
            // An error at one position is swallowed and the loop goes on, so an identifier the
            // column model no longer has is skipped and the remaining positions still apply.
            for (int pos = 0; pos < positions.size(); pos++) try {
                int oldPos = _table.getColumnModel().getColumnIndex( positions.get( pos ) );
                if (oldPos != pos) {
                    _table.getColumnModel().moveColumn( oldPos, pos );
                }
            } catch (Exception e) {
            }
        }
    }

}
