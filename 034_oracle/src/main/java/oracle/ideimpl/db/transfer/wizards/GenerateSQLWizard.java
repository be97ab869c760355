package oracle.ideimpl.db.transfer.wizards;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Icon;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.db.DBIcons;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.ide.wizard.WelcomePanel;
import oracle.ide.wizard.Wizard;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.handlers.DatabaseTransferPolicy;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.ideimpl.db.transfer.panels.ChooseOpFull;
import oracle.ideimpl.db.transfer.panels.GeneratorConnectionPanelSource;
import oracle.ideimpl.db.transfer.panels.GeneratorConnectionPanelTarget;
import oracle.ideimpl.db.transfer.panels.GeneratorSqlPanel;
import oracle.ideimpl.db.transfer.panels.GeneratorSummaryPanel;
import oracle.ideimpl.db.transfer.panels.TransferSelectionPanel;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.dt.ConnectionBrowsable;
import oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser;

/**
 * A wizard for generating SQL
 *
 */
public class GenerateSQLWizard extends Wizard {

    // HTML help for each page
    public static final String HELP_WELCOME          =
            "f1_ondbgeneratesqlwizardwelcome_html";
    public static final String HELP_SOURCE           =
            "f1_ondbgeneratesqlwizardsource_html";
    public static final String HELP_TARGET           =
            "f1_ondbgeneratesqlwizardtarget_html";
    public static final String HELP_SELECT_OBJECTS   =
            "f1_ondbgeneratesqlwizardselectobj_html";
    public static final String HELP_GENERATE_OPTIONS =
            "f1_ondbgeneratesqlwizardgenerateopt_html";
    public static final String HELP_SQL_SCRIPT       =
            "f1_ondbgeneratesqlwizardsqlscriptopt_html";
    public static final String HELP_CHOOSE           =
            "f1_ondbgeneratesqlwizardchoose_html";
    public static final String HELP_RECONCILE        =
            "f1_ondbgeneratesqlwizardreconcile_html";
    public static final String HELP_FINISH           =
            "f1_ondbgeneratesqlwizardfinish_html";

    // Wizard attribute names
    public static final String WELCOME_ID            =
            "ONLINEDB_GENERATE_SQL_WELCOME";

    public GenerateSQLWizard() {
    }

    public static final String EDIT = "EDIT";
    private Context m_context;

    protected Context getContext() {
        // Before invoke has stored a context, each call builds a new IDE context rather than
        // caching one.
        if (m_context == null) {
            return Context.newIdeContext();
        } else {
            return m_context;
        }
    }
    
    /**
     * Runs the wizard for the given provider and preselected objects.
     *
     * @param   pro
     * @param   selectedObjs
     */
    public boolean invokeGenerateWizard(DBObjectProvider pro,
                                        SchemaObject[] selectedObjs) {
        boolean retval = false;

        // The steps' panels share state through this namespace, which is handed to FSMWizard
        // below.
        Namespace namespace = new Namespace();

        namespace.put("DBObjectProvider", pro);

        TransferDescriptor descriptor = new TransferDescriptor();
        // The provider must be a Database: any other provider fails this cast. A null provider
        // (invoke finds no browser, e.g. the Connections folder is selected) leaves the source
        // to the Specify Source page.
        if (pro != null) {
            descriptor.setSourceConnectionName(((Database)pro).getConnectionName());
        }

        namespace.put("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY", descriptor);

        // A null array leaves the descriptor's object IDs unset. Null entries inside the array are
        // skipped, so ids holds only real IDs.
        if (selectedObjs != null) {
            Collection  ids = new ArrayList();

            for (int i = 0; i < selectedObjs.length; i++) {
                if (selectedObjs[i] != null) {
                    ids.add(selectedObjs[i].getID());
                }
            }

            // The IDs are set only when at least one was collected. An array of all nulls leaves
            // the descriptor as if nothing had been selected.
            if (ids.size() > 0) {
                descriptor.setObjectIDs((DBObjectID[])
                                        ids.toArray(new DBObjectID[ids.size()]));
            }
        }

        Step welcome =
        WelcomePanel.newStep(this.getShortLabel(), TransferArb.getString(TransferArb.GENERATE_SQL_WELCOME_TITLE),
                             TransferArb.getString(TransferArb.GENERATE_SQL_WELCOME_DESC), WELCOME_ID,
                             HELP_WELCOME);
        welcome.setPageTitle(TransferArb.getString(TransferArb.GENERATE_SQL_WELCOME));

        Step s1 =
        new Step(TransferArb.getString(TransferArb.GENERATE_SQL_SOURCE), GeneratorConnectionPanelSource.class,
                 HELP_SOURCE);
        Step s2 =
        new Step(TransferArb.getString(TransferArb.GENERATE_SQL_TARGET), GeneratorConnectionPanelTarget.class,
                 HELP_TARGET);
        Step s3 =
        new Step(TransferArb.getString(TransferArb.GENERATE_SQL_PICKER), TransferSelectionPanel.class,
                 HELP_SELECT_OBJECTS);

        Step s4 =
        new Step(TransferArb.getString(TransferArb.GENERATE_SQL_OPERATION), ChooseOpFull.class,
                 HELP_CHOOSE);
        Step s5 = new Step(TransferArb.getString(TransferArb.GENERATE_SQL_SCRIPT_OPTIONS), GeneratorSqlPanel.class,
                           HELP_SQL_SCRIPT);
        Step finish =
        new Step(TransferArb.getString(TransferArb.GENERATE_SQL_FINISH), GeneratorSummaryPanel.class, HELP_FINISH);
        // This array sets the page order. The welcome step must stay first and the finish step
        // last, because the wizard is told below that both pages are present. The SQL Script
        // Options page follows s4 (ChooseOp's exit transition) for a script target.
        Step[] steps = { welcome, s1, s2, s3, s4, finish };
        descriptor.setScriptPanels(new Step[] { s5 });

        FSMWizard   wiz = new FSMWizard(steps, namespace);

        // The step numbers, together with the welcome and finish pages, match the first and last
        // entries of steps.
        wiz.setShowStepNumber(true);
        wiz.setWelcomePageAdded(true);
        wiz.setFinishPageAdded(true);
        wiz.setWizardTitle(TransferArb.getString(TransferArb.GENERATE_SQL_TITLE));

        WizardDialog dialog = wiz.getDialog(Ide.getMainWindow());

        // dispose runs only after runDialog has returned, so the dialog's window resources are
        // released once it has closed. Finish (true) runs the transfer from the source the
        // Specify Source page put in the namespace; a Finish before the Object Picker (no objects
        // chosen) transfers nothing.
        retval = dialog.runDialog();
        dialog.dispose();
        if (retval && descriptor.getObjectIDs() != null) {
            pro = (DBObjectProvider) namespace.get("DBObjectProvider");
            checkIDsProvider(descriptor, pro);
            generate(descriptor, pro);
        }

        return retval;
    }

