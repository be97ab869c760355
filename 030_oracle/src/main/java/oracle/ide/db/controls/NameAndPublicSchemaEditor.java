/*
 * Extends the name-and-schema editor with a public check box for Synonym and DatabaseLink objects.
 * init copies the object's public flag into the box. Checking the box forces the schema picker to
 * the PUBLIC schema and locks it; unchecking restores the schema held before, or else the provider
 * default. The flag is written to the object when the box is toggled and again at commit; objects
 * of other types are left unchanged.
 */
package oracle.ide.db.controls;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JCheckBox;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.DatabaseLink;

/**
 * A NameSchemaEditor with an extra 'public' check box. This works only for
 * Synonym and DatabaseLink objects.
 */
public class NameAndPublicSchemaEditor extends NameAndSchemaEditor {

    /**
     * Looked up through the provider, used to build a schema when the lookup finds none, and
     * compared with picker selections.
     */
    public static final String PUBLIC = "PUBLIC";


    private void initFields() {
        m_chkPublic = new JCheckBox();
    }

    public NameAndPublicSchemaEditor() {

        initFields();

        ResourceUtils.resButton(m_chkPublic, UIArb.getString(246));
        m_chkPublic.addActionListener(this);
        add(m_chkPublic,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public void commit() throws TraversalException {
        super.commit();

        boolean isPublic = m_chkPublic.isSelected();
        commitPublic(isPublic);
    }

    private void commitPublic(boolean isPublic) {
        SchemaObject obj = getSchemaObject();
        if (obj instanceof Synonym) {
            ((Synonym)obj).setPublic(isPublic);
        }
        else if (obj instanceof DatabaseLink) {
            ((DatabaseLink)obj).setPublic(isPublic);
        }
    }


    @Override
    public void init(SchemaObject obj, SchemaObject origObj, 
                     SchemaObjectInfoVerifier verifier, DBObjectProvider pro,
                     Schema[] schemas) {
        super.init(obj, origObj, verifier, pro, schemas);

        boolean isPublic = false;
        if (obj instanceof Synonym) {
            isPublic = ((Synonym)obj).isPublic();
        }
        else if (obj instanceof DatabaseLink) {
            isPublic = ((DatabaseLink)obj).isPublic();
        }
        setSchema(isPublic);
        // The box follows the verifier's schema-change rule, since ticking it changes the schema.
        m_chkPublic.setEnabled(verifier == null || verifier.canChangeSchema());
    }

    /**
     * Sets the box from the argument, so a PUBLIC choice in the picker also ticks it.
     */
    private void setSchema(boolean isPublic) {
        m_chkPublic.setSelected(isPublic);
        SchemaPicker cmbSchema = getSchemaPicker();
        DBObjectProvider pro = getProvider();

        if (isPublic) {
            // Remembers the object's schema so unchecking can put it back.
            m_lastSchema = getSchemaObject().getSchema();

            Schema ps = null;
            try {
                ps = getProvider().getSchema(PUBLIC);
            } catch (DBException dbe) {
                DBUtil.getLogger().
                log(Level.WARNING, "error finding PUBLIC schema", dbe);
            }

            if (ps==null) {
              ps = new Schema(PUBLIC);
            }

            // The PUBLIC schema may be a new object not among the picker's items; the picker is
            // editable while it is selected, then disabled and made read-only so no other schema
            // can be chosen while public is checked.
            cmbSchema.setEditable(true);
            cmbSchema.setSelectedItem(ps);
            cmbSchema.setEnabled(false);
            cmbSchema.setEditable(false);
        }
        else {
            SchemaObjectInfoVerifier verifier = getVerifier();

            boolean enabled = verifier == null || verifier.canChangeSchema();
            boolean editable = verifier == null || verifier.canCreateSchema();
            cmbSchema.setEnabled(enabled);
            cmbSchema.setEditable(editable);

            // PUBLIC must not be restored, so it and a missing schema both fall back to the
            // provider default. A failed lookup is logged and nothing is re-selected.
            if (m_lastSchema == null || PUBLIC.equals(m_lastSchema.getName())) {
                try {
                    m_lastSchema = pro.getDefaultSchema();
                } catch (DBException dbe) {
                    m_lastSchema = null;
                    DBUtil.getLogger().
                    log(Level.WARNING, "error finding default schema", dbe);
                }
            }

            // With nothing to restore, the picker keeps showing PUBLIC, now enabled as the
            // verifier allows.
            if (m_lastSchema != null) {
                cmbSchema.setSelectedItem(m_lastSchema);
            }
        }
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        SchemaPicker cmbSchema = getSchemaPicker();
        if (source == m_chkPublic) {
            boolean isPublic = m_chkPublic.isSelected();
            setSchema(isPublic);
            commitPublic(isPublic);
        }
        else if (source == cmbSchema) {
            Object s = cmbSchema.getSelectedItem();
            if (s instanceof Schema) {
                // Choosing PUBLIC in the picker acts like ticking the box; the flag reaches the
                // object at commit.
                if (((Schema)s).getName().equals(PUBLIC)) {
                    setSchema(true);
                }
            }
        }
        // The base editor still sees every event, check box ones included, after the schema has
        // been adjusted here.
        super.actionPerformed(e);
    }

    //Fields
    private Schema m_lastSchema;

    private JCheckBox m_chkPublic;
}
