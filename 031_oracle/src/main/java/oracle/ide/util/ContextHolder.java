package oracle.ide.util;

import oracle.ide.Context;

/**
 * Holds a Context and is told by the ContextWatcher when its node or project is renamed.
 */
public interface ContextHolder
{
  public Context getContext();

  public void nodeRenamed(Context context);

  public void projectRenamed(Context context);

  public void workspaceRenamed(Context context);

  /**
   * Told when the node, project or workspace of the context was removed.
   */
  public void contextRemoved();
}
