package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.JavaParserPlugin;

/**
 * Structure explorer for a source node: shows the element tree that the
 * subclass builds for the node in buildElementTreeImpl, rebuilt whenever the
 * context's node changes, its editor's text has been parsed again after an
 * edit, or a subclass schedules it; a double click on an element puts the
 * editor's caret on it. Explorers are told of
 * changed settings through firePropertyChange, which reaches propertyChange
 * of every live explorer. The explorer is also the controller of its actions
 * and hears its context menu.
 */
public abstract class CodeExplorer extends Explorer
  implements Controller, ContextMenuListener
{
  private static final Map explorers = new WeakHashMap();

  protected Project project;
  protected Node    node;

  private JTree       tree;
  private JScrollPane scrollPane;

  /** The pane of the node's editor, whose parses the tree follows. */
  private BasicEditorPane editorPane;
  private final JavaParserPlugin.HelperClient parseClient = new JavaParserPlugin.HelperClient()
  {
    public void notifyCompileScheduled()
    {
    }

    public void notifyParseFinished(JavaManager manager, SourceFile file, int mod, int delay)
    {
      // On the event thread, with the model of the text as it is now.
      rebuild();
    }

    public void notifyCompileFinished(JavaManager manager, SourceFile file, int mod, int delay)
    {
    }
  };

  protected CodeExplorer()
  {
    super();

    synchronized(explorers)
    {
      explorers.put(this, null);
    }
  }

  /**
   * Builds the root element shown for the node.
   */
  protected abstract LeafElement buildElementTreeImpl(Node node);

  /**
   * Accessible name of the tree for a node of the given name.
   */
  protected String getAccessibleTitle(String nodeName)
  {
    return(nodeName);
  }

  /**
   * Called with the name of a changed property; none is handled here.
   */
  protected void propertyChange(String propertyName)
  {
  }

  /**
   * Tells every live explorer that the named property changed.
   */
  protected static void firePropertyChange(String propertyName)
  {
    List targets;
    synchronized(explorers)
    {
      targets = new ArrayList(explorers.keySet());
    }
    for(int i = 0; i < targets.size(); i++)
      ((CodeExplorer)targets.get(i)).propertyChange(propertyName);
  }

  public void setContext(Context context)
  {
    super.setContext(context);

    if(context == null)
      return;

    project = context.getProject();
    if(context.getNode() != node)
    {
      node = context.getNode();
      followParses(context.getView() instanceof CodeEditor ?
                   ((CodeEditor)context.getView()).getFocusedEditorPane() : null);
      scheduleRebuild();
    }
  }

  private void followParses(BasicEditorPane pane)
  {
    if(editorPane != null)
      JavaParserPlugin.detachHelperClient(editorPane, parseClient);
    editorPane = pane;
    if(editorPane != null)
      JavaParserPlugin.attachHelperClient(editorPane, parseClient);
  }

  public void close()
  {
    followParses(null);
    super.close();
  }

  /**
   * Rebuilds the tree from the current node on the event thread.
   */
  protected void scheduleRebuild()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        rebuild();
      }
    });
  }

  private void rebuild()
  {
    getGUI();

    LeafElement root = (node != null? buildElementTreeImpl(node) : null);
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
    if(root != null)
      addChildren(rootNode, root);
    tree.setModel(new DefaultTreeModel(rootNode));

    if(node != null)
      tree.getAccessibleContext().setAccessibleName(
        getAccessibleTitle(node.getShortLabel()));

    expandDefaults(rootNode);
  }

  private static void addChildren(DefaultMutableTreeNode parent, Element element)
  {
    if(!element.mayHaveChildren())
      return;

    Iterator children = element.getChildren();
    if(children == null)
      return;

    while(children.hasNext())
    {
      Element child = (Element)children.next();
      DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
      parent.add(childNode);
      addChildren(childNode, child);
    }
  }

  private void expandDefaults(DefaultMutableTreeNode treeNode)
  {
    Object element = treeNode.getUserObject();
    if((element instanceof FolderElement && ((FolderElement)element).isExpandedDefault()) ||
       (element instanceof ClassElement && ((ClassElement)element).isExpandedDefault()))
      tree.expandPath(new TreePath(treeNode.getPath()));

    for(int i = 0; i < treeNode.getChildCount(); i++)
      expandDefaults((DefaultMutableTreeNode)treeNode.getChildAt(i));
  }

  public Component getGUI()
  {
    if(scrollPane == null)
    {
      tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          updateSelection();
        }
      });
      tree.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
            handleDefaultAction(getContext(e));
        }
      });
      scrollPane = new JScrollPane(tree);
    }
    return(scrollPane);
  }

  protected Element[] getSelectionFromUI()
  {
    if(tree == null)
      return(EMPTY_SELECTION);

    TreePath[] paths = tree.getSelectionPaths();
    if(paths == null)
      return(EMPTY_SELECTION);

    List selection = new ArrayList(paths.length);
    for(int i = 0; i < paths.length; i++)
    {
      Object element =
        ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
      if(element instanceof Element)
        selection.add(element);
    }
    return((Element[])selection.toArray(new Element[selection.size()]));
  }

  public Controller getController()
  {
    return(this);
  }

  public void stateChanged(int state)
  {
    super.stateChanged(state);
  }

  public void menuWillShow(ContextMenu contextMenu)
  {
  }

  public void menuWillHide(ContextMenu contextMenu)
  {
  }

  /**
   * Puts the caret of the node's editor on the selected element.
   */
  public boolean handleDefaultAction(Context context)
  {
    Element[] selection = getSelectionFromUI();
    if(editorPane == null || selection.length != 1 || !(selection[0] instanceof CodeElement))
      return(false);

    int offset = ((CodeElement)selection[0]).getStartOffset();
    editorPane.setCaretPosition(Math.min(offset, editorPane.getDocument().getLength()));
    editorPane.requestFocusInWindow();
    return(true);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    return(false);
  }

  public boolean update(IdeAction action, Context context)
  {
    return(false);
  }
}
