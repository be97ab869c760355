package oracle.ideimpl.db.transfer.panels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;

import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.controls.DBObjectSourcePicker;
import oracle.ide.db.controls.SchemaObjectTargetPicker;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * The source side of the transfer's object picker. The objects chosen before the panel opens go
 * straight into the target list, so the source tree leaves out every object the target list
 * already holds; shuttled objects leave the tree and come back when removed from the target.
 */
public class TransferSourcePicker extends DBObjectSourcePicker {
  private SchemaObjectTargetPicker m_to;

  public TransferSourcePicker(DBObjectProvider pro, SchemaObjectTargetPicker to) {
    super(pro, false, true);
    m_to = to;
  }

  /**
   * Sorts as the base picker does, without the objects already in the target list.
   */
  protected SchemaObject[] filterAndSort(SchemaObject[] objs) {
    DefaultListModel chosen = m_to.getListModel();
    List<SchemaObject> result = new ArrayList<SchemaObject>(Arrays.asList(objs));
    for (int i = result.size() - 1; i >= 0; i--) {
      if (chosen.contains(new SchemaObjectDescriptor(result.get(i)))) {
        result.remove(i);
      }
    }
    return super.filterAndSort(result.toArray(new SchemaObject[result.size()]));
  }
}
