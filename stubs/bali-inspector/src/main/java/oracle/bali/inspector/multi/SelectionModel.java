// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector.multi;

/**
 * The items an inspector shows together.
 */
public interface SelectionModel
{
  public int getSelectedItemCount();

  public Object getSelectedItem(int index);

  public void addSelectionListener(SelectionListener listener);

  public void removeSelectionListener(SelectionListener listener);

  /**
   * @return a model holding the same items that does not change with this one
   */
  public SelectionModel copyContents();
}
