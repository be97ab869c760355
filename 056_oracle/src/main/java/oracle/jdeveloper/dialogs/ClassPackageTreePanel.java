/*
 * Shows the packages and classes found by a JavaManager's class locator in a lazily loaded Swing
 * tree, and reports what the user picks. setJavaManager or setFilter rebuilds the top level
 * through setPackageList. Deeper package nodes fetch their children when first expanded, on a
 * worker thread; the expansion is vetoed and replayed once the model reloads. The mode bits decide
 * whether class nodes are built and which node kinds count as a selection, both in
 * getSelectedItems and in the enable state sent to the browser context. setSelectedItems loads and
 * expands each ancestor package of the requested names in the background before selecting them.
 */
package oracle.jdeveloper.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.Ide;
import oracle.ide.controls.KeyNavigationManager;
import oracle.ide.controls.WaitCursor;
import oracle.ide.util.Assert;
import oracle.ide.util.SwingWorker;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;
import oracle.jdeveloper.resource.DialogsArb;

public class ClassPackageTreePanel extends JPanel implements ClassPackageView {

    JScrollPane pkgScrollPane;
    JTree pkgTree;
    DefaultTreeModel pkgModel;
    DefaultTreeCellRenderer renderer;
    GridBagLayout mainLayout;
    TreeSelectionModel selModel;
    private JavaManager _jmgr;
    /**
     * Bit flags: bit 1 makes package nodes selectable, and bit 2 adds class nodes and makes them
     * selectable. It starts as 1 (packages only). It is read while nodes are built, so set it
     * before setJavaManager or setFilter.
     */
    private int mode;
    private ClassPackageBrowserFilterV2 _filter;
    private boolean _multiSelect;
    /**
     * Receives the enable state after each selection change, and the double-click notice for a
     * class node.
     */
    private final ClassPackageBrowserContext _browserContext;

    /**
     * Icons the renderer puts on package nodes, on interface class nodes and on the other class
     * nodes.
     */
    private static final Icon PKG_ICON = JavaIcons.getIcon(5);
    private static final Icon IFACE_ICON = JavaIcons.getIcon(1);
    private static final Icon CLASS_ICON = JavaIcons.getIcon(0);

    private void initFields()
    {
        pkgScrollPane = new JScrollPane();
        pkgTree = KeyNavigationManager.createNavigableTree();
        // The root is hidden (see jbInit), so its children form the visible top level.
        pkgModel = new DefaultTreeModel(new DefaultMutableTreeNode("Packages"));
        renderer = new TreeRenderer();
        mainLayout = new GridBagLayout();
        selModel = new DefaultTreeSelectionModel();
        mode = 1;
    }