    /**
     * Points the chosen objects' IDs at pro's own definitions of those objects.
     */
    private void checkIDsProvider(TransferDescriptor descriptor,
                                  DBObjectProvider pro) {
        try {
            SchemaObject[] defs =
                DBUtil.getProviderDefinitions(descriptor.getSchemaObjects(), pro);
            DBObjectID[] ids = descriptor.getObjectIDs();
            for (int i = 0; i < defs.length; i++) {
                if (defs[i] != null) {
                    ids[i] = defs[i].getID();
                }
            }
        } catch (DBException dbe) {
            // the IDs stay those chosen
        }
    }

    /**
     * Transfers the chosen objects to the descriptor's targets (the SQL file, which is then
     * opened, and/or the target database).
     */
    private void generate(TransferDescriptor descriptor, DBObjectProvider pro) {
        descriptor.setPolicy(DatabaseTransferPolicy.class);
        descriptor.getTransferManager().transfer(descriptor);
        URL url = descriptor.getSQLFileURL();
        if (descriptor.isGenerateScripts() && URLFileSystem.exists(url)) {
            EditorUtil.openDefaultEditorInFrame(url);
        }
    }

    public String getShortLabel() {
        return TransferArb.getString(TransferArb.GENERATE_SQL_NEW);
    }

    private static final String GENERATE_SQL_DESC = "SQL generated from Online Database Objects";

    public boolean isAvailable(Context context) {
        return true;
    }

    public boolean invoke(Context context) {
        // The context is kept so that later getContext calls return this one instead of a new one.
        m_context = context;

        context.getProject();
        DBObjectProvider pro = null;
        Element[]  selection = context.getSelection();
        Element    elem = context.getElement();

        // Use the database of the connection browser for the selected connection
        if (elem instanceof ConnectionBrowsable) {
            JdbcBrowser browser =
                JdbcBrowser.getBrowser((ConnectionBrowsable) elem);

            // The browser lookup can fail, which leaves pro null.
            if (browser != null) {
                pro = browser.getDatabase();
            }
        }

        Collection  selectedObjs = new HashSet();

        if (selection != null) {
            for (int i = 0; i < selection.length; i++) {
                // A connection browser node holds its object; other elements give it as data.
                Object data = (selection[i] instanceof DBObjectNode) ?
                    ((DBObjectNode) selection[i]).getDBObject() :
                    (selection[i] != null) ? selection[i].getData() : null;
                if (data instanceof SchemaObject) {
                    selectedObjs.add(data);
                }
            }
        }

        SchemaObject[]  selected =
            (SchemaObject[]) selectedObjs.toArray(new SchemaObject[selectedObjs.size()]);

        return this.invokeGenerateWizard(pro, selected);
    }

    public String getLongLabel() {
        return TransferArb.getString(TransferArb.GENERATE_SQL_DESC);
    }

    public Icon getIcon() {
        return (DBIcons.getIcon(10));
    }

    public static final boolean canGenerate(Project project) {
        return true;
    }

}
