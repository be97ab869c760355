/*
 * Lets the user pick individual archives from the project's libraries for the SelectedArchives in
 * context. onEntry builds a visible root with one node per library. Each library node has checkbox
 * children for the URL entries of its class path under the project's JDK version, and URLs already
 * saved start checked. onExit gathers every checked URL node and writes the result back. Library
 * nodes carry a JLibrary rather than a URL, so checking one is never saved by itself.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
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
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedArchives;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryDefinition;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.deploy.res.CommonArb;

public class LibrarySelectionPanel extends DefaultTraversablePanel
{
    ////////////////////////////////////////////////////////////////////////////
    // Constructor & initialization
    ////////////////////////////////////////////////////////////////////////////

    public LibrarySelectionPanel()
    {
        setLayout(new BorderLayout());
        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(tree, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // TraversableObjectContext implementation
    ///////////////////////////////////////////////////////////////////////////

    public void onEntry(TraversableContext tc)
    {
        Project project = (Project)CommonEditor.getProject(tc);
        SelectedArchives selArchs = findSelectedArchives(tc);
        // With no SelectedArchives, loading proceeds with no saved URLs, so every archive box
        // starts unchecked.
        URL[] archiveURLs = (selArchs != null) ? selArchs.getArchives() : null;
        load(project, archiveURLs);
    }

    public void onExit(TraversableContext tc)
    {
        SelectedArchives selArchs = findSelectedArchives(tc);
        // If there is no SelectedArchives to store into, the selection is discarded without error.
        if (selArchs != null)
            selArchs.setArchives(commit());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    private static SelectedArchives findSelectedArchives(TraversableContext tc)
    {
        // Are we editing the filters for a non-primary file group contributor?
        ProjectFileGroup pfg = FileGroupsEditor.getProjectFileGroup(tc);
        CdaSettings filters;
        // A project file group's own filters take precedence. If there is no such group, or its
        // filters are null, the profile-level selection for the primary contributor is used
        // instead.
        if (pfg != null && (filters = pfg.getFilters()) != null)
            return filters.getSelectedArchives();

        // No; we're editing the filters for the primary contributor:
        return CommonEditor.getSelectedArchives(tc);
    }

    /**
     * This is package-private so that an enclosing panel can point its label at the tree.
     */
    Component getLabelFor()
    {
        return tree;
    }

    private void load(Project project, URL[] archiveURLs)
    {
        List archivesList = Arrays.asList((archiveURLs != null) ?
                                              archiveURLs : new URL[0]);

        // Unlike LibraryContributorsPanel, the root here carries a text label and is shown.
        JMutableTreeNode compositeNode = new JMutableTreeNode(CommonArb.getString(CommonArb.CURRENT_ACTIVE_PROJECT_LIBRARIES));
        addActiveConfigLibs(compositeNode, project, archivesList);
 
        tree.setModel(new DefaultTreeModel(compositeNode));
        IdeUtil.expandAllTreeRows(tree);
        compositeNode.descendingUpdateNodes();
    }

    private URL[] commit()
    {
        ArrayList resultList = new ArrayList();
        JMutableTreeNode root = (JMutableTreeNode)tree.getModel().getRoot();

        Enumeration en = root.preorderEnumeration();
        while (en.hasMoreElements())
        {
            JMutableTreeNode node = (JMutableTreeNode)en.nextElement();
            JTreeCellData data = node.getModel();
            if (data != null)
            {
                Object userObj = data.getUserObject();
                // Only URL user objects mark archive nodes. Library nodes hold a JLibrary and are
                // skipped even when they are checked.
                if (userObj instanceof URL)
                {
                    if (data.getCheckBoxState() == TriStateBoolean.TRUE)
                        resultList.add(userObj);
                }
            }
        }

        // The preorder walk keeps library order and then class path order. If library A has a1 and
        // a2 and library B has b1, all checked, the result is [a1, a2, b1].
        return (URL[])resultList.toArray(new URL[resultList.size()]);
    }

    private static void addActiveConfigLibs(JMutableTreeNode root, Project project, List archivesList)
    {
        if (project == null)
            return;

        // The JDK version chosen here selects each library's definition, so the archives listed
        // follow the project's JDK.
        JProjectLibraries jLibs = JProjectLibraries.getInstance(project);
        VersionNumber jdkVer = jLibs.getJdkVersionNumber();
        JLibrary[] libs = jLibs.getLibraries();
        addLibraryNodes(root, jLibs, jdkVer, libs, archivesList);
    }

    private static void addLibraryNodes(final JMutableTreeNode configNode,
                                        final JProjectLibraries jLibs,
                                        final VersionNumber jdkVer,
                                        final JLibrary[] libs,
                                        final List archivesList)
    {
        final Icon libIcon = ModelArb.getIcon(14);
        if (libs == null)
            return;

        int n = libs.length;
        for (int i = 0; i < n; i++)
        {
            JLibrary lib = libs[i];
            JTreeCellData libCellData =
                new JTreeCellData(libIcon, lib.getName(), true);

            libCellData.setUserObject(lib);

            JMutableTreeNode libNode = new JMutableTreeNode(libCellData);
            configNode.add(libNode);

            if (lib != null)
            {
                // A library with no definition for that JDK version, or with no class path, gets a
                // node with no archive children.
                JLibraryDefinition libDef = lib.getLibraryDefinition(jdkVer);
                if (libDef != null)
                {
                    URLPath classPath = libDef.getClassPath();
                    if (classPath != null)
                        addArchiveNodes(libNode, classPath, archivesList);
                }
            }
        }
    }

    private static void addArchiveNodes(final JMutableTreeNode libNode,
                                        final URLPath classPath,
                                        final List archivesList)
    {
        final Icon jarIcon = IdeIcons.getIcon(31);

        URL[] entries = classPath.getEntries();
        int n = entries.length;
        for (int i = 0; i < n; i++)
        {
            URL entry = entries[i];

            // Create JTreeCellData:
            String name = URLFileSystem.getFileName(entry);
            JTreeCellData archCellData = new JTreeCellData(jarIcon, name, true);
            archCellData.setUserObject(entry);
            // The box starts checked only when this exact entry URL is among the saved archives.
            archCellData.setCheckBoxState(archivesList.contains(entry));

            // Create node:
            JMutableTreeNode archNode = new JMutableTreeNode(archCellData);
            libNode.add(archNode);
        }
    }

    // GUI components:
    private JScrollPane jScrollPane1 = new JScrollPane();
    private CustomJTree tree = new CustomJTree();
}
