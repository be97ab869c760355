package oracle.javatools.editor.folding;

import java.util.EventObject;

/**
 * Tells that the block structure of a {@link CodeFoldingModel} changed.
 */
public class CodeFoldingModelEvent extends EventObject {
    public CodeFoldingModelEvent(CodeFoldingModel source) {
        super(source);
    }
}
