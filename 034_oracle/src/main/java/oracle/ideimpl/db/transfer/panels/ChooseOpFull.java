/*
 * Full variant of the operation page: besides create, replace and alter it adds a manual reconcile
 * checkbox with a connection picker, a target schema override and a dependency depth. The
 * constructor builds the widgets, fills the bottom panel, then lets the base layout place
 * everything through the overridden hooks. onEntry and onExit call the base first and then sync
 * the extra widgets with the same TransferDescriptor in the context. actionPerformed enables each
 * widget from the checkbox or radio button that controls it.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.controls.SchemaPicker;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.wizard.ConnectionPanelUI;

/**
 * Transfer wizard panel for choosing the operation, target schema
 * and dependency depth
 */
public class   ChooseOpFull
        extends ChooseOp
{
    // Widgets
    //
    private JCheckBox m_manualReconcile;
    /**
     * Returned by getConnection, so the base layout places it and the base onEntry shows or hides
     * it.
     */
    private ChooseOpConnectionUI m_connUI;

    private JCheckBox m_overrideSchema;
    private SchemaPicker m_newSchema;

    private JCheckBox m_includeDependencies;
    /**
     * onExit stores the spinner value only while include dependencies is checked and stores depth
     * 0 otherwise.
     */
    private NumericSpinBox m_dependencyDepth;

    // overridden method "getOtherBits" returns this
    //
    private JPanel m_otherBits;

    /**
     * Runs after the base constructor, so every widget exists before layoutComponents asks the
     * hooks for them.
     */
    private void initFields()
    {
        m_manualReconcile = new JCheckBox();
        m_connUI = new ChooseOpConnectionUI();

        m_overrideSchema = new JCheckBox();
        m_newSchema = new SchemaPicker();

        m_includeDependencies = new JCheckBox();
        m_dependencyDepth = new NumericSpinBox(0,9);

        m_otherBits = new JPanel();
    }


    public ChooseOpFull()
    {
        this.initFields();

        try {
            // A layout exception is printed and construction goes on with the panel as far as it
            // was built.
            this.layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the bottom panel in its own grid before the base layout adds it: row 0 holds the
     * override checkbox and schema picker, row 1 the include checkbox and depth spinner, with
     * horizontal glue taking the spare width.
     */
    protected void layoutComponents()
    {
        m_manualReconcile.addActionListener(this);
        // Manual reconcile starts disabled; the alter button and onEntry enable it.
        m_manualReconcile.setEnabled(false);
        m_manualReconcile.setSelected(false);
        ResourceUtils.resButton(m_manualReconcile, TransferArb.getString(TransferArb.CHOOSE_OP_MANUAL_RECONCILE));

        m_otherBits.setLayout(new GridBagLayout());
        int y = 0;

        m_overrideSchema.addActionListener(this);
        ResourceUtils.resButton(m_overrideSchema, TransferArb.getString(TransferArb.CHOOSE_OP_OVERRIDE_SCHEMA));
        m_otherBits.add(m_overrideSchema,
                        new GridBagConstraints(0, y, 1, 1, 0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets (0, 0, 15, 0), 0, 0));
        m_newSchema.setEditable(true);
        m_otherBits.add(m_newSchema,
                        new GridBagConstraints(1, y, 2, 1, 1.0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets (0, 20, 15, 0), 0, 0));
        m_otherBits.add (Box.createHorizontalGlue(),
                              new GridBagConstraints(2, y++, 1, 1, 1.0, 0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));


        m_overrideSchema.addActionListener(this);

        m_includeDependencies.addActionListener(this);
        ResourceUtils.resButton(m_includeDependencies, TransferArb.getString(TransferArb.CHOOSE_OP_INCLUDE_DEPENDENCIES));
        m_otherBits.add(m_includeDependencies,
                        new GridBagConstraints(0, y, 1, 1, 0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets (0, 0, 15, 0), 0, 0));
        m_otherBits.add(m_dependencyDepth,
                        new GridBagConstraints(1, y, 1, 1, 0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets (0, 20, 15, 0), 0, 0));
        m_otherBits.add (Box.createHorizontalGlue(),
                              new GridBagConstraints(2, y++, 1, 1, 1.0, 0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));
        m_otherBits.add (Box.createHorizontalGlue(),
                              new GridBagConstraints(3, y++, 1, 1, 1.0, 0,
                                                     GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));
        // The base layout runs last, so it can place m_manualReconcile, m_connUI and m_otherBits
        // as returned by the hooks.
        super.layoutComponents();
    }  // end of layoutComponents() 

    // override
    //
    protected javax.swing.JPanel getOtherBits()
    {
        return m_otherBits;
    }

    // override
    //
    protected JCheckBox getManualReconcile()
    {
        return m_manualReconcile;
    }


    protected ConnectionPanelUI getConnection()
    {
        return m_connUI;
    }

    /**
     * Expects the descriptor in the context; the base call has already set the radio buttons and
     * the connection picker.
     */
    public void onEntry(TraversableContext tc)
    {
        super.onEntry(tc);
 
        TransferDescriptor td =
            (TransferDescriptor)tc.get(
                "oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

        boolean reconcile = td.isReconcile();
        // Manual reconcile is offered only when the descriptor is set to reconcile (alter).
        m_manualReconcile.setEnabled(reconcile);
        m_manualReconcile.setSelected(td.isManualReconcile());

        Schema selected = null;
        String targetSchemaName = td.getTargetSchemaName();
        // The override is checked only when a non-empty target schema name was saved.
        m_overrideSchema.setSelected(ModelUtil.hasLength(targetSchemaName)); 
        m_newSchema.setEnabled(ModelUtil.hasLength(targetSchemaName)); 

        // Only a null name, not an empty one, falls back to the schema stored in the context.
        if (targetSchemaName == null) selected = (Schema)tc.get("Schema");

        // Going forward with no saved name defaults to the owner of the first chosen object; e.g.
        // a null name with the first object in schema SALES preselects SALES while the override
        // stays unchecked.
        if (ModelUtil.hasLength(targetSchemaName) == false && 
            tc.getDirection() != TraversableContext.BACKWARD_TRAVERSAL) {
            // if no previous target schema name and not going backward,
            // default the target schema name to the owner of the
            // first chosen schema object
            //
            SchemaObjectDescriptor[] sods = td.getSchemaObjectDescriptors();
            if (sods != null && sods.length > 0) {
                SchemaObjectDescriptor firstChosen = sods[0];
                targetSchemaName = firstChosen.getSchema();
            }
        }

        if (ModelUtil.hasLength(targetSchemaName)) {
            selected = new Schema(targetSchemaName);
        }
        // A DBException while listing schemas skips the picker init, and the rest of onEntry still
        // runs.
        try {
            DBObjectProvider target = td.getTargetProvider();
            Schema[] targetSchemas = (target == null) ? new Schema[0] : target.listSchemas();
            // With neither a name nor a context schema, the provider's default schema is
            // preselected; with no provider the picker gets an empty list.
            if (selected == null && target != null) selected = target.getDefaultSchema();
            m_newSchema.init(target,selected,targetSchemas); 
        }
        catch (DBException e) {
            // failed to initialize with the target provider
            //
        }

        int dependencyDepth = td.getDependencyDepth();
        // A depth above zero means dependencies were included; e.g. depth 3 checks the box,
        // enables the spinner and shows 3.
        m_includeDependencies.setSelected(dependencyDepth > 0);
        m_dependencyDepth.setEnabled(dependencyDepth > 0);
        m_dependencyDepth.setIntValue(dependencyDepth);
    }


    public void onExit(TraversableContext tc)
    throws TraversalException
    {
        // The base onExit runs first and creates the descriptor if needed, so the get below finds
        // one.
        super.onExit(tc);
        TransferDescriptor td =
            (TransferDescriptor)tc.get(
                "oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");

        td.setManualReconcile(m_manualReconcile.isSelected());

        // This picker's connection name is stored only when scripts are generated and manual
        // reconcile is on.
        if (td.isGenerateScripts() && td.isManualReconcile()) {
            td.setTargetConnectionName(m_connUI.getConnectionName());
        }

        if (m_includeDependencies.isSelected()) {
            td.setDependencyDepth(m_dependencyDepth.getIntValue());
        }
        else {
            td.setDependencyDepth(0);
        }

        if (m_overrideSchema.isSelected()) {
            // An unchecked override stores null, which onEntry later reads as no saved name.
            td.setTargetSchemaName(m_newSchema.getSchema().getName());
        }
        else {
            td.setTargetSchemaName(null);
        }
    }


    // ActionListener implementation
    //
    public void actionPerformed(ActionEvent event)
    {
        super.actionPerformed(event);
        
        Object source = event.getSource();
        // Alter enables manual reconcile and the connection controls; create and replace disable
        // them without clearing the checkbox.
        if (m_alter == source) {
            m_manualReconcile.setEnabled(true);
            m_connUI.enableActiveComponents(true);
        }
        else if (m_create == source ||
                 m_replace == source) {
            m_manualReconcile.setEnabled(false);
            m_connUI.enableActiveComponents(false);
        }
        else if (m_overrideSchema == source) {
            m_newSchema.setEnabled(m_overrideSchema.isSelected());
        }
        else if (m_includeDependencies == source) {
            m_dependencyDepth.setEnabled(m_includeDependencies.isSelected());
        }
    }

}
