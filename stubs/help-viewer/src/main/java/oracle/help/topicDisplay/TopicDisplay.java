// Stand-in for the help viewer library (oracle.help.topicDisplay): shows a topic's content.
package oracle.help.topicDisplay;

import java.awt.Container;

import oracle.help.common.Topic;

public interface TopicDisplay
{
  /** Shows the content of the topic's target. */
  public void displayTopic(Topic topic) throws TopicDisplayException;

  /** The URL of the page shown, or null. */
  public java.net.URL getCurrentURL();

  /** The component the content is shown in. */
  public Container getDisplayContainer();
}
