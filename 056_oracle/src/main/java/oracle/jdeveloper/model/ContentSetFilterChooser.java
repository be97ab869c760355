package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.config.GlobalIgnoreList;
import oracle.ide.controls.KeyNavigationManager;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdeveloper.resource.ModelArb;

/**
 * A panel used to choose files/directories to
 * add as exclude and include sets.
 */
public class ContentSetFilterChooser
  extends DefaultTraversablePanel
{

  // Directories and Files
  static final int FOLDERS_ONLY  = 0;
  /**
   * showDialog and updateOKButton compare SCOPE with the literals 0 and 1, so these values must
   * not change.
   */
  static final int FOLDERS_AND_FILES = 1;
  
  // Dialog Button Options
  static final int APPROVE_OPTION = 0;
  /**
   * The values showDialog can return.
   */
  static final int CANCEL_OPTION  = 1;
  static final int ERROR_OPTION   = 2;

  // The selection scope (folders only, or folders and files)
  private final int SCOPE; 

  // The path searched for selections
  private final URLPath PATH; 

  // A folder icon to use wtih URLNodes
  private Icon FOLDER_ICON;
  // A file icon to use wtih URLNodes
  private Icon FILE_ICON;

  // Root node of the tree
  private URLNode ROOT_NODE;
  // The data model that the tree relies on
  private DefaultTreeModel TREE_MODEL;

  // The scroller that makes navigating the tree easy
  private JScrollPane SCROLLER; 

  // The dialog header
  private JDevDialogHeader _header;
  // A GlobalIgnoreList URL filter
  private static URLFilter _filter = GlobalIgnoreList.getURLFilter();   
  // The tree that the user will use to make selections
  private JTree _tree;
  
  // Handles key navigation in the tree
  private KeyNavigationManager keyMgr;
  
  private transient JEWTDialog _dialog;


  /**
   * Initializes instance fields
   */
  private void initFields()
  {
    FOLDER_ICON = IdeIcons.getIcon(4);
    FILE_ICON = IdeIcons.getIcon(2);
    // The root's relative path is empty, so its children are the top-level directories and files
    // of PATH.
    ROOT_NODE = new URLNode("", true);
    TREE_MODEL = new DefaultTreeModel(ROOT_NODE);
    SCROLLER = new JScrollPane();
    _header = new JDevDialogHeader();
  }

  /**
   * Builds the selection dialog handler
   * @param scope
   * @param path
   */
  ContentSetFilterChooser(int scope, URLPath path)
  {
    // initFields must run first, since ROOT_NODE and TREE_MODEL are created there. SCOPE and PATH
    // must be set before ROOT_NODE.buildChildren, which reads both.
    super();
    // Initialize ALL fields
    initFields();
    // Set the scope of this chooser
    SCOPE = scope;
    // Set the path that this chooser will 
    // use to look for selections
    PATH = path;
    // We need this to force the tree model 
    // to start with just the DIR
    ROOT_NODE.buildChildren();
    // Get the initial tree using the initialized fields
    getTree();   
    // OK.  Now let the TREE_MODEL know what happened
    TREE_MODEL.nodeStructureChanged(ROOT_NODE);
    // Don't need to see this one
    _tree.setRootVisible(false);    
    // Give the tree some controls
    _tree.setShowsRootHandles(true);
    // Render nodes with folder and file icons
    _tree.setCellRenderer(new TCR());    
    // Handle the actual tree paths
    TreeHandler treeHandler = new TreeHandler();
    // With tree selections
    _tree.addTreeSelectionListener(treeHandler);
    // With nodes expanding
    _tree.addTreeWillExpandListener(treeHandler);    
    // Add the tree to the scroller
    SCROLLER.getViewport().add(_tree, null);
    // Select the top node
    _tree.setSelectionRow(0);       
    setLayout(new BorderLayout());
    // Add the scroller to the panel
    add(SCROLLER, BorderLayout.CENTER);
     
  }

  
  /**
   * Gets the selections made on the tree
   */
  String[] getSelections() 
  {
      
    // A set of selection paths
    TreePath[] p = _tree.getSelectionPaths();
    
    // The number of paths
    int n = p.length;
    
    // A collection of selections
    ArrayList relPaths = new ArrayList(n);
    
    // For each selection
    for (int i = 0; i < n; i++)
    {
      // Get the selection node
      URLNode u = (URLNode)(p[i].getLastPathComponent());
      // Make sure we have something
      if (u!=null) relPaths.add(u.getRelPath());
    }
    
    // Order follows the tree's selection paths. Folder entries end with "/", file entries do not.
    String[] ret = 
      (String[])(relPaths.toArray(new String[relPaths.size()]));
    return ret;      
  }  

    
  /**
   * Returns APPROVE_OPTION if the user confirmed, CANCEL_OPTION otherwise, and ERROR_OPTION if
   * setting up or running the dialog threw.
   */
  int showDialog(Component parent, boolean isInclude)
  {
    int retvar;
    
    // Register this dialog with Online Help
    HelpSystem.getHelpSystem().registerTopic(
         this, this.getHelpId(isInclude));    
    
    // The dialog title
    String title = null; 
    // The dialog header text
    String header = null;
    // The selection description
    String description = null;

    // Set the title of the dialog    
    title = isInclude ? ModelArb.getString(108) 
                      : ModelArb.getString(109);   
    
    // If files can be selected
    if (SCOPE == 1)
    {
      // SCOPE 1 is FOLDERS_AND_FILES. Header and description text differ by scope and by include
      // versus exclude.
      header = ModelArb.getString(111);
      description = isInclude ? ModelArb.getString(113) 
                              : ModelArb.getString(115);       
    }
    // Else only folders can be selected
    else 
    {
      header = ModelArb.getString(110);
      description = isInclude ? ModelArb.getString(112) 
                              : ModelArb.getString(114);
    }
    
    // Any exception here is printed and turned into ERROR_OPTION instead of propagating to the
    // caller.
    try
    {
      // Get the tree selection model
      TreeSelectionModel selModel =
             _tree.getSelectionModel();
      // Allow several unrelated nodes to be selected
      selModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

      // The parent frame
      Frame parentFrame = IdeUtil.findFrame(parent);
        
      // Instantiate the dialog to use
      _dialog = new JEWTDialog(parentFrame, title, 7);
        
      // Set the header of the dialog               
      _header.setHeaderTitle(header);
      // Set the descr of the dialog
      _header.setHeaderDescription(description);
      // Set all of it to the dialog
      _dialog.setDialogHeader(_header);
      // Add the panel to the dialog
      _dialog.setContent(this);
      // Make the dialog resizable
      _dialog.setResizable(true);
      // Set the focus on the tree
      _dialog.setInitialFocus(_tree);
      // Enable the OK button if a selection exists
      updateOKButton();
      // Run the dialog.  This is both modal and blocking.
      boolean result = WizardLauncher.runDialog(_dialog);
      // OK.  User clicked something.  We're done with the dialog
      _dialog.dispose();
      // With _dialog cleared, later selection events make updateOKButton do nothing.
      _dialog = null;  

      // runDialog returns true only when the dialog was confirmed.
      retvar = result ? APPROVE_OPTION : CANCEL_OPTION;
    } 
    catch (Exception ex) 
    {
      ex.printStackTrace();
      retvar = ERROR_OPTION;
    }
    
    return retvar;
  }

  /**
   * Creates the tree that's returned by this instance
   */
  JTree getTree()
  {
    // If the tree hasn't been instantiated yet
    if (_tree==null)
    {
      // Create a tree with the supplied data model
      _tree = new JTree(TREE_MODEL)
      {
        // keyMgr is assigned only after this tree is constructed, so key events arriving before
        // that skip the navigation manager rather than fail on null.
        protected void processKeyEvent(KeyEvent e)
        {
          if(keyMgr != null)
          {
            keyMgr.preProcessKeyEvent(e);
          }
          super.processKeyEvent(e);
          if(keyMgr != null)
          {
            keyMgr.postProcessKeyEvent(e);
          }
        }
      };

      keyMgr = new KeyNavigationManager(new KeyNavigationManager.TreeKeyAdapter(_tree));

      // Expand paths to selected nodes
      _tree.setExpandsSelectedPaths(true);
      // True enables scrolling
      _tree.setScrollsOnExpand(true);   
      
      // Close the dialog on a double click on a leaf
      _tree.addMouseListener(new MouseAdapter()
      {
        // Vertical position of the most recent single click. A double click closes the dialog only
        // if it lands on the same y, so both clicks hit the same row.
        int y;
        
        public void mouseClicked(MouseEvent e)
        {
          int clicks = e.getClickCount();
          
          if(clicks == 1) y = e.getY();
          
          if(y == e.getY() && clicks == 2)
          {
        	TreePath path = ((JTree) e.getSource()).getPathForLocation(e.getX(),e.getY());
        	// Only file nodes are leaves, because folders always report isLeaf() false. With
        	// FOLDERS_ONLY scope no leaves exist, so a double click never closes the dialog.
        	if(path != null && ((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf())
        	  _dialog.closeDialog(false);
          }
        } 
      });
    } // End if _tree is null

    return _tree;
  }
 
  

  /**
   * Enable the OK button if a selection was made
   */
  private void updateOKButton()
  {
    // No dialog exists until showDialog runs, so the selection made in the constructor does not
    // touch any OK button.
    if (_dialog!=null)
    {
      // Get the tree selection path
      TreePath tp = _tree.getSelectionPath();
  
      // If we have a path
      if (tp != null)
      {
        // Get the last path comp
        URLNode node = (URLNode)(tp.getLastPathComponent());
  
        // If we have something
        if (node != null)
        {
          // Enable the OK button for any node when files are
          // in scope, otherwise only for a dir
          _dialog.setOKButtonEnabled((SCOPE == 1) || 
                                     (SCOPE == 0 && node.isPackage()));
          // Done here
          return;
        }
      } 
  
      // Reached when nothing is selected.
      _dialog.setOKButtonEnabled(false);
    }
  }



  /** 
   * Used to help the online help system 
   */
  private String getHelpId(boolean isInclude)
  {
    // Topic id registered with the help system; include and exclude dialogs get separate topics.
    return isInclude ? "f1_idedaddincludefilters_html"
                     : "f1_idedaddexcludefilters_html";
  }



  /**
   * A tree node for a relative path (dir or file) in the URL path
   */
  private class URLNode extends DefaultMutableTreeNode
  {
      
    /**
     * The relative path represented by this node
     */
    private final String _relPath;
    
    /**
     * A flag indicating whether this is a package (dir) or a file
     */
    private final boolean _isPackage;

    /**
     * The short name of this node  
     */
    private String _name;
    
    /**
     * A flag indicating whether this node is expanded
     */
    private boolean _isExpanded;
    

    /**
     * Builds a URL node
     * @param relPath
     * @param isPackage
     */
    URLNode(String relPath, boolean isPackage)
    {
      super();
      // Set the local vars
      _relPath = relPath;
      _isPackage = isPackage;            
    }

    public String toString()
    {
      // first, strip off all the parents' names
      if (_name == null)
      {
        // Caches the last path segment as the display name, e.g. "src/oracle/model" gives "model".
        // The root's empty path gives "". findChild compares against this name.
        int lastSlash = _relPath.lastIndexOf("/");
        _name = lastSlash >= 0 ? _relPath.substring(lastSlash + 1)
                               : _relPath;
      }
      
      // Return the name
      return _name;
    }

    /**
     * A folder is never a leaf, even when empty, so it always shows an expand handle and its
     * children load on first expansion.
     */
    public boolean isLeaf()
    {
      // We're a leaf if we're NOT a package
      return !_isPackage;
    }

    /**
     * Gets the package flag for this instance
     */
    boolean isPackage()
    {
      return _isPackage;
    }

    /**
     * Gets the icon to use for this instance
     */
    Icon getIcon()
    {
      return _isPackage ? FOLDER_ICON : FILE_ICON;
    }


    /**
     * This means the children have been built, not that the row is currently expanded. Callers
     * check it first because buildChildren appends without clearing, so a second call would add
     * duplicate children.
     */
    boolean isExpanded()
    {
      return _isExpanded;
    }

    /**
     * A package gets a trailing slash, e.g. "src/model" gives "src/model/", so folder selections
     * are distinguishable from file selections.
     */
    String getRelPath()
    {
      // Add a trailing slash for a package
      return _isPackage ? _relPath + "/" : _relPath;
    }

    /**
     * Gets the child of this node
     * @param name
     */
    URLNode findChild(String name)
    {
      // If the param was null
      if (name == null)
        return null;
      
      // If not all of the children
      // were built, build them
      if (!_isExpanded)
        buildChildren();    
      
      // Enumerate over all of the children
      for (Enumeration enumeration = children(); 
                       enumeration.hasMoreElements();)
      {
        // Get the child node
        URLNode child = (URLNode)(enumeration.nextElement()); 
        // If the name passed in matched the
        // name of the child, return the child
        if (name.equals(child.toString()))
          return child;
      }

      return null;
    }

    /**
     * Builds the children nodes
     */
    void buildChildren()
    {
      // Get the child directories
      List childDirs = PATH.getDirectories(_relPath);

      // Iterate over the directories
      for (Iterator dirsIter = childDirs.iterator(); 
                    dirsIter.hasNext();)
      {
        // Get the directory string
        String dir = dirsIter.next().toString();
        // Create a new URLNode for the dir
        // and indicate that it's a package
        URLNode dirNode = new URLNode(dir, true);
        // Add the child for this node
        add(dirNode);
      }

      // If we're dealing with selections other
      // than directories (i.e. files) 
      if (SCOPE == FOLDERS_AND_FILES)
      {
        // Get the child components (files)
        List childFiles = PATH.getFiles(_relPath);

        // Iterate over the files
        for (Iterator filesIter = childFiles.iterator(); 
                      filesIter.hasNext();)
        {
          // Get the file name
          URL file = (URL)(filesIter.next());

          // Only files are checked against the global ignore list; directory nodes are added
          // without it.
          if (_filter.accept(file))
          {
            // And it's string value
            String fileStr = PATH.toRelativePath(file);
            // Now we have a node for the file
            URLNode fileNode = new URLNode(fileStr, false);
            // Now we have a child for this node
            add(fileNode);
          }
        }
      }

      // Update the tree
      TREE_MODEL.nodeStructureChanged(this);
      // Set the flag
      _isExpanded = true;
    }
  } 


  /**
   * Extends the DefaultTreeCellRenderer class to 
   * outfit nodes with the folder or file icon
   */
  private static class TCR extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus)
    {
      // Use the superclass to get a label
      JLabel label =
      (JLabel)super.getTreeCellRendererComponent(tree, value, selected,
                                                 expanded, leaf, row,
                                                 hasFocus);

      // The model holds only URLNode instances, so this cast holds for every rendered value.
      URLNode node = (URLNode)value;
      label.setIcon(node.getIcon());

      return label;
    }

    private TCR()
    {
      super();
    }
  }



  private class TreeHandler
    implements TreeWillExpandListener, 
               TreeSelectionListener
  {
    // Set the OK button if a selection was made in the tree
    public void valueChanged(TreeSelectionEvent e)
    {
      updateOKButton();
    }


    /**
     * Children are loaded lazily here, at most once per node, before the tree expands the row.
     */
    public void treeWillExpand(TreeExpansionEvent e)
    {
      // Get the path that caused the event
      TreePath tp = e.getPath();
      // Get the last path component
      URLNode node = (URLNode)(tp.getLastPathComponent());

      // If we have a node and it's NOT expanded
      if (node!=null && !node.isExpanded()) 
        // Build the children
        node.buildChildren();
    }
    
    /**
     * Collapsing keeps the built children, so re-expanding does not query PATH again.
     */
    public void treeWillCollapse(TreeExpansionEvent e)
    {
    }


    private TreeHandler()
    {
      super();
    }
  }
}
