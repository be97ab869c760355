// Stand-in for the help viewer library (oracle.help.navigator): a topic was selected or opened in a navigator.
package oracle.help.navigator;

import java.util.EventObject;

import oracle.help.common.Topic;

/**
 * The topic a navigator selected or opened; mode says where it is to be shown (1 in the current
 * window, 2 in a new one) and is not kept.
 */
public class NavigatorEvent extends EventObject
{
  private final Topic m_topic;

  public NavigatorEvent(Object source, Topic topic, int mode)
  {
    super(source);
    m_topic = topic;
  }

  public Topic getTopic()
  {
    return m_topic;
  }
}
