package oracle.ide.panels;

import java.util.EventListener;

/**
 * Told when a page of an {@link MDDPanel} is entered.
 */
public interface MDDListener extends EventListener
{
  public void traversableEntered(MDDEvent event);
}
