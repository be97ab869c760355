/*
 * Shows one database object at a time as an IDE node and gathers viewer components with unsaved
 * changes. Each node gets a URL under its own protocol. A static list of created nodes plus a
 * current INSTANCE let callers reuse an unpinned node or make a new one, and the registered helper
 * maps those URLs back to node labels. Changing the viewed object first asks the user to save or
 * revert when the node is dirty, then moves this node's observer registration to the new object's
 * node. Saving calls each registered DirtyComponent and clears the list; reverting drops the list.
 */
package oracle.dbdev.oviewer.base;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.Database;
import oracle.javatools.util.ModelUtil;

/**
 * ViewerNode main purpose is to be the owner of all modifiable viewer components
 * if one has modified data to be committed prior to closing the viewer we query
 * the user whether to save the data or not when the viewer closes 
 */
public class ViewerNode extends Node implements IViewerNode, Observer {

	private static final class FileSystemHelper extends URLFileSystemHelper {

		/**
		 * Matches by URL path among the listed nodes, falls back to the current INSTANCE, and
		 * returns "Viewer Node" only when that is null too.
		 */
		public String getPlatformPathName(URL url) {
			ViewerNode node = INSTANCE;
			for (ViewerNode cand : _instances) {
				URL candUrl = cand.getURL();
				if (ModelUtil.areEqual(url.getPath(), candUrl.getPath())) {
					node = cand;
					break;
				}
			}
			return node != null ? node.getLongLabel() : "Viewer Node";
		}
	}


	/**
	 * A component holding unsaved changes; saveImpl calls save on each one, passing this node.
	 */
	public interface DirtyComponent {
		public void save( ViewerNode viewerNode ) throws IOException;
	}

	public static final int RELATION_NODE_CHANGED_MESSAGE_ID =
		UpdateMessage.newMessageID(ViewerNode.class.getName() + ".relationNodeChanged" );

	public static final int RELATION_NODE_MODIFIED_MESSAGE_ID =
		UpdateMessage.newMessageID(ViewerNode.class.getName() + ".relationNodeModified" );

	private static final String PROTOCOL = "ide.viewernode";

	private static ViewerNode INSTANCE;
	private static ViewerNode TEST_INSTANCE;

	/**
	 * Incremented per constructed node so URLs differ: ViewerNode0, ViewerNode1, and so on.
	 */
	private static int _nodeId = 0;

	/**
	 * Pinned nodes are skipped when getUnpinnedInstance looks for a node to reuse.
	 */
	private boolean _pinned;
	private DBObject _dbObject;
	private Database _database;
	private ArrayList _dirtyComponents;

	/**
	 * Filled only by createInstance and emptied by closeImpl, so the test instance is never
	 * listed.
	 */
	private static List<ViewerNode> _instances;
	
	static {
		URLFileSystem.registerHelper( PROTOCOL, new FileSystemHelper());
		_instances = new ArrayList<>( 1 );
	}

	public static ViewerNode getTestInstance() {
		if ( TEST_INSTANCE == null ) {
			TEST_INSTANCE = new ViewerNode();
		}

		return TEST_INSTANCE;
	}
	
	// creates and registers a new node, which becomes the current instance
	public static ViewerNode createInstance() {
		INSTANCE = new ViewerNode();
		_instances.add( INSTANCE );
		return INSTANCE;
	}

	public static synchronized ViewerNode getInstance() {
		if ( INSTANCE == null ) {
			INSTANCE = createInstance();
		}
		
		return INSTANCE;
	}

	// this gets the viewer node which is unpinned
	// otherwise it creates a new viewer node
	public static ViewerNode getUnpinnedInstance() {
		// The current instance is preferred if it is unpinned and open; otherwise the first
		// unpinned listed node becomes current, and only when none exists is a new one created.
		if(getInstance().getPinned() == false && getInstance().isOpen() == true){
			return getInstance();
		}
		//loops through instance list here
		for(int i=0; i < _instances.size(); i++) {
			//get the instance from the list
			ViewerNode vn = _instances.get(i);
			
			//if the instance is pinned, don't re-use it
			if(!vn.getPinned()) {
				INSTANCE = vn;
				return vn;
			}
		}
		return createInstance();
	}

	public ViewerNode() {
		// The constructor still ends unpinned, because setPinned(false) below overrides this
		// value.
		_pinned = true;
		_dirtyComponents = new ArrayList( 1 );

		URL url = URLFactory.newURL( PROTOCOL, "ViewerNode" + ( _nodeId++ ) );
		this.setURL( url );
		this.setPinned( false );
		Attributes attrs = this.getAttributes();
		attrs.set(ElementAttributes.SAVEABLE|ElementAttributes.CLOSEABLE);
	}

	@Override
	public String getShortLabel() {
		String ret = "";
		// _database is assigned only together with _dbObject, so a non-null database means an
		// object has been set; before that the label is empty.
		if (_database != null) {
			Node node =  _dbObject.getNode();
			String shortLabel = node != null ? node.getShortLabel() : "";
			ret = shortLabel;
		}
		return ret;
	}

