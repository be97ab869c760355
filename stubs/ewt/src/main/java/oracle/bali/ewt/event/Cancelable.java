// Stand-in for the EWT widget library (oracle.bali.ewt.event): an event a listener can cancel.
package oracle.bali.ewt.event;

/**
 * An event whose default outcome a listener can cancel.
 */
public interface Cancelable
{
  public void cancel();

  public boolean isCanceled();
}
