/*
 * Builds a Swing tree for the archive profile behind the context's element. The root carries the
 * profile's name, with one child per file group labeled by its display name. Under packaging
 * groups there is one leaf per contributor location. setContext rebuilds the whole model each
 * time, and any other context leaves a bare root.
 */
package oracle.jdevimpl.deploy.explorer;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;

/**
 * The structure of an archive profile: its file groups, each with the
 * locations it takes files from.
 */
public class DeploymentExplorer extends oracle.ide.explorer.Explorer
{
  private final JTree _tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
  private final JScrollPane _scroller = new JScrollPane(_tree);

  public DeploymentExplorer()
  {
    // The root is shown so that the profile name appears at the top.
    _tree.setRootVisible(true);
  }

  public Component getGUI()
  {
    return _scroller;
  }

  public void setContext(Context context)
  {
    Element element = (context != null) ? context.getElement() : null;
    Object data = (element != null) ? element.getData() : null;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    if (data instanceof ArchiveProfile)
    {
      ArchiveProfile profile = (ArchiveProfile)data;
      root.setUserObject(profile.getName());
      FileGroup[] groups = (profile.getFileGroups() != null)
                           ? profile.getFileGroups().getGroups() : null;
      for (int i = 0; groups != null && i < groups.length; i++)
      {
        DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groups[i].getDisplayName());
        if (groups[i] instanceof PackagingFileGroup)
        {
          Contributor[] contributors = ((PackagingFileGroup)groups[i]).getContributors();
          for (int j = 0; contributors != null && j < contributors.length; j++)
          {
            // Null contributors and contributors without a location add no leaf. The group node is
            // still added even when it ends up with no leaves.
            if (contributors[j] != null && contributors[j].getLocation() != null)
              groupNode.add(new DefaultMutableTreeNode(contributors[j].getLocation()));
          }
        }
        root.add(groupNode);
      }
    }
    // A new model replaces the old one instead of editing it, so nothing from the previous context
    // remains.
    _tree.setModel(new DefaultTreeModel(root));
  }
}
