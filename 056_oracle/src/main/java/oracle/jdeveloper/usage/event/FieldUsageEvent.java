package oracle.jdeveloper.usage.event;

import java.net.URL;

/**
 * A use of a field name in code.
 */
public class FieldUsageEvent extends UsageEvent
{
  public FieldUsageEvent(Object source, int usageCode, URL url,
                         int startOffset, int endOffset)
  {
    super(source, usageCode, url, startOffset, endOffset);
  }
}
