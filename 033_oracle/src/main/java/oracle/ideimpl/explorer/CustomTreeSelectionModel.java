package oracle.ideimpl.explorer;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import oracle.ide.explorer.TNode;
import oracle.ide.model.ElementAttributes;

/**
 * Implement default tree selection behavior. Selection path parents must me equal
 * for all paths to be selected. This implemenation also supports semantics of internal
 * selection containers.
 */
public class CustomTreeSelectionModel extends DefaultTreeSelectionModel {
    public CustomTreeSelectionModel() {
        super();
    }


    public void setSelectionPaths(TreePath[] paths) {
        // A null array or any null path leaves the current selection untouched rather than
        // clearing it.
        if (paths == null || hasNullPaths(paths)) {
            // do nothing
            return;
        }
        // An empty array clears the selection.
        if (paths.length == 0) {
            // setting emtpy selection
            super.setSelectionPaths(paths);
            return;
        }
        // test that all the selection paths have the same parents
        if (areParentsEqual(paths, paths[0].getParentPath())) {
            super.setSelectionPaths(paths);
            return;
        }        
        // test that all the selection paths have the same container ancestor
        if (areContainerAncestorsEqual(paths, getContainerAncestorPath(paths[0]))) {
            super.setSelectionPaths(paths);
            return;
        }                
        // else do nothing
    }
    
    public void addSelectionPaths(TreePath[] paths) {
        if (paths == null || paths.length == 0 || hasNullPaths(paths)) {
            // do nothing
            return;
        }
        // Only the first selected path is compared; the rest of the selection passed the same rule
        // when it was made.
        TreePath selectedPath = getSelectionPath();
        if (selectedPath == null) {
            super.addSelectionPaths(paths);
            return;
        }
        // test that all the added selection paths have the same parents as any 
        // of selection paths, just choose the first one
        if (areParentsEqual(paths, selectedPath.getParentPath())) {
            super.addSelectionPaths(paths);
            return;
        }        
        // test that all the added selection paths have the same ancestor as any 
        // of selection paths
        if (areContainerAncestorsEqual(paths, getContainerAncestorPath(selectedPath))) {
            super.addSelectionPaths(paths);
            return;
        }
        // else do nothing
    }

    /**
     * A null parent means a root path, and two root paths count as equal.
     */
    private boolean areParentsEqual(TreePath[] paths, TreePath parent) {
        for (int i = 0; i < paths.length; ++i) {
            TreePath currentParent = paths[i].getParentPath();
            if (parent != null && currentParent != null) {
                if (currentParent.equals(parent)) {
                    continue;
                }
                else {
                    return false;
                }
            }
            else if (parent == null && currentParent == null) {
                // both null think of the root node
                continue;   
            }
            else {
                return false;
            }
        }
        return true;
    }

    private boolean areContainerAncestorsEqual(TreePath[] paths,
                                               TreePath ancestor) {
        // Paths with no container above them can only be selected together as siblings, so the
        // null-null branch in the loop is never reached.
        if (ancestor == null) {
            return false;
        }
        for (int i = 0; i < paths.length; ++i) {
            TreePath currentAncestor = getContainerAncestorPath(paths[i]);
            if (ancestor != null && currentAncestor != null) {
                if (currentAncestor.equals(ancestor)) {
                    continue;
                }
                else {
                    return false;
                }
            }
            else if (ancestor == null && currentAncestor == null) {
                // both null
                continue;   
            }
            else {
                return false;
            }
        }
        return true;
    }

    private TreePath getContainerAncestorPath(TreePath path) {
        // Starts at the parent, so a node is never its own container; the nearest container wins.
        TreePath parent = path.getParentPath();
        while (parent != null) {
            if (isContainerAncestorPath(parent)) {
                return parent;
            }
            parent = parent.getParentPath();
        }
        return null;
    }

    private boolean isContainerAncestorPath(TreePath path) {
        // Every node on the path must be a TNode with non-null data, or this throws.
        TNode node = (TNode) path.getLastPathComponent();
        return node.getData()
                   .getAttributes()
                   .isSet(ElementAttributes.SELECTION_CONTAINER);
    }

    private boolean hasNullPaths(TreePath[] paths) {
        for (int i = 0; i < paths.length; ++i) {
            if (paths[i] == null) {
                return true;
            }
        }
        return false;
    }
}
