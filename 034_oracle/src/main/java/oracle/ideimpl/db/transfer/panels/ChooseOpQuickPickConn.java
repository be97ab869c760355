package oracle.ideimpl.db.transfer.panels;

import java.awt.event.ActionEvent;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

/**
 * Transfer wizard panel for choosing the operation, with a connection picker
 */
public class   ChooseOpQuickPickConn
    extends ChooseOpQuickPick
{
    // Widgets
    //
    private ConnectionPanelUI m_connUI;

    /**
     * Prompt text set on the connection picker.
     */
    private final static String CONNECTION_PROMPT = "Connection";
    
    private void initFields()
    {
        m_connUI = new ConnectionPanelUI("CLASS_DATABASE");
    }

    public ChooseOpQuickPickConn()
    {
        this.initFields();

        try {
            this.layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the connection picker and listens to its combo box, then runs the base layout.
     * The base constructor calls this before initFields; that call does nothing, so the layout
     * runs once.
     */
    protected void layoutComponents()
    {
        if (m_connUI == null)
        {
            return;
        }
        m_connUI.setConnectionPrompt(CONNECTION_PROMPT);
        m_connUI.getConnCombo().addActionListener(this);
        super.layoutComponents();
    }

    // override
    //
    protected ConnectionPanelUI getConnection()
    {
        // Null, so the base layout, onEntry and onExit leave the connection name alone.
        return null;
    }

    public void onEntry(TraversableContext tc)
    {
        super.onEntry(tc);

        TransferDescriptor gd =
            (TransferDescriptor)tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

    }


    public void onExit(TraversableContext tc)
    throws TraversalException
    {
        super.onExit(tc);
        TransferDescriptor gd =
            (TransferDescriptor)tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

    }

    // ActionListener implementation
    //
    public void actionPerformed(ActionEvent event)
    {
        // Combo box events stop here, so manual reconcile keeps its state; other events
        // reach ChooseOpQuickPick.
        if (event.getSource() == m_connUI.getConnCombo())
        {
            return;
        }
        super.actionPerformed(event);
    }
}
