/*
 * Shows a database comparison as two side-by-side trees in a shuttle control. The user accepts or
 * reverts individual changes there, and on exit the choices are written back into the comparison's
 * result tree. On each entry the panel reads a DependancyManager from the traversal context and
 * builds a fresh pair of pickers from it. It then links matching nodes in the two trees as
 * partners and records dependent changes between them. Expansion, collapse and selection in one
 * tree are mirrored or highlighted through those links, and shuttle moves mark to-side nodes
 * shuttled and toggle the dialog OK button.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.ewt.shuttle.ShuttleEvent;
import oracle.bali.ewt.shuttle.ShuttleListener;
import oracle.ide.Ide;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.DialogCallbacks;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.javatools.db.diff.ResultSet;

/**
 * Acts both as the traversable panel and as the single listener for its own shuttle, both pickers'
 * trees, the difference checkbox and the compare button, so every handler below must check which
 * source fired.
 */
public class ReconcilePanel
extends DefaultTraversablePanel
implements ShuttleListener, TreeExpansionListener, TreeSelectionListener,
ItemListener, ActionListener
{

    /**
     * Help Id for this Panel
     */
    public static final String HELP_ID = "f1_offdbgeneratereconcile_html";

    /**
     * Header texts for the two pickers; they default to resource strings and are applied to the
     * header labels only in onEntry, so setter calls take effect at the next entry.
     */
    private String m_fromLabel;
    private String m_toLabel;
    /**
     * Passed to both pickers in init, so it must be set before onEntry runs.
     */
    private boolean m_fromA;

    private JWrappedLabel m_lblTop;
    private JLabel m_lblFrom;
    private JLabel m_lblTo;
    private Shuttle m_shuttle;

    /**
     * Both pickers are created lazily by their getters and discarded in onEntry, so each entry
     * builds new trees from the current context data.
     */
    private ReconcilePicker m_from;
    private ReconcilePicker m_chosen;

    private JCheckBox m_cbxOnlyShowDiffs;
    private JButton   m_btnCompareText;
    private JPanel    m_pnlControls;

    /**
     * At most one of these is in use: wizard callbacks when the panel runs in a wizard, dialog
     * callbacks otherwise; setOKButton acts only on the dialog callbacks.
     */
    private WizardCallbacks m_wcallbacks;
    private DialogCallbacks m_dcallbacks;

  // Individual layout managers for each panel
  private GridBagLayout layCenter;

    /**
     * Must run before jbInit, which configures and lays out these components.
     */
    private void initFields()
    {
        m_fromLabel = TransferArb.getString(TransferArb.RECONCILE_PANEL_OFFLINE_DATABASE);
        m_toLabel   = TransferArb.getString(TransferArb.RECONCILE_PANEL_ONLINE_DATABASE);

        m_lblTop = new JWrappedLabel();
        m_lblFrom = new JLabel();
        m_lblTo = new JLabel();
        m_shuttle = new Shuttle();
        m_cbxOnlyShowDiffs = new JCheckBox();
        m_btnCompareText = new JButton();
        m_pnlControls = new JPanel();

      layCenter = new GridBagLayout();
    }

    /**
     * Layout failures are printed and swallowed, so construction never throws but the panel may be
     * left partly laid out.
     */
    public ReconcilePanel()
    {
        initFields();
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds only the static layout; the shuttle's pickers, headers and tree contents are filled
     * in later by init during onEntry.
     */
    private void jbInit () throws Exception {
        this.setHelpID( HELP_ID );

        m_lblTop.setText(TransferArb.getString(TransferArb.RECONCILE_PANEL_DESCRIPTION));
        ResourceUtils.resButton(m_cbxOnlyShowDiffs, TransferArb.getString(TransferArb.RECONCILE_PANEL_ONLY_SHOW_DIFFERENCES));
        ResourceUtils.resButton(m_btnCompareText, TransferArb.getString(TransferArb.RECONCILE_PANEL_COMPARE_TEXT));

        // Both controls report back to this panel, which tells them apart in itemStateChanged and
        // by action command in actionPerformed.
        m_cbxOnlyShowDiffs.addItemListener(this);

        m_btnCompareText.setActionCommand(ACTION_TEXT_COMPARE);
        m_btnCompareText.addActionListener(this);

        // layout the button panel
        m_pnlControls.setLayout(new BorderLayout());
        m_pnlControls.add(m_cbxOnlyShowDiffs, BorderLayout.WEST);
        m_pnlControls.add(m_btnCompareText, BorderLayout.EAST);

        this.setLayout( layCenter );

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the rest of
        // its row.
        this.add
        (
            m_lblTop,
            new GridBagConstraints
            (
                0, 0, 0, 1, 0, 0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets( 0, 0, 10, 0 ), 0, 0
            )
        );

        // Weights of 1 in both directions give the shuttle all extra space when the panel is
        // resized; the label and control row keep their preferred height.
        this.add
        (
            m_shuttle,
            new GridBagConstraints
            (
                0, 1, 3, 1, 1, 1,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets( 5, 0, 0, 0 ), 0, 0
            )
        );

        this.add
        (
            m_pnlControls,
            new GridBagConstraints
            (
                0, 2, 3, 1, 0, 0,
                GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets( 5, 0, 0, 0 ), 0, 0
            )
        );

  }


  public String getHeaderTitle()
  {
    return TransferArb.getString( TransferArb.RECONCILE_HEADER );
  }

  public String getHeaderDescription()
  {
    return TransferArb.getString( TransferArb.RECONCILE_HEADER_DESC );
  }

    /**
     * Creates the picker on first use after construction or after onEntry has cleared it; later
     * calls return the same instance.
     */
    protected ReconcilePicker getFromPicker()
    {
        if( m_from == null )
            m_from = new ReconcilePicker();
        return m_from;
    }

    protected ReconcilePicker getToPicker()
    {
        if( m_chosen == null )
            m_chosen = new ReconcilePicker();
        return m_chosen;
    }

    /**
    * Set the text to used in the label for the ToPicker.
    */
    public void setToLabel( String toLabel )
    {
        m_toLabel = toLabel;
    }

    /**
    * Set the text to used in the label for the FromPicker.
    */
    public void setFromLabel( String fromLabel )
    {
        m_fromLabel = fromLabel;
    }

    /**
    * If the a-values are in the picker's data model, then it means
    * that we are showing OFFLINE stuff in order to rebuild the corresponding
    * ONLINE stuff that should live there.
    */
    public void setFromA( boolean fromA )
    {
        m_fromA = fromA;
    }


  /**
    * Invoked when entering a panel.
    * @param dataContext the persistent data for the translet
    */
    public void onEntry( TraversableContext dataContext )
    {

        // Clearing the pickers here, before the labels are bound, makes resLabel attach each
        // header to the new tree rather than to one from an earlier entry.
        m_from = null;
        m_chosen = null;
        ResourceUtils.resLabel( m_lblFrom, getFromPicker().getJTree(), m_fromLabel );
        ResourceUtils.resLabel( m_lblTo, getToPicker().getJTree(), m_toLabel );

        // The context must hold a DependancyManager under this key, because init and
        // buildDependancies dereference it directly.
        m_diff = (DependancyManager) dataContext.find( "RECONCILE_KEY" );
        // An optional description replaces the default top text; a null value keeps the default.
        if( dataContext.contains( "RECONCILE_DESC" ) )
        {
            String description = (String) dataContext.find( "RECONCILE_DESC" );
            if( description != null )
                m_lblTop.setText( description );
        }
        init( m_diff );

        // In a wizard all three navigation buttons are enabled; in a dialog OK stays disabled
        // until setOKButton finds a shuttled change.
        m_wcallbacks = dataContext.getWizardCallbacks();
        if( m_wcallbacks == null )
        {
            m_dcallbacks = dataContext.getDialogCallbacks();
            if( m_dcallbacks != null )
              m_dcallbacks.enableOKButton( false );
        }
        else {
            m_dcallbacks = null;
            m_wcallbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
        }
    }

  /**
    * Invoked when leaving a panel
    * @param dataContext the persistent data for the translet
    */
  public void onExit( TraversableContext dataContext )
    throws TraversalException
  {
    // Runs on every exit, including backward traversal; the flag is true for any direction other
    // than backward.
    commit( m_diff, (dataContext.getDirection() != TraversableContext.BACKWARD_TRAVERSAL) );
  }

    /**
     * Order matters: both trees must be built before buildDependancies, which looks nodes up in
     * each picker, and listeners are added last so handlers only see fully linked trees.
     */
    private void init( DependancyManager diff )
    {
        m_shuttle.setFromPicker( getFromPicker() );
        m_shuttle.setToPicker( getToPicker() );

        m_shuttle.setMode( 1 );
        m_shuttle.add( m_lblFrom, "FromHeader" );
        m_shuttle.add( m_lblTo, "ToHeader" );

        // Six entries are supplied; positions 1 and 3 carry the revert tooltips, 4 and 5 the
        // accept tooltips, and 0 and 2 are left blank.
        m_shuttle.setButtonLabels
        (
            new String[]
            {
                "",
                TransferArb.getString( TransferArb.RECONCILE_PANEL_TOOLTIP_REVERT_CHANGE ),
                "",
                TransferArb.getString( TransferArb.RECONCILE_PANEL_TOOLTIP_REVERT_ALL_CHANGES ),
                TransferArb.getString( TransferArb.RECONCILE_PANEL_TOOLTIP_ACCEPT_CHANGE ),
                TransferArb.getString( TransferArb.RECONCILE_PANEL_TOOLTIP_ACCEPT_ALL_CHANGES )
            }
        );

        ReconcilePicker fromPicker = getFromPicker();
        fromPicker.setFromA( m_fromA );
        // The boolean selects which side of the comparison the picker shows: true here for the
        // from tree, false below for the to tree.
        fromPicker.buildTree( true, diff );



        ReconcilePicker toPicker = getToPicker();
        toPicker.setFromA( m_fromA );
        toPicker.buildTree( false, diff );


        buildDependancies( getFromPicker(), getToPicker(), diff );

        getFromPicker().getJTree();

        m_shuttle.addShuttleListener( this );
        getFromPicker().addTreeExpansionListener( this );
        getFromPicker().addTreeSelectionListener( this );
        getToPicker().addTreeExpansionListener( this );
        getToPicker().addTreeSelectionListener( this );

    }


    /**
     * Opens a text comparison dialog for the node recorded by valueChanged. The title joins the
     * result set names of the ReconcileTreeNode ancestors with dots, leaving out the node itself,
     * then adds its own name. For a path of a plain root, "EMP", "COLS" and the selected "SAL",
     * the title is "EMP.COLS SAL", plus " (change accepted)" when the node is shuttled.
     */
    private void ShowTextCompare()
    {
        if (m_lastSelectedNode != null)
        {
            ResultSet rs = m_lastSelectedNode.getResultSet();
            Namespace ns = new Namespace();
            // The selected node reaches the text panel through the namespace under the
            // "OriginalObject" key.
            ns.put( "OriginalObject", m_lastSelectedNode);
            TreeNode[] path = m_lastSelectedNode.getPath();
            StringBuffer fullname = new StringBuffer();
            for (int i=0; i<(path.length-1); i++)
            {
                if (path[i] instanceof ReconcileTreeNode) {
                    if (fullname.length() != 0)
                        fullname.append(".");
                    fullname.append(((ReconcileTreeNode)path[i]).getResultSet().getName());
                }
            }
            String attrName   = rs.getName();
            String shuttled = "";
            if (m_lastSelectedNode.isShuttled())
                shuttled = " (change accepted)";
            String panelTitle = fullname.toString()+" "+attrName+shuttled;
            DefaultTraversablePanel panel = new ReconcileTextPanel();
            TDialogLauncher tdl = new TDialogLauncher(Ide.getMainWindow(), panelTitle , panel, ns);
            tdl.setInitialSize(700, 500);
            JEWTDialog dialog = tdl.initDialog();
            dialog.setButtonMask(16);
            tdl.showDialog();
            return;
        }
    }


    /**
     * First partners every node recursively. Then, for each result set that has dependencies, it
     * attaches add dependencies between from-tree nodes and revert dependencies between to-tree
     * nodes. The assertions require every result set named here to have a node in the picker it is
     * looked up in.
     */
    private void buildDependancies( ReconcilePicker fromPicker,
                                    ReconcilePicker toPicker,
                                    DependancyManager diff )
    {
        ResultSet rs = diff.getResultSet();
        buildDependancies( fromPicker, toPicker, rs );

        Iterator i = diff.getResultSetsWithDependancies().iterator();
        while( i.hasNext() )
        {
            ResultSet r = (ResultSet) i.next();
            ReconcileTreeNode fromNode = fromPicker.getReconcileTreeNode( r );
            Assert.check( fromNode != null );

            ReconcileTreeNode toNode = toPicker.getReconcileTreeNode( r );
            Assert.check( toNode != null );

            Set revert = diff.getRevertDependancies( r );
            Set add = diff.getAddDependancies( r );

            Iterator k = add.iterator();
            while( k.hasNext() )
            {
                 ResultSet rd = (ResultSet)k.next();
                 ReconcileTreeNode dFromNode = fromPicker.getReconcileTreeNode( rd );
                 Assert.check( dFromNode != null );
                 fromNode.addDependantChange( dFromNode );
            }

            Iterator j = revert.iterator();
            while( j.hasNext() )
            {
                ResultSet rd = (ResultSet)j.next();
                ReconcileTreeNode dToNode = toPicker.getReconcileTreeNode( rd );

                Assert.check( dToNode != null );
                toNode.addDependantChange( dToNode );
            }
        }
    }

    /**
     * Walks the result tree depth first, descending into LIST entries and MAP values; other types
     * end the recursion. Nodes present on only one side get no partner, but their children are
     * still visited.
     */
    private void buildDependancies( ReconcilePicker fromPicker,
                                    ReconcilePicker toPicker,
                                    ResultSet rs )
    {
        ReconcileTreeNode fromNode = fromPicker.getReconcileTreeNode( rs );
        ReconcileTreeNode toNode = toPicker.getReconcileTreeNode( rs );

        // the fromNode can be null

        if( fromNode != null && toNode != null )
        {
            fromNode.setPartner( toNode );
            toNode.setPartner( fromNode );
        }

        if( "LIST".equals( rs.getType() ) )
        {
            Iterator i = rs.getAllObjectsList().iterator();

            while( i.hasNext() )
            {
                ResultSet r = (ResultSet) i.next();
                buildDependancies( fromPicker, toPicker, r );
            }

            return;
        }
        else if( "MAP".equals( rs.getType() ) )
        {
            Iterator i = rs.getAllObjectsMap().values().iterator();

            while( i.hasNext())
            {
                ResultSet r = (ResultSet) i.next();
                buildDependancies( fromPicker, toPicker, r );
            }

            return;
        }

    }

    /**
     * Only the result tree is updated here; the direction flag does not change what is written.
     */
    private void commit( DependancyManager dm, boolean forward )
        throws TraversalException
    {
        updateChildren( dm.getResultSet() );
    }

    /**
     * Returns whether rs counts as unchanged after the user's choices, storing that through
     * setSame. Result sets already marked same are left alone and not descended. A differing one
     * starts as true unless its to-side node is shuttled, then is ANDed with each differing child.
     * Because "same &= call" always evaluates the call, every child is updated even after same
     * turns false. Example: an unshuttled MAP with one unshuttled and one shuttled child ends as
     * true & true & false = false.
     */
    private boolean updateChildren( ResultSet rs )
    {
        boolean same = rs.isSame();
        if( !same )
        {
            ReconcileTreeNode treeNode = getToPicker().getReconcileTreeNode( rs );

            if( treeNode != null )
                same = ! treeNode.isShuttled();
            else
                same = true;

            if( "LIST".equals( rs.getType()) )
            {
                Iterator kids = rs.getNotSameObjectList().iterator();
                while( kids.hasNext() )
                {
                    ResultSet rk = (ResultSet) kids.next();
                        same &= updateChildren( rk );
                }
            }
            else if( "MAP".equals( rs.getType()) )
            {
                Iterator props = rs.getNotSameObjectMap().values().iterator();
                while( props.hasNext() )
                {
                    ResultSet rp = (ResultSet) props.next();

                        same &= updateChildren( rp );
                }
            }

            rs.setSame( same );
        }

        return same;
    }


    /**
     * Removal goes through the tree model so the JTree is notified; a node with no parent, such as
     * the root, is left in place.
     */
    private void removeNode( ReconcilePicker picker, ResultSet rs )
    {
        DefaultTreeModel treeModel = picker.getTreeModel();
        ReconcileTreeNode rtn = picker.getReconcileTreeNode( rs );

        if( rtn != null )
        {
            MutableTreeNode parent = (MutableTreeNode) rtn.getParent();
            if( parent != null )
                treeModel.removeNodeFromParent( rtn );
        }
    }

    /**
     * A same result set with a from-side node is removed from both trees at once, taking its whole
     * subtree with it, so no descent is needed. Otherwise the children are visited; a null child
     * iterator means there are none.
     */
    private void removeSameNodes( ResultSet rs )
    {
        ReconcilePicker fromPicker = getFromPicker();
        ReconcilePicker toPicker = getToPicker();

        if( rs.isSame() && fromPicker.getReconcileTreeNode( rs ) != null )
        {
            removeNode( fromPicker, rs );
            removeNode( toPicker, rs );
        }
        else
        {
            Iterator i = rs.getChildIterator();
            if( i != null )
            {
                while( i.hasNext() )
                {
                    ResultSet child = (ResultSet) i.next();
                    removeSameNodes( child );
                }

                return; // avoid processing at the end of the method
            }
        }
    }

    /**
     * Reinserts the picker's node at index under parent only when the result set is same, the node
     * exists and parent is non-null.
     */
    private void addIfSame( ReconcilePicker picker, ResultSet rs, DefaultMutableTreeNode parent, int index )
    {
        DefaultTreeModel treeModel = picker.getTreeModel();
        ReconcileTreeNode rtn = picker.getReconcileTreeNode( rs );

        if( rs.isSame() && rtn != null )
            if(parent != null)
                treeModel.insertNodeInto( rtn, parent, index );
    }

    /**
    * Puts the nodes of unchanged results back into the picker's tree.
    */
    private int addSameNodes( ReconcilePicker picker, ResultSet rs, DefaultMutableTreeNode parentNode, int index)
    {
        DefaultMutableTreeNode newNode = null;
        Assert.check( rs != null, "Unexpected null ResultSet" );

        if( "LIST".equals( rs.getType() ) )
        {

            // the root node doesn't have a 'name' but we want to use it
            String listName = rs.getName();
            if( ModelUtil.hasLength( listName ) )
            {
                newNode = picker.getReconcileTreeNode( rs );
                if (parentNode != null)
                    addIfSame( picker, rs, parentNode,index );
            }
            else {
                newNode = parentNode;
            }

            List l = rs.getAllObjectsList();
            Iterator i = l.iterator();
            index = 0;
            while( i.hasNext() )
            {
                ResultSet rchild = (ResultSet) i.next();
                if (rchild.isDisplay()) {
                    picker.getReconcileTreeNode(rchild);
                    addSameNodes( picker, rchild, newNode, index );
                    index++; //next index;
                }
            }
            return index;
        }
        else if( "MAP".equals( rs.getType() ) )
        {
            boolean flatMap = false;
            // parentNode must be non-null here, since its user object decides whether this map is
            // flattened.
            Object parentUserObject = parentNode.getUserObject();
            // A map not shown as a folder whose parent node holds a MAP is merged into the parent
            // node and continues the parent's numbering; any other map reinserts its own node and
            // numbers its children from 0.
            if( (!rs.isDisplayMapAsFolder()) && (parentUserObject instanceof ResultSet) &&
                "MAP".equals(((ResultSet)parentUserObject).getType()) )
            {
                newNode = parentNode;
            }
            else
            {
                newNode = picker.getReconcileTreeNode( rs );

                if (parentNode != null)
                    addIfSame( picker, rs, parentNode,index );
                index = 0;  // reset the index at this level
            }

            Map attrs = rs.getAllObjectsMap();
            List keys = new ArrayList(attrs.keySet());
            // Keys are reordered by orderChildren only when the container is a ReconcileTreeNode;
            // otherwise the map's key-set order is used.
            if (newNode instanceof ReconcileTreeNode) {
                keys = ReconcileTreeNode.orderChildren(rs, keys);
            }

            Iterator i = keys.iterator();
            while( i.hasNext() )
            {
                String name = (String) i.next();
                ResultSet rattr = (ResultSet)attrs.get(name);
                if (rattr.isDisplay()) {
                    int childIndex = addSameNodes( picker, rattr, newNode, index);

                    // A child MAP returns the index it reached, which replaces the running index;
                    // other children take one slot. Example: under a map, leaf a goes to 0, a
                    // flattened map holding x and y places them at 1 and 2 and returns 3, and the
                    // next leaf goes to 3.
                    if( "MAP".equals( rattr.getType() ) )
                      index = childIndex;
                    else
                      index++; // non-map children take the next index at this level

                }
            }
            return index;
        }
        else
        {// LEAF
            // A leaf needs a parent to be inserted under; its caller advances the index.
            Assert.check( parentNode != null );
            addIfSame( picker, rs, parentNode, index );
            return index ;
        }
    }



    /** ActionListener Implementation */
    private static final String ACTION_TEXT_COMPARE = "ActionTextCompare";

    /**
     * The compare button is the only component that registers this panel as an action listener,
     * and it is matched by its action command.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ACTION_TEXT_COMPARE.equals(ae.getActionCommand()))
        {
            ShowTextCompare();
        }
    }

    /** ItemListener Implementation */

    public void itemStateChanged(ItemEvent e)
    {
        // Selecting the checkbox prunes both trees in one pass, since removeSameNodes handles both
        // pickers; clearing it restores unchanged nodes into each tree from its root at index 0.
        Object source = e.getItemSelectable();
        if( source == m_cbxOnlyShowDiffs )
        {
            if(ItemEvent.SELECTED == e.getStateChange())
                removeSameNodes( m_diff.getResultSet() );
            else
            {
                DefaultMutableTreeNode fromRoot = (DefaultMutableTreeNode)getFromPicker().getTreeModel().getRoot();
                addSameNodes( getFromPicker(), m_diff.getResultSet(), fromRoot, 0 );

                DefaultMutableTreeNode toRoot = (DefaultMutableTreeNode)getToPicker().getTreeModel().getRoot();
                addSameNodes( getToPicker(), m_diff.getResultSet(), toRoot, 0 );
            }
        }
    }

    /**
     * For each path added to or removed from the selection, highlights or clears the node's
     * dependants. A node is skipped when it is a leaf present on one side only, or when it was
     * deselected while another selected node still lists it as a dependant change. Afterwards the
     * compare button is enabled only for a newly selected node with an A or B value longer than 32
     * characters: 40 enables it, 32 does not.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath[] changedPaths = e.getPaths();
        for( int i = 0; i < changedPaths.length; i++ )
        {
            // The casts assume that every node in both trees is a ReconcileTreeNode.
            ReconcileTreeNode node = (ReconcileTreeNode) changedPaths[i].getLastPathComponent();
            JTree jTree = node.isFrom() ? getFromPicker().getJTree() : getToPicker().getJTree();
            jTree.getSelectionModel();
            TreePath[] selectionPaths = jTree.getSelectionPaths();
            ResultSet rs = node.getResultSet();
            // Nodes whose result set has no name never change highlighting.
            if( rs.getName() != null )
            {
                boolean isAddedPath = e.isAddedPath( i );
                boolean keepHighLighted = false;
                if( ! isAddedPath && selectionPaths != null )
                {
                     // don't turn off highlighting if one of the other selected nodes depends on me
                     for( int j = 0; j < selectionPaths.length; j++ )
                     {
                         TreePath selectionPath = selectionPaths[j];
                         ReconcileTreeNode selectedNode = (ReconcileTreeNode) selectionPath.getLastPathComponent();
                         keepHighLighted |= selectedNode.getDependantChanges().contains( node );
                     }
                }

                if( ! isLeafDependantOnParent(rs) && (! keepHighLighted ) )
                    setHighLighted( node, isAddedPath );
            }
        }

        m_lastSelectedNode = null;

        // The no-argument isAddedPath and getPath refer to the first path in the event, so only
        // that path can become the compare target.
        if ( e.isAddedPath() )
        {
            TreePath tp = e.getPath();
            ReconcileTreeNode n = (ReconcileTreeNode)tp.getLastPathComponent();
            ResultSet rs = n.getResultSet();
            if( (rs.getAVal() != null && rs.getAVal().length() > 32) ||
                (rs.getBVal() != null && rs.getBVal().length() > 32) )
            {
                m_btnCompareText.setEnabled(true);
                m_lastSelectedNode = n;
            }
        }
        if (m_lastSelectedNode == null)
        {
                m_btnCompareText.setEnabled(false);
        }
      }

    /** TreeExpansionListener Implementation */

    public void treeCollapsed( TreeExpansionEvent e)
    {
        TreePath path = e.getPath();
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();

        if( dmtn instanceof ReconcileTreeNode )
        {
            ReconcileTreeNode rtn = (ReconcileTreeNode) dmtn;
            ReconcileTreeNode otherRtn = rtn.getPartner();
            if( otherRtn == null )
                return;
            TreePath otherPath = new TreePath( otherRtn.getPath() );
            JTree otherTree = otherRtn.isFrom() ? getFromPicker().getJTree() : getToPicker().getJTree();
            otherTree.collapsePath( otherPath );

            JTree tree = rtn.isFrom() ? getFromPicker().getJTree() : getToPicker().getJTree();
            tree.getSelectionModel().resetRowSelection();
            otherTree.getSelectionModel().resetRowSelection();
        }
        else
            Assert.println( "Cant collapse" );
    }

    /**
     * Mirrors an expansion onto the partner node in the other tree, the same way treeCollapsed
     * does; nodes without a partner only log a message.
     */
    public void treeExpanded( TreeExpansionEvent e )
    {
        TreePath path = e.getPath();
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();

        if( dmtn instanceof ReconcileTreeNode )
        {
            ReconcileTreeNode rtn = (ReconcileTreeNode) dmtn;
            ReconcileTreeNode otherRtn = rtn.getPartner();

            if( otherRtn == null )
            {
                Assert.println( "No partner" );
                return;
            }

            TreePath otherPath = new TreePath( otherRtn.getPath() );
            JTree otherTree = otherRtn.isFrom() ? getFromPicker().getJTree() : getToPicker().getJTree();
            otherTree.expandPath( otherPath );

            JTree tree = rtn.isFrom() ? getFromPicker().getJTree() : getToPicker().getJTree();
            tree.getSelectionModel().resetRowSelection();
            otherTree.getSelectionModel().resetRowSelection();
        }
        else
            Assert.println( "Cant expand" );
    }
    /** ShuttleLIstener Implementation */

    public void shuttleItemsReordered( ShuttleEvent e )
    {
    }

    /**
     * Marks the moved items as accepted changes and then re-evaluates the OK button.
     */
    public void shuttleItemsMoved( ShuttleEvent e )
    {
        setShuttled( e.getItems(), true );
        setOKButton();
    }

    /**
     * Undoes the accepted mark on the removed items and then re-evaluates the OK button.
     */
    public void shuttleItemsRemoved( ShuttleEvent e )
    {
        setShuttled( e.getItems(), false );
        setOKButton();
    }


    /**
     * The OK button is enabled when any top node of the to tree reports a shuttled descendant; the
     * scan stops at the first one. In a wizard nothing is changed here.
     */
    private void setOKButton()
    {
      ReconcileTreeNode[] topNodes = getToPicker().getTopTreeNodes();
        boolean shuttled = false;

        if( topNodes != null )
        {
            for( int i = 0; i < topNodes.length; i++ )
            {
                shuttled = topNodes[i].isChildShuttled();
                if( shuttled )
                    break;
            }
        }

      if( m_dcallbacks != null )
        m_dcallbacks.enableOKButton( shuttled );
    }

    /**
     * True for a LEAF that exists on only one side; these are skipped when shuttling and
     * highlighting.
     */
    private boolean isLeafDependantOnParent( ResultSet rs )
    {
        return "LEAF".equals( rs.getType() ) && ( rs.inAbutNotB() || rs.inBbutNotA() );
    }

    /**
     * Each item's transfer data is the ResultSet under the picker's flavor. Its to-side node is
     * marked or unmarked, highlighting on both sides is cleared, and both trees are repainted.
     * Afterwards each top node recomputes its shuttled-descendant flag. A flavor or IO failure is
     * printed and skips the remaining items and that recomputation.
     */
    private void setShuttled( Transferable[] items, boolean shuttled )
    {
        try
        {
            for( int i = 0; i < items.length; i++ )
            {
                Transferable item = items[i];
                ResultSet rs = (ResultSet) item.getTransferData( ReconcilePicker.TRANSFERABLE_FLAVOR );
                if( isLeafDependantOnParent(rs) )
                    continue;

                ReconcileTreeNode onlineNode = getToPicker().getReconcileTreeNode( rs );

                setShuttled( onlineNode, shuttled );
                setHighLighted( onlineNode, false );
                getToPicker().getJTree().repaint();

                ReconcileTreeNode offlineNode = getFromPicker().getReconcileTreeNode( rs );
                setHighLighted( offlineNode, false );
                getFromPicker().getJTree().repaint();
            }

            // propogate shuttled status up the tree from the changed nodes
            ReconcilePicker toPicker = getToPicker();
            if( toPicker != null )
            {
                ReconcileTreeNode[] topNodes = getToPicker().getTopTreeNodes();
                if( topNodes != null )
                {
                    for( int i = 0; i < topNodes.length; i++ )
                        topNodes[i].updateChildShuttled();
                }
            }

        }
        catch( UnsupportedFlavorException e )
        {
            Assert.printStackTrace( e );
        }
        catch( IOException e )
        {
            Assert.printStackTrace( e );
        }
    }

    /**
     * Updates the node's shuttled state using both tree models; un-shuttling also drops any value
     * set on its result set.
     */
    private void setShuttled( ReconcileTreeNode treeNode, boolean shuttled )
    {
        treeNode.setShuttled( getFromPicker().getTreeModel(),  getToPicker().getTreeModel(), shuttled );

        // If we are un-shuttling, get rid of the set value if we have one
        if ( !shuttled )
        {
            ResultSet rs = treeNode.getResultSet();
            rs.setMVal(null);
        }
    }

    /**
     * Highlights or clears the node's dependant changes, passing both tree models.
     */
    private void setHighLighted( ReconcileTreeNode treeNode, boolean highLight )
    {
        treeNode.setDependantsHighLighted
        (
            getFromPicker().getTreeModel(), getToPicker().getTreeModel(), highLight
        );
    }

    /**
     * Set in onEntry and read by commit and by the difference checkbox handler.
     */
    private DependancyManager m_diff;
    /**
     * Node shown by the compare button; null whenever the latest selection had no long value,
     * which keeps the button disabled.
     */
    private ReconcileTreeNode m_lastSelectedNode;
} // end class ReconcilePanel
