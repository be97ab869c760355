package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The structure of a view's document as a Swing tree: the document's elements, processing
 * instructions and comments, nested as in the document. Selecting tree nodes selects them in the
 * view; the tree is rebuilt when the model's document changes.
 */
public class SwingExplorerGui extends XmlGui
{
  public SwingExplorerGui(XmlView view)
  {
    super(view);
  }

  /**
   * @return the tree in a scroll pane, made on the first call
   */
  public synchronized Component getComponent()
  {
    if (_component == null)
    {
      _tree = createJTree();
      _tree.addTreeSelectionListener(_listener);
      _tree.addMouseListener(_listener);
      _component = new JScrollPane(_tree);
      getView().getBaseModel().addModelListener(_listener);
    }
    return _component;
  }

  public JTree getJTree()
  {
    getComponent();
    return _tree;
  }

  public DomTreeModel getTreeModel()
  {
    return _treeModel;
  }

  /**
   * @return the text the tree shows for the node
   */
  public String getTitle(Object node)
  {
    if (!(node instanceof Node))
      return String.valueOf(node);
    Node domNode = (Node)node;
    if (domNode.getNodeType() == Node.DOCUMENT_NODE)
      return getView().getContext().getURL() == null ? "#document" :
        _lastSegment(getView().getContext().getURL().getPath());
    if (domNode.getNodeType() == Node.COMMENT_NODE)
      return "<!--" + domNode.getNodeValue().trim() + "-->";
    return getView().getXmlMetadataResolver().getMediumDisplayName(domNode);
  }

  public void dispose()
  {
    if (_component != null)
      getView().getBaseModel().removeModelListener(_listener);
    super.dispose();
  }

  protected JTree createJTree()
  {
    return new XmlJTree(this);
  }

  /**
   * Shows the context menu of the clicked path; the plain explorer has none.
   */
  protected void showPopupMenu(MouseEvent event, TreePath clickedPath)
  {
  }

  /**
   * Double click or Enter on a path: selects its node in the view.
   * @return true when the event was handled
   */
  protected boolean invokeDefaultAction(InputEvent event, TreePath eventPath)
  {
    Node node = eventPath == null ? null : _treeModel.pathToSourceDom(eventPath);
    if (node == null)
      return false;
    getView().getSelection().set(node);
    return true;
  }

  private static String _lastSegment(String path)
  {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * The tree of the view's DOM. Only elements, processing instructions and comments are shown;
   * text and attributes are left to the inspector.
   */
  public class DomTreeModel implements TreeModel
  {
    /**
     * @return the DOM node at the end of the path, or null when it is not a DOM node
     */
    public Node pathToSourceDom(TreePath path)
    {
      Object last = path.getLastPathComponent();
      return last instanceof Node ? (Node)last : null;
    }

    public Object getRoot()
    {
      Document doc = getView().getDocument();
      return doc != null ? doc : "";
    }

    public Object getChild(Object parent, int index)
    {
      return _children(parent).get(index);
    }

    public int getChildCount(Object parent)
    {
      return _children(parent).size();
    }

    public boolean isLeaf(Object node)
    {
      return _children(node).isEmpty();
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
      return _children(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l)
    {
      _treeListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l)
    {
      _treeListeners.remove(l);
    }

    void fireStructureChanged()
    {
      TreeModelEvent e = new TreeModelEvent(this, new Object[] { getRoot() });
      for (TreeModelListener l : new ArrayList<TreeModelListener>(_treeListeners))
        l.treeStructureChanged(e);
    }

    private List<Node> _children(Object parent)
    {
      List<Node> children = new ArrayList<Node>();
      if (parent instanceof Node)
      {
        getView().acquireReadLock();
        try
        {
          for (Node c = ((Node)parent).getFirstChild(); c != null; c = c.getNextSibling())
          {
            short type = c.getNodeType();
            if (type == Node.ELEMENT_NODE || type == Node.PROCESSING_INSTRUCTION_NODE ||
                type == Node.COMMENT_NODE)
              children.add(c);
          }
        }
        finally
        {
          getView().releaseReadLock();
        }
      }
      return children;
    }

    private final List<TreeModelListener> _treeListeners = new ArrayList<TreeModelListener>();
  }

  private class Listener extends MouseAdapter
    implements TreeSelectionListener, XmlModelListener
  {
    public void valueChanged(TreeSelectionEvent e)
    {
      // the tree drops its selection when its structure changes; the view keeps its own
      if (_structureChanging)
        return;
      // the tree selects on the mouse press before the press reaches mousePressed
      _receivedEvent(null);
      TreePath[] paths = _tree.getSelectionPaths();
      List<Node> nodes = new ArrayList<Node>();
      if (paths != null)
        for (TreePath p : paths)
        {
          Node n = _treeModel.pathToSourceDom(p);
          if (n != null)
            nodes.add(n);
        }
      getView().getSelection().set(nodes.toArray(new Node[nodes.size()]));
    }

    public void mousePressed(MouseEvent e)
    {
      _receivedEvent(e);
      _maybePopup(e);
    }

    /**
     * Lets the context make this GUI the one the user works in.
     */
    private void _receivedEvent(MouseEvent e)
    {
      if (getGuiContext() instanceof SwingXmlContext)
        ((SwingXmlContext)getGuiContext()).guiReceivedEventHook(SwingExplorerGui.this, e);
    }

    public void mouseReleased(MouseEvent e)
    {
      _maybePopup(e);
    }

    public void mouseClicked(MouseEvent e)
    {
      if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
        invokeDefaultAction(e, _tree.getPathForLocation(e.getX(), e.getY()));
    }

    private void _maybePopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
        if (path != null)
          showPopupMenu(e, path);
      }
    }

    public void listenerAttached(XmlModelEvent e)
    {
    }

    public void modelChanged(XmlModelEvent e)
    {
      // a changed value only needs the titles drawn again; added or removed nodes a new tree
      if ((e.getChangeFlags() & ~XmlModelEvent.VALUE_CHANGED) == 0)
      {
        if (e.isDomTreeChanged())
          _tree.repaint();
      }
      else
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            _structureChanging = true;
            try
            {
              _treeModel.fireStructureChanged();
            }
            finally
            {
              _structureChanging = false;
            }
            for (int i = 0; i < _tree.getRowCount() && i < 64; i++)
              _tree.expandRow(i);
          }
        });
      }
    }

    public void listenerDetached(XmlModelEvent e)
    {
    }

    private boolean _structureChanging;
  }

  private final DomTreeModel _treeModel = new DomTreeModel();
  private final Listener _listener = new Listener();
  private JTree _tree;
  private Component _component;
}
