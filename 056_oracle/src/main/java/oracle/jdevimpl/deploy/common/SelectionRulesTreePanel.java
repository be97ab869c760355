/*
 * Edits a file group's selection rules through a checkbox tree of the files and directories its
 * contributors supply. On entry the panel reads the group's rules and contributed path. It
 * rebuilds the tree only when that path differs from the one recorded in the traversable context;
 * otherwise it just refreshes the checkbox states. Directory nodes load their children when about
 * to expand. Each check or uncheck becomes an include or exclude rule keyed by the node's relative
 * path, and on exit the rules are written back to the group.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controls.GridBagConstants;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.WaitCursor;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.SwingWorker;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.SelectionRules;
import oracle.jdevimpl.deploy.res.CommonArb;

public class SelectionRulesTreePanel
  extends DefaultTraversablePanel
  implements TreeCellCheckedListener, TreeWillExpandListener, GridBagConstants
{
  //
  //----------------------------------------------------------------------
  /** fields */
  //----------------------------------------------------------------------
  //
  private JWrappedLabel             _hintText;
  private JScrollPane               _spFiles;

  /**
   * Hidden tree root (the tree is set not to show its root); after each rebuild its only child is
   * _rootURLNode.
   */
  private JMutableTreeNode          _root;
  /**
   * Built with asksAllowsChildren set, so the model decides leaf status from getAllowsChildren,
   * which URLNode answers from whether its URL is a directory.
   */
  private DefaultTreeModel          _treeModel;
  private CustomJTree               _dirTree;

  private URLNodeComparator         _urlComparator;
  /**
   * May be null; then check states default to FALSE and handleCheck creates an empty set on the
   * first check.
   */
  private SelectionRules            _selectionRules;
  private URLNode                   _rootURLNode;

  /**
   * Contributed paths of the current file group: the base for turning node URLs into relative
   * paths and for listing directory children.
   */
  private transient URLPath         _contribPath;
  /**
   * Set only when the tree is rebuilt; switches toRelativePath to matching whole entries by file
   * name.
   */
  private transient boolean         _isLibraryFileGroup;

  /**
   * Key under which the traversable context remembers the contributed path the tree was last built
   * for.
   */
  private static final String CONTRIB_URLPATH = "contrib-URLPath";


  //
  //----------------------------------------------------------------------
  /** constructor methods */
  //----------------------------------------------------------------------
  //

  private void initFields()
  {
    _hintText = new JWrappedLabel();
    _spFiles  = new JScrollPane();

    _root = new JMutableTreeNode();
    _treeModel = new DefaultTreeModel(_root, true);
    _dirTree = new CustomJTree(_treeModel);

    _urlComparator = new URLNodeComparator();
  }

  public SelectionRulesTreePanel()
  {
    initFields();

    _hintText.setText(CommonArb.getString(CommonArb.SELECTION_RULES_TREE_HINT_TEXT));
    _hintText.setForeground(Color.blue);

    _spFiles.getViewport().add(_dirTree, null);

    _dirTree.setRootVisible(false);
    _dirTree.addTreeCellCheckedListener(this);
    _dirTree.addTreeWillExpandListener(this);
    _dirTree.enableToolTips(true);

    setLayout(new GridBagLayout());
    Insets insets = new Insets(5, 5, 5, 5);
    add(_hintText, 
      gbc(0, 0, 1, 1, 1.0, 0.0, 18, 2, insets));
    add(_spFiles,
      gbc(0, 1, 1, 1, 1.0, 1.0, 18, 1, insets));

    setHelpID("f1_depfgpkgfilefilter_html");
  }

  //
  //----------------------------------------------------------------------
  /** entry/exit methods */
  //----------------------------------------------------------------------
  //

  public void onEntry(TraversableContext tc)
  {
    Context context = CommonEditor.getContext(tc);
    DataContainer container =
      DeployUtil.getProfileDataContainer(context);
    FileGroup fg = FileGroupsEditor.getFileGroup(tc);
    // Type 1 groups are cast to PackagingFileGroup and type 3 to LibraryFileGroup; any other type
    // is reported and gets empty rules and an empty path, so the code below still runs.
    switch (fg.type()) {
    case 1:
      PackagingFileGroup pfg = (PackagingFileGroup)fg;
      updateHintTextVisibility(pfg);
      _selectionRules = pfg.getFilters();
      _contribPath = FileGroupsEditor.getContribPath(pfg, container);
      break;
    case 3:
      _hintText.setVisible(false);
      LibraryFileGroup lfg = (LibraryFileGroup)fg;
      _selectionRules = lfg.getFilters();
      _contribPath = 
        FileGroupsEditor.getContribPath(lfg, (Project)container);
      break;
    default:
      SelectionRulesPanel.dumpUnknownFileGroupTypeException(fg);
      _selectionRules = new SelectionRules();
      _contribPath = new URLPath();
      break;
    }

    URLPath contribPath =
      (URLPath)tc.find(CONTRIB_URLPATH);
    if (_contribPath != null &&
      ModelUtil.areEqual(_contribPath, contribPath)) {
      /*
       * Same contributed paths as on the previous entry, so the tree
       * has already been built
       * */
      updateCheckedStates(_rootURLNode);
      return;
    }
    // Recorded before rebuilding, so the next entry with an equal path takes the early return
    // above.
    tc.put(CONTRIB_URLPATH, _contribPath);

    _isLibraryFileGroup = (fg.type() == 3);

    // A fresh root URLNode starts unloaded and drops all previously loaded children;
    // nodeStructureChanged tells the tree the structure below _root was replaced.
    _rootURLNode = new URLNode();
    _root.removeAllChildren();
    _root.add(_rootURLNode);
    _treeModel.nodeStructureChanged(_root);
    // Expansion fires treeWillExpand, which loads the expanded nodes, so updateCheckedStates then
    // finds loaded directories to recurse into.
    IdeUtil.expandTreeToDepth(_dirTree, 3);
    updateCheckedStates(_rootURLNode);
  }

  public void onExit(TraversableContext tc)
  {
    // Uses the same type codes as onEntry; for other types nothing is written.
    FileGroup fg = FileGroupsEditor.getFileGroup(tc);
    switch (fg.type()) {
    case 1:
      PackagingFileGroup pfg = (PackagingFileGroup)fg;
      pfg.setFilters(_selectionRules);
      break;
    case 3:
      LibraryFileGroup lfg = (LibraryFileGroup)fg;
      lfg.setFilters(_selectionRules);
      break;
    default:
      break;
    }
  }

  //
  //----------------------------------------------------------------------
  /** TreeWillExpandListener methods */
  //----------------------------------------------------------------------
  //

  public void treeWillExpand(TreeExpansionEvent e)
  {
    // Children are loaded on demand the first time a node is about to expand; maybeLoad returns at
    // once for nodes already loaded.
    TreePath tp = e.getPath();
    URLNode node = (URLNode)tp.getLastPathComponent();
    node.maybeLoad();
  }

  public void treeWillCollapse(TreeExpansionEvent e)
  {
    // Nothing to do !
  }

  //
  //----------------------------------------------------------------------
  /** TreeCellCheckedListener methods */
  //----------------------------------------------------------------------
  //

  public void cellChecked(TreeCellCheckedEvent e)
  {
    handleCheck(e, true);
  }

  public void cellUnchecked(TreeCellCheckedEvent e)
  {
    handleCheck(e, false);
  }

  /**
   * The root maps to the pattern "**" and other nodes to their relative path. A null path, which a
   * library group gives for a URL not on its contributed path, adds no rule.
   */
  private void handleCheck(TreeCellCheckedEvent e, boolean isInclude)
  {
    URLNode node = (URLNode)e.getSource();
    String name;
    if (node.isRootPath()) {
      name = "**";
    } else {
      name = toRelativePath(node.getURL());
    }
    if (name != null) {
      if (_selectionRules == null) {
        _selectionRules = new SelectionRules();
      }
      if (isInclude) {
        _selectionRules.addInclude(name, true);
      } else {
        _selectionRules.addExclude(name, true);
      }
    }
  }

  //
  //----------------------------------------------------------------------
  /** management methods */
  //----------------------------------------------------------------------
  //

  private void updateHintTextVisibility(PackagingFileGroup pfg)
  {
    // Shows the hint at the first non-null contributor of type 2; a null array, null entries or no
    // match hide it.
    Contributor[] contributors = pfg.getContributors();
    if (contributors != null) {
      for (int i = 0, n = contributors.length; i < n; i++) {
        Contributor contrib = contributors[i];
        if ((contrib != null) &&
          (contrib.getType() == 2)) {
          _hintText.setVisible(true);
          return;
        }
      }
    }
    _hintText.setVisible(false);
  }

  private void updateCheckedStates(URLNode node)
  {
    URL url = node.getURL();
    // Leaves take an exact two-state answer from isIncluded on their relative path.
    if (node.isLeaf()) {
      node.getModel().setCheckBoxState(isSelected(node._path));
    } else if (node.isLoaded()) {
      for (Enumeration childEnum = node.children();
        childEnum.hasMoreElements();) {
        URLNode childNode = (URLNode)childEnum.nextElement();
        if (childNode != null) updateCheckedStates(childNode);
      }
      node.updateNodes();
    } else {
      // An unloaded directory has no children to consult, so its tri-state is inferred from the
      // rules against its URL and the contributed path.
      TriStateBoolean checkBoxState = TriStateBoolean.FALSE;
      if (_selectionRules != null) {
        checkBoxState = _selectionRules.inferFromRules(url, _contribPath);
      }
      node.getModel().setCheckBoxState(checkBoxState);
    }
  }

  private String toRelativePath(URL url)
  {
    // For library groups a URL on the contributed path yields its file name and any other URL
    // gives null; other groups resolve the URL relative to the contributed path.
    if (_isLibraryFileGroup) {
      return (_contribPath.contains(url))?
        URLFileSystem.getFileName(url) : null;
    } else {
      return _contribPath.toRelativePath(url);
    }
  }

  private boolean isSelected(String relPath)
  {
    return (_selectionRules != null)?
      _selectionRules.isIncluded(relPath) : false;
  }

  /**
   * Gives a node's state when it is constructed; updateCheckedStates overwrites it for the nodes
   * it visits.
   */
  private TriStateBoolean isInitiallySelected(String relPath)
  {
    return (_selectionRules != null)?
      _selectionRules.inferFromRules(relPath) : TriStateBoolean.FALSE;
  }

  /**
   * Returns the last path segment: "a/b/c/" gives dirSlash 5 and lastSlash 3, so "c"; "c/" has no
   * earlier slash and gives "c"; "a/b.txt" gives "b.txt". A path with no slash, a lone "/" or null
   * comes back unchanged.
   */
  private static String getLabel(String path)
  {
    if (path != null) {
      if (path.endsWith("/")) {
        int dirSlash = path.lastIndexOf('/');
        if (dirSlash > 0) {
          int lastSlash = path.lastIndexOf('/', dirSlash - 1);
          return path.substring((lastSlash >= 0)? lastSlash + 1 : 0, dirSlash);
        }
      } else {
        int lastSlash = path.lastIndexOf("/");
        if (lastSlash >= 0) {
          return path.substring(lastSlash + 1);
        }
      }
    }
    return path;
  }

  private static JTreeCellData newJTreeCellData(String path,
                                                URL url,
                                                String label)
  {
    // The tooltip is the URL's platform path name and stays unset when there is no URL or that
    // name is empty.
    JTreeCellData cellData = new JTreeCellData(label);
    if (url != null) {
      String urlStr = URLFileSystem.getPlatformPathName(url);
      if (ModelUtil.hasLength(urlStr)) {
        cellData.setToolTipText(urlStr);
      }
    }
    return cellData;
  }

  //
  //----------------------------------------------------------------------
  /** URLNode class */
  //----------------------------------------------------------------------
  //

  /**
   * An URLNode stores both the path (a kind of relative
   * resolution of the URL) and the URL for a filesystem path contributed
   * by the contributors.
   * */
  private class URLNode
    extends JMutableTreeNode
  {
    private final String  _path;
    private final URL     _url;
    /**
     * Fixed at construction: the root and any URL that is a directory path are not leaves.
     */
    private final boolean _isLeaf;
    /**
     * Never cleared, so each node lists its children at most once.
     */
    private boolean       _isLoaded;

    URLNode()
    {
      // Root node: empty path and no URL, labelled from resources; its children are listed from
      // the whole contributed path.
      this("", null, CommonArb.getString(CommonArb.SELECTION_RULES_TREE_ROOT_NODE));
    }

    URLNode(String path, URL url)
    {
      this(path, url, getLabel(path));
    }

    private URLNode(String path, URL url, String label)
    {
      super(newJTreeCellData(path, url, label));
      _path = path;
      _url = url;
      // _path must be assigned before this line because isRootPath reads it.
      _isLeaf = (!isRootPath() && !URLFileSystem.isDirectoryPath(_url));
      _treeCellData.setIcon((_isLeaf)?
        UIManager.getIcon("FileView.fileIcon") :
        UIManager.getIcon("FileView.directoryIcon"));
      // Takes the panel's rules as they stand when the node is created.
      _treeCellData.setCheckBoxState(isInitiallySelected(path));
      _treeCellData.setHasCheckBox(true);
    }

    private boolean isRootPath()
    {
      return "".equals(_path);
    }

    public boolean getAllowsChildren()
    {
      return !_isLeaf;
    }

    public boolean isLeaf()
    {
      return _isLeaf;
    }

    boolean isLoaded()
    {
      return _isLoaded;
    }

    URL getURL()
    {
      return _url;
    }

    void maybeLoad()
    {
      // A non-root node without a URL has nothing to list.
      if (_isLoaded ||
        ((_url == null) && !isRootPath())) return;

      final WaitCursor waitCursor = new WaitCursor(SelectionRulesTreePanel.this);
      SwingWorker worker = new SwingWorker()
      {
        private URL[] _children;
        private URLPath _contribs;

        public Object construct()
        {
          URLPath regularFiles;
          // The root works on a copy of the contributed path; the regular files stripped from that
          // copy are appended after the listed entries.
          if (isRootPath()) {
            // work on a copy of the contributed path
            _contribs = new URLPath(_contribPath);
            regularFiles =
              ProfileDeployer.stripRegularFiles(_contribs);
          } else {
            _contribs = _contribPath;
            regularFiles = null;
          }
          List children = _contribs.getFilesAndDirectories(_path, true);
          if (regularFiles != null) {
            children.addAll(Arrays.asList(regularFiles.getEntries()));
          }
          _children =
            (URL[])children.toArray(new URL[children.size()]);
          // Sorting before deduplication in finished decides which URL keeps a node when several
          // share a relative path.
          Arrays.sort(_children, _urlComparator);
          return null;
        }

        public void finished()
        {
          if (_children != null) {
            // URLs resolving to the same relative path get a single node, the first in sorted
            // order; each check is a linear scan of the list.
            ArrayList seenPaths = new ArrayList();
            for (int i = 0, n = _children.length; i < n; i++) {
              URL childURL = _children[i];
              String childPath = toRelativePath(childURL);
              if (!seenPaths.contains(childPath)) {
                seenPaths.add(childPath);
                URLNode child = new URLNode(childPath, childURL);
                add(child);
              }
            }
            _treeModel.nodeStructureChanged(URLNode.this);
          }
          // Runs even when nothing was listed, so the node's display is still refreshed.
          updateNodes();
          waitCursor.hide();
        }
      };
      waitCursor.show(400L);
      // The flag is raised before the work, so a nested call for this node returns early.
      // construct and finished are called directly rather than started on another thread, so the
      // node has its children when maybeLoad returns.
      _isLoaded = true;
      worker.construct();
      worker.finished();
    }
  }
}