    public ClassPackageTreePanel(ClassPackageBrowserContext browseContext, ClassPackageBrowserFilterV2 filter)
    {
        initFields();
        _browserContext = browseContext;
        _filter = filter;
        try
        {
            // A failure while building the tree is printed, and the panel is left as far as it
            // got.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void activateView()
    {
        enableControls();
    }

    public String getTitle()
    {
        return DialogsArb.getString(19);
    }

    public Component getComponent()
    {
        // The tree itself, not this panel with its scroll pane, is handed out as the view's
        // component.
        return pkgTree;
    }

    public void setSelection(String singleSelection)
    {
        // A null selection leaves the current selection alone, unlike setSelectedItems(null),
        // which selects the first row.
        if (singleSelection != null)
        {
            setSelectedItems(new String[]
                                 {singleSelection});
        }
    }

    public String getSelection()
    {
        String[] sels = getSelectedItems();
        // Returns the first selected name that the mode allows, or null when there is none.
        return sels.length > 0 ? sels[0] : null;
    }

    public void setSelectedItems(String[] multiSelection)
    {
        // Selection is applied asynchronously, so getSelectedItems called right after this can
        // still return the previous selection.
        _setSelectedItems(multiSelection);
    }

    @Override
    public String[] getSelectedItems()
    {
        ArrayList resultList = new ArrayList();
        TreePath[] paths = pkgTree.getSelectionPaths();
        if (paths != null)
        {
            for (int i = 0; i < paths.length; i++)
            {
                Object o = paths[i].getLastPathComponent();
                // Only nodes whose kind is enabled by mode count, so the no-result label node is
                // never returned. Packages yield their full dotted name and classes their
                // qualified name.
                if (o instanceof ClassPackageTreePanel.PackageNode && (mode & 1) > 0)
                {
                    resultList.add(((PackageNode) o).getPackage());
                }
                else if (o instanceof ClassPackageTreePanel.ClassNode && (mode & 2) > 0)
                {
                    resultList.add(((ClassNode) o).getClassName());
                }
            }
        }
        return (String[]) resultList.toArray(new String[resultList.size()]);
    }

    public void setJavaManager(JavaManager javaManager)
    {
        // Every node load needs the locator, so it must be set before the tree is filled or
        // filtered.
        Assert.check(javaManager != null);
        _jmgr = javaManager;
        // The packages of the unnamed package form the root's children.
        Collection allPackages = _jmgr.getJavaClassLocator().getPackages("");
        setPackageList(allPackages.iterator());
    }

    public void setClassAndPackageNameFilters(ClassNameFilter classFilter, PackageNameFilter pkgFilter)
    {
    }

    /**
     * Filters the tree. 
     */
    public void setFilter(ClassPackageBrowserFilterV2 filterV2)
    {
        // Replacing the filter discards the whole tree and rebuilds the top level from scratch;
        // setJavaManager must have run first.
        _filter = filterV2;
        Assert.check(_jmgr != null);
        Collection allPackages = _jmgr.getJavaClassLocator().getPackages("");
        setPackageList(allPackages.iterator());
    }

    public void setMultiSelect(boolean isMultiSelect)
    {
        if (isMultiSelect != _multiSelect)
        {
            _multiSelect = isMultiSelect;
        }
        // The selection mode is reapplied even when the flag did not change. Multi-select allows
        // any set of rows; otherwise only one row can be selected.
        selModel.setSelectionMode(_multiSelect ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
                : TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public void setMode(int classPackageMode)
    {
        // Only affects nodes built afterwards and later selection reads; the existing tree is not
        // rebuilt.
        mode = classPackageMode;
    }


    private void jbInit() throws Exception
    {
        pkgTree.setVisibleRowCount(10);
        pkgTree.setRootVisible(false); // default model is set to
        // package root
        pkgTree.setShowsRootHandles(true);
        pkgTree.setModel(pkgModel);
        pkgTree.setCellRenderer(renderer);

        // Double-clicks on class nodes notify the browser context; see EventListener.
        EventListener doubleClickListener = new EventListener();
        pkgTree.addMouseListener(doubleClickListener);
        pkgTree.addTreeWillExpandListener(new TreeWillExpandListener()
            {
                public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
                {
                    // May veto the expansion while the node's children load; see
                    // pkgTree_treeWillExpand.
                    pkgTree_treeWillExpand(e);
                }

                public void treeWillCollapse(TreeExpansionEvent e)
                {
                }
            });
        pkgTree.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                    // Gaining focus with nothing selected selects the first visible row, which
                    // also runs enableControls through the selection listener.
                    if (pkgTree.getSelectionCount() == 0)
                    {
                        pkgTree.setSelectionInterval(0, 0);
                    }
                }

                public void focusLost(FocusEvent e)
                {
                }
            });

        // The shared selModel replaces the tree's own selection model, so setMultiSelect and the
        // node reload code can act on it directly.
        pkgTree.setSelectionModel(selModel);
        selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        selModel.addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    selModel_valueChanged(e);
                }
            });

        pkgScrollPane.getViewport().add(pkgTree, null);
        setLayout(new BorderLayout());
        add(pkgScrollPane, BorderLayout.CENTER);
    }

    private void setPackageList(Iterator list)
    {
        // Rebuilds the top level in four steps. It clears the root and adds each accepted package
        // with its children already loaded. When mode has bit 2, it adds the classes of the
        // unnamed package. If nothing was added, it falls back to a single label node.
        MutableTreeNode root = (MutableTreeNode) pkgModel.getRoot();
        // First clear the old contents
        for (int i = root.getChildCount() - 1; i >= 0; i--)
        {
            // Children are removed from the last index down, so the indices not yet removed stay
            // valid.
            root.remove(i);
        }
        // insert the package root nodes
        while (list.hasNext())
        {
            String pkg = list.next().toString();
            if (pkg != null)
            {
                // Rejected packages are dropped with everything under them, since subpackages are
                // only reached through their parent's node.
                if (!_filter.acceptPackage(pkg))
                {
                    continue;
                }
                PackageNode pkgNode = new PackageNode(pkg);
                // Loaded synchronously so that the emptiness check below sees the package's real
                // children.
                pkgNode.loadChildren(false);
                // skip empty packages when packages are not
                // selectable
                if ((mode & 1) > 0 || (mode ^ 1) <= 0
                        || pkgNode.children() != DefaultMutableTreeNode.EMPTY_ENUMERATION)
                {
                    // A package is kept when mode has bit 1, or when loading produced at least one
                    // child. DefaultMutableTreeNode.children() returns the shared
                    // EMPTY_ENUMERATION while no child has been added, so an empty package is
                    // skipped when only classes are selectable.
                    root.insert(pkgNode, root.getChildCount());
                }
            }
        }

        // if appropriate, insert the JavaClass nodes from the root package
        if ((mode & 2) > 0)
        {
            // Classes in the unnamed package sit directly under the root, next to the top-level
            // packages.
            Iterator iter = _jmgr.getJavaClassLocator().getClassesInPackage("").iterator();
            while (iter.hasNext())
            {
                String cname = (String) iter.next();
                JavaClass cls = _jmgr.getClass(cname);
                // Names the manager cannot resolve to a JavaClass are skipped, as are classes the
                // filter rejects.
                if (cls != null && _filter.acceptClass(cls))
                {
                    root.insert(new ClassNode(cls), root.getChildCount());
                }
            }
        }
        if (root.getChildCount() == 0)
        {
            // The label is a plain node, so it is never returned as a selection and never counts
            // as valid in enableControls.
            String label = DialogsArb.getString(12);
            root.insert(new DefaultMutableTreeNode(label), 0);
        }

        // The children were changed directly on the root without model insert events, so
        // nodeChanged plus updateUI make the tree re-measure and repaint. Expanding the hidden
        // root then shows the top level.
        pkgModel.nodeChanged(root);
        pkgTree.updateUI();
        pkgTree.expandPath(new TreePath(new Object[]
            {root}));
    }


    private void _setSelectedItems(String[] sel)
    {
        // A null or empty request selects the first row instead of clearing the selection.
        if (sel == null || sel.length == 0)
        {
            pkgTree.setSelectionRow(0);
            return;
        }

        // Works on a copy, so stripping ".*" does not change the caller's array.
        String[] cleanSel = new String[sel.length];
        System.arraycopy(sel, 0, cleanSel, 0, sel.length);

        Set pathSet = new HashSet();
        for (int i = 0; i < cleanSel.length; i++)
        {
            String path = cleanSel[i];
            // A wildcard such as "java.util.*" is treated as the package "java.util" itself.
            if (path.endsWith(".*"))
            {
                path = path.substring(0, path.length() - 2);
                cleanSel[i] = path;
            }
            // Collects every proper dotted prefix as a package to open. For example,
            // "java.util.Map" adds "java.util" and then "java"; a name without dots adds nothing.
            for (int idx = path.lastIndexOf('.'); idx != -1; idx = path.lastIndexOf('.'))
            {
                path = path.substring(0, idx);
                pathSet.add(path);
            }
        }

        final String[] paths = (String[]) pathSet.toArray(new String[pathSet.size()]);
        // Sorting puts each package before its subpackages ("java" sorts before "java.util"), so
        // construct meets a parent before its children.
        Arrays.sort(paths);

        final MutableTreeNode root = (MutableTreeNode) pkgModel.getRoot();
        // The wait cursor is shown here and hidden only in finished, so it stays up for the whole
        // background walk.
        final WaitCursor wc = Ide.getWaitCursor();
        wc.show();
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                // Maps each package name to its TreePath. The empty name maps to the root, so
                // top-level packages resolve.
                HashMap pathMap = new HashMap();
                pathMap.put("", new TreePath(root));
                for (int i = 0; i < paths.length; i++)
                {
                    String pkg = paths[i];
                    int idx = pkg.lastIndexOf('.');
                    // Example: "java.util" splits into base "java" and rest "util", while "java"
                    // gets base "" and rest "java".
                    String base = idx != -1 ? pkg.substring(0, idx) : "";
                    String rest = pkg.substring(idx + 1);
                    TreePath parent = (TreePath) pathMap.get(base);
                    // A package whose parent was not found in the tree is skipped, and so, in
                    // turn, are all its subpackages.
                    if (parent != null)
                    {
                        MutableTreeNode parentNode = (MutableTreeNode) parent.getLastPathComponent();
                        TreeNode child = getChild(parentNode, rest);

                        // Only package nodes are walked into; a class node with a matching name is
                        // not recorded as a path.
                        if (child instanceof ClassPackageTreePanel.PackageNode)
                        {
                            PackageNode pNode = (PackageNode) child;
                            if (!pNode.isChildrenLoaded())
                            {
                                // The children are added and the model reloaded on the event
                                // thread, which paints the tree and reads its nodes.
                                final PackageNode loadNode = pNode;
                                try
                                {
                                    EventQueue.invokeAndWait(new Runnable()
                                    {
                                        public void run()
                                        {
                                            loadNode.loadChildren(false);
                                        }
                                    });
                                }
                                catch (Exception e)
                                {
                                    Assert.printStackTrace(e);
                                }
                            }

                            // The path is recorded whether the load just happened or was done
                            // earlier, so the next deeper package can be found under it.
                            TreePath childPath = parent.pathByAddingChild(pNode);
                            pathMap.put(pkg, childPath);
                        }
                    }
                }
                return pathMap;
            }

            public void finished()
            {
                try
                {
                    // get returns the map built by construct. Expanding in the order of paths
                    // opens parents before children.
                    Map pathMap = (Map) get();
                    for (int i = 0; i < paths.length; i++)
                    {
                        TreePath path = (TreePath) pathMap.get(paths[i]);
                        if (path != null)
                        {
                            pkgTree.expandPath(path);
                        }
                    }
                    // The old selection is replaced, not extended.
                    selModel.clearSelection();
                    for (int i = 0; i < cleanSel.length; i++)
                    {
                        String path = cleanSel[i];
                        // Each requested name is split into parent and last segment the same way.
                        // For example, "java.util.Map" looks for a child shown as "Map" under the
                        // java.util path, and "java" looks under the root.
                        int idx = path.lastIndexOf('.');
                        String base = idx != -1 ? path.substring(0, idx) : "";
                        String rest = path.substring(idx + 1);
                        TreePath parent = (TreePath) pathMap.get(base);
                        if (parent != null)
                        {
                            MutableTreeNode parentNode = (MutableTreeNode) parent.getLastPathComponent();
                            TreeNode child = getChild(parentNode, rest);
                            // Names with no matching node are ignored.
                            if (child != null)
                            {
                                TreePath newPath = parent.pathByAddingChild(child);
                                selModel.addSelectionPath(newPath);
                                // Each selected node is scrolled into view in turn, so the view
                                // ends on the last one found.
                                pkgTree.scrollPathToVisible(newPath);
                            }
                        }
                    }
                }
                finally
                {
                    // Hides the cursor even when get or the selection code throws.
                    wc.hide();
                }
            }

            private TreeNode getChild(MutableTreeNode parentNode, String name)
            {
                // Matches on toString, which is the last package segment for package nodes and the
                // short class name for class nodes. The first match wins, and null means no match.
                TreeNode child = null;
                int childCount = parentNode.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    TreeNode node = parentNode.getChildAt(i);
                    if (name.equals(node.toString()))
                    {
                        child = node;
                        break;
                    }
                }
                return child;
            }
        };
        worker.start();
    }

    private void enableControls()
    {
        // Becomes true once any selected node is of a kind the mode allows; the loop stops at the
        // first such node.
        boolean validSelection = false;
        TreePath[] paths = selModel.getSelectionPaths();
        if (paths != null)
        {
            for (int i = 0; !validSelection && i < paths.length; i++)
            {
                TreePath path = paths[i];
                if (path != null)
                {
                    Object o = path.getLastPathComponent();
                    if (o instanceof ClassPackageTreePanel.PackageNode)
                    {
                        validSelection = (mode & 1) > 0;
                    }
                    else if (o instanceof ClassPackageTreePanel.ClassNode)
                    {
                        validSelection = (mode & 2) > 0;
                    }
                }
            }
        }
        _browserContext.enableControls(validSelection);
    }

    void selModel_valueChanged(TreeSelectionEvent e)
    {
        enableControls();
    }

    void pkgTree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
    {
        TreePath path = e.getPath();
        Object o = path.getLastPathComponent();
        if (o instanceof ClassPackageTreePanel.PackageNode)
        {
            PackageNode node = (PackageNode) o;
            // Nodes that are already loaded expand normally; otherwise the expansion is vetoed and
            // replayed after the load.
            if (!node.isChildrenLoaded())
            {
                final WaitCursor wc = Ide.getWaitCursor();
                wc.show();
                // A one-shot listener. The reload in _finishChildLoad fires treeStructureChanged,
                // which re-expands the same path. The node is now loaded, so this method lets that
                // expansion through. The listener then removes itself and hides the cursor.
                pkgModel.addTreeModelListener(new TreeModelListener()
                    {
                        public void treeNodesChanged(TreeModelEvent e)
                        {
                        }

                        public void treeNodesInserted(TreeModelEvent e)
                        {
                        }

                        public void treeNodesRemoved(TreeModelEvent e)
                        {
                        }

                        public void treeStructureChanged(TreeModelEvent e)
                        {
                            pkgTree.expandPath(path);
                            pkgModel.removeTreeModelListener(this);
                            wc.hide();
                        }
                    });
                // Loads on a worker thread; the listener is registered before this call so the
                // reload cannot be missed.
                node.loadChildren(true);
                // The veto keeps the tree from expanding the node while its load runs.
                throw new ExpandVetoException(e);
            }
        }
    }


    /**
     * Tree node for one package. It is shown by its last segment, carries its full dotted name,
     * and fetches its children either directly or on a worker.
     */
    private class PackageNode extends DefaultMutableTreeNode
    {
        String displayName;
        String pkgName;
        /**
         * Set in _finishChildLoad even if loading failed. Until then isLeaf reports false, so an
         * expand handle shows.
         */
        boolean childrenFetched;
        boolean isSelectable;
        /**
         * Set on the first loadChildren call and never cleared, so each node loads its children at
         * most once.
         */
        boolean loading;

        PackageNode(String pkgName)
        {
            this.pkgName = pkgName;
            int idx = pkgName.lastIndexOf(".");
            // For example, "java.util" displays as "util", and a name without dots displays whole.
            this.displayName = idx != -1 ? pkgName.substring(idx + 1) : pkgName;
            this.isSelectable = true;
        }

        Icon getIcon()
        {
            return null;
        }

        public String toString()
        {
            return displayName;
        }

        public String getPackage()
        {
            return pkgName;
        }

        boolean isSelectable()
        {
            return isSelectable;
        }

        void setSelectable(boolean isSelectable)
        {
            this.isSelectable = isSelectable;
        }

        boolean isChildrenLoaded()
        {
            return childrenFetched;
        }

        void setChildrenLoaded(boolean childrenFetched)
        {
            this.childrenFetched = childrenFetched;
        }

        public boolean isLeaf()
        {
            // An unloaded package always looks expandable; once loaded, it is a leaf only when it
            // got no children.
            return !childrenFetched ? false : super.isLeaf();
        }

        void loadChildren(boolean useWorker)
        {
            if (loading)
            {
                return;
            }
            loading = true;
            // With a worker, the list is built in construct and attached in finished. Without one,
            // both run on the caller's thread, and finally still attaches whatever was built (null
            // if the load threw).
            if (useWorker)
            {
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        return _loadChildList();
                    }

                    public void finished()
                    {
                        _finishChildLoad(get());
                    }
                };
                worker.start();
            }
            else
            {
                ArrayList children = null;
                try
                {
                    children = _loadChildList();
                }
                finally
                {
                    _finishChildLoad(children);
                }
            }
        }

        private ArrayList _loadChildList()
        {
            ArrayList nodes = new ArrayList();
            try
            {
                // Names from the locator are joined to pkgName with a dot, except under the
                // unnamed package, where they are used as given. For example, "util" under "java"
                // becomes "java.util".
                Iterator iter = _jmgr.getJavaClassLocator().getPackages(pkgName).iterator();
                while (iter.hasNext())
                {
                    String childPackage;
                    if (pkgName.length() == 0)
                    {
                        childPackage = (String) iter.next();
                    }
                    else
                    {
                        childPackage = pkgName + '.' + iter.next();
                    }
                    if (childPackage != null)
                    {
                        if (!_filter.acceptPackage(childPackage))
                        {
                            continue;
                        }
                        nodes.add(new PackageNode(childPackage));
                    }
                }
                // Class nodes are only built when mode has bit 2, so package-only mode shows
                // subpackages alone.
                if ((mode & 2) > 0)
                {
                    iter = _jmgr.getJavaClassLocator().getClassesInPackage(pkgName).iterator();
                    while (iter.hasNext())
                    {
                        String cname;
                        if (pkgName.length() == 0)
                        {
                            cname = (String) iter.next();
                        }
                        else
                        {
                            cname = pkgName + '.' + iter.next();
                        }
                        JavaClass cls = _jmgr.getClass(cname);
                        if (cls != null && _filter.acceptClass(cls))
                        {
                            nodes.add(new ClassNode(cls));
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                // A failure is logged, and the nodes gathered so far are returned; ThreadDeath is
                // rethrown so a stopped thread still ends.
                Assert.printStackTrace(t);
                if (t instanceof ThreadDeath)
                {
                    throw (ThreadDeath) t;
                }
            }
            return nodes;
        }

        private void _finishChildLoad(Object obj)
        {
            try
            {
                // A null result adds nothing but still marks the node as loaded.
                if (obj instanceof ArrayList)
                {
                    ArrayList result = (ArrayList) obj;
                    Iterator iter = result.iterator();
                    while (iter.hasNext())
                    {
                        add((MutableTreeNode) iter.next());
                    }
                }
            }
            finally
            {
                childrenFetched = true;
                // restore the current selection after the reload
                TreePath[] sel = selModel.getSelectionPaths();
                // reload(this) fires a structure change under this node, which can drop selected
                // paths, so the saved paths are put back afterwards. The same change drives the
                // one-shot listener in pkgTree_treeWillExpand.
                pkgModel.reload(this);
                selModel.setSelectionPaths(sel);
            }
        }

        /**
         * The display name, rather than the package name, is the user object, matching toString.
         */
        public Object getUserObject()
        {
            return displayName;
        }
    }

    /**
     * Leaf node for one JavaClass. It is shown by its name with the package prefix removed, and it
     * returns the qualified name as its selection.
     */
    private class ClassNode extends DefaultMutableTreeNode
    {
        private String displayName;
        private JavaClass cls;

        ClassNode(JavaClass cls)
        {
            // allowsChildren is false and no child is ever added, so the tree treats it as a leaf.
            super(cls, false);
            this.cls = cls;
            String pkg = cls.getPackageName();
            this.displayName = cls.getName();
            if (pkg != null)
            {
                if (pkg.length() > 0)
                {
                    int idx = displayName.indexOf(pkg);
                    // Strips the package and the dot only when at least one character follows. For
                    // example, "java.util.Map" in package "java.util" becomes "Map", while a name
                    // that lacks the package stays as it is.
                    if (idx >= 0 && idx + pkg.length() < (displayName.length() - 1))
                    {
                        this.displayName = displayName.substring(idx + pkg.length() + 1);
                    }
                }
            }
        }

        public String toString()
        {
            return displayName;
        }

        String getClassName()
        {
            return cls.getQualifiedName();
        }

        public Object getUserObject()
        {
            return displayName;
        }

        public boolean isInterface()
        {
            return cls.isInterface();
        }
    }


    /**
     * Sets the package or class icon on this shared renderer before the superclass call, which
     * picks the leaf, open or closed icon from those settings.
     */
    static private final class TreeRenderer extends DefaultTreeCellRenderer
    {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
        {
            if (value instanceof PackageNode)
            {
                // A package counts as a leaf only after loading found no children, and it then
                // keeps the package icon too.
                if (leaf)
                {
                    setLeafIcon(PKG_ICON);
                }
                if (expanded)
                {
                    setOpenIcon(PKG_ICON);
                }
                else
                {
                    setClosedIcon(PKG_ICON);
                }
            }
            else if (value instanceof ClassNode)
            {
                // Only the leaf icon is changed for classes, since class nodes have no children.
                setLeafIcon(((ClassNode) value).isInterface() ? IFACE_ICON : CLASS_ICON);
            }
            Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            return c;
        }

        private TreeRenderer()
        {
        }
    }

    /**
     * Notifies the browser context when a class node is double-clicked.
     */
    private final class EventListener extends MouseAdapter
    {
        /**
         * Y position of the most recent single click. A double click counts only when it lands on
         * the same y, so the pointer must not move vertically between the two clicks.
         */
        int y;

        public void mouseClicked(MouseEvent e)
        {
            int clicks = e.getClickCount();
            if (clicks == 1)
            {
                y = e.getY();
            }
            if (y == e.getY())
            {
                if (clicks == 2)
                {
                    TreePath path = ((JTree) e.getSource()).getPathForLocation(e.getX(), e.getY());
                    if (path != null)
                    {
                        // Only class nodes notify the context; double-clicking a package node does
                        // nothing here.
                        if (path.getLastPathComponent() instanceof ClassNode)
                        {
                            _browserContext.classPackageSelected();
                        }
                    }
                }
            }
        }
    }
}