	@Override
	public Icon getIcon() {
		Node node = _dbObject.getNode();
		return node != null ? node.getIcon() : null;
	}

	@Override
	public String getLongLabel() {
		if ( _dbObject != null && _dbObject.getNode() != null ) {
			return _dbObject.getNode().getLongLabel();
		}

		return "no viewable object";
	}

	public void setPinned( boolean pinned ) {
		if ( _pinned != pinned ) {
			_pinned = pinned; 
		}
	}

	public boolean getPinned() {
		return _pinned;
	}

	public void setViewedObject( DBObject dbObject ) {
		// If the node is dirty and the user cancels, or the save or revert fails, nothing changes.
		if ( checkCanChange() ) {
			if ( _dbObject != null && _dbObject.getNode() != null ) {
				// Detaching from the old base node stops its update messages from reaching this
				// node.
				_dbObject.getNode().detach( this );
			}
			_database = dbObject.getDatabase();
			_dbObject = dbObject;
			// The instanceof test also excludes a null node, so only a real node gets this
			// observer.
			if (_dbObject.getNode() instanceof Node ) {
				_dbObject.getNode().attach( this );
			}

			notifyObservers( this, new UpdateMessage(RELATION_NODE_CHANGED_MESSAGE_ID, this));
			notifyObservers( this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));

			// Without a base node the viewer is marked closed.
			setOpen( _dbObject.getNode() != null );

		}
	}

	private boolean checkCanChange() {
		boolean ret = true;

		if ( isDirty() ) {
			try {
				String message = MessageFormat.format( IdeArb.getString( IdeArb.SELECT_FILES_PANEL_CONFIRM_SAVE_PROMPT ), new Object[] { getLongLabel()} );
				int confirm = MessageDialog.confirmOrCancel( Ide.getMainWindow(), message, getLongLabel(), null );
				// NO reverts and YES saves. Any other answer cancels the change.
				switch ( confirm ) {
				case MessageDialog.NO: {
					this.revert();
					break;
				}
				case MessageDialog.YES: {
					this.save();
					break;
				}
				default: {
					ret = false;
					break;
				}
				}
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
				ret = false;
			}
		}

		return ret;
	}

	protected void closeImpl() throws IOException {
		// Removing the node from the list stops getUnpinnedInstance and the URL helper from
		// finding it.
		_instances.remove( this );
		markDirty( false );
	}

	public Node getBaseNode() {
		return _dbObject != null ? _dbObject.getNode() : null;
	}

	public Database getDatabase() {
		return _database;
	}

	public DBObject getDBObject() {
		return _dbObject;
	}

	public void addDirtyComponent( DirtyComponent dirtyComponent ) {
		// Adding the same component twice does nothing, and only a new component marks the node
		// dirty.
		if ( !_dirtyComponents.contains( dirtyComponent ) ) {
			_dirtyComponents.add( dirtyComponent );
			markDirty( true );
		}
	}

	public void removeDirtyComponent( DirtyComponent dirtyComponent ) {
		if ( _dirtyComponents.remove( dirtyComponent ) ) {
			// The node becomes clean only when its last pending component is removed; removing an
			// unknown component does nothing.
			if ( _dirtyComponents.isEmpty() ) {
				markDirty( false );
			}
		}
	}

	/**
	 * Forwards content modifications of the base node to our observers and
	 * reopens the editor when the base text node is reloaded.
	 */
	public void update( Object o, UpdateMessage msg ) {
		if ( msg.getMessageID() == UpdateMessage.CONTENT_MODIFIED ) {
			// Content changes from the observed base node are forwarded to this node's observers
			// under the relation-modified message ID.
			notifyObservers( o, new UpdateMessage(RELATION_NODE_MODIFIED_MESSAGE_ID, this));
		} else {
			// If the base text node was reloaded, open the editor for that object
			if ( msg.getMessageID() == UpdateMessage.OBJECT_RELOADED && o == getBaseNode() && getBaseNode() instanceof TextNode ) {
					Context context = Context.newIdeContext((Element)getBaseNode());
					OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
					openEditorOptions.setFlags(OpenEditorOptions.EXPLICIT);

					WaitCursor waitCursor = Ide.getWaitCursor();
					context.setProject(Ide.getDefaultProject());
					// The wait cursor is hidden in finally, even when opening the editor throws.
					try {
						waitCursor.show(0);
						EditorManager.getEditorManager().openEditor(openEditorOptions);
					} finally {
						waitCursor.hide();
					}
			}
		}
	}

	protected void openImpl() throws IOException {
		// Opening a node makes it the current instance that getInstance returns.
		INSTANCE = this;
	}

	protected void revertImpl() throws IOException {
		// Reverting discards pending components without calling their save.
		_dirtyComponents.clear();
	}

	protected void saveImpl() throws IOException {
		// Components are saved in the order they were added. If one throws, the loop stops and the
		// list is not cleared, so the rest stay pending.
		for ( int i = 0; i < _dirtyComponents.size(); i++ ) {
			DirtyComponent dirtyComponent = (DirtyComponent)_dirtyComponents.get( i );
			dirtyComponent.save( this );
		}

		_dirtyComponents.clear();
	}
}
