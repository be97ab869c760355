/*
 * Runs a Java source edit as one undoable IDE command. beginTransform takes the node's text
 * buffer, trades its read lock for a write lock, and checks that the buffer did not change in
 * between. It then compiles the source file if needed, opens a source transaction and records
 * which imports were already unused. Transforms edit the file through JavaTransformContext, which
 * can mark imports to keep through retainImport. endTransform recompiles, drops imports that the
 * edit left unused, commits, and hands the edit to the command processor; cancelTransform aborts
 * instead. Both paths, and a failed begin, finish in clearTransaction, which releases the lock and
 * buffer and resets every field so the adapter can begin again.
 */
package oracle.jdeveloper.audit.java;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoableEdit;

import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.TextFileModelAdapter;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformAdapter;
import oracle.jdeveloper.audit.transform.TransformContext;
import oracle.jdeveloper.audit.transform.UndoableEditCommand;

/**
 * JavaTransformAdapter defines the environment for performing
 * transforms on Java source files through a source transaction.
 */
public class JavaTransformAdapter extends TransformAdapter {
    /**
     * Non-null exactly while a transform is in progress; beginTransform, endTransform and
     * cancelTransform check it to enforce one transaction at a time.
     */
    private SourceTransaction transaction;
    private UndoableEditCommand command;
    private TextNode node;
    private TextBuffer buffer;
    /**
     * Imports that were unused before the transform began; endTransform leaves these in place.
     */
    private Set initialUnusedImports;
    /**
     * Imports that transforms asked to keep through retainImport, even when the compiler reports
     * them unused.
     */
    private Set retainedImports;

    public Class getContextClass() {
        return JavaTransformContext.class;
    }
    /**
     * @see TransformAdapter#createContext(Transform,Violation,Location)
     */
    public TransformContext createContext(Transform transform,
                                          Violation violation,
                                          Location selection) {
        return new JavaTransformContext(this, transform, violation, selection);
    }

    /**
     * @see TransformAdapter#beginTransform(TransformContext)
     */
    public void beginTransform(TransformContext context) {
        if (this.transaction != null) {
            throw new IllegalStateException("transaction already begun");
        }
        ModelAdapter model = context.getModelAdapter();
        // The assert is checked only when assertions are enabled; otherwise a wrong model type
        // fails at the cast on the next line.
        assert model instanceof TextFileModelAdapter;
        this.node = ((TextFileModelAdapter)model).getTextNode();
        // Acquired here and released only in clearTransaction, so every path out of the transform
        // must reach that method.
        this.buffer = this.node.acquireTextBuffer();

        // Upgrade from the read lock to a write lock, then verify that
        // the buffer was not changed while no lock was held.

        int changeId = this.buffer.getChangeId();
        // This assumes the caller holds a read lock on entry. Between this unlock and the
        // writeLock below, no lock is held, so another thread could edit the buffer.
        this.buffer.readUnlock();

        this.buffer.writeLock();
        boolean success = false;
        try {
            // The read lock is taken again under the write lock. After clearTransaction releases
            // only the write lock, the caller is left holding a read lock, as on entry.
            this.buffer.readLock();
            // If the buffer was edited during the unlocked gap, the change id differs. The
            // exception skips setting success, so the finally block undoes the locking.
            if (changeId != this.buffer.getChangeId())
                throw new ExpiredTextBufferException();
            this.command = new UndoableEditCommand(context.getTransform().label(context),
                                                   this.node,
                                                   context.getProject(),
                                                   context.getWorkspace());
            SourceFile file = (SourceFile)model.getRoot();
            // Compiling first makes isUsed below reflect the current source.
            if (!file.isCompiled())
                file.compile();
            this.transaction = file.beginTransaction();

            // collect all unused imports so that we don't delete
            // previously unused imports
            this.initialUnusedImports = new HashSet();
            for (Iterator i = file.getSourceImports().iterator(); i.hasNext(); ) {
                SourceImport impor = (SourceImport)i.next();
                if (!impor.isUsed()) {
                    this.initialUnusedImports.add(impor);
                }
            }

            // collect imports that must be kept even if unused
            this.retainedImports = new HashSet();
            success = true;
        } finally {
            // Any exception from the lock check, compile or beginTransaction still releases the
            // write lock and the text buffer.
            if (!success)
                clearTransaction();
        }
    }

    /**
     * @see TransformAdapter#endTransform(TransformContext)
     */
    public void endTransform(TransformContext context) throws Exception {
        if (this.transaction == null) {
            throw new IllegalStateException("transaction not begun");
        }

        context.getModelAdapter().verifyReadTransaction();

        SourceFile file = (SourceFile)context.getModelAdapter().getRoot();
        // The file is recompiled after the savepoint so that isUsed reflects the transform's
        // edits.
        this.transaction.savepoint();
        file.compile();

        // Remove imports that became unused during the transform,
        // keeping those that were already unused before it began.

        List imports = file.getSourceImports();
        List unusedImports = new ArrayList();
        for (Iterator i = imports.iterator(); i.hasNext(); ) {
            SourceImport impor = (SourceImport)i.next();
            // For example, an import unused before the transform is skipped, and so is a retained
            // one. An import that was used at begin but is now unused is removed.
            if (!impor.isUsed() && !this.initialUnusedImports.contains(impor)
                    && !this.retainedImports.contains(impor)) {
                unusedImports.add(impor);
            }
        }
        // Removal happens after the loop rather than inside it, so the list is not modified while
        // it is being iterated.
        imports.removeAll(unusedImports);

        UndoableEdit edit = this.transaction.commit();
        // A null edit means the commit produced no change, so no command is invoked.
        if (edit != null) {
            this.command.addEdit(edit);
            Location selection = getSelection(context);
            if (selection != null) {
                this.command.setSelection(selection.getModel().getURL(),
                                          selection.getOffset(),
                                          selection.getLength());
            }
            // The command now holds the committed edit and, when a selection exists, the location
            // to select.
            CommandProcessor.getInstance().invoke(this.command);
        }
        clearTransaction();
    }

    /**
     * @see TransformAdapter#cancelTransform(TransformContext)
     */
    public void cancelTransform(TransformContext context) throws Exception {
        if (this.transaction == null) {
            throw new IllegalStateException("transaction not begun");
        }
        // Discards the transaction's edits; no command is created.
        this.transaction.abort();
        clearTransaction();
    }

    /**
     * Releases the write lock before releasing the buffer, then clears all per-transform state. It
     * expects buffer and node to be set.
     */
    private void clearTransaction() {
        this.transaction = null;
        this.command = null;
        this.buffer.writeUnlock();
        this.node.releaseTextBuffer();
        this.buffer = null;
        this.node = null;
        this.initialUnusedImports = null;
        this.retainedImports = null;
    }

    /**
     * Valid only between beginTransform and endTransform; outside that window retainedImports is
     * null.
     */
    void retainImport(SourceImport impor) {
        this.retainedImports.add(impor);
    }
}
