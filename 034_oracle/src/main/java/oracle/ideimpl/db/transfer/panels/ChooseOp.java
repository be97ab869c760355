/*
 * Base wizard page where the user picks how transferred objects are applied at the target: create,
 * replace (with optional cascade delete) or alter. A subclass constructor calls layoutComponents,
 * which stacks the widgets in one grid column and asks the hooks getManualReconcile, getConnection
 * and getOtherBits for the extra pieces. onEntry copies flags from the TransferDescriptor held in
 * the traversal context into the widgets, and onExit writes the widget states back into it.
 * getExitTransition builds the follow-on steps from that descriptor, and actionPerformed keeps the
 * cascade checkbox in step with the chosen radio button.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.Step;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

/**
 * Transfer wizard panel for choosing the create/replace/alter operation
 */
public class     ChooseOp
             extends DefaultTraversablePanel
             implements ActionListener
{
    /**
     * Taken from the context in onEntry and used there to clear the initial focus.
     */
    private WizardCallbacks m_wizCallbacks;

    /**
     * True when a selected object is a table or sequence; set in onEntry and read by
     * actionPerformed, so cascade delete can be enabled only for such transfers.
     */
    private boolean m_hasTables;

    /**
     * Shared through the context; when onEntry finds none, onExit creates one and stores it under
     * the same key.
     */
    TransferDescriptor m_transferDescriptor;

    // Widgets
    //
    private JWrappedLabel m_desc;
    /**
     * Protected so subclasses can compare event sources against the three operation buttons.
     */
    protected JRadioButton m_create;
    protected JRadioButton m_replace;
    protected JRadioButton m_alter;
    private JCheckBox m_cascadeDelete;

    // Grid row (0-based) reserved above the Connection panel
    //
    private int m_yConn;
    
    // Follow-on wizard steps for manual reconcile and scripts
    //
    private FSM m_fsm;

    // True when m_fsm includes the manual reconcile steps
    //
    private boolean m_fsmHasReconcile;

    /**
     * Only builds the widgets; the base constructor does not lay them out, so a subclass must call
     * layoutComponents before the panel is shown.
     */
    private void initFields()
    {
        m_desc = new JWrappedLabel();
        m_create = new JRadioButton();
        m_replace = new JRadioButton();
        m_alter = new JRadioButton();
        m_cascadeDelete = new JCheckBox();

        m_yConn = 0;
    }


    public ChooseOp()
    {
        this.initFields();
    }


    /**
     * Each widget takes the next row of one column through y++; the hooks are consulted here, so
     * subclasses must create the widgets they return before this runs.
     */
    protected void layoutComponents()
    {
        this.setLayout(new GridBagLayout());

        int y = 0;
        m_desc.setText(TransferArb.getString(TransferArb.CHOOSE_OP_DESC));
        this.add(m_desc,
                new GridBagConstraints(0, y++, 1, 1, 1.0, 0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 15, 0), 0, 0));

        // Export mode
        //
        ButtonGroup bg = new ButtonGroup();
        bg.add(m_create);
        bg.add(m_replace);
        bg.add(m_alter);
        // Create is the default until onEntry copies the descriptor's flags.
        m_create.setSelected(true);
        m_create.addActionListener(this);
        m_replace.addActionListener(this);
        m_alter.addActionListener(this);

        ResourceUtils.resButton(m_create, TransferArb.getString(TransferArb.CHOOSE_OP_CREATE));
        ResourceUtils.resButton(m_replace, TransferArb.getString(TransferArb.CHOOSE_OP_REPLACE));
        ResourceUtils.resButton(m_alter, TransferArb.getString(TransferArb.CHOOSE_OP_ALTER));

        this.add(m_create,
                 new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                        GridBagConstraints.WEST, 
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 5, 0), 0, 0));
        this.add(m_replace,
                 new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, 
                                        new Insets(0, 0, 5, 0), 0, 0));
        // Cascade starts disabled and is enabled only by the replace button or by onEntry when the
        // transfer includes tables.
        m_cascadeDelete.addActionListener(this);
        m_cascadeDelete.setEnabled(false);
        m_cascadeDelete.setSelected(false);
        ResourceUtils.resButton(m_cascadeDelete, TransferArb.getString(TransferArb.CHOOSE_OP_CASCADE));

        // A left inset of 20 indents the cascade option under replace.
        this.add(m_cascadeDelete,
                 new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 20, 5, 0), 0, 0));

        this.add(m_alter,
                 new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 5, 0), 0, 0));

        // 2nd-level
        JCheckBox manualReconcile = this.getManualReconcile();
        // The connection picker is placed only when a manual reconcile checkbox exists, indented
        // under it at the same level.
        if (manualReconcile != null) {
            this.add(manualReconcile,
                     new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 20, 5, 0), 0, 0));
            ConnectionPanelUI connection = this.getConnection();
            if (connection != null) {
                // Records one row and skips it, so the connection panel lands on the row after;
                // e.g. with y at 6, m_yConn becomes 6 and the panel goes in row 7.
                m_yConn = y++;
                this.add (connection,
                          new GridBagConstraints(0, y++, 1, 1, 0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 20, 5, 0), 0, 0));
            }
        }

        // Vertical glue with weighty 1.0 takes the spare height, pushing the extra panel to the
        // bottom.
        this.add (Box.createVerticalGlue(),
                  new GridBagConstraints(0, y++, 10, 1, 0, 1.0, 
                                         GridBagConstraints.WEST, 
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));

        JPanel otherBits = this.getOtherBits();
        this.add(otherBits,
                 new GridBagConstraints(0, y++, 1, 1, 1.0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }


    /**
     * Hook for a panel placed at the bottom of the page, filling its width; subclasses supply it.
     */
    protected JPanel getOtherBits()
    {
        return null;
    }


    /**
     * Hook for a checkbox indented under alter; isManualReconcile treats a null result as
     * unchecked.
     */
    protected JCheckBox getManualReconcile()
    {
        return null;
    }

    /**
     * Hook for a connection picker shown under the manual reconcile checkbox.
     */
    protected ConnectionPanelUI getConnection()
    {
        return null;
    }


    /**
     * When the context holds no descriptor, or the descriptor has no schema object list, the
     * widgets keep their current state.
     */
    public void onEntry(TraversableContext tc)
    {
        m_wizCallbacks = tc.getWizardCallbacks();
        if (m_wizCallbacks != null) {
            m_wizCallbacks.wizardSetInitialFocus(null);
        }

        m_transferDescriptor =
            (TransferDescriptor)tc.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

        SchemaObjectDescriptor[] sods = m_transferDescriptor == null ? null :
            m_transferDescriptor.getSchemaObjectDescriptors();
        if (sods != null) {
            boolean replace;

            m_hasTables = false;
            // Stops at the first TABLE or SEQUENCE; e.g. types VIEW, SEQUENCE, TABLE set the flag
            // at the second entry.
            for (int i=0; i < sods.length; i++) {
                if (sods[i].getType().equals("TABLE") ||
                    sods[i].getType().equals("SEQUENCE")) {
                    m_hasTables = true;
                    break;
                }

            }
            replace = m_transferDescriptor.isReplace();
            m_replace.setSelected(replace);
            m_cascadeDelete.setEnabled(replace && m_hasTables);
            m_cascadeDelete.setSelected(m_transferDescriptor.isCascadeDelete());
            boolean reconcile = m_transferDescriptor.isReconcile();
            // Alter is selected after replace, so if the descriptor marks both, alter ends up
            // selected in the button group.
            m_alter.setSelected(reconcile);

            ConnectionPanelUI conn = this.getConnection();
            // The picker is shown only when scripts are generated without writing to the database,
            // and its controls are active only while alter is selected.
            if (conn != null && m_transferDescriptor.isGenerateScripts() &&
                !m_transferDescriptor.isGenerateToDatabase()) {
                conn.setVisible(true);
                conn.enableActiveComponents(m_alter.isSelected());
                conn.setConnectionName(m_transferDescriptor.getTargetConnectionName());
            }
            else if (conn != null) {
                conn.setVisible(false);
            }
        }
    }


    public void onExit(TraversableContext tc)
    throws TraversalException
    {
        // Publishes a new descriptor under the context key, so later pages reading that key see
        // these choices.
        if (m_transferDescriptor == null) {
            m_transferDescriptor = new TransferDescriptor();
            tc.put("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY",
                   m_transferDescriptor);
        }

        m_transferDescriptor.setReplace(m_replace.isSelected());
        m_transferDescriptor.setCascadeDelete(m_cascadeDelete.isSelected());
        m_transferDescriptor.setReconcile(m_alter.isSelected());
        m_transferDescriptor.setManualReconcile(this.isManualReconcile());

        ConnectionPanelUI conn = this.getConnection();
        if (conn != null && m_transferDescriptor.isGenerateScripts()) {
            m_transferDescriptor.setTargetConnectionName(conn.getConnectionName());
        }
    }

    private boolean isManualReconcile()
    {
        JCheckBox manualReconcile = this.getManualReconcile();
        return manualReconcile != null && manualReconcile.isSelected();
    }

    /**
     * Scripts count as wanted if the descriptor flags them or a target connection name is set.
     */
    private boolean isGenerateSqlScripts()
    {
        return m_transferDescriptor.isGenerateScripts() ||
            ModelUtil.hasLength(m_transferDescriptor.getTargetConnectionName());
    }

    /**
     * Returns the FSM for the pages after this one, or null when there are none; manual reconcile
     * steps come before script steps, e.g. 2 reconcile and 3 script panels give 5 steps with the
     * reconcile panels at indexes 0 and 1.
     */
    public Object getExitTransition()
    {
        // if reconciling manually, need a fsm of scripts + manual pages;
        // an fsm already built for manual reconcile is reused
        //
        if (   m_fsm == null
            || !m_fsmHasReconcile
            || this.isManualReconcile() == false)
        {
            int additionalStepSize = 0;

            Step[] mrSteps = null;
            if (this.isManualReconcile()) {
                mrSteps = m_transferDescriptor.getReconcilePanels();
                if (mrSteps != null) additionalStepSize += mrSteps.length;
            }

            Step[] ssSteps = null;
            if (this.isGenerateSqlScripts()) {
                ssSteps = m_transferDescriptor.getScriptPanels();
                if (ssSteps != null) additionalStepSize += ssSteps.length;
            }
            if (additionalStepSize > 0) {
                Step[] steps = new Step[additionalStepSize];
                int i = 0;
                if (mrSteps != null) {
                    for (Step s : mrSteps) {
                        steps[i++] = s;
                    }
                }
                if (ssSteps != null) {
                    for (Step s : ssSteps) {
                        steps[i++] = s;
                    }
                }
                m_fsm = FSMBuilder.newFSM(steps);
                // Records whether reconcile steps went in, so the next call knows if the cache can
                // be reused.
                m_fsmHasReconcile = mrSteps != null;
            }
            else {
                m_fsm = null;
            }
        }
        return m_fsm;
    }


    // ActionListener implementation
    //
    public void actionPerformed(ActionEvent event)
    {
        // Create and alter both clear cascade delete, since it applies only to replace.
        if (m_create == event.getSource()) {
            m_cascadeDelete.setEnabled(false);
            m_cascadeDelete.setSelected(false);
        }
        else if (m_replace == event.getSource()) {
            // Replace enables cascade only when a table or sequence is in the transfer and keeps
            // its previous check state.
            m_cascadeDelete.setEnabled(m_hasTables);
        }
        else if (m_alter == event.getSource()) {
            m_cascadeDelete.setEnabled(false);
            m_cascadeDelete.setSelected(false);
        }
    }



}
