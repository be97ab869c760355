// Stand-in for the help viewer library (oracle.help.topicDisplay): what a topic display now shows.
package oracle.help.topicDisplay;

import java.net.URL;
import java.util.EventObject;

/**
 * A change of a topic display: its id (2000 when the page shown changed), the kind of change
 * (0 when a new page is shown) and the URL shown; the topic is not kept.
 */
public class TopicDisplayEvent extends EventObject
{
  private final int m_id;
  private final int m_changeType;
  private final URL m_url;

  public TopicDisplayEvent(Object source, int id, int changeType, URL url, Object topic)
  {
    super(source);
    m_id = id;
    m_changeType = changeType;
    m_url = url;
  }

  public int getID()
  {
    return m_id;
  }

  public int getChangeType()
  {
    return m_changeType;
  }

  public URL getURL()
  {
    return m_url;
  }
}
