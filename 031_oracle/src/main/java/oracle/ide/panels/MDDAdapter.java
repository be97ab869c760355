package oracle.ide.panels;

/**
 * An {@link MDDListener} that does nothing, to override only what is needed.
 */
public class MDDAdapter implements MDDListener
{
  public void traversableEntered(MDDEvent event)
  {
  }
}
