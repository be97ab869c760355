package oracle.ide.navigation;

import oracle.ide.Context;
import oracle.ide.editor.EditorManager;

/**
 * A place that is an editor as a whole: going there opens the editor of the context's node.
 */
public class DefaultNavigationPoint extends EditorNavigationPoint
{
  public DefaultNavigationPoint()
  {
  }

  public void navigate()
  {
    Context context = getContext();
    EditorManager manager = EditorManager.getEditorManager();
    if (context != null && context.getNode() != null && manager != null)
    {
      manager.openDefaultEditorInFrame(context);
    }
  }
}
