package oracle.ide.panels;

import java.util.EventObject;

/**
 * Tells commit listeners that the pages' data is being applied; the source is the context of
 * the page that was current.
 */
public class ApplyEvent extends EventObject
{
  public ApplyEvent(TraversableContext tc)
  {
    super(tc);
  }

  public TraversableContext getTraversableContext()
  {
    return (TraversableContext) getSource();
  }
}
