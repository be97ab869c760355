package oracle.javatools.editor.folding;

import java.util.Iterator;

/**
 * The tree of foldable blocks of a document. Blocks are opaque objects; the model answers for
 * their children, offsets and expanded state. Readers hold the read lock.
 */
public interface CodeFoldingModel {
    /**
     * @return the root block, spanning the whole document.
     */
    Object getRoot();

    /**
     * @return the child blocks of {@code block}, in document order.
     */
    Iterator getChildren(Object block);

    boolean isExpanded(Object block);

    void setExpanded(Object block, boolean expanded);

    /**
     * @param offsets an array of two to fill, or null for a new one.
     * @return the start and end offsets of the block.
     */
    int[] getTextOffsets(Object block, int[] offsets);

    void readLock();

    void readUnlock();

    void addCodeFoldingModelListener(CodeFoldingModelListener listener);

    void removeCodeFoldingModelListener(CodeFoldingModelListener listener);
}
