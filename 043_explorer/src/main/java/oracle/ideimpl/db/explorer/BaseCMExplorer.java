/*
 * Shows a tree built by a subclass for one IDE Node, rebuilding it on a shared two-thread
 * background pool and swapping the result in on the Swing event thread. getGUI creates the JTree
 * lazily with a loading placeholder, and setContext swaps the node and drops the tree so the next
 * getGUI builds a fresh one. stateChanged attaches the explorer as an observer of the node while
 * active and detaches it when inactive. update then queues rebuilds for node messages outside an
 * ignored set. _observing keeps attach and detach calls paired, so the explorer is registered on
 * at most one node at a time.
 */
package oracle.ideimpl.db.explorer;

import java.awt.Component;
import java.util.EventObject;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

import oracle.ide.Context;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.AccessibleUtils;
import oracle.ide.util.Assert;

public abstract class BaseCMExplorer extends Explorer implements Runnable,
        Observer {

    private JTree _tree;
    private JScrollPane _scrollPane;
    private boolean _observing;
    private Node _node;

    protected BaseCMExplorer() {}

    /**
     * The tree and scroll pane are made together only while _tree is null, which happens first and
     * again after each setContext, so callers may get a new component after a context change.
     */
    public Component getGUI() {
        if (_tree == null) {
            createTree();

            _scrollPane = new JScrollPane(_tree);
            _scrollPane.setBorder(BorderFactory.createEmptyBorder());
        }

        return _scrollPane;
    }

    /**
     * Queues a rebuild of the tree on the background pool.
     */
    public void updateTree() {
        // Before getGUI has made a tree there is nothing to show a result in, so no rebuild is
        // queued.
        if (_tree != null) {
            queue(this);
        }
    }

    /**
     * Do not call directly--call updateTree().
     */
    public void run() {
        // timing
        String msg = getTitle();
        // The title names the timing entry and falls back to a fixed text when it is null.
        msg = (msg == null) ? "BaseCMExplorer.run()" : msg;
        Assert.startTiming(TIMING_KEY, msg, false);

        // The field is copied into a local and the model captured, because setContext may clear
        // _tree while this runs; the captured model lets the event-thread step tell whether the
        // tree was replaced.
        final JTree tree = _tree;
        if (tree != null) {
            final DefaultTreeModel treeModel =
                (DefaultTreeModel) tree.getModel();

            try {
                // build the new tree off the event thread
                final DefaultMutableTreeNode newRoot = buildTree();

                // The new root is installed on the event thread because Swing tree models must
                // only be touched there, while buildTree above ran on a pool thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A different model means this root was built for a discarded tree, so a
                        // fresh rebuild is queued instead; if _tree is null, both branches are
                        // skipped and the result is dropped.
                        if ((_tree != null) && (_tree.getModel() != treeModel)) {
                            // getGUI built a new tree while this rebuild ran, so rebuild for it.
                            updateTree();
                        } else if (_tree != null) {
                            treeModel.setRoot(newRoot);
                            treeModel.reload();

                            int numRows = _tree.getRowCount();

                            // Rows are expanded from the bottom up, because expanding a row
                            // inserts rows only below it and so leaves the indexes of the
                            // unvisited rows above unchanged. With 3 rows, rows 2, 1 and 0 are
                            // expanded, but rows revealed by those expansions are not themselves
                            // expanded.
                            for (int i = numRows - 1; i >= 0; --i) {
                                _tree.expandRow(i);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // If buildTree throws, nothing is posted, so the tree keeps its current root, and
                // the timing entry is still closed.
                Assert.printStackTrace(e);
            }

            // timing
            Assert.endTiming(TIMING_KEY, msg, "END ", false);
        }
    }

    /**
     * Override if needed
     */
    public Context getContext(EventObject event) {
        Context ctx = null;

        // Without a node, a plain IDE context is returned, still tied to this view.
        ctx = (_node != null) ? Context.newIdeContext(_node)
                             : Context.newIdeContext();

        ctx.setView(this);

        return ctx;
    }

    /**
     * Override if needed.
     */
    public void setContext(Context context) {
        // Nodes rejected by isValidNode are ignored, keeping the current node and tree; for
        // accepted nodes the observer registration moves from the old node to the new one.
        Node node = context.getNode();

        if ((node != null) && (isValidNode(node))) {
            boolean wasObserving = _observing;
            stopObserving();
            _node = node;
            _tree = null;
            if (wasObserving) {
                startObserving();
            }
        }
    }

    /**
     * Handle the updating of the tree based on whether or not the explorer is
     * visible.
     */
    public void stateChanged(int newState) {
        switch (newState) {
        // Only states 0 and 2 are handled. Becoming active rebuilds because the node may have
        // changed while no observer was attached.
        case 0: // active

            // Force tree refresh in case the database model changed while
            // explorer was not active
            if (_node != null) {
                updateTree();
                startObserving();
            }

            break;
        case 2: // inactive
            stopObserving();
        }
    }

    private boolean isObserving() {
        return _observing;
    }

    private void startObserving() {
        // Both guards keep attach and detach balanced: repeated activations attach only once, and
        // nothing is attached without a node.
        if (!_observing && (_node != null)) {
            _node.attach(this);
            _observing = true;
        }
    }

    private void stopObserving() {
        if (_observing && (_node != null)) {
            _node.detach(this);
            _observing = false;
        }
    }

    public void update(Object observed, UpdateMessage change) {
        // Only messages from the current node count; any message ID not in the listed set triggers
        // a rebuild, while those listed are ignored.
        if (isObserving() && (_node != null)) {
            if (observed == _node) {
                int messageID = change.getMessageID();

                if ((messageID != UpdateMessage.CHILD_REMOVED) &&
                    (messageID != UpdateMessage.CHILD_ADDED) &&
                    (messageID != UpdateMessage.PROPERTY_SET) &&
                    (messageID != UpdateMessage.OBJECT_RENAMED) &&
                    (messageID != UpdateMessage.CHILD_RENAMED) &&
                    (messageID != UpdateMessage.OBJECT_OPENED) &&
                    (messageID != UpdateMessage.OBJECT_CLOSED) &&
                    (messageID != UpdateMessage.ATTRIBUTE_CHANGED) &&
                    (messageID != UpdateMessage.OBJECT_CLOSING)) {
                    updateTree();
                }
            }
        }
    }

    protected final Node getNode() {
        return _node;
    }

    /* abstract methods */

    protected abstract boolean isValidNode(Node node);

    protected abstract DefaultMutableTreeNode buildTree();

    /* overridable methods */

    protected String getAccessibleName() {
        return null;
    }

    protected TreeCellRenderer getCellRenderer() {
        return null;
    }

    /* private methods */

    private void createTree() {
        // The loading child stays visible until the first rebuild replaces the root; the root
        // itself is hidden, so its children appear as top-level rows.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();

        DefaultMutableTreeNode loading =
            new DefaultMutableTreeNode(DBExplorerArb.getString(DBExplorerArb.EXPLORER_LOADING));

        root.add(loading);
        _tree = new JTree(root);
        // Registration with the tooltip manager is what lets tooltips from the cell renderer
        // appear.
        ToolTipManager.sharedInstance().registerComponent(_tree);
        _tree.setRootVisible(false);
        _tree.setShowsRootHandles(true);

        TreeCellRenderer renderer = getCellRenderer();

        if (renderer != null) {
            _tree.setCellRenderer(renderer);
        }
        
        String accessibleName = getAccessibleName();
        
        if (accessibleName != null) {
            AccessibleUtils.updateAccessibleName(_tree, accessibleName, true);
        }
    }

    /* queuing */
    private static ThreadPoolExecutor s_pool;

    /**
     * The pool is shared by every explorer and created on first use, with two threads and an
     * unbounded queue, so execute does not reject work; the keep-alive only affects threads above
     * the core size, and there are none.
     */
    private static final void queue(Runnable r) {
        if (s_pool == null) {
            s_pool = new ThreadPoolExecutor(2, 2, 10,
                                            TimeUnit.MILLISECONDS,
                                            new LinkedBlockingQueue());
        }

        // An explorer already waiting in the queue is not queued twice, but one that is running
        // can be queued again, so a change during a build still gets a later build.
        if (!s_pool.getQueue().contains(r)) {
            s_pool.execute(r);
        }
    }

    private static final String TIMING_KEY = "BaseCMExplorer.TIMING_KEY";
}
