/*
 * Builds a wizard page that edits one schema's name. On entry it reads the provider and the schema
 * from the traversal context under "DBObjectProvider" and "NewObject", shows the schema's external
 * name in a text field, enables all three wizard buttons and puts focus on that field. On exit it
 * checks the typed text against the provider's name rule for "SCHEMA". A rejected name throws
 * TraversalException; an accepted one is stored on the schema in the provider's internal form.
 */
package oracle.ide.db.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;

/**
 * This wizard panel asks for just the schema name.
 */
public class SchemaPanel extends BaseInfoPanel implements ItemListener {

    // gui:
    private GridBagLayout layCenter;
    private JLabel m_lblSchemaName;
    private JTextField m_txtSchemaName;
    private DBObjectRenderer renderer;

    /**
     * Builds every component before jbInit places them; the constructor calls this first so the
     * layout code never meets a null field.
     */
    private void initFields() {
      layCenter = new GridBagLayout();
      m_lblSchemaName = new JLabel();
      m_txtSchemaName = new JTextField();
      renderer = new DBObjectRenderer();
    }
    
    public SchemaPanel() {
      initFields();
      try {
        // A layout failure is printed and swallowed, so construction still finishes, possibly with
        // a partly built panel.
        jbInit();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    private void jbInit() throws Exception {
        setLayout(layCenter);

        ResourceUtils.resLabel(m_lblSchemaName, m_txtSchemaName,
                UIArb.getString(380));
        add(m_lblSchemaName, new GridBagConstraints(10, 20, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(0, 0, 0, 5), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.RELATIVE, and weightx 1.0 lets the text field
        // take all spare width in the row.
        add(m_txtSchemaName, new GridBagConstraints(20, 20, 0, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));

        // glue at the bottom for extra space:
        add(Box.createVerticalGlue(), new GridBagConstraints(1, 100, 1, 1, 0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL
                , new Insets(0, 0, 0, 0), 0, 0));
    }

    public String getHeaderTitle() {
        return UIArb.getString(378);
    }

    public String getHeaderDescription() {
        return UIArb.getString(379);
    }

    /**
     * No item event changes anything on this panel.
     */
    public void itemStateChanged(ItemEvent e) {
    }

    public void onEntry(TraversableContext traversableContext) {
        DBObjectProvider provider = (DBObjectProvider)traversableContext
                .find("DBObjectProvider");
        Schema schema = (Schema)traversableContext.find("NewObject");

        Assert.check(provider != null);
        Assert.check(schema != null);

        // Copies the model into the field before the wizard callbacks give it focus.
        init(provider, schema);

        WizardCallbacks cb = traversableContext.getWizardCallbacks();
        if (cb != null) {
            cb.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
            cb.wizardSetInitialFocus(m_txtSchemaName);
        }
    }

    public void onExit(TraversableContext traversableContext) throws TraversalException {
        DBObjectProvider provider = (DBObjectProvider)traversableContext
                .find("DBObjectProvider");
        Schema schema = (Schema)traversableContext.find("NewObject");

        Assert.check(provider != null);
        Assert.check(schema != null);

        String schemaName = m_txtSchemaName.getText();
        if (provider != null) {
            // The name is checked as typed, but init showed getExternalName of the stored name and
            // the next step stores getInternalName, so the displayed and stored forms can differ.
            if (!provider.isValidName("SCHEMA", schemaName))
                throw new TraversalException(UIArb.format(419
                        , schemaName), UIArb.getString(381));
            if (null != schema) {
                schema.setName(provider.getInternalName(schemaName));
            }
        }
    }

    private void init(DBObjectProvider provider, Schema model) {
        // No verifier is passed, so this panel does no verifier checks of its own.
        super.init(provider, null);
        renderer.setProvider(provider);
        m_txtSchemaName.setText(getExternalName(model.getName()));
        m_txtSchemaName.setEnabled(true);
    }
}
