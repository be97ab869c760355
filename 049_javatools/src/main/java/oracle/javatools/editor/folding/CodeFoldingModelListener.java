package oracle.javatools.editor.folding;

import java.util.EventListener;

/**
 * Told when the block structure of a {@link CodeFoldingModel} changes.
 */
public interface CodeFoldingModelListener extends EventListener {
    void structureChanged(CodeFoldingModelEvent event);
}
