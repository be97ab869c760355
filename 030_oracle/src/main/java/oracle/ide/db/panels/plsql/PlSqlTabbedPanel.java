/*
 * Commits an edited PL/SQL object by regenerating its CREATE DDL and storing it as the object's
 * source; providers that are not a Database fall through to the superclass commit. For a Database
 * provider it finds or creates the IDE node for the object's URL, replaces the node's text with
 * that DDL and opens it in the default editor. A listener on the node fires at most once: on save
 * it re-reads the object from the provider and raises an objects-added event, showing a dialog on
 * failure. getBufferText and getNodeURL are protected so subclasses can change the text and the
 * URL.
 */
package oracle.ide.db.panels.plsql;

import java.awt.EventQueue;
import java.net.URL;
import java.sql.SQLException;

import oracle.ide.db.DBURLFactory;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.db.panels.DDLPanel;
import oracle.ide.db.panels.TabbedEditorPanel;
import oracle.ide.editor.EditorUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.TextNode;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.AbstractDatabase;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Database;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * This panel adds logic to {@link TabbedEditorPanel} to handle
 * the editing of {@link PlSql} objects.
 */
public class PlSqlTabbedPanel extends TabbedEditorPanel {
    public PlSqlTabbedPanel(Traversable top, Navigable[] navs) {
        super(top, navs, null);
    }

    protected void commitToProvider(TraversableContext tc)
        throws TraversalException {
        final SchemaObject obj = (SchemaObject) tc.find("NewObject");
        DDLGenerator gen = DDLPanel.getDDLGenerator(tc);
        String text = getBufferText(obj, gen);
        // Only PlSql objects receive the text as source, but for a Database provider the text is
        // still written to the node's buffer whatever the object's type.
        if (obj instanceof PlSql)
            ((PlSql) obj).setSource(text);

        final DBObjectProvider pro =
            (DBObjectProvider) tc.find("DBObjectProvider");

        if (!(pro instanceof Database)) {
            super.commitToProvider(tc);
            return;
        }

        // Type, schema and name are captured as finals so the save listener can look the object up
        // again from the provider instead of reusing the edited instance.
        final Schema schema = obj.getSchema();
        final String name = obj.getName();
        final String dbType = obj.getType();
        URL url = getNodeURL(obj, pro);
        Node node = null;
        try {
            node = NodeFactory.findOrCreate(url);
        } catch (Exception e) {
            // On failure the exception is reported and node stays null, so neither instanceof
            // branch runs and no editor is opened.
            FeedbackManager.reportException(e);
        }
        if (node instanceof DBObjectNode)
            ((DBObjectNode) node).init(obj, pro);
        if (node instanceof TextNode) {
            final TextNode cbn = (TextNode)node;
            // The listener removes itself after the first save, whether or not the lookup
            // succeeds, and also on close, so it never outlives one save or the open node.
            cbn.addNodeListener(new NodeListener() {
                public void nodeSaved(NodeEvent e) {
                    try {
                        SchemaObject obj =
                            pro.getObject(dbType, schema, name);
                        if (obj != null &&
                            pro instanceof AbstractDatabase)
                            ((AbstractDatabase)pro).
                                fireObjectsAdded(schema,
                                                 new SchemaObject[] { obj });
                    }
                    catch (DBException ex) {
                        // A DBException caused by an SQLException gets the SQL error dialog; any
                        // other cause gets the generic exception dialog.
                        Throwable cause = ex.getCause();
                        if (cause instanceof SQLException) {
                            SQLErrorDialog.showErrorDialog(PlSqlTabbedPanel.this,
                                                           "Error Creating PL/SQL Subprogram",
                                                           (SQLException)cause);
                        }
                        else {
                            ExceptionDialog.showExceptionDialog(PlSqlTabbedPanel.this,
                                                                ex);
                        }
                    }
                    finally {
                        cbn.removeNodeListener(this);
                    }
                }
                public void nodeClosed(NodeEvent e) {
                    cbn.removeNodeListener(this);
                }
            });
            // The whole buffer is cleared inside one edit before the DDL is appended, so a null
            // text leaves it empty; endEdit and release run only if the buffer was acquired.
            TextBuffer buf = null;
            try {
                buf = cbn.acquireTextBuffer();
                buf.beginEdit();
                buf.removeToEnd(0);
                if (text != null)
                    buf.append(text.toCharArray());
            }
            finally {
                if (buf != null) {
                    buf.endEdit();
                    cbn.releaseTextBuffer();
                }
            }
            // Opening the editor is deferred to the event queue so it runs after this commit
            // returns.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    EditorUtil.openDefaultEditorInFrame(cbn);
                }
            });
        }
    }

    protected String getBufferText(SchemaObject obj, DDLGenerator gen) {
        return gen.getCreateDDL(obj, true, false).stripPrompts().getDdl();
    }

    protected URL getNodeURL(SchemaObject obj, DBObjectProvider pro) {
        // The subtype passed to the URL factory is "Spec" for SpecPlSql objects and null
        // otherwise.
        String subtype = (obj instanceof SpecPlSql) ? "Spec" : null;
        return DBURLFactory.getURL(pro, obj, subtype);
    }
}
