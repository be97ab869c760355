/*
 * Connection node for database connections: it opens its browser on a progress thread and, after
 * each open or close, asks the JDBC overlay tracker to recheck this node's overlay and repaint, so
 * its icon shows the new state.
 */
package oracle.jdeveloper.cm.dt;

import java.io.IOException;
import java.net.URL;

import oracle.ide.db.model.DatabaseNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.jdeveloper.cm.dt.browser.JdbcNodeOverlayClient;

public class DatabaseConnectionNode extends ConnectionNode
  implements DatabaseNode
{
  public DatabaseConnectionNode(URL url)
  {
    super(url);
  }

  public DatabaseConnectionNode()
  {
    super();
  }

  protected boolean isOpenThreaded()
  {
    return true;
  }

  protected void openImpl() throws IOException
  {
    super.openImpl();
    // The tracker is updated only if the base open returns normally; if it throws, this step is
    // skipped.
    _updateTracker();
  }

  protected void closeImpl() throws IOException
  {
    super.closeImpl();
    _updateTracker();
  }

  private void _updateTracker()
  {
    // Flush cached overlays
    IconOverlayTracker tracker = JdbcNodeOverlayClient.getTracker();
    if (tracker != null)
    {
      tracker.validateOverlay(this);
      tracker.repaintOverlays();
    }
  }
}
