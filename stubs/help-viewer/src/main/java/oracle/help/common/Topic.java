// Stand-in for the help viewer library (oracle.help.common): one help topic.
package oracle.help.common;

import java.net.URL;

/**
 * A help topic: a label, tree icons, and the target showing its content.
 */
public interface Topic
{
  public String getLabel();

  /** The icon shown for the topic, or null. */
  public URL getDefaultIcon();

  /** The icon shown for the topic while its branch is open, or null. */
  public URL getActiveIcon();

  public boolean hasTarget();

  public Target getTarget();
}
