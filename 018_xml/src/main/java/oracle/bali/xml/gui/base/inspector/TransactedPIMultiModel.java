/*
 * Multi-object inspector model that performs every value edit inside a named transaction on the
 * gui's view. setValueAt runs the inherited edit inside a FixedNameTransactionTask. When the task
 * does not report success, or throws, cached value data is invalidated so the displayed values are
 * refreshed. isMatchingPropertyID delegates to each selected property model in turn.
 */
package oracle.bali.xml.gui.base.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

/**
 * Wrap the PI's MultiObjectModel in a Transaction.
 */
public class TransactedPIMultiModel extends MultiObjectModel {

    public TransactedPIMultiModel(BaseInspectorGui gui) {
        // A null gui is rejected here, so getView can always reach a view through _gui.
        if (gui == null)
            throw new IllegalArgumentException("No gui");
        _gui = gui;
    }

    public final BaseInspectorGui getGui() {
        return _gui;
    }

    public final XmlView getView() {
        return _gui.getView();
    }

    public void dispose() {
    }

    public boolean isMatchingPropertyID(Object id, int rowIndex) {
        SelectionModel selModel = getSelectionModel();
        // Each selected item is cast to PropertyModel; the first one that matches makes the whole
        // model match.
        for (int i = 0; i < selModel.getSelectedItemCount(); i++) {
            PropertyModel propModel = (PropertyModel)selModel.getSelectedItem(i);
            if (propModel.isMatchingPropertyID(id, rowIndex))
                return true;
        }
        return false;
    }

    private void _invalidate() {
        invalidateValueData();
    }

    @Override
    public void setValueAt(final Object data, final int rowIndex,
                           final int columnIndex) {
        boolean ok = false;
        try {
            // The inherited setValueAt runs inside performTask, so the change is recorded under
            // the translated transaction name.
            ok =
                    new FixedNameTransactionTask(getView().getTranslatedString("INSPECTOR.CHANGE_ATTRIBUTE_KEY")) {
                    protected void performTask(AbstractModel model) {
                        TransactedPIMultiModel.super.setValueAt(data, rowIndex,
                                                                columnIndex);
                    }                        
                }.run(getView());
        }
        finally {
            // Because this runs in finally, an exception also leaves ok false and triggers
            // invalidation before it propagates.
            if (!ok)
                _invalidate();
        }
    }

    private final BaseInspectorGui _gui;
}
