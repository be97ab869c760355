/*
 * Shows a read-only tree that summarizes the connection descriptor of the ConnectionNode passed to
 * setContext. The tree stays null until getGUI builds it, so updateTree does nothing before then,
 * and setContext clears it so the next getGUI builds a fresh one. updateTree hands run to a shared
 * two-thread pool; run calls buildTree off the event thread, then swaps the new root into the tree
 * model on the event thread and expands the rows. stateChanged and setContext attach this explorer
 * to the node as an observer or detach it, and update messages from that node queue a rebuild
 * unless their kind is on an ignore list.
 */
package oracle.jdevimpl.cm.dt.explorer;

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
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.IasRemoteDcmConnectionType;
import oracle.jdeveloper.cm.JbossConnectionType;
import oracle.jdeveloper.cm.TomcatConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionNode;

/**
 * Explorer for ConnectionNode objects.
 *
 */
public final class ConnectionExplorer
  extends Explorer
  implements Runnable, Observer
{

  /**
   * Timing key.
   */
  private static final String TIMING_KEY = "ConnectionExplorer.TIMING_KEY";

  /**
   * Null until getGUI runs and reset to null by setContext; updateTree and run both check it
   * before doing anything.
   */
  private JTree _tree;
  private JScrollPane _scrollPane;
  /**
   * True only while this explorer is attached to _node.
   */
  private boolean _observing;
  private Node _node;

  /**
   * Created on the first queue call and shared by every ConnectionExplorer instance.
   */
  private static ThreadPoolExecutor s_pool;


  /**
   * Initializes a newly instantiated ConnectionExplorer.
   */
  public ConnectionExplorer()
  {

  }

  /**
   * @see ViewObject#getGUI
   */
  public Component getGUI()
  {
    // A null tree here means either the first call or a setContext since the last call; in both
    // cases a new tree and a new scroll pane replace any old ones.
    if (_tree == null)
    {
      createTree();

      _scrollPane = new JScrollPane(_tree);
      _scrollPane.setBorder(BorderFactory.createEmptyBorder());
    }

    return _scrollPane;
  }


  /**
   * Updates the view <B>only</B> when the view is visible.
   */
  public void updateTree()
  {
    if (_tree != null)
    {
      // The same Runnable is passed each time, so queue drops the request while a rebuild for this
      // explorer is still waiting; one that is already running has left the queue, so another can
      // line up behind it.
      queue(this);
    }
  }


  /**
   * Rebuilds the tree contents.
   */
  public void run()
  {
    String msg = getTitle();
    msg = (msg == null ? "ConnectionExplorer.run()": msg);

    Assert.startTiming(TIMING_KEY, msg, false);

    // The tree and its model are captured now so the event-thread callback can tell whether getGUI
    // replaced the tree while buildTree ran.
    final JTree tree = _tree;
    if (tree != null)
    {
      final DefaultTreeModel treeModel =
        (DefaultTreeModel)tree.getModel();

      try
      {
        // Only the node building happens on the pool thread; the tree model is touched only inside
        // the invokeLater callback.
        final DefaultMutableTreeNode newRoot = buildTree();

        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            if ((_tree != null) && (_tree.getModel() != treeModel))
            {
              // getGUI built a new tree while this rebuild ran, so rebuild for it.
              updateTree();
            }
            else if (_tree != null)
            {
              // setRoot then reload makes the tree redraw the new contents in place of the old
              // root or the loading placeholder.
              treeModel.setRoot(newRoot);
              treeModel.reload();

              // Expand all the rows
              int numRows = _tree.getRowCount();
              // Rows are expanded from the bottom up because expanding row i inserts rows below
              // it, which leaves the indices of the rows above i, still to be visited, unchanged.
              for (int i = numRows - 1; i >= 0; i--)
              {
                _tree.expandRow(i);
              }
            }
          }
        });
      }
      catch (Exception e)
      {
        Assert.printStackTrace(e);
      }

      Assert.endTiming(TIMING_KEY, msg, "END ", false);
    }
  }

  /**
   * @see ViewObject#getContext
   */
  public Context getContext(EventObject event)
  {
    Context ctx = null;

    // With a node set, the context carries it; otherwise the context is empty apart from this
    // view.
    if (_node != null)
    {
      ctx = Context.newIdeContext(_node);
    }
    else
    {
      ctx = Context.newIdeContext();
    }

    ctx.setView(this);
    return ctx;
  }

  /**
   * @see ViewObject#setContext
   */
  public void setContext(Context context)
  {
    // Only a node accepted by isValidNode is taken; a null or other node leaves the node, the tree
    // and the observer state as they are.
    Node node = context.getNode();
    if (node != null)
    {
      if (isValidNode(node))
      {
        // Observation moves from the old node to the new one: detach first, then reattach only if
        // this explorer was observing before.
        boolean wasObserving = _observing;
        stopObserving();
        _node = node;
        _tree = null;
        if (wasObserving)
        {
          startObserving();
        }
      }
    }
  }


  /**
   * Updates based on state change (editor added/removed).
   *
   * @param state A state constant
   */
  public void stateChanged(int state)
  {
    switch (state)
    {
      // State 0 with a node set queues a rebuild and attaches as observer, state 2 detaches, and
      // other values are ignored.
      case 0:
        if (_node != null)
        {
          updateTree();
          startObserving();
        }
        break;
      case 2:
        stopObserving();
        break;
      default:
        break;
    }
  }


  private boolean isObserving()
  {
    return _observing;
  }


  private void startObserving()
  {
    // The flag changes only when a node is set, so with a null node these calls leave _observing
    // untouched.
    if (!_observing)
    {
      if (_node != null)
      {
        _node.attach(this);
        _observing = true;
      }
    }
  }


  private void stopObserving()
  {
    if (_observing)
    {
      if (_node != null)
      {
        _node.detach(this);
        _observing = false;
      }
    }
  }


  /**
   * @see Observer#update
   */
  public void update(final Object observed,
                     final UpdateMessage change)
  {
    // Messages from any object other than the current node are ignored, as are messages that
    // arrive while not observing.
    if (isObserving() &&
        (_node != null) &&
        (observed == _node))
    {
      int messageID = change.getMessageID();

      // Any message kind not listed here, for example a structural change to the node itself,
      // queues a rebuild.
      if ((messageID != UpdateMessage.CHILD_REMOVED) &&
          (messageID != UpdateMessage.CHILD_ADDED) &&
          (messageID != UpdateMessage.PROPERTY_SET) &&
          (messageID != UpdateMessage.OBJECT_RENAMED) &&
          (messageID != UpdateMessage.CHILD_RENAMED) &&
          (messageID != UpdateMessage.OBJECT_OPENED) &&
          (messageID != UpdateMessage.OBJECT_CLOSED) &&
          (messageID != UpdateMessage.ATTRIBUTE_CHANGED) &&
          (messageID != UpdateMessage.OBJECT_CLOSING))
      {
        updateTree();
      }
    }
  }


  /**
   * Gets the node being displayed.
   */
  protected final Node getNode()
  {
    return _node;
  }


  /**
   * Create the JTree
   */
  private void createTree()
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    // The root starts with a single loading child, shown until the first rebuild replaces the
    // root.
    DefaultMutableTreeNode loading =
      new DefaultMutableTreeNode(ConnectionArb.getString(ConnectionArb.EXPLORER_LOADING));

    root.add(loading);
    _tree = new JTree(root);

    // The tooltip manager shows tooltips only for registered components, so the cell renderer's
    // tooltips need this call.
    ToolTipManager.sharedInstance().registerComponent(_tree);


    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);

    // getCellRenderer and getAccessibleName are protected hooks; a null from either keeps the
    // JTree default.
    TreeCellRenderer renderer = getCellRenderer();
    if (renderer != null)
    {
      _tree.setCellRenderer(renderer);
    }

    String accessibleName = getAccessibleName();
    if (accessibleName != null)
    {
      AccessibleUtils.updateAccessibleName(_tree, accessibleName, true);
    }
  }


  private static final void queue(Runnable r)
  {
    if (s_pool == null)
    {
      // Core and maximum sizes are both 2 and the queue is unbounded, so at most two rebuilds run
      // at once and the rest wait in order.
      s_pool =
        new ThreadPoolExecutor(2, 2, 10,
                               TimeUnit.MILLISECONDS,
                               new LinkedBlockingQueue());
    }

    // A Runnable that is already waiting in the pool queue is not submitted a second time.
    if (!s_pool.getQueue().contains(r))
    {
      s_pool.execute(r);
    }
  }



  /**
   * Identifies whether a given node is valid input.
   *
   * @param node The node being passed to setContext().
   * @return boolean Boolean indicating whether the node is valid.
   */
  protected boolean isValidNode(Node node)
  {
    return (node instanceof ConnectionNode);
  }


  /**
   * Builds and returns a new tree rooted at node.
   */
  protected DefaultMutableTreeNode buildTree()
  {
    // With no node, or a node that is not a ConnectionNode, the returned root has no children.
    final Node node = getNode();

    final DefaultMutableTreeNode root = new DefaultMutableTreeNode(node);
    {
      final ConnectionDescriptor desc =
        node instanceof ConnectionNode
        ? ((ConnectionNode)node).getConnectionDescriptor()
        : null;

      if (desc != null)
      {
        String text;
        final ConnectionManager cm = ConnectionManager.getInstance();

        final ConnectionType cType =
          cm.getConnectionType(desc.getConnectionType());

        // Type
        text = (cType != null ? cType.getName() : "");

        addNode(root, ConnectionArb.format(ConnectionArb.CONN_EXPLORER_TYPE, text));

        // get connection class name
        final String cClass =
          cType != null ? cType.getConnectionClassName() : null;


        // show db drivers if we're a db connection

        if (cClass!=null &&
            cClass.equals("CLASS_DATABASE"))
        {
          text = desc.getJdbcDriver();
          final String nodeText =
            ConnectionArb.format(ConnectionArb.CONN_EXPLORER_DRIVER, text);
          addNode(root, nodeText);
        }

        if (cType != null) {
          final Class cTypeClass = cType.getClass();
          // JBoss and Tomcat connections show only their directory property and return early, with
          // no username or URL rows.
          if (JbossConnectionType.class.isAssignableFrom(cTypeClass)) {
            String jbossDeployDir = desc.getProperty("JBoss_deploy_dir");
            addNode(root, ConnectionArb.format(ConnectionArb.CONN_EXPLORER_JBOSS_DEPLOY_DIR, jbossDeployDir));
            return root;
          } else if (TomcatConnectionType.class.isAssignableFrom(cTypeClass)) {
            String tomcatWebappsDir = desc.getProperty("Tomcat_webapps_dir");
            addNode(root, ConnectionArb.format(ConnectionArb.CONN_EXPLORER_TOMCAT_WEBAPPS_DIR, tomcatWebappsDir));
            return root;
          }
        }
        
        // Username
        text = desc.getUsername();
        String nodeText = ConnectionArb.format(ConnectionArb.CONN_EXPLORER_USER,
                                               text);
        addNode(root, nodeText);

        // IasRemoteDcm connections stop after the username row; J2EE_1.4 types show the JMX URL
        // plus the deployment URL when it is non-empty; every other type shows the JDBC URL.
        if (cType != null &&
            !IasRemoteDcmConnectionType.class.isAssignableFrom(cType.getClass()))
          {
            if ("J2EE_1.4".equals(cType.getTypeName()))
            {
              addNode(root, ConnectionArb.format(ConnectionArb.CONN_EXPLORER_J2EE_JMX_URL,
                                                 formatJMXURL(desc)));
              String value = desc.getProperty("JSR88_DEPLOYMENT_URL");
              if (ModelUtil.hasLength(value))
              {
                addNode(root,
                        ConnectionArb.format(ConnectionArb.CONN_EXPLORER_J2EE_DEPLOY_URL,
                                             value));             
              }
            }
            else
            {
              try {
                text = CMUtils.getUrl("JDBC", desc);
              }
              catch (CMException e) {
                // A failure to build the URL shows the unknown-type text in place of the URL
                // instead of aborting the rebuild.
                text = ConnectionArb.getString(ConnectionArb.CONN_EXPLORER_UNKNOWN_TYPE);
              }
              nodeText = ConnectionArb.format(ConnectionArb.CONN_EXPLORER_URL, text);
              addNode(root, nodeText);
            }
          }
      }
    }

    return root;
  }

  /**
   * Returns the TreeCellRenderer used by the tree.
   */
  protected TreeCellRenderer getCellRenderer()
  {
    return new ConnectionExplorerCellRenderer();
  }


  protected String getAccessibleName()
  {
    String accessibleName = null;

    // The label is taken from the node current at tree creation, and createTree runs again only
    // after setContext clears the tree.
    Node node = getNode();
    if (node != null)
    {
      accessibleName =
        ConnectionArb.format(ConnectionArb.CONN_EXPLORER_ACCESSIBLE_NAME,
                             node.getShortLabel());
    }

    return accessibleName;
  }

  private String formatJMXURL(ConnectionDescriptor desc)
  {
    String host = desc.getProperty("JMX_CONNECTOR_HOST");
    String port = desc.getProperty("JMX_CONNECTOR_PORT");
    String path = desc.getProperty("JMX_CONNECTOR_PATH");

    if (! ModelUtil.hasLength(host) && ModelUtil.hasLength(port))
      return ConnectionArb.getString(ConnectionArb.CONN_EXPLORER_UNKNOWN_TYPE);
    
    FastStringBuffer buf = new FastStringBuffer();
    buf.append("service:jmx:rmi").append("://");
    if (ModelUtil.hasLength(host)) {
      buf.append(host);
      if (ModelUtil.hasLength(port))
        buf.append(":").append(port); 
    }
    if (ModelUtil.hasLength(path)) {
      buf.append(path);
    }
    return buf.toString();
  }
    
  private static void addNode(DefaultMutableTreeNode parent, String text)
  {
    parent.add(new DefaultMutableTreeNode(text));
  }
}
