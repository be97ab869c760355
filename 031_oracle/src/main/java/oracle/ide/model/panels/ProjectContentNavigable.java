package oracle.ide.model.panels;

import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.ProjectContent;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.NavigableContext;
import oracle.ide.resource.PanelsArb;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The "Project Content" entry of the project properties: one child page per kind of content
 * (Java sources, resources...), given by each content set provider, or by
 * {@link #getGenericNavigable} for providers without a page of their own.
 */
public abstract class ProjectContentNavigable extends Navigable
{
  public static final String PROPERTIES_NODE_LABEL =
    PanelsArb.getString(PanelsArb.PROJECT_CONTENT_PROPERTIES_NODE_TEXT);

  private static String _defaultContentSet;

  protected ProjectContentNavigable()
  {
    super(PROPERTIES_NODE_LABEL, null);
  }

  /** The content set whose page the entry shows first. */
  public static void setDefaultContentSet(String contentSetKey)
  {
    _defaultContentSet = contentSetKey;
  }

  public static String getDefaultContentSet()
  {
    return _defaultContentSet;
  }

  /** The page for a content set whose provider has none. */
  protected abstract Navigable getGenericNavigable(String label, String contentSetKey);

  public DefaultMutableTreeNode createTreeNode(NavigableContext nc)
  {
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
    final ContentSetProvider[] providers = ProjectContent.getContentSetProviders();
    for (int i = 0; i < providers.length; i++)
    {
      Navigable page = providers[i].getNavigable();
      if (page == null || page.getTraversableClassName() == null)
        page = getGenericNavigable(providers[i].getLabel(), providers[i].getKey());
      if (page == null)
        continue;
      final DefaultMutableTreeNode child = page.createTreeNode(nc);
      if (child == null)
        continue;
      if (providers[i].getKey().equals(_defaultContentSet))
        node.insert(child, 0);
      else
        node.add(child);
    }
    return node;
  }
}
