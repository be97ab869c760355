// Stand-in for the help viewer library (oracle.help.topicDisplay): a topic cannot be shown.
package oracle.help.topicDisplay;

public class TopicDisplayException extends RuntimeException
{
  public TopicDisplayException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
