package oracle.jdeveloper.usage.event;

import java.net.URL;

/**
 * A use of a class name in code.
 */
public class ClassUsageEvent extends UsageEvent
{
  public ClassUsageEvent(Object source, int usageCode, URL url,
                         int startOffset, int endOffset)
  {
    super(source, usageCode, url, startOffset, endOffset);
  }
}
