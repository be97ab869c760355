/*
 * Shows the active project's libraries as a tree, each library with one checkable child per
 * class-path archive, and writes the ticked archives back to the packaging file group as type-4
 * contributors. onEntry builds a fresh tree model each time from the project libraries and the
 * group's type-4 contributors. onExit walks the tree, collects the ticked archive URLs and merges
 * them into the group's contributors, leaving other types alone.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.IdeIcons;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.TriStateBoolean;
import oracle.ide.util.VersionNumber;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryDefinition;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.deploy.res.CommonArb;

public class PackagingLibrariesPanel extends DefaultTraversablePanel
{
  private JScrollPane jScrollPane1;
  private CustomJTree tree;

  private void initFields() {
    jScrollPane1 = new JScrollPane();
    tree = new CustomJTree();
  }

  public PackagingLibrariesPanel()
  {
    initFields();
    setLayout(new BorderLayout());
    add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(tree, null);
  }


  public void onEntry(TraversableContext tc) {
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    // Code 4 marks archive contributors here, in addArchiveNodes and in onExit.
    List archivesList = pfg.getContributorsByType(4);
    JMutableTreeNode root = new JMutableTreeNode(CommonArb.getString(CommonArb.CURRENT_ACTIVE_PROJECT_LIBRARIES));
    // With no project, addActiveConfigLibs adds nothing and the tree holds only the root.
    Project project = (Project)CommonEditor.getProject(tc);
    addActiveConfigLibs(root, project, archivesList);
    tree.setModel(new DefaultTreeModel(root));
    IdeUtil.expandAllTreeRows(tree);
    root.descendingUpdateNodes();
  }

  public void onExit(TraversableContext tc) {
    ArrayList resultList = new ArrayList();
    JMutableTreeNode root = (JMutableTreeNode)tree.getModel().getRoot();
    // The preorder walk visits the root, library nodes and archive nodes, but only archive nodes
    // carry a URL user object, so only ticked archives are collected.
    for (Enumeration en = root.preorderEnumeration(); en.hasMoreElements(); ) {
      JMutableTreeNode node = (JMutableTreeNode)en.nextElement();
      JTreeCellData data = node.getModel();
      if (data != null) {
        Object userObj = data.getUserObject();
        if ( (userObj instanceof URL) &&
            (data.getCheckBoxState() == TriStateBoolean.TRUE)) {
            resultList.add(userObj);
        }
      }
    }
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    ArrayList contribList = new ArrayList();
    Contributor[] contributors = pfg.getContributors();

    if (contributors != null) {
      contribList.addAll(Arrays.asList(contributors));
    }
    // Reconciles old and new: a type-4 contributor whose URL is still ticked is kept and its URL
    // taken out of resultList so it is not added twice, an unticked one is dropped, null entries
    // are dropped and a type-4 entry with no location is kept. Example: existing a.jar and b.jar
    // with b.jar and c.jar ticked leaves b.jar, then appends c.jar.
    for (Iterator iter = contribList.iterator(); iter.hasNext(); ) {
      Contributor contrib = (Contributor)iter.next();
      if (contrib == null) {
        iter.remove();
      } else if (contrib.getType() == 4) {
        URL location = contrib.getLocation();
        if (location != null) {
          int index = resultList.indexOf(location);
          if (index < 0) {
            iter.remove();
          } else {
            resultList.remove(index);
          }
        }
      }
    }
    for (Iterator iter = resultList.iterator(); iter.hasNext(); ) {
      URL location = (URL)iter.next();
      Contributor contrib = new Contributor(4, location);
      contribList.add(contrib);
    }
    Contributor[] contribs = (Contributor[])
      contribList.toArray(new Contributor[contribList.size()]);
    // An empty result is stored as null rather than an empty array.
    pfg.setContributors((contribs.length > 0) ? contribs : null);
  }
  /**
   * Gives the tree as the component a label should point to.
   */
  Component getLabelFor() {
    return tree;
  }


    private static void addActiveConfigLibs(JMutableTreeNode root, Project project, List archivesList) {
        if (project == null) {
            return;
        }

        JProjectLibraries jLibs = JProjectLibraries.getInstance(project);
        VersionNumber jdkVer = jLibs.getJdkVersionNumber();
        JLibrary[] libs = jLibs.getLibraries();
        addLibraryNodes(root, jLibs, jdkVer, libs, archivesList);
    }

    private static void addLibraryNodes(JMutableTreeNode configNode, JProjectLibraries jLibs, VersionNumber jdkVer, JLibrary[] libs, List archivesList)
    {
        Icon libIcon = ModelArb.getIcon(14);
        if (libs != null) {
            for (int i=0, n=libs.length; i < n; i++) {
                JLibrary lib = libs[i];
                JTreeCellData libCellData = new JTreeCellData(libIcon, lib.getName(), true);
                libCellData.setUserObject(lib);
                JMutableTreeNode libNode = new JMutableTreeNode(libCellData);
                configNode.add(libNode);

                // add first-level children (the archives).
                if (lib != null) {
                    // The definition is chosen for the project's JDK version; a library with no
                    // definition or class path keeps a node with no archive children.
                    JLibraryDefinition libDef = lib.getLibraryDefinition(jdkVer);
                    if (libDef != null) {
                        URLPath classPath = libDef.getClassPath();
                        if (classPath != null) {
                            addArchiveNodes(libNode, classPath, archivesList);
                        }
                    }
                }
            }
        }
    }

    private static void addArchiveNodes(JMutableTreeNode libNode, URLPath classPath, List archivesList) {

        Icon jarIcon = IdeIcons.getIcon(31);
        URL[] entries = classPath.getEntries();
        for (int i = 0, n=entries.length; i < n; i++) {
            URL entry = entries[i];
            String name = URLFileSystem.getFileName(entry);
            JTreeCellData archCellData = new JTreeCellData(jarIcon, name, true);
            archCellData.setUserObject(entry);
            // The archive starts ticked when archivesList contains this entry URL, so the tree
            // shows the current selection.
            archCellData.setCheckBoxState(archivesList.contains(entry));
            JMutableTreeNode archNode = new JMutableTreeNode(archCellData);
            libNode.add(archNode);
        }
    }

}
