package oracle.ide.panels;

import java.util.EventObject;

/**
 * A page of an {@link MDDPanel} was entered.
 */
public class MDDEvent extends EventObject
{
  private final Traversable _traversable;

  public MDDEvent(MDDPanel source, Traversable traversable)
  {
    super(source);
    _traversable = traversable;
  }

  public Traversable getTraversable()
  {
    return _traversable;
  }
}
