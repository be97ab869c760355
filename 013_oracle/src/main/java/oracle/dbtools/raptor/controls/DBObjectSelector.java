/*
 * A panel that picks a connection and shows its objects in a checkable tree. Selecting a
 * connection loads its database into _db and rebuilds the tree: a root "All" with "All My Objects"
 * and "Other Users", each holding a "Loading...." placeholder. Expanding a node calls
 * populateChildren, which swaps the placeholder for object types, other schemas, or object names.
 * Each node's JTreeCellData carries a tag string (MY, OTHERS, SCHEMA, OBJECT_TYPE or an object
 * type name). getSchema and getType read these tags along a node's path to decide what to list.
 */
package oracle.dbtools.raptor.controls;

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
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleDatabase;

public class DBObjectSelector extends JPanel {

	/**
	 * serial uid
	 */
	private static final long serialVersionUID = 1L;

	private DBConnectionComboBox _dbComboBox;
	private JMutableTreeNode _myObjects;
	private JMutableTreeNode _otherUsers;
	/**
	 * Set when a connection is selected, or fetched on the first expansion if still null; the tree
	 * loading code reads it.
	 */
	private OracleDatabase _db;
	private CustomJTree _tree;
	private DefaultTreeModel _model;
	/**
	 * Created once and emptied on each rebuild; the two group nodes are replaced every time.
	 */
	private DefaultMutableTreeNode _root;
	private JScrollPane _sp;

