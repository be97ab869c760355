package oracle.jdeveloper.cm.dt.addin;

import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigation.EditorNavigationPoint;

/**
 * A place in a connection object's editor to go back to: the editor of the
 * node the point was made in is brought back.
 */
public class ConnectionEditorNavigationPoint extends EditorNavigationPoint
{
  public ConnectionEditorNavigationPoint()
  {
  }

  public void navigate()
  {
    Context context = getContext();
    if (context != null && context.getView() != null && context.getNode() != null)
    {
      EditorManager.getEditorManager().openEditorInFrame(context.getView().getClass(), context);
    }
  }
}
