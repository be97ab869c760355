/*
 * Represents one foldable region of PL/SQL text, tagged with the construct that opened it. It also
 * carries parser flags that record whether BEGIN or IS/AS has been seen, or whether a THEN is
 * still awaited. Static helpers search a tree of older blocks for the one that matches a new block
 * moved by a known distance, so the fold state can be carried over.
 */
package oracle.dbtools.raptor.plsql.folding;

import java.util.Iterator;

import oracle.javatools.editor.folding.DefaultFoldingBlock;

class PlSqlFoldingBlock extends DefaultFoldingBlock {
    /**
     * FILE is used only for the root that spans the whole buffer; the other types are pushed by
     * the parser as their tokens appear.
     */
    public enum BlockType {
        FILE,
        BEGIN_END,
        FUNCTION,
        PROCEDURE,
        LOOP,
        THEN,
        CASE
    }

    private BlockType _type;
    /**
     * Set when the first BEGIN-type token inside a FUNCTION or PROCEDURE is taken as the routine's
     * own body, not as a nested block.
     */
    private boolean _hasSeenBegin;
    /**
     * Set when an IS/AS token is seen, which marks a routine as a definition rather than a
     * declaration ended early.
     */
    private boolean _hasSeenIs;
    /**
     * Set on THEN blocks until the THEN token arrives, at which point the block's start is moved
     * to it.
     */
    private boolean _waitingForThenAfterIf;

    /**
     * Creates a zero-length block; the parser sets the real end offset when it finds the closing
     * token.
     */
    public PlSqlFoldingBlock(int startOffset, BlockType type, String replacementText)
    {
        this(startOffset, startOffset, type, replacementText);
    }


    public PlSqlFoldingBlock(int startOffset, int endOffset, BlockType type, String replacementText)
    {
        super(startOffset, endOffset);
        _type = type;
        setReplacementText(replacementText);
    }

    public BlockType getType() {
        return _type;
    }

    boolean hasSeenBegin() {
        return _hasSeenBegin;
    }

    void setSeenBegin(boolean hasSeenBegin) {
        this._hasSeenBegin = hasSeenBegin;
    }

    boolean hasSeenIs() {
        return _hasSeenIs;
    }

    void setSeenIs(boolean hasSeenIs) {
        this._hasSeenIs = hasSeenIs;
    }

    public boolean isWaitingForThenAfterIf() {
        return _waitingForThenAfterIf;
    }

    public void setWaitingForThenAfterIf(boolean waitingForThenAfterIf) {
        _waitingForThenAfterIf = waitingForThenAfterIf;
    }


    /**
     * True if block2 equals block1 moved by exactly offset at both ends, or sits at the same
     * position. For example, with offset 5, a block1 of 10..50 matches a block2 of 15..55 or
     * 10..50, but not 15..60.
     */
    public static boolean isShifted(final PlSqlFoldingBlock block1, final PlSqlFoldingBlock block2, final int offset)
    {
        if ((block2.getStartOffset() - block1.getStartOffset() == offset) &&
            (block2.getEndOffset() - block1.getEndOffset() == offset))
        {
            return true;
        }
        else if ((block2.getStartOffset() - block1.getStartOffset() == 0) &&
                 (block2.getEndOffset() - block1.getEndOffset() == 0))
        {
            return true;
        }

        return false;
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match, or
     * null when no block in the tree matches.
     */
    public static PlSqlFoldingBlock searchShiftedBlock(final PlSqlFoldingBlock root, final PlSqlFoldingBlock target, final int offset)
    {
        /* check if shifted block is root */
        if (isShifted(root, target, offset))
        {
            return root;
        }

        /* check if shifted block is one of the children */
        for (Iterator it = root.getChildren(); it.hasNext();)
        {
            PlSqlFoldingBlock ret =  searchShiftedBlock((PlSqlFoldingBlock)it.next(), target, offset);
            if (ret != null)
            {
               return ret;
           }
        }

        return null;
    }
}
