// Stand-in for the EWT widget library (oracle.bali.ewt.model): a one-dimensional list of data items.
package oracle.bali.ewt.model;

/**
 * An ordered list of data objects, read by index.
 */
public interface OneDModel
{
  /** The number of items. */
  public int getItemCount();

  /** The data at the index, or null when the index is out of range. */
  public Object getData(int index);
}
