package oracle.ide.panels;

import java.util.EventListener;

/**
 * A page of a dialog that applies its settings only when the whole dialog is confirmed, not
 * when the page is left: it is told when OK applies the dialog and when Cancel drops it.
 */
public interface ApplyListener extends EventListener
{
  /** The dialog was confirmed; throw to keep it open. */
  public void apply(ApplyEvent e) throws TraversalException;

  public void cancel(ApplyEvent e);
}