	/**
	 * Builds the connection selector and the object tree, preselecting the
	 * connection of the current database editor if there is one.
	 */
	public DBObjectSelector() {
		this.setLayout(new SpringLayout());
		String connName = null;
		// When the current editor is a database editor, its connection is chosen by default.
		if (EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor
				&& ((IDBEditor) EditorManager.getEditorManager().getCurrentEditor()).getDatabase() != null) {
			connName = ((IDBEditor) EditorManager.getEditorManager().getCurrentEditor()).getDatabase().getConnectionName();
		}

		this.add(new JLabel(Translate.translate("Connection:")));

		_dbComboBox = new DBConnectionComboBox();
		this.add(_dbComboBox.getJComboBox());
		this.add(new JLabel(Translate.translate("Objects:")));

		_sp = new JScrollPane();
		_sp.setMinimumSize(new Dimension(200,200));

		this.add(_sp);
		// The listener is added before the selection below, so choosing the editor's connection
		// already builds the tree.
		_dbComboBox.getJComboBox().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					try {
						_db = (OracleDatabase) _dbComboBox.getCurrentDatabase();
						initTree();
					} catch (DBException ex) {
						// Reports the wrapped cause when it is an Exception, otherwise the
						// DBException itself.
						Exception cause = (ex.getCause() instanceof Exception ? ((Exception)ex.getCause()) : ex);
						ExceptionHandler.handleException(cause);
					}
				}
			}

		});
		if (connName != null) {
			_dbComboBox.setCurrentConnection(connName);
		} else {
			// Index -1 clears the selection, so no tree is built until the user picks a
			// connection.
			_dbComboBox.getJComboBox().setSelectedIndex(-1);
		}
		// Four rows in one column: label, combo box, label, tree scroll pane.
		SpringUtilities.makeCompactGrid(this, 4, 1, 0, 0, 0, 2);
	}

	public CustomJTree getTree() {
		return _tree;
	}

	public OracleDatabase getDatabase() {
		return _db;
	}

	private void initTree() {
		if (_root == null) {
			// Root and group nodes have no check box (enabled false), so only schemas, types and
			// objects can be ticked.
			_root = createCheck("All", "SCHEMA_EXPORT", false, false);
		} else {
			_root.removeAllChildren();
		}
		_myObjects = createCheck("All My Objects", "MY", false, false);
		_myObjects.add(new JMutableTreeNode("Loading...."));
		_otherUsers = createCheck("Other Users", "OTHERS", false, false);

		_root.add(_myObjects);
		_root.add(_otherUsers);
		_otherUsers.add(new JMutableTreeNode("Loading...."));


		_model = new DefaultTreeModel(_root);
		// Each rebuild makes a new model and tree and puts them in the scroll pane, so getTree
		// returns the latest tree.
		_tree = new CustomJTree( _model);

		_tree.addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				try {
					// Fills the node before it opens, then sorts its new children by the node's
					// sortChildren.
					populateChildren((JMutableTreeNode) event.getPath().getLastPathComponent(), event.getSource());
					((JMutableTreeNode) event.getPath().getLastPathComponent()).sortChildren();
				} catch (Exception e) {
					// On failure the node gets a fresh placeholder, so the next expansion tries
					// again, and the expansion is vetoed.
					JMutableTreeNode failed = (JMutableTreeNode) event.getPath().getLastPathComponent();
					failed.removeAllChildren();
					failed.add(new JMutableTreeNode("Loading...."));
					_model.nodeStructureChanged(failed);
					ExceptionHandler.handleException(e);
					throw new ExpandVetoException(event);
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			}


		});

		_sp.setViewportView(_tree);
	}

	/**
	 * enabled sets whether a check box exists and can be used; type goes into the cell data as the
	 * tag read by getSchema and getType.
	 */
	private JMutableTreeNode createCheck(String name, String type, boolean enabled, boolean selected) {

		JTreeCellData  s = new JTreeCellData(name);
		s.setCheckBoxEnabled(enabled);
		s.setTextEnabled(true);
		s.setHasCheckBox(enabled);
		s.setUserObject(type);
		s.setCheckBoxState(selected);
		return new JMutableTreeNode(s);
	}

	private JMutableTreeNode createCheck(String name,String type, boolean selected) {
		return createCheck(name, type, true, selected);
	}

	/**
	 * Adds one OBJECT_TYPE node per type except RECYCLEBIN and DIRECTORY, each with a placeholder,
	 * through the model so the tree updates.
	 */
	private void addTypes(JMutableTreeNode node) {
		JMutableTreeNode typeNode = null;
		if (_db != null) {
			for (String type : _db.listObjectTypes()) {
				if (!type.equals("RECYCLEBIN") && !type.equals("DIRECTORY")) {
					typeNode = createCheck(type, "OBJECT_TYPE", false);
					typeNode.add(new JMutableTreeNode("Loading...."));
					((DefaultTreeModel)_tree.getModel()).insertNodeInto(typeNode, node, node.getChildCount());
				}
			}
		}
	}

	/**
	 * Walks from the root down to node; later matches overwrite earlier ones, so the deepest MY or
	 * SCHEMA node wins. For example, All > Other Users > HR > TABLE gives schema HR, and no match
	 * gives null.
	 */
	public Schema getSchema(JMutableTreeNode node) throws DBException {
		Schema schema = null;
		for(TreeNode n : node.getPath())
		{
			JMutableTreeNode tn = (JMutableTreeNode)n;
			if(((JTreeCellData)tn.getUserObject()).getUserObject() != null)
			{	
				String temp = (String)((JTreeCellData)tn.getUserObject()).getUserObject();
				
				if(temp.equals("MY"))
					schema = _db.getDefaultSchema();
				else if(temp.equals("SCHEMA"))
				{
					schema = _db.getSchema(((JTreeCellData)tn.getUserObject()).getText());
				}
			}
		}
		return schema;
	}

	/**
	 * Walks from node up toward the root and stops at the first tag it knows. For example, a TABLE
	 * node under HR returns "TABLE", and a bare MY or SCHEMA node returns "SCHEMA".
	 */
	public String getType(JMutableTreeNode node) throws DBException {
		String ret = null;
		for (int i = node.getPath().length-1; ret == null &&  i > -1; i--) {
			JMutableTreeNode tn = (JMutableTreeNode)node.getPath()[i];
			if (((JTreeCellData) tn.getUserObject()).getUserObject() != null) {
				String temp = (String) ((JTreeCellData) tn.getUserObject()).getUserObject();
				if (temp.equals("OBJECT_TYPE")) {
					ret = ((JTreeCellData) tn.getUserObject()).getText();
				} else if (temp.equals("SCHEMA") || temp.equals("MY")) {
					ret = "SCHEMA";
				} 
			}
		}
		return ret;
	}

	protected void populateChildren(JMutableTreeNode node, Object source) throws Exception {
		// find first child
		JMutableTreeNode o = (JMutableTreeNode)((DefaultTreeModel)_tree.getModel()).getChild(node, 0);
		// The checked state of the expanded node; new child check boxes start with this state.
		boolean parentState = ((JTreeCellData)((JMutableTreeNode)o.getParent()).getUserObject()).getCheckBoxState() == TriStateBoolean.TRUE;
		String nodeText = ((JTreeCellData)o.getUserObject()).getText();
		// look for loading
		if(nodeText != null && nodeText.equals("Loading....")) {
			((DefaultTreeModel)_tree.getModel()).removeNodeFromParent(o);
			String type = (String)((JTreeCellData)node.getUserObject()).getUserObject();
			// Covers expansion before any selection listener has set the database.
			if (_db == null) {
				_db = (OracleDatabase)_dbComboBox.getCurrentDatabase();
			}
			Schema schema = getSchema(node);
			if (type.equals("MY")) {
				addTypes(node);
			} else if (type.equals("OTHERS")) {
				JMutableTreeNode subNode;
				// Every schema except the user's default one becomes a SCHEMA node; its type nodes
				// are added at once instead of through a placeholder.
				for (Schema s : _db.listSchemas()) {
					if (!_db.getDefaultSchema().equals(s)) {
						subNode = createCheck(s.toString(), "SCHEMA", parentState);
						((DefaultTreeModel)_tree.getModel()).insertNodeInto(subNode, node, node.getChildCount());
						addTypes(subNode);
					}
				}
			} else {
				// Any other tag is an object type node: list that type's objects in the schema
				// from the path, tagging each leaf with the type.
				type = getType(node);
				String[] objects = _db.listObjects(type, schema);
				if (objects.length > 0) {
					JMutableTreeNode subNode;
					for (int ii=0; ii<objects.length; ii++) {
						subNode = createCheck(objects[ii], type, parentState);
						((DefaultTreeModel)_tree.getModel()).insertNodeInto(subNode, node, node.getChildCount());
					}
				}
			}
			_tree.expandPath(_tree.getSelectionPath());
		}
	}

	/**
	 * Rebuilds the tree from scratch for the current _db, dropping all loaded and checked nodes.
	 */
	public void reset() {
		initTree();
	}
}
