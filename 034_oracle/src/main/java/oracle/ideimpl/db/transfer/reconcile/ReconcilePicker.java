package oracle.ideimpl.db.transfer.reconcile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.db.controls.AbstractTreePicker;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.diff.ResultSet;

/*
 * The picker for Reconcile wizard.
 */
public class ReconcilePicker extends AbstractTreePicker
{
    /**
     * Nodes are created with this renderer in the constructor, so it must exist before the tree is
     * built; initFields runs first for that reason.
     */
    private CompareTreeCellRenderer m_renderer;
    private DefaultMutableTreeNode m_top;
    private ReconcileTreeModel m_treeModel;
    private JTree m_rptree;
    
    private Transferable[] m_all;
    
    // flag set through setFromA.
    private boolean m_fromA;
    
    // maps ResultSets and transferables to their ReconcileTreeNodes.
    private Map m_nodes;
    
    private void initFields()
    {
        m_renderer = new CompareTreeCellRenderer();
        m_nodes = new HashMap();
    }

    public ReconcilePicker()
    {
        initFields();
        // The root is never shown because root visibility is turned off below. Its children must
        // all be ReconcileTreeNodes, since getTopTreeNodes, getAllSelectableItems and
        // isSelectableItemPresent cast them.
        m_top = new DefaultMutableTreeNode("XXXXXX");
        m_treeModel = new ReconcileTreeModel(m_top);
        m_rptree = new JTree(m_treeModel);
        setTree(m_rptree);
        // set no root
        m_rptree.setRootVisible(false);
        // set the picker cell renderer
        m_rptree.setCellRenderer(m_renderer);
        // set root handles show as the node is expanded.
        m_rptree.setShowsRootHandles(true);
        // Set scrolls on expand
        m_rptree.setScrollsOnExpand(true);
        // Enforce multiple selection.
        m_rptree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        
        // The horizontal bar is never shown, so node labels wider than the view are cut off rather
        // than scrolled.
        getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    public DefaultTreeModel getTreeModel() {return m_treeModel;}
    
    public JTree getJTree() {return m_rptree;}
    
    /**
     * Returns the direct children of the hidden root, in tree order.
     */
    public ReconcileTreeNode[] getTopTreeNodes() 
    {
        ReconcileTreeNode[] result = null;
        if(m_top != null)
        {
            result = new ReconcileTreeNode[m_top.getChildCount()];
            for(int i = 0; i < result.length; i++)
            {    
                result[i] = (ReconcileTreeNode)m_top.getChildAt(i);
            }
            return result;
        }
        return result;
    }
    /*
     * build the views
     */
    protected void buildTree(boolean from, DependancyManager diff)
    {
        ResultSet rs = diff.getResultSet();
        
        // Nodes are appended under m_top without clearing it. reload is needed so the JTree picks
        // up the structure that was added without per-node events.
        buildTree(from, rs, m_top);
        m_treeModel.reload();
    }
    private void mapNode(ResultSet rs, DefaultMutableTreeNode cm)
    {
        // A later mapping for an equal key replaces the earlier one.
        m_nodes.put(rs,cm);
    }

    /*
     * add code to the picker rptree node data.
     */
    private DefaultMutableTreeNode buildTree(boolean from, ResultSet rs,  DefaultMutableTreeNode parentNode)
    {
        // Returns the node that received the children. For a collapsed LIST or MAP this is
        // parentNode itself rather than a new node.
        DefaultMutableTreeNode newNode = null;
        Assert.check(rs!=null, "Unexpected null ResultSet");
        
        if ("LIST".equals(rs.getType()))
        {
            // create a folder
            String listName = rs.getName();
            // don't add the root folder(its name is ""), add children nodes directly.
            if(ModelUtil.hasLength( listName ))
            {
                newNode = new ReconcileTreeNode(m_fromA,from,rs);
                mapNode(rs,newNode);
                if (parentNode!=null)
                    parentNode.add(newNode);
            }
            else
            {
                newNode = parentNode;
            }
            // list
            List children = rs.getAllObjectsList();
            Iterator i = children.iterator();
            while(i.hasNext())
            {
                ResultSet rchild = (ResultSet)i.next();
                if (!rchild.isDisplay()) continue;
                DefaultMutableTreeNode childNode = buildTree( from, rchild, newNode );
                newNode.add(childNode);
            }
        }
        else if ("MAP".equals(rs.getType()))
        {
            // Map node.
            Object parentUserObject = parentNode.getUserObject();
            // A MAP directly inside another MAP is flattened into the parent node unless it asks
            // to be shown as a folder. Its attributes then appear as siblings of the parent's own
            // attributes.
            if (!rs.isDisplayMapAsFolder()
              && parentUserObject instanceof ResultSet
              && "MAP".equals(((ResultSet)parentUserObject).getType()))
            {
                // don't add MAP node as a folder.
                // keep the rs which as a map can be hidden in the middle,
                // so that the tree structure abstract.
                newNode = parentNode;
            }
            else
            {
                newNode = new ReconcileTreeNode(m_fromA,from,rs);
                mapNode(rs,newNode);
                if (parentNode!=null)
                    parentNode.add(newNode);
            }
            // Map, all children are added directly below the map.
            Map attrs = rs.getAllObjectsMap();
            // The keys are copied so they can be reordered without touching the map's key set.
            List keys = new ArrayList(attrs.keySet());
            // reorder keys.
            if(newNode instanceof ReconcileTreeNode)
            {
                keys = ReconcileTreeNode.orderChildren(rs, keys);
            }
            Iterator i = keys.iterator();
            while(i.hasNext())
            {
                String name = (String)i.next();
                ResultSet rattr = (ResultSet)attrs.get(name);
                // Hidden attributes are skipped together with everything below them.
                if (!rattr.isDisplay()) continue;
                buildTree( from, rattr, newNode );
            }
        }
        else
        {
            // otherwise it is a leaf node
            // it does not have any children
            Assert.check(parentNode!=null);
            // create the node.
            newNode = new ReconcileTreeNode(m_fromA, from,rs);
            mapNode(rs,newNode);
            parentNode.add(newNode);
        }
        return newNode;
    }

    /*
     * Get the reconcile tree node for a given result set
     * from the map.
     */
    public ReconcileTreeNode getReconcileTreeNode( ResultSet rs )
    {
        // Returns null for a result set that was never mapped, for example one that is not
        // displayed.
        return (ReconcileTreeNode)m_nodes.get(rs);
    }
    
    //===============================================
    
    /*
     * Add all selectable items under the root items.
     */
    public Transferable[] getAllSelectableItems()
    {
        // Built once and cached. Nodes added by a later buildTree are not reflected.
        if(m_all == null)
        {
            List ts = new ArrayList();
            Enumeration kids = m_top.children();
            while(kids.hasMoreElements())
            {
                ReconcileTreeNode rtn = (ReconcileTreeNode)kids.nextElement();
                addAllSelectableItems(ts, rtn);
            }
            m_all = (Transferable[])ts.toArray(new Transferable[ts.size()]);
        }
        return m_all;
    }

    /*
     * Add all selectable in the current node and it's children.
     */
    private void addAllSelectableItems( List ts, ReconcileTreeNode rtn)
    {
        ResultSet rs = rtn.getResultSet();
        // skip nodes that are the same
        if(!rs.isSame())
        {
            ts.add(new ResultSetTransferable(rs));
            Iterator i = rtn.getAllChildren().iterator();
            while (i.hasNext())
            {
                addAllSelectableItems(ts, (ReconcileTreeNode)i.next());
            }
        }
    }

    /*
     * Nothing is added to the rptree; always reports success.
     */
    public boolean addSelectedItems(Transferable trans[])
    {

        // The tree is left unchanged, and true is returned for any input, including null.
        return true;
    }

    /*
     * Does nothing.
     */
    public void removeSelectedItems()
    {
    }

    /*
     * Does nothing.
     */
    public void removeAllSelectableItems()
    {
    }

    /*
     * Creates a Transferable to be moved into the selection rptree. When the drag
     * ends, the created Transferables will be added to the selection rptree.
     */
    public Transferable createTransferable(TreePath path)
    {
        ReconcileTreeNode rtn = (ReconcileTreeNode)path.getLastPathComponent();
        ResultSetTransferable t = new ResultSetTransferable(rtn.getResultSet());
        // register map
        m_nodes.put(t, rtn);
        return t;
    }

    /*
     * Adds the listener to listen for tree selection events on the rptree.
     */
    public void addTreeSelectionListener( TreeSelectionListener tsl )
    {
        m_rptree.addTreeSelectionListener(tsl);
    }

    /*
     * Adds an expansion listener to the rptree.
     */
    public void addTreeExpansionListener( TreeExpansionListener tel )
    {
        m_rptree.addTreeExpansionListener(tel);
    }

    /*
     * Adds a cell editor to listen for node name edits.
     */
    public void addTreeCellEditor( TreeCellEditor tce )
    {
        m_rptree.setCellEditor(tce);
    }

    /*
     * Adds a mouse listener to listen for mouse clicks on the rptree.
     */
    public void addMouseListener( MouseListener ml )
    {
        m_rptree.addMouseListener(ml);
    }

    private boolean isSelectableChildPresent(ReconcileTreeNode node)
    {
        // A node is selectable if it differs and has not been shuttled yet. Children are searched
        // last to first, and the search stops at the first hit.
        boolean result = !node.getResultSet().isSame() && !node.isShuttled();
        if(!result && node.getChildCount() > 0)
        {
            for(int i = node.getChildCount() - 1; i >=0 ; i--)
            {
                result = isSelectableChildPresent((ReconcileTreeNode)node.getChildAt(i));
                if(result)
                    return result;
            }
        }
        return result;
    }
    
    /*
     * if there is any selectale item in either From or To
     * return true.
     */
    @Override
    public boolean isSelectableItemPresent()
    {
        // The inherited answer survives only when the root has no children; otherwise the loop
        // overwrites it. From nodes need a selectable descendant, other nodes need a shuttled
        // child. The loop stops at the first true.
        boolean result = super.isSelectableItemPresent();      
        for(int i = 0 ; i < m_top.getChildCount(); i++)
        {
            TreeNode tn = m_top.getChildAt(i);
            Assert.check(tn instanceof ReconcileTreeNode);
            ReconcileTreeNode node = (ReconcileTreeNode)tn;
            if(node.isFrom())
                result = isSelectableChildPresent(node);
            else
                result = node.isChildShuttled();
            if(result == true)
                break;
        }
        return result;
    }
    
    /*
     * An item counts as selected only if a selected node is highlighted.
     */
    @Override
    public boolean isItemSelected()
    {
        // The inherited check must pass first. Then at least one selected path must end in a
        // highlighted node. getSelectionPaths is null when nothing is selected.
        boolean result = super.isItemSelected();
        if(result)
        {
            result = false;
            TreePath[] path = m_rptree.getSelectionPaths();
            for(int i = 0; path != null && i < path.length; i++)
            {
                ReconcileTreeNode rtn = (ReconcileTreeNode)path[i].getLastPathComponent();
                if(rtn.isHighLighted())
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /*
     * Set the directions of the compare.
     * true for compare to A, otherwise, compare to B.
     */
    public void setFromA(boolean fromA)
    {
        // Must be called before buildTree, because each node takes m_fromA when it is created.
        m_fromA = fromA;
    }

    /*
     * Transferable for ResultSet
     */
    static DataFlavor TRANSFERABLE_FLAVOR = 
        new DataFlavor(ResultSetTransferable.class, "ResultSet");
    /**
     * Offers only TRANSFERABLE_FLAVOR, compared by identity, so an equal but distinct DataFlavor
     * is not accepted. getTransferData returns the ResultSet whatever flavor is asked for.
     */
    class ResultSetTransferable implements Transferable
    {
        private ResultSet m_rs;

        ResultSetTransferable(ResultSet rs)
        {
            m_rs = rs;
        }

        public ResultSet getResultSet()
        {
            return m_rs;
        }

        public Object getTransferData(DataFlavor flavor)
        {
            return m_rs;
        }

        public DataFlavor[] getTransferDataFlavors()
        {
            return new DataFlavor[] { TRANSFERABLE_FLAVOR };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            return flavor == TRANSFERABLE_FLAVOR;
        }
    }
}
