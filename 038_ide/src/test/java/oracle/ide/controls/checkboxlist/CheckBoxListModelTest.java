/*
 * Tests that the check-box list model's selection list follows which items are checked, that
 * listeners hear of each changed item, and that sorting orders the items by text.
 */
package oracle.ide.controls.checkboxlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CheckBoxListModelTest
{
  @Test
  public void selectionFollowsCheckBoxesAndNotifies()
  {
    final CheckBoxListModel model = new CheckBoxListModel();
    model.addElement("b.sql", null, true, true);
    // a.sql starts unchecked, so only b.sql is selected at first; the header, added with both
    // flags false, stays out of the selection even after selectAll.
    model.addElement("a.sql", null, true, false);
    model.addElement("header", null, false, false);
    final List changed = new ArrayList();
    model.addCheckBoxStateListener(new CheckBoxListItemStateListener()
    {
      public void stateChanged(Object source)
      {
        changed.add(((CheckBoxListCellData) source).getUserObject());
      }
    });

    assertEquals(Arrays.asList("b.sql"), model.getSelectionList());
    model.selectAll();
    assertEquals(Arrays.asList("b.sql", "a.sql"), model.getSelectionList());
    assertTrue(changed.contains("a.sql"));

    // Sorting moves a.sql ahead of b.sql, so the first element's text becomes a.sql.
    model.sort();
    assertEquals("a.sql", model.findTextForElement(0));
    model.deselectAll();
    assertEquals(0, model.getSelectionList().size());
  }

  @Test
  public void selectAllNotifiesOncePerItem()
  {
    final CheckBoxListModel model = new CheckBoxListModel();
    model.addElement("a.sql", null, true, false);
    final List changed = new ArrayList();
    model.addCheckBoxStateListener(new CheckBoxListItemStateListener()
    {
      public void stateChanged(Object source)
      {
        changed.add(((CheckBoxListCellData) source).getUserObject());
      }
    });

    model.selectAll();
    // a.sql was the only unchecked item, so selectAll must report it exactly once.
    assertEquals(Arrays.asList("a.sql"), changed);
  }
}
