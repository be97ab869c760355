/*
 * A panel that lets the user pick a database connection and then check objects in a tree that
 * loads lazily. Selecting a connection in the combo box stores its database and rebuilds the tree,
 * whose root gets one check-box node for each of six supported object types, each with a
 * placeholder child. Expanding a node swaps the placeholder for real children listed from the
 * database, using getType to find which object type the node belongs to and getSchema for the
 * schema to list from. Callers read the chosen database and the checked nodes through getDatabase
 * and getTree.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;

import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleDatabase;

/**
 * SourceSelector view, the view allows the user to choose the source for compare
 * objects or schema for between.
 */
public class SourceSelector extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Public, so callers can read or drive the connection choice directly; its selection listener
     * is what sets _db and rebuilds the tree.
     */
    public DBConnectionComboBox _dbComboBox;
    
    /**
     * Null until a connection is selected or a lazy expansion fetches it from the combo box.
     */
    private OracleDatabase _db;

    /**
     * Replaced by a new tree on every rebuild, so a reference kept from an earlier getTree call
     * goes stale after the connection changes.
     */
    private CustomJTree _tree;

    private DefaultTreeModel _model;

    /**
     * Created once and reused across rebuilds; a rebuild only clears its children.
     */
    private DefaultMutableTreeNode _root;

    private JScrollPane _sp;
    /**
     * Default Constructor
     */
    public SourceSelector() {
        super();
        
        HelpSystem.getHelpSystem().registerTopic(this, "f1_diffsource_html"); //$NON-NLS-1$
        setLayout(new SpringLayout());

        // Preselects the connection of the active database editor, if there is one; otherwise
        // connName stays null.
        String connName = null;
        if (EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor
				&& ((IDBEditor)EditorManager
						.getEditorManager().getCurrentEditor()).getDatabase() != null) {
            connName = ((IDBEditor)EditorManager.getEditorManager().getCurrentEditor()).
                getDatabase().getConnectionName();
        }
 
        add(new JLabel(Translate.translate("Connection:") )); //$NON-NLS-1$
        
        _dbComboBox = new DBConnectionComboBox();
        add(_dbComboBox.getJComboBox());

        add(new JLabel(Translate.translate("Objects:"))); //$NON-NLS-1$
        
        _sp = new JScrollPane();
        _sp.setMinimumSize(new Dimension(200, 200));
        add(_sp);

        // Registered before the initial selection below, so that preselecting a connection already
        // builds the tree. Only SELECTED events act, so the deselect half of a change is ignored.
        _dbComboBox.getJComboBox().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               if (e.getStateChange() == ItemEvent.SELECTED) {
                    try {
                        _db = (OracleDatabase)_dbComboBox.getCurrentDatabase();
                        initTree();
                    } catch (DBException ex) {
                       
                        // Reports the wrapped cause when there is one, so the user sees the
                        // underlying error rather than the wrapper.
                        Exception cause =  ex.getCause() instanceof Exception?(Exception) ex.getCause(): ex;
                        ExceptionHandler.handleException(cause);
                    } 
                }

            } 
        });
        
        if (connName != null) {
            _dbComboBox.setCurrentConnection(connName);
        } else {
            // With no editor connection nothing is selected, the listener never fires and the tree
            // stays unbuilt, so getTree returns null until the user picks a connection.
            _dbComboBox.getJComboBox().setSelectedIndex(-1);
        }
        
        
        // Lays the four components added above out as four rows in a single column.
        SpringUtilities.makeCompactGrid(this, 4, 1, 0, 0, 0, 2);
    }
    /**
     * @return Custom tree
     */
    public CustomJTree getTree() {
        // Null until the first connection has been selected.
        return _tree; 
    }
    /**
     * Returns connect to database.
     * @return OracleDatabase
     */
    public OracleDatabase getDatabase() {
       return _db;
    } 
    /**
     * Init tree of objects, types and schemas
     */
    private void initTree() {
        // The root is built with enabled false, so it shows no check box, and its MY tag makes
        // getType answer SCHEMA for it.
        if (_root == null) {
            _root = createCheck("Objects", "MY", false, false); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            _root.removeAllChildren();
        }

        _model = new DefaultTreeModel(_root);

        // The tree must exist before addTypes runs, because addTypes inserts through _tree's
        // model.
        _tree = new CustomJTree(_model);

        addTypes((JMutableTreeNode)_root);
        _tree.addTreeWillExpandListener(new TreeWillExpandListener()
            {
                public void treeWillExpand(final TreeExpansionEvent event)
                    throws ExpandVetoException
                {

                    // Children load lazily on expand. Errors are reported, but an expansion is
                    // never vetoed.
                    try {
                        populateChildren((JMutableTreeNode)event.getPath().getLastPathComponent(),
                                         event.getSource());
                        ((JMutableTreeNode)event.getPath().getLastPathComponent()).sortChildren();
                    } catch (Exception e) {
                        ExceptionHandler.handleException(e);
                    }
                }  
            
                public void treeWillCollapse(final TreeExpansionEvent event)
                    throws ExpandVetoException {  
                } 
            } ); 
        
        // Swapping the viewport shows the new tree in place of any earlier one.
        _sp.setViewportView(_tree);
    }
    
    /**
     * Stores the name as the label and the type tag in the cell's user object, which getType and
     * populateChildren later read. The enabled flag controls both whether a check box is shown and
     * whether it can be clicked.
     */
    private JMutableTreeNode createCheck(String name, String type, boolean enabled, boolean selected) {     
        JTreeCellData cellData = new JTreeCellData(name);       
        cellData.setCheckBoxEnabled(enabled);
        cellData.setTextEnabled(true);
        cellData.setHasCheckBox(enabled);
        cellData.setUserObject(type);
        cellData.setCheckBoxState(selected);
         return  new JMutableTreeNode(cellData);
    }
   
    /**
     * Every node built through this overload shows an enabled check box.
     */
    private JMutableTreeNode createCheck(String name, String type, boolean selected) {    
        return createCheck(name, type, true, selected);
    }
    
    private void addTypes(JMutableTreeNode node) {
        JMutableTreeNode typeNode = null;
        if (_db != null) {
            for (String type : _db.listObjectTypes()) {
                // Keeps only these six of the database's object types. The placeholder child gives
                // each type node an expand handle; populateChildren recognizes it by its text and
                // replaces it on first expansion. Nothing is added while _db is null.
                if (type.equals("VIEW") || type.equals("PROCEDURE") || type.equals("PACKAGE") ||  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    type.equals("MATERIALIZED VIEW") || type.equals("FUNCTION") || type.equals("TABLE")) { //NOI18N //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                       
                    // create type node
                    typeNode = createCheck(type, "OBJECT_TYPE", false);
                    
                    //add dummy child
                    typeNode.add(new JMutableTreeNode("Loading....")); //$NON-NLS-1$
                    ((DefaultTreeModel)_tree.getModel()).insertNodeInto(typeNode, node, node.getChildCount());
                }
            }
        }
    }
    
    /**
     * The node argument is not used: the result is always the schema named after the current
     * database's user name.
     */
    public Schema getSchema(JMutableTreeNode node) throws DBException {
            return _dbComboBox.getCurrentDatabase().getSchema(_dbComboBox.getCurrentDatabase().getUserName());
    }
    
    public String getType(JMutableTreeNode node) throws DBException {
        String ret = null;
        // We search up the tree for a reference to the object type
        for (int i=node.getPath().length-1;ret == null && i > -1;i--) {
            JMutableTreeNode tn =(JMutableTreeNode) node.getPath()[i];
            if (((JTreeCellData)tn.getUserObject()).getUserObject() != null) {
                String temp =(String)((JTreeCellData)tn.getUserObject()).getUserObject();
                
                
                if (temp.equals("OBJECT_TYPE")) {
                    ret = ((JTreeCellData)tn.getUserObject()).getText();
                } else if (temp.equals("SCHEMA") || temp.equals("MY")) {
                    ret = "SCHEMA";
                }
            }
        }
        
        return ret;
    }
    protected void populateChildren(JMutableTreeNode node, Object source) throws Exception {           
            JMutableTreeNode child = (JMutableTreeNode)((DefaultTreeModel)_tree.getModel()).getChild(node, 0);
            // New children copy the expanding node's check state, so checking a type before
            // expanding it checks every object loaded under it.
            boolean parentState =  ((JTreeCellData)((JMutableTreeNode)child.getParent()).getUserObject()).getCheckBoxState() == TriStateBoolean.TRUE;
            String nodeText = ((JTreeCellData)child.getUserObject()).getText();
            // Only the first expansion finds the placeholder; later expansions load nothing, so
            // children are listed once per rebuild.
            if (nodeText != null && nodeText.equals("Loading....")) {    
                ((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(child);
                       
                String type = (String) ((JTreeCellData)node.getUserObject()).getUserObject();;
                Schema schema = getSchema(node);
                
                if (_db == null) {
                    _db = (OracleDatabase)_dbComboBox.getCurrentDatabase();
                }
                
                // A MY node gets the type nodes, an OTHERS node gets one node per schema with its
                // own type nodes, and any other node gets the objects of the type found by
                // getType.
                if (type.equals("MY")) {
                    addTypes(node);
                    
                    
                } else if (type.equals("OTHERS")) {
                                                             
                            for (Schema s : _db.listSchemas()) {
                                // Skips the default schema, leaving the other schemas for this
                                // branch.
                                if (!_db.getDefaultSchema().equals(s)) {
                                    JMutableTreeNode subNode =createCheck(s.toString(),"SCHEMA",parentState);
                                    ((DefaultTreeModel)_tree.getModel()).insertNodeInto(subNode, node, node.getChildCount());
                                    addTypes(subNode);
                                }
                            }
                                
                } else {
                    type  = getType(node);
                    // Each listed object becomes a check-box leaf tagged with its type name.
                    String[] objects = _db.listObjects(type, schema);
                    if(objects.length > 0){
                        for (int i = 0; i < objects.length; i++) {
             
                            
                                JMutableTreeNode subNode =
                                createCheck(objects[i], type, parentState);
                                ((DefaultTreeModel)_tree.getModel()).insertNodeInto(subNode, node, node.getChildCount());
                            }
                            
                            
                            
                        }
                }
                // Re-expands the currently selected path, which is not necessarily the node being
                // expanded.
                _tree.expandPath(_tree.getSelectionPath());
            } 
    }
    
    /**
     * Rebuilds the tree for the current _db, discarding loaded children and check states.
     */
    public void reset(){
        initTree();
    }
    
  
}
