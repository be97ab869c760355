// Stand-in for the help viewer library (oracle.help.topicDisplay): told when a topic display changes.
package oracle.help.topicDisplay;

import java.util.EventListener;

public interface TopicDisplayListener extends EventListener
{
  public void topicDisplayChanged(TopicDisplayEvent e);
}
