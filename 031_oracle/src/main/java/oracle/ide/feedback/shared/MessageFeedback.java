package oracle.ide.feedback.shared;

/**
 * Feedback that is a message.
 */
public class MessageFeedback extends Feedback
{
  private final String _message;

  public MessageFeedback(String message)
  {
    _message = message;
  }

  public String getMessage()
  {
    return _message;
  }

  public String toString()
  {
    return _message;
  }
}
