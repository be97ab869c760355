package oracle.ide.controls;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model filled from a list.
 */
public class DefaultListComboBoxModel extends DefaultComboBoxModel
{
  public DefaultListComboBoxModel()
  {
  }

  public DefaultListComboBoxModel(List items)
  {
    super(new Vector(items));
  }
}
