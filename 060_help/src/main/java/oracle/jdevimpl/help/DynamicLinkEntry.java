package oracle.jdevimpl.help;

import java.util.List;

/**
 * The help links offered for one key (a node's label or a view's class name): the heading shown
 * for them and the list of {@link MultipleTypeTopic}s.
 */
public class DynamicLinkEntry
{
  private String _userText;
  private List _topicList;

  public DynamicLinkEntry(String userText, List topicList)
  {
    _userText = userText;
    _topicList = topicList;
  }

  public String getUserText()
  {
    return _userText;
  }

  public List getTopicList()
  {
    return _topicList;
  }
}
