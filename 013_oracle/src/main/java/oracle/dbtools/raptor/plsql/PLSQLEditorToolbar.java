/*
 * Adds PL/SQL controls to a code editor's toolbar when the plugin is installed on an editor pane.
 * An editor opened on a database URL gets Run/Debug and Compile actions chosen by the database
 * object's type. An editor on a PlSqlNode instead gets Compile actions plus a connection combo
 * box: choosing a connection writes it to the node, and a failed choice reverts the selection. A
 * node observer copies the node's connection name back into the combo, and deinstall detaches that
 * observer. Both branches end by refreshing the toolbar's actions.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.RaptorDnD;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.javatools.db.DBException;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.ui.search.SearchField;
import oracle.jdeveloper.compiler.CompArb;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdevimpl.runner.debug.DbgArb;
import oracle.jdevimpl.runner.run.RunArb;

/**
 * One instance serves one editor pane, since the observer fields hold the state of a single
 * install.
 */
public class PLSQLEditorToolbar implements EditorPlugin {
    /**
     * Node the observer is attached to; it is set only on the PlSqlNode branch of install and is
     * cleared by deinstall.
     */
    private PlSqlNode observedNode;
    private Observer nodeObserver;

    public PLSQLEditorToolbar() {
    }

    /**
     * Controls are added directly to the toolbar of the CodeEditor that owns the pane.
     */
    public void install(BasicEditorPane basicEditorPane) {
        CodeEditor parent = CodeEditor.getCodeEditor(basicEditorPane);
        Toolbar toolbar = parent.getToolbar();
        RaptorDnD dnd = new RaptorDnD(basicEditorPane);
        parent.getContext().getNode();
        
        // Database objects get actions by type. For example "PROCEDURE" gets Run, Debug and
        // Compile, "PACKAGE BODY" gets Compile only, and a null type or "XML SCHEMA" gets nothing.
        if (DBURLFormatHelper.isDBURL(parent.getContext().getNode().getURL())) {            
            final DBObject obj = new DBObject(parent.getContext().getNode());  
            String type = obj.getObjectType();
            if (type != null && !"XML SCHEMA".equals(type)) {  //Schema is not runnable 
                // disable for SQL-Types
                if (!("TRIGGER".equals(type) || "TYPE".equals(type) || "PACKAGE BODY".equals(type))) {
                    // Add Run/Debug Actions
                    addRunActions(parent, toolbar, obj);
                }
                // Add compile actions
                addCompileActions(parent, toolbar);

            }
        } else if (parent.getContext().getNode() instanceof PlSqlNode) {
            // A local PL/SQL node has no database object, so it gets only Compile actions, plus a
            // selector that picks the connection to compile against.
            addCompileActions(parent, toolbar);
            final DBConnectionComboBox dbSelector = new DBConnectionComboBox();

            // The toolbar's first component is given a fixed width only when it is a search field.
            Component comp = toolbar.getComponent(0);
            // Give the search field a fixed width
            if (((Object) comp) instanceof SearchField) {
                // Both sizes are set to 150 pixels so the layout cannot stretch or shrink the
                // field; the current height is kept.
                comp.setMinimumSize(new Dimension(150, comp.getHeight()));
                comp.setPreferredSize(new Dimension(150, comp.getHeight()));                
            }

            // The glue takes up the spare width, which pushes the connection combo to the right
            // end of the toolbar.
            Component box = Box.createHorizontalGlue();
            toolbar.add(box);
            toolbar.add(dbSelector.getJComboBox());

            final PlSqlNode node = (PlSqlNode)parent.getContext().getNode();
            // A change of selection fires a DESELECTED event for the old item and then a SELECTED
            // event for the new one; this listener uses the first to remember the old connection.
            dbSelector.getJComboBox().addItemListener(new ItemListener(){
                // Combo item from the most recent deselection whose connection was still open,
                // kept as the target for a revert.
                private Object lastConn;
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {

                        try {
                            // If this throws a DBException, the next line is skipped, so the node
                            // keeps its previous connection name.
                            dbSelector.getCurrentDatabase(); // do this to force exception

                            node.setConnectionName(dbSelector.getCurrentConnectionName());
                        }                         
                        catch (DBException ex) {
                            // The wrapped cause is reported only when it is an Exception;
                            // otherwise the DBException itself is reported.
                            Exception cause = (ex.getCause()instanceof Exception ? (Exception)ex.getCause() : ex);
                            ExceptionHandler.handleException(cause);
                            // Revert back to previous connection if possible
                            if (lastConn != null) {
                                // Items are read as JLabels whose text is the connection name, the
                                // same cast the DESELECTED branch uses.
                                dbSelector.setCurrentConnection(((JLabel) lastConn).getText());
                            } else {
                                dbSelector.getJComboBox().setSelectedIndex(-1); //Invalid selection leave UI blank                                                                    
                            }

                        }
                        // This runs after both success and failure, so the actions reflect
                        // whichever connection ended up selected.
                        View.updateToolbarActions(toolbar);
                    } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                        // Don't save on disconnect 
                        if (!Connections.getInstance().isConnectionOpen(((JLabel)e.getItem()).getText())) {
                            return;
                        }
                        // Store last valid active connection
                        lastConn = e.getItem();
                        
                    }
                }
            });

            
            // Keeps the combo in step when the node's connection is changed somewhere other than
            // this selector.
            nodeObserver = new Observer() {
                    public void update(Object observed, UpdateMessage change) {
                        dbSelector.setCurrentConnection(node.getConnectionName());
                    }
                };
            node.attach(nodeObserver);
            // Remembered so that deinstall can detach the same observer from the same node.
            observedNode = node;
        }

        // This runs for every node, including one that matched neither branch and had nothing
        // added.
        View.updateToolbarActions(toolbar);
    }

    /**
     * Compile is bound to the make-selected command; the second action compiles for debugging, and
     * its menu label has the mnemonic marker stripped. Both are always enabled.
     */
    private void addCompileActions(final CodeEditor parent, final Toolbar toolbar) {
        // Add compile actions
        ToggleAction action = createLocalAction(parent, CompArb.getIcon(CompArb.MAKE_PROJECT_ICON), Translate.translate("Compile"), JCompiler.MAKE_SELECTED_CMD_ID, true);
        toolbar.add(action);

        action = createLocalAction(parent,
                                   CompileArb.getIcon(CompileArb.COMPILE_DEBUG_ICON),
                                   StringUtils.stripMnemonic(CompileArb.getString(CompileArb.COMPILE_DEBUG_MENU_LABEL)), 
                                   PLSQLController.COMPILE_DEBUG_COMMAND, true);   
        toolbar.add(action);
    }

    /**
     * Run and Debug are enabled only when the object resolves to a schema object; otherwise they
     * appear disabled.
     */
    private void addRunActions(final CodeEditor parent, final Toolbar toolbar, DBObject obj) {
        // Add Run/Debug Actions 
        boolean enable =
            obj.getSchemaObject() != null;
        ToggleAction action =
            createLocalAction(parent, RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON),
                              Translate.translate("Run"), 
                              Ide.findOrCreateCmdID("RunSelectionCommand"),
                              enable);
 
        toolbar.add(action);
        action =
                createLocalAction(parent, DbgArb.getIcon(DbgArb.DEBUG_PROJECT_MENUITEM_ICON),
                                  Translate.translate("Debug"),
                                  Ide.findOrCreateCmdID("DebugSelectionCommand"),
                                  enable);
 
        toolbar.add(action);
    }

    /**
     * If install took the database URL branch, both fields are already null, and only the clearing
     * below takes effect.
     */
    public void deinstall(BasicEditorPane basicEditorPane) {
        if (observedNode != null && nodeObserver != null) {
            observedNode.detach(nodeObserver);
        }
        observedNode = null;
        nodeObserver = null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * The action is local to the given view, here the CodeEditor. "SmallIcon" and
     * "ShortDescription" are the standard Swing Action keys for the toolbar icon and the tooltip.
     */
    private IdeAction createLocalAction(View view, Icon icon, String description, int command, boolean enable) {
        IdeAction action = null;
        action = IdeAction.newLocalAction(command, view);
        action.putValue("SmallIcon", icon);
        action.putValue("ShortDescription", description);
        action.setEnabled(enable);
        return action;
    }
}
