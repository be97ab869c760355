package oracle.ide.editor;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

/**
 * Opens editors on nodes and URLs through the editor manager.
 */
public final class EditorUtil
{
  private EditorUtil()
  {
  }

  /** Opens the default editor on the node at the URL. */
  public static Editor openDefaultEditorInFrame(URL url)
  {
    final Node node;
    try
    {
      node = NodeFactory.findOrCreate(url);
    }
    catch (Exception e)
    {
      // The node class registered for the URL could not be made.
      e.printStackTrace();
      return null;
    }
    return node != null ? openDefaultEditorInFrame(node) : null;
  }

  public static Editor openDefaultEditorInFrame(Node node)
  {
    return openDefaultEditorInFrame(node, Context.newIdeContext(node));
  }

  /** Opens the node's default editor in the given context. */
  public static Editor openDefaultEditorInFrame(Node node, Context context)
  {
    if (context.getNode() == null)
      context.setNode(node);
    return EditorManager.getEditorManager().openEditor(new OpenEditorOptions(context));
  }

  /** Opens the node's default editor as the user's explicit choice, bringing it forward. */
  public static Editor openExplicitDefaultEditorInFrame(Node node)
  {
    final OpenEditorOptions options = new OpenEditorOptions(Context.newIdeContext(node));
    options.setFlags(OpenEditorOptions.EXPLICIT);
    return EditorManager.getEditorManager().openEditor(options);
  }

  /**
   * A context for the element with the project and workspace that hold it: the context's own
   * project and workspace are tried first, then every open workspace. Null when no open project
   * holds the element.
   */
  public static Context findNodeInContext(Element element, Context context)
  {
    if (context != null && context.getProject() != null &&
        context.getProject().containsChild(element))
      return withOwners(element, context.getProject(), context.getWorkspace());
    final Iterator workspaces = Ide.getWorkspaces().getChildren();
    while (workspaces.hasNext())
    {
      final Object w = workspaces.next();
      if (!(w instanceof Workspace))
        continue;
      final Iterator projects = ((Workspace) w).getChildren();
      while (projects.hasNext())
      {
        final Object p = projects.next();
        if (p instanceof Project && ((Project) p).containsChild(element))
          return withOwners(element, (Project) p, (Workspace) w);
      }
    }
    return null;
  }

  private static Context withOwners(Element element, Project project, Workspace workspace)
  {
    final Context c = Context.newIdeContext(element);
    c.setProject(project);
    c.setWorkspace(workspace);
    return c;
  }
}
