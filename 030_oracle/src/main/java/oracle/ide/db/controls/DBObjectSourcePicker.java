/*
 * Shows a provider's database objects as a tree, with a bordered placeholder label until the first
 * successful query. Callers set the provider, types, schema and filter, then call query. For a
 * Database provider the listing runs under a cancellable progress bar that receives this picker,
 * whose run() calls doQuery; other providers are listed directly. doQuery fills the inherited
 * m_top root, and query installs it in the tree model and swaps the placeholder for the inherited
 * tree component.
 */
package oracle.ide.db.controls;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.UIArb;
import oracle.ide.dialogs.ExceptionDialog;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

public class DBObjectSourcePicker extends
    DBObjectPicker implements Runnable {

    private void initFields() {
        m_component = new JPanel();
    }

    //------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------
    public DBObjectSourcePicker(
        DBObjectProvider pro,
        boolean showChildren,
        boolean removeOnShuttle) {
        super(showChildren, removeOnShuttle);

        initFields();

        m_pro = pro;
        showEmptyUI();
    }

    /**
     * Acts only while no placeholder exists, which is the case in the constructor and after query
     * has swapped the label for the tree.
     */
    private void showEmptyUI()
    {
        if (m_emptyLabel==null) {
            m_emptyLabel = new JWrappedLabel(UIArb.getString(186));
            m_component.removeAll();
            m_component.setLayout(new GridBagLayout());
            m_component.setBorder(BorderFactory.createEtchedBorder());
            m_component.add(m_emptyLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH,
                    new Insets(5, 5, 5, 5), 0, 0));
            m_component.validate();
        }
    }

    /**
     * Passing the provider already held keeps the current results; a different one empties the
     * tree at once and restores the placeholder until the next query.
     */
    public void setProvider(DBObjectProvider pro)
    {
        if (m_pro!=pro) {
            m_pro = pro;
            m_top.removeAllChildren();
            m_treeModel.reload();
            showEmptyUI();
        }
    }

    //------------------------------------------------------------------
    // DBObjectProvider access
    //------------------------------------------------------------------
    protected DBObjectProvider getProvider() {
        return m_pro;
    }

    public void setTypes(String[] types) {
        m_types = types;
    }

    public void setSchema(Schema schema) {
        m_schema = schema;
    }

    /**
     * Returns true only when the filter changed, so the caller can decide whether a new query is
     * needed; the filter takes effect at the next query.
     */
    public boolean setFilter(String filter) {

        if (!ModelUtil.areEqual(m_filter, filter)) {
            m_filter = filter;
            return true;
        }

        return false;
    }

    public void query() {

        boolean queried = false;
        if (m_pro instanceof Database) {
            // Kept in a field so doQuery can poll it for cancellation; it is cleared after start
            // returns, so direct queries make no cancel checks.
            m_bar = new ProgressBar(Ide.getMainWindow(),
                UIArb.getString(184), this, true);
            m_bar.start(UIArb.getString(185), null);
            //after start, if cancelled we don't do anything

            queried = !m_bar.hasUserCancelled();
            m_bar = null;
        } else {
            doQuery();
            queried = true;
        }


        // A cancelled query leaves the tree model and the placeholder untouched.
        if (queried) {
            m_treeModel.setRoot(m_top);
            m_treeModel.reload();

            // A null label means the tree is already showing, so the panel is rebuilt only on the
            // first successful query after construction or a provider change.
            if (m_emptyLabel!=null) {
                m_component.removeAll();
                m_component.add(super.getComponent(),
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                m_component.setBorder(null);
                m_component.validate();
                m_emptyLabel = null;
            }
        }


    }

    private void doQuery() {
        try {
            // With null or empty types no new root is built and the previous m_top is kept.
            if (m_types != null && m_types.length > 0) {
                ProgressBar bar = m_bar;
                // Cancellation is checked before the listing, after it and before each node;
                // returning early skips setDoneStatus, and a cancel inside the loop leaves the new
                // m_top partly filled.
                if (bar != null && bar.hasUserCancelled()) {
                    return;
                }
                SchemaObject[] objs =
                    m_pro.listObjects(m_types, m_schema, m_filter);
                if (bar != null && bar.hasUserCancelled()) {
                    return;
                }
                objs = filterAndSort(objs);
                m_top = new
                    DefaultMutableTreeNode("DB_OBJECTS");
                for (int i = 0; i < objs.length; i++) {
                    if (bar != null && bar.hasUserCancelled()) {
                        return;
                    }

                    DefaultMutableTreeNode node =
                        m_nodeMaker.createTreeNode(objs[i]);
                    m_top.add(node);

                }
            }
        } catch (DBException dbe) {
            // The error is reported in a dialog and control falls through, so the bar is still
            // marked done.
            dbe.printStackTrace();
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), dbe);
        }
        if (m_bar!=null) {
            m_bar.setDoneStatus();
        }
    }

    protected SchemaObject[] filterAndSort(SchemaObject[] objs) {
        // Sorts in place with the inherited m_dbRenderer as comparator and returns the same array;
        // subclasses can override this step.
        Arrays.sort(objs, m_dbRenderer);
        return objs;
    }

    //------------------------------------------------------------------
    // Other methods
    //------------------------------------------------------------------

    public void run() {
        // Called by the progress bar, which holds this picker as its Runnable.
        doQuery();
    }

    @Override
    public Component getComponent() {
        // Returns the wrapper panel, which stays the same component while its contents switch
        // between placeholder and tree.
        return m_component;
    }

    //------------------------------------------------------------------
    // Members
    //------------------------------------------------------------------
    private String[] m_types;
    private DBObjectProvider m_pro;
    private Schema m_schema;
    private String m_filter;
    private ProgressBar m_bar;

    private JPanel m_component;
    private JWrappedLabel m_emptyLabel;

}
