package oracle.bali.xml.gui.jdev.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.xml.gui.base.inspector.TransactedPIMultiModel;
import oracle.ide.inspector.IdeMultiObjectModel;

public class XmlIdeMultiModel extends IdeMultiObjectModel {

  public XmlIdeMultiModel() {
  }

  @Override
  public void setValueAt(Object object, int row, int col) {
    // If the selection contains a single transacted property model, then
    // have it handle the setValueAt to allow Select Text Resource to work,
    // but if there are multiple models involved, then we cannot enable this 
    // because it will be indeterminate which resource bundle string to map to
    // in each model
    SelectionModel selModel = this.getSelectionModel();
    // With no selection model or more than one selected item, the default multi-object handling
    // applies.
    if (selModel != null) {
        int count = selModel.getSelectedItemCount();
        if (count == 1) {
            PropertyModel oneModel = (PropertyModel) selModel.getSelectedItem(0);
            // Only a single transacted model gets the value directly, so the Select Text Resource
            // expression is written into that one model.
            if ((Object) oneModel instanceof TransactedPIMultiModel) {
                oneModel.setValueAt(object, row, col);
                return;
            }
        }
    }
    super.setValueAt(object, row, col);
  }

    @Override
    public boolean isDataConflicting(int columnIndex, int rowIndex) {
        return super.isDataConflicting(columnIndex, rowIndex);
    }
}
