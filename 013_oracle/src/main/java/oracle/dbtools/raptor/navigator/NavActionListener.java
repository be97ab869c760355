/*
 * Ties object actions to the database navigator tree and the open editors. Each callback finds the
 * tree of the navigator that was the last view used, locates the tree node whose element is the
 * action's DBObject element, and refreshes that node or its nearest ObjectFolder ancestor.
 * removedFromParent also closes every editor showing the object's node. notify takes no action.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.docking.DockableView;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

public class NavActionListener implements IObjectActionListener {
    /**
     * Asked on every callback for its last view, so the tree is looked up afresh each time rather
     * than kept.
     */
    private NavigatorManager _navigator;
    
    public NavActionListener(NavigatorManager navigator) {
        _navigator = navigator;
    }
    
    public void notify(String connName, ObjectAction oa, Map<String, Object> dictionary, List<String> values,
        DBObject dbObject) {
    }

    public void reload(String connName, ObjectAction action, Map<String, Object> dictionary, List<String> values,
        DBObject dbObject) {
        // A null tree means the navigator was not the last view used; the refresh is then skipped.
        TreeExplorer tree = getTree();
        if (tree != null)
            tree.refresh(getTnode(dbObject, tree));
    }

    public void reloadParent(String connName, ObjectAction action, Map<String, Object> dictionary, List<String> values,
        DBObject dbObject) {
        TreeExplorer tree = getTree();
        if (tree != null)
            tree.refresh(getParentTNode(getTnode(dbObject, tree)));
    }
    
    public void removedFromParent(String connName, ObjectAction action, Map<String, Object> dictionary,
        List<String> values, DBObject dbObject) {
        TreeExplorer tree = getTree();
        if (tree != null)
            tree.refresh(getParentTNode(getTnode(dbObject, tree)));
        
        // Editors showing the removed object are gathered into closers during the scan and closed
        // together in one call after it.
        List editors =
        EditorManager.getEditorManager().getAllEditors();
        Editor ed = null;
        Node node = null;
        List closers = new ArrayList();
        for(int i = 0; i < editors.size(); i++) {
            ed = (Editor)editors.get(i);
            node = ed.getContext().getNode();
            // A viewer node is compared through its base node, so an editor opened on a viewer of
            // the object is closed as well.
            if(node instanceof IViewerNode)
                node = ((IViewerNode)node).getBaseNode();
            // This is an identity comparison, so only editors holding the very node instance
            // returned by dbObject.getNode() are closed.
            if(node == dbObject.getNode())
                closers.add(ed);
        }
        EditorManager.getEditorManager().closeEditors(closers);
    }

    /**
     * Returns null when the last view is not a NavigatorWindow, so these actions refresh the
     * tree only when the navigator was the last view used.
     */
    private TreeExplorer getTree() {
        TreeExplorer tree = null;
        DockableView view = _navigator.getLastView();
        if (view instanceof NavigatorWindow) {
            tree = (((NavigatorWindow) view).getTreeExplorer());
        }
        return tree;
    }

    private TNode getTnode(DBObject dbo, TreeExplorer tree) {
        return tree.searchTNodeBreadthFirst(dbo.getElement(), tree.getRoot());
    }
    
    private TNode getParentTNode(TNode child) {
        // Climbing to the nearest ObjectFolder ancestor refreshes the folder that lists the
        // object, so its listing is read again.
        return child.getAncestorTNode(ObjectFolder.class, false);
    }
    
}
