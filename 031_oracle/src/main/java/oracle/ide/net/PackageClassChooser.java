package oracle.ide.net;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the packages of a path, each package holding the classes the path lists in it.
 * Selected classes are given by their fully qualified names.
 */
public class PackageClassChooser extends JPanel
{
  private final JTree _tree;

  /**
   * @param mode 1 to list the classes under their packages; 0 for the packages only
   * @param path the path whose packages and classes are shown; its
   *        {@link URLPath#getFiles(String)} says which classes a package holds
   */
  public PackageClassChooser(int mode, URLPath path)
  {
    super(new BorderLayout());
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    addPackages(root, path, "", mode == 1);
    _tree = new JTree(new DefaultTreeModel(root));
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
    add(new JScrollPane(_tree), BorderLayout.CENTER);
  }

  public JTree getTree()
  {
    return _tree;
  }

  /**
   * @return the fully qualified names of the selected classes (of the selected packages when no
   *         classes are listed)
   */
  public String[] getSelections()
  {
    TreePath[] paths = _tree.getSelectionPaths();
    List names = new ArrayList();
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      Object[] nodes = paths[i].getPath();
      StringBuffer name = new StringBuffer();
      for (int j = 1; j < nodes.length; j++)
      {
        if (name.length() > 0)
          name.append('.');
        name.append(((DefaultMutableTreeNode) nodes[j]).getUserObject());
      }
      if (name.length() > 0)
        names.add(name.toString());
    }
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * Adds the sub packages of the directory <code>relativePath</code> to the node; returns
   * whether anything was added.
   */
  private static boolean addPackages(DefaultMutableTreeNode node, URLPath path,
                                     String relativePath, boolean classes)
  {
    TreeMap packages = new TreeMap();
    for (Iterator it = path.getDirectories(relativePath).iterator(); it.hasNext(); )
    {
      String name = URLFileSystem.getFileName((URL) it.next());
      if (name.endsWith("/"))
        name = name.substring(0, name.length() - 1);
      if (name.length() > 0 && name.indexOf('-') < 0 && !name.startsWith("META-INF"))
        packages.put(name, name);
    }
    boolean added = false;
    for (Iterator it = packages.keySet().iterator(); it.hasNext(); )
    {
      String name = (String) it.next();
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
      String childPath = relativePath.length() > 0 ? relativePath + "/" + name : name;
      boolean hasClasses = classes ? addClasses(child, path, childPath) : true;
      if (addPackages(child, path, childPath, classes) || hasClasses)
      {
        node.add(child);
        added = true;
      }
    }
    return added;
  }

  private static boolean addClasses(DefaultMutableTreeNode node, URLPath path,
                                    String relativePath)
  {
    TreeMap names = new TreeMap();
    for (Iterator it = path.getFiles(relativePath).iterator(); it.hasNext(); )
    {
      String name = URLFileSystem.getFileName((URL) it.next());
      if (name.endsWith(".class") && name.indexOf('$') < 0)
      {
        name = name.substring(0, name.length() - ".class".length());
        names.put(name, name);
      }
    }
    for (Iterator it = names.keySet().iterator(); it.hasNext(); )
      node.add(new DefaultMutableTreeNode(it.next(), false));
    return !names.isEmpty();
  }
}
