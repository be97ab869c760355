/*
 * Adds two items out of order to a sorted combo box model and checks that the first one added
 * stays selected while the second sorts in front of it.
 */
package oracle.ide.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortedComboBoxModelTest
{
  @Test
  public void firstAddedItemIsSelectedAndLaterOnesGoToTheirSortedPlace()
  {
    SortedComboBoxModel model = new SortedComboBoxModel();
    model.addElement("compile");
    model.addElement("clean");
    // "clean" sorts before "compile" ('l' before 'o'), taking index 0 without changing the
    // selection.
    assertEquals("compile", model.getSelectedItem());
    assertEquals("clean", model.getElementAt(0));
  }
}
