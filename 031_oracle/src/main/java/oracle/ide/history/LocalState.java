package oracle.ide.history;

import java.net.URL;
import java.util.Date;

/**
 * A state of a file kept in the local history: when it was recorded, the file it belongs to,
 * and where the recorded content is.
 */
public abstract class LocalState
{
  public abstract Date getDate();

  /**
   * Returns the URL of the file now.
   */
  public abstract URL getNodeURL();

  public abstract Object getNodeId();

  /**
   * Returns the URL the file had when the state was recorded.
   */
  public abstract URL getStateURL();

  /**
   * Returns the URL of the recorded content.
   */
  public abstract URL getDataURL();

  public abstract String getDescription();
}
