package oracle.jdeveloper.usage.event;

import java.net.URL;
import java.util.EventObject;

/**
 * One place found by a usage search: the file, the offsets of the name (end exclusive) and a
 * usage code that tells what kind of use it is. The source is the query task that found it.
 */
public class UsageEvent extends EventObject
{
  private final int _usageCode;
  private final URL _url;
  private final int _startOffset;
  private final int _endOffset;

  public UsageEvent(Object source, int usageCode, URL url, int startOffset,
                    int endOffset)
  {
    super(source);
    _usageCode = usageCode;
    _url = url;
    _startOffset = startOffset;
    _endOffset = endOffset;
  }

  public int getUsageCode()
  {
    return _usageCode;
  }

  public URL getURL()
  {
    return _url;
  }

  public int getStartOffset()
  {
    return _startOffset;
  }

  public int getEndOffset()
  {
    return _endOffset;
  }
}
