/*
 * Opens the database object selected in the navigator tree, or reached by drill-down or URL, in a
 * shared viewer editor. initialize creates the singleton and attaches it to views as a selection
 * listener and to navigator trees as a mouse listener. Selection events, clicks and drill-downs
 * all go through whenDatabaseObjectSelected to open(Node). That method either raises an editor
 * already showing the node or retargets the unpinned ViewerNode, closing its editor first when the
 * object kind differs. The press, release and selection flags, together with the pending node, are
 * shared state that lets a selection change made during a click wait until the mouse is released.
 */
package oracle.dbdev.oviewer.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.IResultSetTableDrillDown;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.navigator.AbstractConnectionNode;
import oracle.dbtools.raptor.navigator.BaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ide.explorer.TNode;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.util.ModelUtil;

public class NavSelectionListener implements ViewSelectionListener, MouseListener, 
                                                                    MouseMotionListener, 
                                                                    IResultSetTableDrillDown {
    /**
     * Node to open once a postponed selection completes. It is set by selection events and by
     * mouse press and release from the tree's last selected DatabaseNode, and cleared by
     * cancelPendingChanges.
     */
    private Node _pendingNodeSelectionChange;
    /**
     * Set on press or drag and reset by cancelPendingChanges; with _hasMouseReleased it decides
     * whether viewSelectionChanged postpones the open.
     */
    private boolean _hasMousePressed;
    /**
     * Set on release only when no postponed selection was handled, so a selection change arriving
     * after the release opens at once.
     */
    private boolean _hasMouseReleased;
    /**
     * Records that viewSelectionChanged postponed an open, so that mouseReleased runs
     * doPendingChanges.
     */
    private boolean _hasSelectionChanged;
    /**
     * True after a middle- or right-button press; open and whenDatabaseObjectSelected then do
     * nothing until a later press resets it.
     */
    private boolean _inRightClick;
    /**
     * Created only by initialize, so getInstance returns null before initialize has run.
     */
    private static NavSelectionListener _instance;
    
    private NavSelectionListener() {
    }

    public static NavSelectionListener getInstance() {
        return _instance;
    }
    /**
     * Hooks the database navigator directly. After that, on each active view change the selection
     * listener moves from the old view to the new one, and mouse listeners are attached to the
     * tree of any navigator window whose manager is a BaseNavigatorManager.
     */
    public static void initialize() {
        _instance = new NavSelectionListener();
        hookNavigator(DatabaseNavigatorManager.getInstance());
        Ide.getMainWindow().addActiveViewListener(new ActiveViewListener() {
                    public void activeViewChanged(ActiveViewEvent e) {
                        View v = e.getNewView();
                        v.addViewSelectionListener(_instance);
                        if (e.getOldView() != null) {
                            e.getOldView().removeViewSelectionListener(_instance);
                        }
                        if (v instanceof NavigatorWindow) {
                            JTree tree = findTree(((NavigatorWindow)v).getGUI());
                            if (tree != null && tree.getModel().getRoot() instanceof ExplorerNode) {
                                ExplorerNode root = (ExplorerNode)tree.getModel().getRoot();
                                if (((NavigatorWindow)v).getManager() instanceof BaseNavigatorManager) {
                                    boolean add = true;
                                    // Scanning the existing listeners keeps a tree from getting a
                                    // second copy each time its view becomes active; this also
                                    // catches the tree already hooked by hookNavigator.
                                    for (MouseListener l : tree.getMouseListeners()) {
                                        if (l == _instance) {
                                            add = false;
                                        }
                                    }
                                    if (add) {
                                        tree.addMouseListener(_instance);
                                        tree.addMouseMotionListener(_instance);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requires the navigator window's GUI to contain a JTree, because the result of findTree is
     * used without a null check.
     */
    private static void hookNavigator(NavigatorManager navMgr) {
        NavigatorWindow navWin = navMgr.getNavigatorWindow();
        navWin.addViewSelectionListener(_instance);
        Component navigatorUI = navWin.getGUI();
        JTree tree = findTree(navigatorUI);
        tree.addMouseListener(_instance);
        tree.addMouseMotionListener(_instance);
    }
    /**
     * Looks through rootComponent and all of its descendants and returns a
     * reference to the first component of type JTree found. If no JTree is
     * found null will be returned.
     */
    private static JTree findTree(Component rootComponent) {
        //Uses a LinkedList that will be used as a stack
        LinkedList<Component> components = new LinkedList<Component>();
        components.add(rootComponent);
        while (!components.isEmpty()) {
            // removeLast makes the search depth-first. Children are pushed in order, so the last
            // child of a container is examined before its earlier siblings.
            Component component = components.removeLast();
            //If the top of the stack is a JTree, we found a match
            if (component instanceof JTree) {
                return (JTree)component;
            }
            //If the top of stack is Container, add its contents to the stack
            if (component instanceof Container) {
              Container container = (Container)component;
              components.addAll(Arrays.asList(container.getComponents()));
            }
        }
        //At this point we know that there are no components that are JTrees, 
        //so we return null
        return null;
    }
    /**
     * Acts only when OPEN_ON_SINGLE_CLICK is set and exactly one element is selected. Example: a
     * press, then a selection change to B, postpones the open; the release over a row then opens
     * B. A selection change with no press pending opens immediately.
     */
    public void viewSelectionChanged(ViewSelectionEvent e) {
        Element[] selection = e.getSelection();
        if (selection != null && DBConfig.getInstance().getBoolean("OPEN_ON_SINGLE_CLICK") &&
                selection.length == 1) {
            Element selectedElement = selection[0];

            if (isObjectNode(selectedElement)) {
                _pendingNodeSelectionChange = (Node)selectedElement;
                boolean postpone = false;

                // If we haven't received the mouse released event yet (or it
                // is a right-click), and we've already received the mouse
                // pressed event, the opening of the node is postponed until
                // the mouse is released.
                if (_hasMousePressed &&
                        (!_hasMouseReleased || _inRightClick)) {
                    postpone = true;
                }

                if (postpone) {
                    // Several selection changes may arrive before mouse
                    // released, so a flag records that one is pending.
                    _hasSelectionChanged = true;
                } else {
                    doPendingChanges();
                }

            }
        }
    }
    /**
     * Connection nodes count as object nodes here; those that are DatabaseConnection instances are
     * filtered out later in open.
     */
    private boolean isObjectNode(Element elem) {
        return elem instanceof DatabaseNode || elem instanceof AbstractConnectionNode;
    }

    /**
     * Skips connections and middle- or right-clicks; open(Node) repeats the same checks, so direct
     * callers of open get them too.
     */
    private void whenDatabaseObjectSelected(final Node selectedNode) {
        if (!(selectedNode instanceof DatabaseConnection)) {
            if (!_inRightClick) {
                open(selectedNode);
            }
        }

    }
    /**
     * Non-database URLs are ignored. The URL is resolved to a node in doWork under a cancellable
     * progress runner, and finish passes the result to open(Node).
     */
    public void open(final URL url) {
        if (DBURLFormatHelper.isDBURL(url)) {
            IDelayedProgressRunnable runner = new IDelayedProgressRunnable() {
                        public void preWork() {
                        }
                        public Object doWork() {
                            return DatabaseNavigatorElementFactory.getObjectNode(url);
                        }
                        public void finish(Object obj) {
                           open((Node)obj);
                        }
                        public void cancel() {
                        }
                    };
            DelayedProgressRunnable dpr =
                new DelayedProgressRunnable("Opening", null, 500, runner);
            dpr.getDetailComponent();
            ((JTextArea)dpr.getDetailComponent()).setText("Loading:" + DBURLFormatHelper.getName(url));
            dpr.setCancellable(true);
            dpr.start();
        }
    }
    /**
     * First focuses any editor already showing the node. If there is none, it checks that some
     * editor addin can show the object, closes the old viewer editor if the object kind differs,
     * and checks that the connection can be locked. Only then does it retarget the unpinned viewer
     * node and open its editor, pinned according to AUTOPIN.
     */
    public void open(final Node selectedNode) {
        if (!(selectedNode instanceof DatabaseConnection)) {
            if (!_inRightClick) {


                ViewerNode viewerNode = ViewerNode.getUnpinnedInstance();

                viewerNode.ensureOpen();

                DBObject dbObject = new DBObject(selectedNode);

                boolean autopin = DBConfig.getInstance().getBoolean("AUTOPIN");

                if (!raiseEditor(selectedNode)) {

                    // Open a new window or replace the existing one

                    EditorManager editorManager = EditorManager.getEditorManager();

                    boolean isDifferentType;
                    boolean hasViewer;

                    // With no base node there is nothing to reuse, so the kind counts as different
                    // and the addin lookup always runs.
                    if (viewerNode.getBaseNode() == null) {
                        isDifferentType = true;
                        hasViewer = hasViewer(dbObject);
                    }
                    else {
                        DBObject currObj = viewerNode.getDBObject();
                        // Matching object type, connection type and database version means the
                        // current editor can show the new object, so the addin lookup is skipped
                        // and hasViewer is taken as true.
                        isDifferentType = ModelUtil.areDifferent(currObj.getObjectType(),
                                                                 dbObject.getObjectType()) ||
                            // And if it's to a different database version or connection type
                            ModelUtil.areDifferent(currObj.getConnectionType(),
                                                   dbObject.getConnectionType()) ||
                            ModelUtil.areDifferent(currObj.getDBVersion(), dbObject.getDBVersion());

                        if (isDifferentType) {
                            hasViewer = hasViewer(dbObject);
                        }
                        else {
                            hasViewer = true;
                        }
                    }

                    // With no addin the object cannot be shown, so nothing changes, not even the
                    // current viewer. A different kind needs the old editor closed, because
                    // openEditor would otherwise reuse it.
                    if (!hasViewer) {
                        return; // do nothing
                    }
                    else if (isDifferentType) {

                        // The viewer needs to be closed before replacing it to use a different editor

                        closeObjectViewer(viewerNode);
                    }

                    // A failed lock means the connection is unavailable and the open is abandoned.
                    if (!Connections.getInstance().lock(dbObject.getConnectionName())) {
                        return; // do nothing
                    }
                    else {
                        // lock/unlock is only used here to check for an available connection
                        Connections.getInstance().unlock(dbObject.getConnectionName());
                    }

                    // Retargeting happens only after all checks pass, so any failed check leaves
                    // the viewer showing its previous object.
                    viewerNode.setViewedObject(dbObject);

                    Context context = Context.newIdeContext(viewerNode);

                    OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
                    openEditorOptions.setFlags(OpenEditorOptions.EXPLICIT);

                    WaitCursor waitCursor = Ide.getWaitCursor();

                    try {
                        // The pin state is applied before the editor opens, and the finally block
                        // hides the wait cursor even if openEditor throws.
                        viewerNode.setPinned(autopin);
                        waitCursor.show(0);
                        Editor ed = editorManager.openEditor(openEditorOptions);
                        if (ed != null) {
                            View.updateToolbarActions(ed.getToolbar());
                        }
                    }
                    finally {
                        waitCursor.hide();
                    }
                }


            }
        }
    }

    /**
     * Probes with a separate test ViewerNode so the shared unpinned viewer is not retargeted while
     * asking EditorManager for a suitable addin. Returns false for nodes that are not object
     * nodes.
     */
    private boolean hasViewer(DBObject dbObject) {

        boolean ret = false;

        if (isObjectNode(dbObject.getNode())) {

            ViewerNode testNode = ViewerNode.getTestInstance();

            testNode.setViewedObject(dbObject);

            EditorManager editorManager = EditorManager.getEditorManager();

            EditorAddin bestEditorAddin = editorManager.getBestEditorAddin(testNode);

            if (bestEditorAddin != null) {
                ret = true;
            }
        }
        return ret;
    }

    private void closeObjectViewer(ViewerNode viewerNode) {
        // Get list of all currently open editors
        EditorManager editorManager = EditorManager.getEditorManager();
        List editors = editorManager.getAllEditors();
        // Iterating backwards keeps the indexes still to be visited valid after remove(i). What is
        // left are the editors whose context node is this viewer node.
        for (int i = editors.size() - 1; i >= 0; i--) {
            Editor editor = (Editor)editors.get(i);
            Context context = editor.getContext();
            Node node = context.getNode();
            // remove from list if it's not a viewer node
            if (viewerNode != node) {
                editors.remove(i);
            }
        }

        // If anything is left in the list, it should only contain the expected viewer
        if (!editors.isEmpty()) {
            editorManager.closeEditors(editors);
        }
    }
    /**
     * Returns null when nothing is selected or the last selected entry is not a DatabaseNode; tree
     * entries are assumed to be TNodes.
     */
    private DatabaseNode getLastObject(JTree tree) {
        DatabaseNode node = null;
        if (tree.getSelectionCount() > 0) {
            Object o =
                ((TNode)tree.getLastSelectedPathComponent()).getData();
            if (o instanceof DatabaseNode) {
                node = (DatabaseNode)o;
            }
        }
        return node;
    }
    /**
     * Opens on a single click when OPEN_ON_SINGLE_CLICK is set, otherwise only on a double click.
     * Clicks off any row are ignored, and the node used is the tree's last selected one, not the
     * node under the pointer.
     */
    public void mouseClicked(MouseEvent e) {
        if (DBConfig.getInstance().getBoolean("OPEN_ON_SINGLE_CLICK") || 
           e.getClickCount() == 2) {
            JTree tree = (JTree)e.getSource();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path != null) {

                DatabaseNode node = getLastObject(tree);

                if (node != null) {
                    whenDatabaseObjectSelected((Node)node);
                }

            }
        }
    }
    public void mousePressed(MouseEvent e) {
        // The press / release pair is tracked so that selection changes
        // happening in between can be postponed until the release.
        JTree tree = (JTree)e.getSource();

        DatabaseNode node = getLastObject(tree);

        if (node != null) {
            _pendingNodeSelectionChange = (Node)node;
        }
        
        // if right- or middle-click then don't open anything
        if ((e.getModifiers() == InputEvent.BUTTON2_MASK) || 
            (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
            _inRightClick = true;
        } else {
            _inRightClick = false;   
        }
        // _hasMousePressed is set after the reset because cancelPendingChanges clears it; a new
        // press discards state left over from an earlier click.
        cancelPendingChanges();
        _hasMousePressed = true;
    }
    /**
     * If the item has a associated editor window, raise it and return true
     * @param node - check for associated editor window with this node
     * @return - true if a associated window is found
     */
    public boolean raiseEditor(Node node) {
        boolean ret = false;
        List<Editor> list = EditorManager.getEditorManager().getAllEditors();
        for (int i = 0; i < list.size(); i++) {
            // Matches on the identity of the viewer's base node. Every matching ViewerEditor is
            // reopened, not just the first one.
            if (list.get(i) instanceof ViewerEditor &&
                ((ViewerEditor)list.get(i)).getViewerNode() != null &&
                node ==
                ((ViewerEditor)list.get(i)).getViewerNode().getBaseNode()) {
                OpenEditorOptions openEditorOptions =
                    new OpenEditorOptions(list.get(i).getContext());
                openEditorOptions.setFlags(OpenEditorOptions.EXPLICIT);
                EditorManager.getEditorManager().openEditor(openEditorOptions);
                ret = true;
            }
        }
        return ret;
    }
    /**
     * Runs a postponed selection only when the release lands on a tree row. Otherwise it records
     * the release, so a selection change later in the same gesture opens at once. Example: a
     * release over empty space after a postponed change leaves _hasSelectionChanged set until the
     * next press clears it.
     */
    public void mouseReleased(MouseEvent e) {

        JTree tree = (JTree)e.getSource();

        DatabaseNode node = getLastObject(tree);
        if (node != null) {
            _pendingNodeSelectionChange = (Node)node;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());

        if (_hasSelectionChanged && path != null) {
            doPendingChanges();
        } else {
            _hasMouseReleased = true;
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
    public void mouseDragged(MouseEvent e) {
        // If the user drags the mouse, it means he wants some other action,
        // not an object open
        cancelPendingChanges();
        // Marking a press again after the reset keeps any selection change made during the drag
        // postponed until release.
        _hasMousePressed = true;
    }
    public void mouseMoved(MouseEvent e) {

    }
    private void doPendingChanges() {

        // The node is read before cancelPendingChanges clears it, so it is opened with all flags
        // already reset.
        Node node = _pendingNodeSelectionChange;
        cancelPendingChanges();

        whenDatabaseObjectSelected(node);
    }
    private void cancelPendingChanges() {
        _pendingNodeSelectionChange = null;

        _hasMousePressed = false;
        _hasMouseReleased = false;
        _hasSelectionChanged = false;

    }
    public void performDrill(Element el) {
        // A drill-down from a result table follows the same open path as a navigator selection;
        // elements that are not Nodes are ignored.
        if (el instanceof Node) whenDatabaseObjectSelected((Node)el);
    }
}
