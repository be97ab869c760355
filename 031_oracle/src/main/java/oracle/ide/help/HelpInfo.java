package oracle.ide.help;

import oracle.ide.Context;

/**
 * Which help to show: a topic id (type {@link #TOPIC_HELP}) or a language symbol looked up in
 * the context (type {@link #LANGUAGE_HELP}).
 */
public class HelpInfo
{
  public static final int TOPIC_HELP = 0;
  public static final int LANGUAGE_HELP = 1;

  /** The topic shown when nothing more specific is known. */
  public static final String DEFAULT_TOPIC_ID = "f1_idedefault_html";

  private static final HelpInfo DEFAULT = new HelpInfo(DEFAULT_TOPIC_ID);

  private final String _topicID;
  private final int _helpType;
  private Context _context;

  public HelpInfo(String topicID)
  {
    this(topicID, TOPIC_HELP, null);
  }

  public HelpInfo(String topicID, int helpType, Context context)
  {
    _topicID = topicID;
    _helpType = helpType;
    _context = context;
  }

  public static HelpInfo getDefaultHelpInfo()
  {
    return DEFAULT;
  }

  public String getHelpTopicID()
  {
    return _topicID;
  }

  public int getHelpType()
  {
    return _helpType;
  }

  public Context getContext()
  {
    return _context;
  }

  /** Sets the context the help is asked for in. */
  public void setContext(Context context)
  {
    _context = context;
  }
}
