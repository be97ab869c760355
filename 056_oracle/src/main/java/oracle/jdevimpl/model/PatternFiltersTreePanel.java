package oracle.jdevimpl.model;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.resource.ModelArb;

/**
 * Shows the folders and files under the root of the Java content set of the project in the
 * page data ("Project") as a tree of check boxes, and keeps the pattern filters being edited
 * (WorkingSetsEditor) in step with the checks: a checked folder is included with all it holds
 * ("dir/**"), a checked file by its path, the checked root by "**". Exclude rules by file name
 * alone (such as "*.class"), which the file filter dialog makes, are kept; other rules follow
 * the tree. The Directory and File Filters buttons edit the filters in their dialogs, and the
 * checks are read again from the filters afterwards.
 */
public class PatternFiltersTreePanel extends DefaultTraversablePanel
  implements TreeCellCheckedListener
{
  /** Past this many files the tree stops reading further folders' contents. */
  private static final int MAX_FILES = 10000;

  protected final CustomJTree _dirTree = new CustomJTree(new DefaultTreeModel(null));
  protected final JPanel _buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
  protected final JButton _btnFilterDirectories = new JButton();
  protected final JButton _btnFilterFiles = new JButton();
  /** The root of the tree (a JMutableTreeNode), or null before one is made. */
  protected TreeNode _rootNode;
  /** The text of the root node; null shows the root folder's path. */
  protected String _rootNodeLabel;

  private PatternFilters _filters;
  private URL _rootURL;
  private int _fileCount;

  public PatternFiltersTreePanel()
  {
    setLayout(new BorderLayout(0, 5));
    ResourceUtils.resButton(_btnFilterDirectories, ModelArb.getString(74));
    ResourceUtils.resButton(_btnFilterFiles, ModelArb.getString(75));
    _buttonPanel.add(_btnFilterDirectories);
    _buttonPanel.add(_btnFilterFiles);
    _dirTree.setRootVisible(true);
    _dirTree.setShowsRootHandles(true);
    _dirTree.addTreeCellCheckedListener(this);
    add(new JScrollPane(_dirTree), BorderLayout.CENTER);
    add(_buttonPanel, BorderLayout.SOUTH);

    _btnFilterDirectories.addActionListener(e -> editFilters(true));
    _btnFilterFiles.addActionListener(e -> editFilters(false));
  }

  public void onEntry(TraversableContext tc)
  {
    _filters = WorkingSetsEditor.getPatternFilters(tc);
    Project project = (Project) tc.find("Project");
    _rootURL = null;
    if (project != null)
    {
      ContentSet contentSet = PathsConfiguration.getInstance(project).getJavaContentSet();
      URL[] roots = contentSet.getURLPath().getEntries();
      _rootURL = roots.length > 0 ? roots[roots.length - 1] : contentSet.getContentFolderURL();
    }
    if (_rootNode == null && _rootURL != null)
    {
      String path = URLFileSystem.getPlatformPathName(_rootURL);
      if (path != null && new File(path).isDirectory())
      {
        _fileCount = 0;
        String label = _rootNodeLabel != null ? _rootNodeLabel : path;
        _rootNode = buildNode(new File(path), "", label);
      }
    }
    _dirTree.setModel(new DefaultTreeModel(_rootNode));
    updateChecksFromFilters();
  }

  public void onExit(TraversableContext tc)
  {
    updateFiltersFromChecks();
  }

  private JMutableTreeNode buildNode(File file, String relative, String label)
  {
    boolean dir = file.isDirectory();
    JTreeCellData data = new JTreeCellData(null, label, true);
    data.setUserObject(relative);
    JMutableTreeNode node = new JMutableTreeNode(data);
    if (dir)
    {
      File[] children = file.listFiles();
      if (children != null)
      {
        Arrays.sort(children, (a, b) ->
        {
          if (a.isDirectory() != b.isDirectory())
            return a.isDirectory() ? -1 : 1;
          return a.getName().compareToIgnoreCase(b.getName());
        });
        for (int i = 0; i < children.length; i++)
        {
          if (_fileCount >= MAX_FILES)
          {
            break;
          }
          if (children[i].isDirectory())
          {
            node.add(buildNode(children[i], relative + children[i].getName() + "/",
                               children[i].getName()));
          }
          else
          {
            _fileCount++;
            node.add(buildNode(children[i], relative + children[i].getName(),
                               children[i].getName()));
          }
        }
      }
    }
    return node;
  }

  private static String relativeOf(JMutableTreeNode node)
  {
    Object rel = node.getModel().getUserObject();
    return rel instanceof String ? (String) rel : "";
  }

  private static String patternOf(JMutableTreeNode node)
  {
    String rel = relativeOf(node);
    if (rel.length() == 0)
    {
      return "**";
    }
    return rel.endsWith("/") ? rel + "**" : rel;
  }

  /** Sets every check from what the filters accept. */
  private void updateChecksFromFilters()
  {
    if (_rootNode instanceof JMutableTreeNode)
    {
      setLeafChecks((JMutableTreeNode) _rootNode);
      ((JMutableTreeNode) _rootNode).descendingUpdateNodes();
      _dirTree.repaint();
    }
  }

  private void setLeafChecks(JMutableTreeNode node)
  {
    if (node.isLeaf())
    {
      String rel = relativeOf(node);
      boolean accepted = _filters == null || _filters.isEmpty() || _filters.accept(rel);
      node.getModel().setCheckBoxState(TriStateBoolean.valueOf(accepted));
      return;
    }
    for (int i = 0; i < node.getChildCount(); i++)
    {
      setLeafChecks((JMutableTreeNode) node.getChildAt(i));
    }
  }

  /** Rewrites the filters from the checks, keeping exclude rules by file name alone. */
  private void updateFiltersFromChecks()
  {
    if (_filters == null || !(_rootNode instanceof JMutableTreeNode))
    {
      return;
    }
    List rules = new ArrayList();
    collectIncludes((JMutableTreeNode) _rootNode, rules);
    PatternFilter[] old = _filters.getFilters();
    for (int i = 0; i < old.length; i++)
    {
      String pattern = old[i].getPattern();
      if (old[i].isExclude() && pattern.indexOf('/') < 0 && !pattern.equals("**"))
      {
        rules.add(0, old[i]);
      }
    }
    _filters.setFilters((PatternFilter[]) rules.toArray(new PatternFilter[rules.size()]));
  }

  private void collectIncludes(JMutableTreeNode node, List rules)
  {
    TriStateBoolean state = node.getModel().getCheckBoxState();
    if (state == TriStateBoolean.TRUE)
    {
      rules.add(PatternFilter.newInclude(patternOf(node)));
    }
    else if (state.isTriState())
    {
      for (int i = 0; i < node.getChildCount(); i++)
      {
        collectIncludes((JMutableTreeNode) node.getChildAt(i), rules);
      }
    }
  }

  public void cellChecked(TreeCellCheckedEvent event)
  {
    updateFiltersFromChecks();
  }

  public void cellUnchecked(TreeCellCheckedEvent event)
  {
    updateFiltersFromChecks();
  }

  private void editFilters(boolean directories)
  {
    if (_filters == null)
    {
      return;
    }
    String selectedDir = "";
    TreePath path = _dirTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() instanceof JMutableTreeNode)
    {
      String rel = relativeOf((JMutableTreeNode) path.getLastPathComponent());
      selectedDir = rel.endsWith("/") || rel.length() == 0
        ? rel : rel.substring(0, rel.lastIndexOf('/') + 1);
    }
    boolean ok = directories
      ? new DirectoriesPatternFilterPanel().showDialog(this, _filters, selectedDir)
      : new FilesPatternFilterPanel().showDialog(this, _filters, selectedDir);
    if (ok)
    {
      updateChecksFromFilters();
    }
  }
}
