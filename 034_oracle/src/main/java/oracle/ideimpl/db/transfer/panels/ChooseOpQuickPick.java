/*
 * Lighter variant of the operation page that adds only a manual reconcile checkbox under alter,
 * placed by the base layout through getManualReconcile. onEntry and onExit call the base first and
 * then sync the checkbox with the TransferDescriptor in the context.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;

/**
 * Transfer wizard panel for choosing the operation, with manual reconcile
 */
public class ChooseOpQuickPick
       extends ChooseOp
{
    // Widgets
    //
    private JCheckBox m_manualReconcile;

    /**
     * Runs after the base constructor, so the checkbox exists when layoutComponents asks for it.
     */
    private void initFields()
    {
        m_manualReconcile = new JCheckBox();
    }


    public ChooseOpQuickPick()
    {
        this.initFields();

        try {
            this.layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void layoutComponents()
    {
        m_manualReconcile.addActionListener(this);
        m_manualReconcile.setEnabled(false);
        m_manualReconcile.setSelected(false);
        ResourceUtils.resButton(m_manualReconcile, TransferArb.getString(TransferArb.CHOOSE_OP_MANUAL_RECONCILE));

        super.layoutComponents();
    }


    // override
    //
    protected JCheckBox getManualReconcile()
    {
        return m_manualReconcile;
    }


    public void onEntry(TraversableContext tc)
    {
        super.onEntry(tc);

        TransferDescriptor gd =
            (TransferDescriptor)tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

        boolean reconcile = gd.isReconcile();
        // The checkbox is enabled only when the descriptor is set to reconcile.
        m_manualReconcile.setEnabled(reconcile);
        m_manualReconcile.setSelected(gd.isManualReconcile());
    }

    public void onExit(TraversableContext tc)
    throws TraversalException
    {
        super.onExit(tc);
        TransferDescriptor gd =
            (TransferDescriptor)tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
        gd.setManualReconcile(m_manualReconcile.isSelected());
    }


    // ActionListener implementation
    //
    public void actionPerformed(ActionEvent event)
    {
        super.actionPerformed(event);
        if (m_alter == event.getSource()) {
            m_manualReconcile.setEnabled(true);
        }
        else if (m_manualReconcile != event.getSource()) {
                m_manualReconcile.setEnabled(false);
        }
    }
}
