/*
 * Shows the project's libraries as a checkbox list and stores the checked ones as library IDs on
 * the LibraryFileGroup in context. onEntry reads the saved IDs and builds a flat tree, one node
 * per library under a hidden root. onExit walks that tree and writes back the IDs of libraries
 * that are checked and enabled. Libraries marked as deployed by default appear checked and locked,
 * and commit leaves them out of the stored selection.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.model.Project;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.Library;
import oracle.jdevimpl.deploy.res.CommonArb;

/**
 * The LibraryContributorsPanel is used to define the libraries to include as
 * contributors for the selected LibraryFileGroup.
 *
 * @see oracle.jdeveloper.deploy.common.LibraryFileGroup
**/
public class LibraryContributorsPanel extends DefaultTraversablePanel
{

    ///////////////////////////////////////////////////////////////////////////
    // Constructor & initialization
    ///////////////////////////////////////////////////////////////////////////

    public LibraryContributorsPanel()
    {
        setLayout(new GridBagLayout());
        JLabel jLabel1 = new JLabel();
        ResourceUtils.resLabel(jLabel1, tree, CommonArb.getString(CommonArb.LIBRARIES_SELECTED_FOR_DEPLOYMENT_TREE_LABEL));
        // With the root hidden and no root handles, the libraries appear as a flat top-level list.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(false);
        spTree.getViewport().add(tree, null);
        add(jLabel1,      gbc(0,0,1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5)));
        add(spTree,           gbc(0,1,1,1, 1.0,1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,5,5,5)));
        
        // Context-sensitive help:
        setHelpID("f1_depfglibcont_html");
    }

    ///////////////////////////////////////////////////////////////////////////
    // TraversableObjectContext implementation
    ///////////////////////////////////////////////////////////////////////////

    public void onEntry(TraversableContext tc)
    {
        Project project = (Project)CommonEditor.getProject(tc);
        LibraryFileGroup lfg = FileGroupsEditor.getLibraryFileGroup(tc);
        Object[] selLibs = lfg.getSelectedLibraries();
        // A null selection becomes an empty list, so every library not deployed by default starts
        // unchecked.
        load(project, Arrays.asList((selLibs != null) ? selLibs : new Object[0]));
    }

    public void onExit(TraversableContext tc)
    {
        LibraryFileGroup lfg = FileGroupsEditor.getLibraryFileGroup(tc);
        // The committed array replaces the group's selection outright, so a library unchecked here
        // is dropped from it.
        lfg.setSelectedLibraries(commit());
    }

    ///////////////////////////////////////////////////////////////////////////
    // GUI Helpers
    ///////////////////////////////////////////////////////////////////////////

    private void load(Project project, List selLibs)
    {
        // A fresh root is built on every load, so re-entering the panel shows the stored selection
        // rather than earlier uncommitted clicks.
        JMutableTreeNode compositeNode = new JMutableTreeNode();
        addActiveConfigLibs(compositeNode, project, selLibs);
        tree.setModel(new DefaultTreeModel(compositeNode));
        IdeUtil.expandAllTreeRows(tree);
        compositeNode.descendingUpdateNodes();
    }

    private static void addActiveConfigLibs(JMutableTreeNode root, Project project, List selLibs)
    {
        // Without a project the tree holds only its hidden root, and commit then returns an empty
        // array.
        if (project == null)
            return;

        final Icon libIcon = ModelArb.getIcon(14);
        LibraryIterator iter = new LibraryIterator(project);
        while (iter.hasNext())
        {
            // The cast assumes LibraryIterator yields JLibrary objects; null entries are skipped
            // and get no node.
            JLibrary lib = (JLibrary)iter.next();
            if (lib != null)
            {
                Object libID = lib.getID();

                JTreeCellData libCellData =
                    new JTreeCellData(libIcon, lib.getName(), true);

                // The library itself is kept as the user object, so that commit can read its ID
                // back.
                libCellData.setUserObject(lib);

                // Libraries deployed by default are always checked and locked
                if (Boolean.TRUE.equals(lib.getDeployedByDefault()))
                {
                    libCellData.setCheckBoxState(true);
                    libCellData.setCheckBoxSelectable(false);
                    libCellData.setCheckBoxEnabled(false);
                }
                else
                    libCellData.setCheckBoxState(selLibs.contains(libID));
 
                JMutableTreeNode libNode = new JMutableTreeNode(libCellData);
                root.add(libNode);
            }
        }
    }

    private Object[] commit()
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
                if (userObj instanceof Library)
                {
                    // Both tests are needed. Libraries deployed by default are checked but
                    // disabled, and the enabled test keeps them out of the result.
                    if (data.getCheckBoxState() == TriStateBoolean.TRUE &&
                        data.isCheckBoxEnabled())
                    {
                        resultList.add(((Library)userObj).getID());
                    }
                }
            }
        }

        // When nothing qualifies, the result is an empty array rather than null.
        return resultList.toArray(new Object[resultList.size()]);
    }

    private JScrollPane spTree = new JScrollPane();
    private CustomJTree tree = new CustomJTree();
}
