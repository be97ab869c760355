/*
 * Runs transforms that rewrite the buffer through the Code Editor's template support.
 * beginTransform first invokes an OpenEditorCommand so the target node is showing in a Code
 * Editor, then continues with the text adapter's begin. createUndoableEditCommand binds a new
 * PseudoTemplateFactory to the current Code Editor and wraps it in a TemplateCommand.
 * TemplateTransformContext reaches that factory through getFactory to add variables and zones.
 * When the command first runs, it realizes the factory inside one buffer edit and records that
 * edit; later runs rely only on the recorded edit.
 */
package oracle.jdeveloper.audit.java;

import java.net.URL;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.Workspace;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.TextTransformAdapter;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;
import oracle.jdeveloper.audit.transform.UndoableEditCommand;
import oracle.jdeveloper.ceditor.template.PseudoTemplateFactory;

/**
 * This adapter is intended to provide services for transforms that
 * manipulate the source buffer while the Code Editor is open, using
 * the Code Editor's template framework.
 *
 * @see TransformAdapter
 */
public class TemplateTransformAdapter extends TextTransformAdapter {

    /**
     * Set only by createUndoableEditCommand and replaced on each call, so getFactory returns null
     * until that method has run.
     */
    private PseudoTemplateFactory factory;

    public Class getContextClass() {
        return TemplateTransformContext.class;
    }

    public TransformContext createContext(Transform transform,
                                          Violation violation,
                                          Location selection) {
        return new TemplateTransformContext(this, transform, violation, selection);
    }

    /**
     * Open the target node in a code editor, then begin the transform.
     */
    public void beginTransform(TemplateTransformContext context)
                throws Exception {
        OpenEditorCommand openCommand =
            new OpenEditorCommand(context.getTransform().label(),
                                  context.getTextNode(),
                                  context.getProject(),
                                  context.getWorkspace());
        // The editor is opened before the base begin, so the current editor is the target's Code
        // Editor when createUndoableEditCommand casts it.
        CommandProcessor.getInstance().invoke(openCommand);
        super.beginTransform(context);
    }

    protected UndoableEditCommand
    createUndoableEditCommand(TransformContext context) {
        // The cast assumes the current editor is a Code Editor; any other editor type throws
        // ClassCastException here.
        CodeEditor editor = (CodeEditor)EditorManager.getEditorManager().getCurrentEditor();
        factory = new PseudoTemplateFactory(editor.getContext());
        TextNode node = (TextNode)context.getNode();
        // Checked only with assertions enabled: the editor must be showing the transform's node,
        // or the template would apply to the wrong buffer.
        assert editor.getContext().getNode() == node;
        return new TemplateCommand(context.getTransform().label(context),
                                   factory,
                                   getBuffer(),
                                   node,
                                   context.getProject(),
                                   context.getWorkspace());
    }

    PseudoTemplateFactory getFactory() {
        return this.factory;
    }

    // ================================================================
    // Command for opening a code editor for a specified project, workspace,
    // and text node.

    /**
     * OpenEditorCommand opens a CodeEditor for the target node. Undo
     * navigates back to the selection of the previously current editor.
     */
    public static class OpenEditorCommand extends Command {

        /**
         * These stay unset when the previously current editor was not a CodeEditor, and undo then
         * skips navigation.
         */
        private Workspace initialWorkspace;
        private Project initialProject;
        private URL initialURL;
        private int initialSelectionOffset;
        private int initialSelectionLength;

        public OpenEditorCommand(String name,
                                 TextNode node,
                                 Project project,
                                 Workspace workspace) {
            super(Ide.findOrCreateCmdID(name), 0, name);
            // The context carries the workspace, project and node that doit opens; no view is
            // supplied.
            setContext(new Context(null, workspace, project, node));
        }

        /**
         * Returns 0 after requesting the editor and 1 when no EditorManager exists. The previous
         * Code Editor's location is saved first so undo can navigate back to it.
         */
        public int doit() {
            EditorManager editorManager = EditorManager.getEditorManager();
            if (editorManager != null) {
                Editor editor = editorManager.getCurrentEditor();
                if (editor instanceof CodeEditor) {
                    CodeEditor codeEditor = (CodeEditor)editor;
                    Context context = codeEditor.getContext();
                    this.initialWorkspace = context.getWorkspace();
                    this.initialProject = context.getProject();
                    this.initialURL = context.getNode().getURL();
                    this.initialSelectionOffset =
                        codeEditor.getSelectionStart();
                    // The length is the end minus the start; for example, a selection from 10 to
                    // 25 gives a length of 15.
                    this.initialSelectionLength =
                        codeEditor.getSelectionEnd() -
                        this.initialSelectionOffset;
                }
                OpenEditorOptions options =
                    new OpenEditorOptions(getContext(), CodeEditor.class);
                editorManager.openEditor(options);
                return 0;
            }
            return 1;
        }

        /**
         * Undo only navigates back to the saved location; it does not close the editor that doit
         * opened. With nothing saved, it does nothing.
         */
        public int undo() throws Exception {
            if (this.initialURL != null) {
                changeSelection(this.initialWorkspace,
                                this.initialProject,
                                this.initialURL,
                                this.initialSelectionOffset,
                                this.initialSelectionLength);
            }
            return 0;
        }

        /**
         * Makes the saved workspace and project active, finds the node by URL, and navigates to
         * the offset and length. A navigation failure is logged rather than thrown, so undo still
         * returns 0.
         */
        private void changeSelection(Workspace workspace,
                                     Project project,
                                     URL url,
                                     int offset,
                                     int length) {
            Ide.setActiveWorkspace(workspace);
            Ide.setActiveProject(project);
            Node node = NodeFactory.find(url);
            Context context = new Context(null, workspace, project, node);
            OffsetNavigationPoint point =
              new OffsetNavigationPoint(context, offset, length);
            try {
                NavigationManager navigator =
                    NavigationManager.getNavigationManager();
                navigator.navigateTo(point);
            } catch (Exception e) {
                Log.error("opening {0} failed: {1}", context, e);
            }
        }
    }

    // ================================================================
    // Command that applies the template's edits to the buffer.

    /**
     * TemplateCommand realizes the template factory on its first
     * execution, recording the resulting buffer changes as an
     * undoable edit.
     */
    public class TemplateCommand extends UndoableEditCommand {

        private PseudoTemplateFactory factory;
        private TextBuffer buffer;
        /**
         * True until the first doit, which alone realizes the template.
         */
        private boolean neverDone;

        private void initialize() {
            this.neverDone = true;
        }

        public TemplateCommand(String name,
                               PseudoTemplateFactory factory,
                               TextBuffer buffer,
                               TextNode node,
                               Project project,
                               Workspace workspace) {
            super(name, node, project, workspace);
            initialize();
            this.factory = factory;
            this.buffer = buffer;
        }

        public int doit() throws Exception {
            if (this.neverDone) {
                this.neverDone = false;
                // beginEdit and endEdit bracket the realization, so all of its buffer changes
                // become one UndoableEdit. Because endEdit is in a finally block, the edit is
                // closed even if realize throws. In that case the exception propagates before
                // addEdit runs.
                this.buffer.beginEdit();
                UndoableEdit edit;
                try {
                  this.factory.realize();
                } finally {
                  edit = this.buffer.endEdit();
                }
                addEdit(edit);
            }
            // The recorded edit is added before the base doit runs, so the command always holds it
            // when executed.
            return super.doit();
        }
    }
}
