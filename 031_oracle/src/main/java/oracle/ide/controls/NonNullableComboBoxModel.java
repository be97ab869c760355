package oracle.ide.controls;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that always has a selection while it has items: selecting null is ignored.
 */
public class NonNullableComboBoxModel extends DefaultComboBoxModel
{
  public NonNullableComboBoxModel()
  {
  }

  public NonNullableComboBoxModel(Object[] items)
  {
    super(items);
  }

  public NonNullableComboBoxModel(Vector items)
  {
    super(items);
  }

  public void setSelectedItem(Object item)
  {
    if (item != null)
      super.setSelectedItem(item);
  }
}
