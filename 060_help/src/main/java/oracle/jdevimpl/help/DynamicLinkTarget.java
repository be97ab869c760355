package oracle.jdevimpl.help;

import java.net.URL;

import oracle.help.common.Target;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.ide.help.HelpSystem;

/**
 * A target named by a help topic id, looked up in the help system's library when its URL is
 * asked for. The URL is null while the id is not mapped by any loaded book.
 */
public class DynamicLinkTarget implements Target
{
  private String _topicId;

  public DynamicLinkTarget(String topicId)
  {
    _topicId = topicId;
  }

  public String getTopicId()
  {
    return _topicId;
  }

  public URL getURL()
  {
    if (!(HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl))
      return null;
    Library library = ((JDevHelpSystemImpl)HelpSystem.getHelpSystem()).getLibrary();
    return (library == null) ? null : library.mapIDToURL(_topicId);
  }

  public Book getParentBook()
  {
    return null;
  }

  public boolean equals(Object o)
  {
    return (o instanceof DynamicLinkTarget) && _topicId != null &&
           _topicId.equals(((DynamicLinkTarget)o)._topicId);
  }

  public int hashCode()
  {
    return (_topicId == null) ? 0 : _topicId.hashCode();
  }
}
