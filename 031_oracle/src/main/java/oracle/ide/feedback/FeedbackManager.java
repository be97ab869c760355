package oracle.ide.feedback;

import oracle.ide.Context;
import oracle.ide.feedback.shared.Feedback;
import oracle.ide.feedback.shared.MessageFeedback;

/**
 * Collects feedback about what the user did and which exceptions happened, for the feedback
 * client to send. The client installs itself with {@link #setFeedbackManager}; without one,
 * exceptions go to standard error and other feedback is not kept.
 */
public abstract class FeedbackManager
{
  private static FeedbackManager _manager;

  protected FeedbackManager()
  {
  }

  public static synchronized FeedbackManager getFeedbackManager()
  {
    return _manager;
  }

  protected static synchronized void setFeedbackManager(FeedbackManager manager)
  {
    _manager = manager;
  }

  /**
   * Records a message about what happened in the context.
   */
  public static void addFeedback(String message, Context context)
  {
    FeedbackManager manager = getFeedbackManager();
    if (manager != null)
    {
      manager.addFeedbackImpl(new MessageFeedback(message));
    }
  }

  public static void reportException(Throwable throwable)
  {
    reportException(throwable.toString(), throwable);
  }

  public static void reportException(String message, Throwable throwable)
  {
    FeedbackManager manager = getFeedbackManager();
    if (manager != null)
    {
      manager.reportExceptionImpl(message, throwable);
    }
    else
    {
      System.err.println(message);
      throwable.printStackTrace();
    }
  }

  /**
   * Reports an exception thrown by a caller of the named API.
   */
  public static void reportAPIException(String message, Throwable throwable, String apiName)
  {
    FeedbackManager manager = getFeedbackManager();
    if (manager != null)
    {
      manager.reportApiExceptionImpl(message, throwable, apiName);
    }
    else
    {
      reportException(message + " (" + apiName + ")", throwable);
    }
  }

  protected abstract void addFeedbackImpl(Feedback feedback);

  protected abstract void reportExceptionImpl(String message, Throwable throwable);

  protected abstract void reportApiExceptionImpl(String message, Throwable throwable, String apiName);
}
