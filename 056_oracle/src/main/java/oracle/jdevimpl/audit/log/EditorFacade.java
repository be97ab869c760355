package oracle.jdevimpl.audit.log;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.TextFileModelAdapter;

/**
 * Facade to the Code Editor using navigation services.
 * 
 * @see oracle.ide.ceditor.CodeEditor
 */
public class EditorFacade
{
  // **********************   E R R O R   L O G G I N G   **********************   

  /**
   * Diagnostic log.
   */
  private static final Log LOG = new Log("log");

  // **********************   R E C O R D   L O C A T I O N   **********************   

  /**
   * Opens the file at <code>location</code>.
   * <p>
   * Activates the project and workspace of <code>location</code>, then
   * navigates to <code>location</code>'s offset and length in its text file
   * through the <code>NavigationManager</code>.
   * 
   * @param location         <code>Location</code> to open
   * @return                 <code>true</code> if navigation succeeded,
   *                         <code>false</code> if <code>location</code> is
   *                         <code>null</code>, not in a text file, or
   *                         navigation failed
   * @see NavigationManager
   */
  public static boolean open(Location location)
  {
    LOG.trace("opening {0} in editor", location);

    // If the specified location is valid and in a text file, display the file
    // contents and scroll to the specified offset

    if ((location != null) && (location.getModel() instanceof TextFileModelAdapter))
    {
      // The location's project and workspace are made current before the editor is asked to open
      // the file.
      Ide.setActiveProject(location.getProject());
      Ide.setActiveWorkspace(location.getWorkspace());

      Node                  node  = location.getModel().getNode();
      Context               context = Context.newIdeContext(node);
      // The navigation point covers length characters starting at offset in the location's node.
      OffsetNavigationPoint point = new OffsetNavigationPoint(context,
        location.getOffset(), location.getLength());

      try
      {
        NavigationManager navigator = NavigationManager.getNavigationManager();

        navigator.navigateTo(point);

        return true;
      }
      catch (Exception e)
      {
        // Any exception from navigation is logged and turns into a false return instead of
        // propagating.
        Log.error("opening {0} failed: {1}", location, e);
      }
    }

    // Reached for a null location, a location outside a text file, or a failed navigation.
    return false;
  }

}
