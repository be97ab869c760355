package oracle.jdevimpl.help;

import oracle.help.common.Topic;
import oracle.ide.Context;

/**
 * Carries the help topics a command works on (for example the topics to print) in a context.
 */
public final class HelpContext
{
  private static final String TOPICS = "oracle.jdevimpl.help.HelpContext.topics";

  private HelpContext()
  {
  }

  public static void setTopics(Context context, Topic[] topics)
  {
    context.setProperty(TOPICS, topics);
  }

  /**
   * The topics set on the context, or null.
   */
  public static Topic[] getTopics(Context context)
  {
    return (Topic[])context.getProperty(TOPICS);
  }
}
